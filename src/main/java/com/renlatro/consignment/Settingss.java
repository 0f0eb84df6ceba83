/*
 * Settings screen with one checkbox for the Bluetooth barcode scanner, stored as the text "on" or
 * "off" in usertemp5.ini under peihuotong/ through FileUtils. The checkbox starts from the stored
 * value. OK saves the new value and closes the screen; when that value differs from the one
 * loaded, a notice that a restart is needed is shown first. Main reads this file only in onCreate,
 * which is why the change applies later.
 */
package com.renlatro.consignment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renlatro.R;
import com.renlatro.client.util.FileUtils;

/**
 * 
 * 设置界面
 */
public class Settingss extends Activity {
	private static final String LOG_TAG = "Settings";
	private CheckBox settingscheckbox;
	/**
	 * The value read when the screen opened, compared with the new choice on OK.
	 */
	private String setting_bluetooth = "";
	/**
	 * The value chosen on OK, "on" or "off".
	 */
	private String setting_bluetoothstr = "";
	private Button okButton;
	private Handler handler = new Handler();
	private EditText msg;
	private ProgressDialog progressDialog;
	private FileUtils fileutils = null;
	private Button call;
	private Button message;

	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		fileutils = new FileUtils();
		settingscheckbox = (CheckBox) this.findViewById(R.id.settingscheckbox);
		setting_bluetooth = this.fileutils.readString(
				"peihuotong/", "usertemp5.ini");
		// Any stored value other than "on" shows the box unchecked.
		if (setting_bluetooth.equals("on")) {
            this.settingscheckbox.setChecked(true);
		}else{
			this.settingscheckbox.setChecked(false);
		}
		// Watch for button clicks.
		okButton = (Button) findViewById(R.id.lxbutton);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (settingscheckbox.isChecked()) {
					setting_bluetoothstr = "on";
				} else {
					setting_bluetoothstr = "off";
				}
				// A failed write is told, and the screen stays open with the old value in the file.
				try {
					fileutils.writeString(
							"peihuotong/",
							"usertemp5.ini", setting_bluetoothstr);
				} catch (Exception e) {
					e.printStackTrace();
					new AlertDialog.Builder(Settingss.this).setTitle("温馨提示")
							.setMessage("设置保存失败,请稍后再试！").setPositiveButton("确 定", null).show();
					return;
				}
				if (!setting_bluetooth.equals(setting_bluetoothstr)) {
					// The notice is queued on the UI thread's message queue, and the screen closes
					// only once it is confirmed.
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(Settingss.this)
									.setTitle("温馨提示")
									.setMessage("设置已成功修改,设置需重启软件才能生效！")
									.setPositiveButton(
											"确 定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													// Both exit paths set RESULT_CANCELED; Main opens
													// this screen with startActivity, so no result is
													// delivered there.
													setResult(RESULT_CANCELED);
                                             		finish();
												}
											}).show();
						}
					});
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}				
			}
		});
		

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

 		// Back is consumed, so OK is the only way to leave this screen.
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void onStart() {
		super.onStart();
	}
	public void onStop() {
		super.onStop();
	}

}
