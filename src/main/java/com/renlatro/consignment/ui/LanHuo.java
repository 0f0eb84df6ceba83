/*
 * Collects a 9-character consignment number plus a list of 9-character sub-consignment numbers and
 * submits them with the order number from the launching intent. Sub numbers live in the shared
 * static list ApiAccessor.updates, which onCreate clears, the add dialog fills and updateList()
 * shows through ZiyundanAdapter. On submit the list is joined into a comma string and sent by
 * dosubmit() on a worker thread, whose result dialogs are posted back to the UI thread through the
 * handler.
 */
package com.renlatro.consignment.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.model.ZiyundanInfo;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.api.ApiAccessor;
import com.renlatro.consignment.model.NewsList;

public class LanHuo extends ApplicationActivity {
	private static final String LOG_TAG = "LanHuo";
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
	private ListView updateList;
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
	private TextView consignment_add = null;
	private EditText consignmentid; //揽货的运单
	private ImageButton back;
	/**
	 * Order number taken from the launching intent's "order_no" extra and sent unchanged with
	 * every submit.
	 */
	private String order_no ="";
	private Button ok_button;//确定提交按钮
	/**
	 * Comma-joined sub numbers, rebuilt from scratch on each submit click.
	 */
	private String consignment_contentstr="";//要提交的运单
	private TextView consignment_content;//显得提交的运单
	/**
	 * Reply of the last submit; the posted dialogs read it on the UI thread after the worker
	 * assigns it.
	 */
	private NewsList newlist ;
	private LinearLayout consignment_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanhuo);
		// getSerializableExtra returns null when the extra is absent, which leaves order_no null.
		order_no = (String)this.getIntent().getSerializableExtra("order_no");
		updateList = (ListView) findViewById(R.id.consignment_content_list);
		Constants.context = this;
		consignment_line = (LinearLayout) findViewById(R.id.consignment_line);
		consignmentid = (EditText)findViewById(R.id.consignmentid);
		consignment_content = (TextView) findViewById(R.id.consignment_content);
		consignment_add = (TextView) findViewById(R.id.consignment_add); //添加下级运单
		consignment_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog(0);
			}
		});
		ok_button = (Button) findViewById(R.id.ok_button); //提交按钮
		ok_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//实现上传的代码
				consignment_contentstr="";
				// Only the main number's length is checked here, since sub numbers were checked
				// when added. Sub numbers 111111111 and 222222222 join as "111111111,222222222,"
				// with a trailing comma.
				if(consignmentid.getText().toString().length()==9){
					for(int i=0;i<ApiAccessor.updates.size();i++){
						consignment_contentstr += ApiAccessor.updates.get(i).getZiyundanhao()+",";
					}
					dosubmit();
				}else{
					new AlertDialog.Builder(LanHuo.this).setMessage("请输入9位运单号.").setPositiveButton("确定", null).show();//显示提示信息
				}
			}
		});
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Clearing the shared list as the last step means each opening starts with no sub numbers,
		// even if an earlier screen left some behind.
		ApiAccessor.updates.clear();
	}


	/**
	 * Only num 0 is handled; any other value shows nothing.
	 */
	private void dialog(int num) {
		switch (num) {
		case 0: {
			final EditText numberInput = new EditText(this);
			// 蓝牙条码扫描器扫到的运单号
			numberInput.setText(com.renlatro.consignment.util.Constants.consignmentid);
			com.renlatro.consignment.util.Constants.consignmentid = "";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入子运单号").setIcon(
					android.R.drawable.ic_dialog_info).setView(numberInput)
					.setNegativeButton(" 取  消 ", null);
			builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String consignment_contenttempstr = "";
					// Joins the current list the same way as the submit button, so the duplicate
					// check can search a single string.
					for(int i=0;i<ApiAccessor.updates.size();i++){
						consignment_contenttempstr += ApiAccessor.updates.get(i).getZiyundanhao()+",";
					}
					// Lengths other than 9 are refused first; then any input found inside the
					// joined string is refused, e.g. 123456789 against "123456789,555555555,"
					// gives index 0.
					if (numberInput.getText().toString().length() != 9) {
						new AlertDialog.Builder(LanHuo.this).setMessage("请输入9位子运单号.").setPositiveButton(" 确  定 ", null).show();
					}else if (consignment_contenttempstr.indexOf(numberInput.getText().toString())>-1) {
						new AlertDialog.Builder(LanHuo.this).setMessage("此子运单号已输入请重新输入9位子运单号.").setPositiveButton(" 确  定 ", null).show();
					}else {
						ZiyundanInfo ziyundaninfo = new ZiyundanInfo();
						ziyundaninfo.setZiyundanhao(numberInput.getText().toString());
						ApiAccessor.updates.add(ziyundaninfo);//添加子运单号
						if (ApiAccessor.updates != null && ApiAccessor.updates.size() > 0) {
							// updateList posts to the handler, so the adapter is rebuilt on the UI
							// thread after this click returns.
							updateList();
						}
					}
				}
			});
			builder.show();
		}
			break;
		}
	}
	
	
	
	 //实现上传
    private void dosubmit() {
        progressDialog = ProgressDialog.show(LanHuo.this, "请稍等...",
                "数据正在提交中...", true);
        new Thread() {
            @Override
			public void run() {
                try {
                	newlist =new NewsList();
                	// Arguments are the user id from the client ApiAccessor, the fixed type "1",
                	// the order number, the main number, the joined sub numbers and four empty
                	// strings.
                	newlist = ApiAccessor.consignmentuppdatestauts(com.renlatro.client.api.ApiAccessor.userid,"1",order_no,consignmentid.getText().toString(),consignment_contentstr,"","","","");
                	//判断是否成功
                	if(newlist.getReqstatus().equals("0")){
                		// A reqstatus of "0" counts as success and shows the returned number,
                		// position and time; any other status shows the server's reqstrinfo text.
                		handler.post(new Runnable() {
                            @Override
                            public void run() {
                            	new AlertDialog.Builder(LanHuo.this).setTitle("温馨提示").setMessage("操作成功，数据已经传至服务器。"+"\n运单号："+newlist.getConsignmentId()+"\n当前位置："+newlist.getSpaceInfo()+"\n操作时间："+newlist.getSpaceTime()).setPositiveButton("确 定", null).show();
                            }
                        });
                	}else{
                		handler.post(new Runnable() {
                            @Override
                            public void run() {
                            	new AlertDialog.Builder(LanHuo.this).setTitle("温馨提示").setMessage(newlist.getReqstrinfo()).setPositiveButton("确 定", null).show();
                            }
                        });
                	}
                } catch (Exception e) {
                	handler.post(new Runnable() {
                        @Override
                        public void run() {
                        	new AlertDialog.Builder(LanHuo.this).setTitle("温馨提示").setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
                        }
                    });
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }
        }.start();
    }
    
	
	// 刷新列表
	private void updateList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A new adapter over the same shared list is set each time, so the view shows
				// every sub number added so far.
				updateList.setAdapter(new ZiyundanAdapter(LanHuo.this,ApiAccessor.updates));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the list whenever any launched screen returns, whatever the request and result
		// codes.
		if (ApiAccessor.updates != null) {
				updateList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
