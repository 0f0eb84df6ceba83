/*
 * Loads the signed-in user's profile on a background thread, fills an edit form with it, checks
 * the user's changes and sends them to the server. getUpdates fetches the record into myinfo and
 * calls updateList, which posts to the UI thread to find each view and fill it. edituser sends the
 * form values together with the myinfo fields the form doesn't show, then shows the server's
 * reply. Confirming that reply calls getUpdates again, so the form is reloaded after each save.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.MyInfo;
import com.renlatro.client.util.Constants;

public class EditUser extends ApplicationActivity {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "EditUser";

	private Button EditButton;

	public RadioGroup mRadioGroup;
	public RadioButton mRadio0;
	public RadioButton mRadio1;
	/**
	 * Reset from the radio buttons on every click before sending, so this default is never what
	 * gets sent.
	 */
	String sex = "男";

	private EditText password;
	private EditText passwordfu;
	private EditText mobile;
	private EditText mobiles;
	private EditText nickname;
	private EditText phone;
	private EditText xingmin;
	private EditText yewuinfo;
	private EditText address;
	private EditText shengfengzheng;
	TextView username;

	// 服务器通信
	private Handler handler = new Handler();
	/**
	 * Shared by both background jobs: each show replaces the reference, and the worker thread
	 * dismisses it.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Written by the getUpdates worker and read by updateList and edituser. It supplies the values
	 * the form doesn't edit, such as nickname, user name, location, email, t_phone and e_card.
	 */
	MyInfo myinfo = null;
	/**
	 * Holds the server's reply or the network-error text; only a non-empty value brings up the
	 * result dialog.
	 */
	public String reqstrinfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edituser);
		Constants.context = this;

		// 修改资料按钮
		EditButton = (Button) this.findViewById(R.id.edit_button);
		// The listener is attached only when this permission value is 0; otherwise the button
		// keeps the visibility the layout gives it.
		if (ApiAccessor.getpermission.getMyCheLiang() == 0) {
			EditButton.setVisibility(View.VISIBLE);
			EditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the form's fields are looked up only once the user's data has loaded
					if (mRadio0 == null) {
						return;
					}
					// 判断性别
					if (mRadio0.isChecked()) {
						sex = "男";
					} else {
						sex = "女";
					}
					// 性名字数限定;
					if (xingmin.getText().toString().length() > 15
							|| xingmin.getText().toString().length() < 2) {
						new AlertDialog.Builder(EditUser.this)
								.setMessage("用请输入正确用户姓名(长度为2~15位).")
								.setPositiveButton("确定", null).show();
						return;
					}
					// 判断密码与重复密码
					if (password.getText().toString().length() > 0) {	//重设密码
						if (!password.getText().toString()
								.equals(passwordfu.getText().toString())
								|| password.getText().toString().length() < 6
								|| password.getText().toString().length() > 15) {
							new AlertDialog.Builder(EditUser.this)
							.setMessage("新密码为空或新密码与重复新密码不符,请重新输入(长度为6~15位).")
							.setPositiveButton("确定", null).show();
							return;
						}
					}
					// 判断输入的手机号码
					if (mobiles.getText().toString().length() > 0) { // 有输入
						if (mobiles.getText().toString().length() != 11) { // 格式错误
							new AlertDialog.Builder(EditUser.this)
									.setMessage("请输入正确的用户手机号码！")
									.setPositiveButton("确定", null).show();
							return;
						}
					}
					// 修改用户数据
					edituser();
				}
			});
		}

		// 取得初始化数据
		getUpdates();
	}

	// 修改用户数据
	private void edituser() {
		progressDialog = ProgressDialog.show(EditUser.this, "请稍等...",
				"用户信息修改中...", true);
		(new Thread() {
			public void run() {

				try {
					// Reads myinfo, which is set before updateList creates mRadio0, so the click
					// guard ensures a loaded record exists here.
					reqstrinfo = ApiAccessor.edituser(Integer
							.toString(myinfo.getUserId()), "1",
							password.getText().toString(), mobiles.getText()
									.toString(), phone.getText().toString(),
							myinfo.getNickName(), myinfo.getUserName(),
							myinfo.getLocation(), xingmin.getText()
									.toString(), myinfo.getEmail(),
							shengfengzheng.getText().toString(), sex, yewuinfo
									.getText().toString(), myinfo.getT_phone(),
							myinfo.getE_card());

				} catch (Exception e) {
					progressDialog.dismiss();
					reqstrinfo = "网络错误,请稍后再试！";
				}
				progressDialog.dismiss();

				// An empty reply ends the save with no message; otherwise the dialog is posted to
				// the UI thread, and its OK button reloads the form.
				if (reqstrinfo.length() > 0) {
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(EditUser.this).setTitle(
									"温馨提示").setMessage(reqstrinfo)
									.setPositiveButton("确 定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													getUpdates();
												}
											}).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Runs the request off the UI thread; on an exception the views stay unfilled and a network
	 * error is shown.
	 */
	private void getUpdates() {
		progressDialog = ProgressDialog.show(EditUser.this, "请稍等...",
				"获取数据列表...", true);
		(new Thread() {
			public void run() {
				try {

					// ApiAccessor.userid selects whose record is loaded.
					myinfo = ApiAccessor.getMyUserinfo(ApiAccessor.userid);
					// A null result leaves the form unfilled and shows no message.
					if (myinfo != null) {
						updateList();
					}

				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(EditUser.this).setTitle(
									"温馨提示").setMessage("网络错误,请稍后再试！")
									.setPositiveButton("确 定", null).show();
						}
					});
				}
				// Runs after both the success and the exception path.
				progressDialog.dismiss();

			}
		}).start();
	}

	/**
	 * The views can only be touched on the UI thread, so the posted runnable looks them up again
	 * and refills them on every reload.
	 */
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				username = (TextView) findViewById(R.id.username_edit);
				username.setText("用户名：" + myinfo.getUserName());
				password = (EditText) findViewById(R.id.password_edit);
				passwordfu = (EditText) findViewById(R.id.passwordfu_edit);
				mobiles = (EditText) findViewById(R.id.mobile_edit);
				mobiles.setText(myinfo.getMobile());
				phone = (EditText) findViewById(R.id.phone_edit);
				phone.setText(myinfo.getPhone());
				xingmin = (EditText) findViewById(R.id.xingmin_edit);
				xingmin.setText(myinfo.getXingmin());
				mRadioGroup = (RadioGroup) findViewById(R.id.user_xinbie);
				mRadio0 = (RadioButton) findViewById(R.id.user_Radio0);
				mRadio1 = (RadioButton) findViewById(R.id.user_Radio1);
				// Any sex value other than "男" checks the second button.
				if (myinfo.getSex().equals("男")) {
					mRadio0.setChecked(true);
				} else {
					mRadio1.setChecked(true);
				}
				yewuinfo = (EditText) findViewById(R.id.yuwuinfo_edit);
				yewuinfo.setText(myinfo.getYewuInfo());
				address = (EditText) findViewById(R.id.address_edit);
				// Province and city are joined with no separator, so "A" and "B" display as "AB".
				address.setText(myinfo.getProvince() + myinfo.getCity());
				shengfengzheng = (EditText) findViewById(R.id.shengfengzheng_edit);
				shengfengzheng.setText(myinfo.getShengFengZheng());
			}
		});
	}

	/**
	 * onStart and onStop only call the superclass and add no behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
