/*
 * Shows one Message taken from the intent. loadmessage copies its title, content and phone into
 * the layout's three text views, and the two buttons either open the message's url and close, or
 * just close. The message field is read again when the ok button is clicked, so it must stay
 * assigned for the life of the screen.
 */
package com.renlatro.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.Message;

/**
 * The notice shown after login, filled from the Message in the "message" extra. message_button
 * opens the notice's url in the browser, message_canel closes.
 */
public class MessageShow extends ApplicationActivity {
	private static final String LOG_TAG = "MessageShow";
	private Message message;
	private TextView Texttitle;
	private TextView Textcontent;
	private TextView Texttel;
	private Button okButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.message);

		// Login starts this screen only with a non-null "message".
		message = (Message) getIntent().getSerializableExtra("message");
		// loadmessage dereferences message and looks up views, so it must run after both
		// setContentView and the assignment above.
		loadmessage();

		okButton = (Button) findViewById(R.id.message_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = message.getMessageUrl();
				// A notice without a url has nothing to open; the button then only closes.
				if (url != null && url.length() > 0) {
					// ACTION_VIEW with the parsed uri lets the system choose the app that handles
					// the link.
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);
				}
				// The screen closes whether or not a url was opened.
				MessageShow.this.finish();
			}
		});

		cancelButton = (Button) findViewById(R.id.message_canel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes without opening anything. RESULT_CANCELED only reaches a caller that
				// asked for a result.
				setResult(RESULT_CANCELED);
				MessageShow.this.finish();
			}
		});
	}

	/**
	 * Each view is bound once per call. The phone number is shown as plain text, with no dial
	 * action attached.
	 */
	public void loadmessage() {
		Texttitle = (TextView) findViewById(R.id.messagetitle);
		Texttitle.setText(message.getMessageTitle());

		Textcontent = (TextView) findViewById(R.id.messagecontent);
		Textcontent.setText(message.getMessageContent());

		Texttel = (TextView) findViewById(R.id.messagetel);
		Texttel.setText(message.getMessageTel());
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
