/*
 * Deletes one vehicle as soon as the screen opens. onCreate reads the serialized "cheinfo" extra,
 * and deleteChe sends ApiAccessor.edituserche with every field of that vehicle on a background
 * thread. The server's reply string, or a network error text if the call throws, is shown in a
 * dialog posted through the Handler, and confirming the dialog closes the activity. An empty reply
 * shows no dialog and leaves the screen open.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

/** 删除车辆
 * 
 *DeleteChe
 */
public class DeleteChe extends ApplicationActivity{

	/** Tag for logging */
	private static final String LOG_TAG = "DeleteChe";
	
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	/**
	 * Text shown in the result dialog; it starts empty and stays empty only if the call returns an
	 * empty string.
	 */
	public String reqstrinfo="";
	private Button cancelButton;
    private int cheid;
    public CheInfo cheinfo=null;
    private TextView deletechereq;
	/*
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
        setContentView(R.layout.deleteche);
		Constants.context = this;
		// The extra must be present, because deleteChe reads its fields without a null check.
		cheinfo=(CheInfo) getIntent().getSerializableExtra("cheinfo") ;
	   deleteChe();
	
    }

    
	// Send the delete request in a background thread and show the result
	private void deleteChe() {
		progressDialog = ProgressDialog.show(DeleteChe.this,"请稍等...","正在删除所选车辆...",true); //显示提示-拥有圆形进度条
		new Thread() {
			public void run() {
				try{
					// "2" selects the delete operation
					reqstrinfo=   ApiAccessor.edituserche(ApiAccessor.userid,"2",
							cheinfo.getCheId(),
							cheinfo.getCheType(),
							cheinfo.getChePai(),
							cheinfo.getJiashiYuan(),
							cheinfo.getLabMoblie(),
							cheinfo.getToXianLu(),
							cheinfo.getGoXianLu(),
							cheinfo.getLabAddress(),
							cheinfo.getCheStatus(),
							cheinfo.getSys_set(),cheinfo.getCheWidth(),cheinfo.getZaiZhong(),cheinfo.getInfo());
				  
				} catch(Exception e) {
					progressDialog.dismiss();
					// Replacing the reply with the error text makes the length check below true,
					// so a failed call always ends in the dialog.
					reqstrinfo="网络错误,请稍后再试！";
				}
				// dismiss the progress dialog
				progressDialog.dismiss();
				
				// Only a non-empty reply gets a dialog, and the dialog is posted to the UI thread
				// because this code runs on the worker thread.
				if (reqstrinfo.length()>0){
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(DeleteChe.this)
							.setTitle("温馨提示")
							.setMessage(reqstrinfo)
							.setPositiveButton("确 定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {

											DeleteChe.this.finish();
											}

									}).show();
						}
					});               
				}
			}
		}.start();
	}

	
	
	@Override
	public void onStart(){
		super.onStart();
	}
    
	@Override
	public void onStop(){
		super.onStop();
	}

}
