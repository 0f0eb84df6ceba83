/*
 * Collects a list of nine-character waybill numbers and sends them to the server in a single
 * status update. Numbers come in through an input dialog, are checked for length and repeats, and
 * are added to the static ApiAccessor.updates list. The screen clears that list when it is created
 * and redraws it through updateList. The confirm button joins the list into one comma-terminated
 * string and calls dosubmit. dosubmit makes the network call on a background thread and posts each
 * result dialog back through the handler.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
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
import com.renlatro.client.model.ZiyundanInfo;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.api.ApiAccessor;
import com.renlatro.consignment.model.NewsList;

/**
 * 出发
 */
public class ChuFa extends Activity {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = ChuFa.class.getSimpleName();
	private ImageButton back;
	private Button ok_button; // 提交按钮
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted from the
	 * submit thread run where dialogs and views may be touched.
	 */
	private Handler handler = new Handler(); // 線程用的Handler
	private ProgressDialog progressDialog = null;
	private ListView updateList;
	private EditText consignmentid; // 货号
	private TextView consignment_content; // 运单号
	private TextView consignment_add = null;
	/**
	 * Set from the starting Intent's order_no extra and passed unchanged to every submission.
	 */
	private String order_no = "";
	private NewsList newlist;
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
	/**
	 * Rebuilt on each confirm click, for example 123456789,987654321, with a trailing comma, and
	 * sent as is by dosubmit.
	 */
	private String consignment_contentstr = "";
	private LinearLayout consignment_line;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不要标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chufa);
		Constants.context = this;
		order_no = (String) this.getIntent().getSerializableExtra("order_no");
		// 初始化控件
		updateList = (ListView) findViewById(R.id.consignment_content_list);
		consignment_content = (TextView) findViewById(R.id.consignment_content);
		consignment_add = (TextView) findViewById(R.id.consignment_add); // 继续扫描
		consignment_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog(0);
			}
		});

		ok_button = (Button) findViewById(R.id.ok_button); // 确认
		ok_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset first so that a second click does not append the list twice.
				consignment_contentstr = "";
				for (int i = 0; i < ApiAccessor.updates.size(); i++) {
					consignment_contentstr += ApiAccessor.updates.get(i)
							.getZiyundanhao() + ",";
				}
				// An empty list gives length 0 and is rejected. One entry already gives 10
				// characters, because dialog only admits 9-character numbers, so any non-empty
				// list passes.
				if (consignment_contentstr.length() < 9) {
					new AlertDialog.Builder(ChuFa.this).setMessage("请输入9位运单号.")
							.setPositiveButton("确定", null).show();
				} else {
					// 提交数据
					dosubmit();
				}
			}
		});
		back = (ImageButton) findViewById(R.id.back); // 返回
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ChuFa.this.finish();
			}
		});
		// Empties the shared static list so that numbers from an earlier visit are neither shown
		// nor submitted.
		ApiAccessor.updates.clear();
	}

	/**
	 * Only id 0 is handled. It opens an input dialog prefilled with the last scanned number.
	 */
	private void dialog(int id) {
		switch (id) {
		case 0:
			final EditText numberInput = new EditText(this);
			// 蓝牙条码扫描器扫到的运单号
			numberInput.setText(com.renlatro.consignment.util.Constants.consignmentid);
			// Cleared once copied, so the same scan does not prefill the next dialog.
			com.renlatro.consignment.util.Constants.consignmentid = "";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入运单号").setIcon(android.R.drawable.ic_dialog_info)
					.setView(numberInput).setNegativeButton(" 取  消 ", null);

			builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					String consignment_contenttempstr = "";
					for (int i = 0; i < ApiAccessor.updates.size(); i++) {
						consignment_contenttempstr += ApiAccessor.updates.get(
								i).getZiyundanhao()
								+ ",";
					}

					if (numberInput.getText().toString().length() != 9) {
						new AlertDialog.Builder(ChuFa.this).setMessage("请输入9位运单号.")
								.setPositiveButton(" 确  定 ", null).show();
					} else if (consignment_contenttempstr
							.indexOf(numberInput.getText().toString()) > -1) {
						// Reached when indexOf finds the input inside the joined string, for
						// example 123456789 inside 123456789,555555555, so a number already in the
						// list is refused.
						new AlertDialog.Builder(ChuFa.this).setMessage(
								"此运单号已输入请重新输入9位运单号.").setPositiveButton(
								" 确  定 ", null).show();
					} else {
						ZiyundanInfo ziyundaninfo = new ZiyundanInfo();
						ziyundaninfo.setZiyundanhao(numberInput.getText()
								.toString());
						ApiAccessor.updates.add(ziyundaninfo);
						if (ApiAccessor.updates != null
								&& ApiAccessor.updates.size() > 0) {
							updateList();
						}
					}
				}
			});

			builder.show();
		default:

		}
	}

	/**
	 * 提交数据
	 */
	private void dosubmit() {

		// Indeterminate dialog shown on the main thread before the worker starts. The worker
		// dismisses it after the call returns or throws.
		progressDialog = ProgressDialog.show(ChuFa.this, "请稍等...", "数据正在提交中...",
				true);
		final Thread submitThread = new Thread() {
			public void run() {
				try {
					// 建立一個Thread來執行網路動作
					newlist = new NewsList();
					// Blocking request on the worker thread. It passes the shared user id, the
					// code "2", the order number and the joined string, and leaves the remaining
					// arguments empty.
					newlist = ApiAccessor.consignmentuppdatestauts(
						com.renlatro.client.api.ApiAccessor.userid, "2",
						order_no,
						consignment_contentstr, "", "", "", "","");

					// A reqstatus of "0" shows the returned waybill, location and time. Any other
					// value shows the server's reqstrinfo text instead.
					if (newlist.getReqstatus().equals("0")) {
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(ChuFa.this)
										.setTitle("温馨提示")
										.setMessage(
												"操作成功，数据已经传至服务器。"
														+ "\n运单号："
														+ newlist
																.getConsignmentId()
														+ "\n当前位置："
														+ newlist.getSpaceInfo()
														+ "\n操作时间："
														+ newlist.getSpaceTime())
										.setPositiveButton("确 定", null).show();
							}
						});
					} else {
						handler.post(new Runnable() {

							public void run() {
								new AlertDialog.Builder(ChuFa.this).setTitle(
										"温馨提示").setMessage(
										newlist.getReqstrinfo()).setPositiveButton(
										"确 定", null).show();
							}
						});
					}
				} catch (Exception e) {
					// 發生錯誤
					handler.post(new Runnable() {
						// Any exception, from the call or from reading its response, ends up as
						// this generic network-error dialog.
						public void run() {
							new AlertDialog.Builder(ChuFa.this).setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				// 完成後關掉progressDialog
				progressDialog.dismiss();
			}

		};
		submitThread.start();
	}

	/**
	 * Binds a new ZiyundanAdapter over the shared list. Posting through the handler keeps the
	 * binding on the main thread whichever thread calls this.
	 */
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				updateList.setAdapter(new ZiyundanAdapter(ChuFa.this,
						ApiAccessor.updates));

			}
		});
	}

	/**
	 * Redraws the list on return from any activity, whatever the request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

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
