/*
 * Lets the user pick a JPEG from the gallery or take a camera photo, shows it, and uploads its
 * bytes in the background. The chosen image's bytes go into the shared static
 * ApiAccessor.imgesbuffer, so they outlive this screen and are visible to any code reading that
 * field. onActivityResult fills that buffer for request code 0 (gallery) or 1 (camera). The upload
 * button checks the buffer before calling upload(), which sends it, parses the XML reply on a
 * worker thread, stores the returned image path in ApiAccessor.upadaimagesurl and posts the reply
 * text to the UI thread through the handler.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.renlatro.R;
import com.renlatro.client.api.BaseAuthenicationHttpClient;
import com.renlatro.client.util.Constants;
import com.renlatro.client.xml.XMLNode;
import com.renlatro.client.xml.XMLParser;
import com.renlatro.consignment.api.ApiAccessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ImagesCarema extends Activity {
	private ImageView imageView;
	private Button images_select;
	/**
	 * Bytes of the last chosen image: the raw file for a gallery pick, or a JPEG re-encoding of
	 * the camera bitmap.
	 */
	private byte[] mContent;
	private Button canel_button;
	private Bitmap myBitmap;
	private Button images_upload;
	private View.OnClickListener images_selectListener;
	private String upadaimagesurl;
	/**
	 * Created during construction on the UI thread, so runnables posted from the upload thread run
	 * there, where dialogs must be shown.
	 */
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
	private String xmlString = null;
	/**
	 * Static, so it is shared by every instance of this screen; each upload replaces it.
	 */
	private static XMLParser parser;
	/**
	 * Server reply text shown after an upload; stays empty if no attribute key in the reply ends
	 * in reqstrinfo.
	 */
	private String reqmessage = "";
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.imagescarema);
            imageView=(ImageView)findViewById(R.id.imageView);
            images_select=(Button)findViewById(R.id.images_select);
            images_upload=(Button)findViewById(R.id.images_upload);
            // Overwrites the shared static context, so the most recently created screen is the one
            // stored there.
            Constants.context = this;
            images_selectListener=new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				//弹出对话框让用户选择相册或者相机
    				CharSequence[] items = {"相册","拍照"};
    				// Item index 0 opens the gallery with request code 0 and index 1 opens the
    				// camera with request code 1; onActivityResult tells the two apart by those
    				// codes.
    				AlertDialog dlg = new AlertDialog.Builder(ImagesCarema.this)
					.setTitle("选择图片")
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int item) {
							//这里item是根据选择的方式,在items数组里面定义了两种方式,拍照的下标为1，所以item=1时，启动系统相机
							if(item==1){
								//使用启动带有结果的intent常用方法
								Intent getImageByCamera= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);			
								// With no output URI given, the camera returns only a small bitmap
								// in the result extras under "data", which is what the code-1
								// branch reads.
								startActivityForResult(getImageByCamera, 1);
							}
							else{
								//使用启动带有结果的intent常用方法
								Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
								// Restricts the picker to openable JPEG content, so
								// openInputStream can read the returned URI.
								getImage.addCategory(Intent.CATEGORY_OPENABLE);
								getImage.setType("image/jpeg");
								startActivityForResult(getImage, 0);
							}
						}
					}).create();
					dlg.show();
    			}
    		};
            images_select.setOnClickListener(images_selectListener);
            
            canel_button=(Button)findViewById(R.id.canel_button);
            canel_button.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
                    Intent intent = new Intent();
                    // Returns RESULT_OK with an empty intent whether or not anything was uploaded.
                    setResult(RESULT_OK, intent);
                    finish();
    			}
    		});
            
            images_upload=(Button)findViewById(R.id.images_upload);
    		images_upload.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// The check is on the shared static buffer, not on this screen's mContent, so
    				// bytes left from an earlier pick also allow an upload.
    				if(ApiAccessor.imgesbuffer!=null){
    					upload();
    				}else{
    					// The click already runs on the UI thread; posting only defers the dialog
    					// to the next message.
    					handler.post(new Runnable() {
                            @Override
                            public void run() {
                            	new AlertDialog.Builder(ImagesCarema.this).setTitle("温馨提示").setMessage("请选择需要上传的图片。").setPositiveButton("确 定", null).show();
                            }
                        });
    				}
    			}
    		});
    }
 
    //定义onActivityResult来获取图库选择的或者拍照所返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ContentResolver resolver = getContentResolver();
            //相册选图requestCode==0
            if (requestCode == 0) {
                    // A cancelled pick delivers null data, so data.getData() throws and the catch
                    // prints the message, leaving the buffer and the preview unchanged.
                    try {
                            // 获得图片的uri
                            Uri originalUri = data.getData();
                            // The whole file is read into memory by readStream, which also closes
                            // the stream.
                            mContent =  readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
                            ApiAccessor.imgesbuffer = mContent;
                            // 显得到bitmap图片
                            myBitmap = getPicFromBytes(mContent, null);
                            imageView.setImageBitmap(myBitmap);
                    } catch (Exception e) {
                            System.out.println(e.getMessage());
                    } 
            }//相机拍照requestCode==1
            else if (requestCode == 1) {
                    try {
                            super.onActivityResult(requestCode, resultCode, data);
                            // A missing extras bundle throws here and lands in the catch below.
                            myBitmap = (Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // 按照指定的图片压缩率将位图写入到指定的输出流
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            mContent = baos.toByteArray();
                            ApiAccessor.imgesbuffer = mContent;
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
        // Runs even when the try failed, so the preview then shows the previous bitmap, or nothing
        // if there was none.
        imageView.setImageBitmap(myBitmap);
        }
}
    
    //读取图片的类
    public static Bitmap getPicFromBytes(byte[] bytes,  
            BitmapFactory.Options opts) {  
        // Returns null for null bytes; otherwise it decodes the whole array, with the given
        // options when present, and decodeByteArray itself returns null for bytes that are not an
        // image.
        if (bytes != null)  
            if (opts != null) {  
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,  
                        opts);  
            } else {  
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);  
            }  
        return null;  
    }
    
    //读取图片的类
    public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; a
		// 2500-byte image takes reads of 1024, 1024 and 452 before the end.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}
    
    //实现上传
    private void upload() {
        // Shown on the UI thread before the worker starts; the worker dismisses it when finished.
        progressDialog = ProgressDialog.show(ImagesCarema.this, "请稍等...",
                "数据正在上传...", true);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Sends the shared buffer to Constants.upload_dateurl; the XML text that comes
                    // back is parsed below.
                    xmlString =BaseAuthenicationHttpClient.doRequest(Constants.upload_dateurl,ApiAccessor.imgesbuffer);
                    parser = new XMLParser(xmlString); //解析服务器返回的XML数据
                    XMLNode root_node = parser.parse();
                    Vector<?> child_nodes = root_node.getChildNodes();
                    // Walks each direct child of the root and each attribute of it: imagefile sets
                    // the shared upload path and any key ending in reqstrinfo sets the message.
                    for(int i=0; i<child_nodes.size(); i++) {
                        XMLNode tNode = (XMLNode)child_nodes.elementAt(i);
                        for(Enumeration<?> enum_attr = tNode.getAttributes().keys(); enum_attr.hasMoreElements();) {
                            String attr_key = (String)enum_attr.nextElement();
                            String attr_value = tNode.getAttribute(attr_key);
                            
                            if(attr_key.equals("reqstatus")){
                            }else if(attr_key.equals("imagefile")){
                            	ApiAccessor.upadaimagesurl=attr_value;
                            }else if(attr_key.endsWith("reqstrinfo")){
                            	reqmessage=attr_value;
                            }
                        }
                    }
                // Posted to the UI thread because the dialog cannot be shown from this worker; the
                // message may be empty.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	new AlertDialog.Builder(ImagesCarema.this).setTitle("温馨提示").setMessage(reqmessage).setPositiveButton("确 定", null).show();
                    }
                });	
                } catch (Exception e) {
                    // Dismiss runs on every path, so the spinner always closes. A failure is told.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        	new AlertDialog.Builder(ImagesCarema.this).setTitle("温馨提示").setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
                        }
                    });
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }
        }.start();
    }
    
}
