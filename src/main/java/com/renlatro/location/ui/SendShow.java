/*
 * Displays one notice full-screen. It takes the SendInfo passed as the "sendinfo" extra and writes
 * its title, time and content into three text views. The button closes the screen with
 * RESULT_CANCELED.
 */
package com.renlatro.location.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.SendInfo;

public class SendShow extends Activity {
	private static final String LOG_TAG = "SendShow";
	private Button cancelButton;
	private SendInfo sendinfo;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();
	private TextView Texttitle;
	private TextView Texttime;
	private TextView Textcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, since requestWindowFeature is rejected
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.sendshow);

		// loadsendinfo dereferences sendinfo, so this screen must be started with the "sendinfo"
		// extra. SendListAdapter starts it only with a non-null value.
		sendinfo = (SendInfo) getIntent().getSerializableExtra("sendinfo");
		loadsendinfo();
		cancelButton = (Button) findViewById(R.id.sendbutton);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Must run after setContentView, because it looks up the three text views in that layout.
	 * Calling it before would make findViewById return null.
	 */
	public void loadsendinfo() {
		Texttitle = (TextView) findViewById(R.id.sendtitle);
		Texttitle.setText(sendinfo.getSendTitle());

		Texttime = (TextView) findViewById(R.id.sendtime);
		Texttime.setText(sendinfo.getSendTime());

		Textcontent = (TextView) findViewById(R.id.sendcontent);
		Textcontent.setText(sendinfo.getSendContent());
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
