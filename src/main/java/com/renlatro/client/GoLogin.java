/*
 * Lets the user either log in again or close the screen. Both buttons finish this activity, so it
 * never stays on the back stack under the screen it opens.
 */
package com.renlatro.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renlatro.R;

/**
 * Shown by ApiAccessor.getsessionid when the server has ended the session (the session fields are
 * already cleared): gologin_button opens Login, gologin_canel closes.
 */
public class GoLogin extends ApplicationActivity {
	private static final String LOG_TAG = "GoLogin";
	private Button gologinButton;
	private Button gologinCanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gologin);

		gologinButton = (Button) findViewById(R.id.gologin_button);
		gologinButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Login is started plainly rather than for result, and this screen finishes right
				// after, so leaving Login does not come back here.
				Intent i = new Intent(GoLogin.this, Login.class);
				startActivity(i);
				GoLogin.this.finish();
			}
		});

		gologinCanel = (Button) findViewById(R.id.gologin_canel);
		gologinCanel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RESULT_CANCELED only reaches a caller that started this screen for result.
				setResult(RESULT_CANCELED);
				GoLogin.this.finish();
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
