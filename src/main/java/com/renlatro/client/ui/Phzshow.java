package com.renlatro.client.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.model.PhzInfo;

/**
 * Detail screen for the freight station (PhzInfo) passed in the "phzinfo" extra. sjbutton closes it
 * with RESULT_CANCELED.
 */
public class Phzshow extends ApplicationActivity {
	private static final String LOG_TAG = "Phzshow";

	private Handler handler = new Handler();
	private PhzInfo phzinfo = null;
	private TextView comname = null;
	private TextView sex = null;
	private TextView location = null;
	private TextView mainlines = null;
	private TextView contacts = null;
	private TextView intro = null;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.phzshow);

		// SearchPhzAdapter always starts this screen with "phzinfo".
		phzinfo = (PhzInfo) this.getIntent().getExtras().get("phzinfo");
		cancelButton = (Button) findViewById(R.id.sjbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Phzshow.this.setResult(RESULT_CANCELED);
				Phzshow.this.finish();
			}
		});
		updateList();
	}

	private void updateList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				comname = (TextView) findViewById(R.id.comname);
				comname.setText(phzinfo.getComname());

				sex = (TextView) findViewById(R.id.sex);
				sex.setText(phzinfo.getSex());

				location = (TextView) findViewById(R.id.location);
				location.setText(phzinfo.getLocation());

				mainlines = (TextView) findViewById(R.id.mainlines);
				mainlines.setText(phzinfo.getMainlines());

				// The view is "contacts", the model field "contact".
				contacts = (TextView) findViewById(R.id.contacts);
				contacts.setText(phzinfo.getContact());

				intro = (TextView) findViewById(R.id.intro);
				intro.setText(phzinfo.getIntro());
			}
		});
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
