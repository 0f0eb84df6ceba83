/*
 * Screen that sends a status update with operation code "3" for one 9-character consignment
 * number, and in the second mode also a new 9-character number. The radio group sets typeid, which
 * decides whether the new-number row is visible and whether that number is validated and sent. The
 * OK button validates the input, then dosubmit calls the API on a worker thread and reports the
 * server's reply or a network error through handler on the UI thread.
 */
package com.renlatro.consignment.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.model.NewsList;

public class ZhongZhuan extends ApplicationActivity {

	private static final String LOG_TAG = "ZhongZhuan";

	private EditText consignmentid;
	private EditText newconsignmentid;
	private LinearLayout newtopmessage;
	private LinearLayout topmessage;
	private TextView title;
	private Button ok_button;
	private Handler handler = new Handler();
	private NewsList newlist;
	private ImageButton back;

	private ProgressDialog progressDialog = null;

	/**
	 * Results carrying this request code are dropped in onActivityResult instead of reaching the
	 * superclass.
	 */
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;

	private String order_no = "";
	public RadioGroup mRadioGroup;
	public RadioButton mRadio0;
	public RadioButton mRadio1;
	/**
	 * "0" submits only the consignment number; "1" also requires and sends the new number.
	 */
	private String typeid = "0";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhongzhuan);
		Constants.context = this;

		consignmentid = (EditText) findViewById(R.id.consignmentid);
		// 蓝牙条码扫描器扫到的运单号
		consignmentid.setText(com.renlatro.consignment.util.Constants.consignmentid);
		// Clears the shared scanned number after copying it, so a later read gets an empty string
		// instead of the same number again.
		com.renlatro.consignment.util.Constants.consignmentid = "";
		newconsignmentid = (EditText) findViewById(R.id.newconsignmentid);
		newtopmessage = (LinearLayout) findViewById(R.id.newtopmessage);
		topmessage = (LinearLayout) findViewById(R.id.topmessage);
		title = (TextView) findViewById(R.id.title);

		mRadioGroup = (RadioGroup) findViewById(R.id.type);
		mRadio0 = (RadioButton) findViewById(R.id.Radio0);
		mRadio1 = (RadioButton) findViewById(R.id.Radio1);

		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// These are two separate checks. A checkedId matching neither radio, such as -1
				// when the group is cleared, leaves typeid and the layout unchanged.
				if (checkedId == mRadio0.getId()) {
					typeid = "0";
					title.setText(" 运单号:");
					topmessage.setVisibility(View.VISIBLE);
					newtopmessage.setVisibility(View.GONE);
				}
				if (checkedId == mRadio1.getId()) {
					typeid = "1";
					title.setText(" 旧运单号:");
					topmessage.setVisibility(View.VISIBLE);
					newtopmessage.setVisibility(View.VISIBLE);
				}
			}
		});

		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The old number's length is checked first. The new number only matters when
				// typeid is "1", so in mode "0" its field may hold anything.
				if (consignmentid.getText().toString().length() != 9) {

					new AlertDialog.Builder(ZhongZhuan.this)
							.setMessage("请输入9位运单号.")
							.setPositiveButton("确定", null).show();

				} else if (newconsignmentid.getText().toString().length() != 9
						&& typeid.equals("1")) {
					new AlertDialog.Builder(ZhongZhuan.this)
							.setMessage("请输入9位新运单号.")
							.setPositiveButton("确定", null).show();
				} else {
					dosubmit();
				}

			}
		});

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void dosubmit() {
		progressDialog = ProgressDialog.show(ZhongZhuan.this, "请稍等...",
				"数据正在提交中...", true);
		new Thread() {
			public void run() {
				try {
					newlist = new NewsList();
					// Arguments are operation code "3", order_no (never assigned here, so always
					// empty), the old number, and the new number only in mode "1"; the rest are
					// empty strings. The NewsList created on the line above is replaced by this
					// result.
					newlist = com.renlatro.consignment.api.ApiAccessor
							.consignmentuppdatestauts(
									ApiAccessor.userid,
									"3",
									order_no,
									consignmentid.getText().toString(),
									"",
									typeid.equals("1") ? newconsignmentid.getText().toString() : "", "",
									"", "");
					// A request status of "0" counts as success and shows the returned number,
					// position and time. Any other status shows the server's own message text. A
					// null result or null status throws into the catch below.
					if (newlist.getReqstatus().equals("0")) {
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(ZhongZhuan.this)
										.setTitle("温馨提示")
										.setMessage(
												"操作成功，数据已经传至服务器。\n运单号："
														+ newlist
																.getConsignmentId()
														+ "\n当前位置："
														+ newlist
																.getSpaceInfo()
														+ "\n操作时间："
														+ newlist
																.getSpaceTime())
										.setPositiveButton("确 定", null).show();
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(ZhongZhuan.this)
										.setTitle("温馨提示")
										.setMessage(newlist.getReqstrinfo())
										.setPositiveButton("确 定", null).show();
							}
						});
					}
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(ZhongZhuan.this).setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Results with COMPOSE_UPDATE_REQUEST_CODE stop here with no action; all others go to the
	 * superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != COMPOSE_UPDATE_REQUEST_CODE) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

}
