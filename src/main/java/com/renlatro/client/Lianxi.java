/*
 * A fixed contact screen: full screen with no title, a message set in code, and one button that
 * closes it.
 */
package com.renlatro.client;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;

/**
 * 联系我们: shows the about text; lxbutton closes the screen.
 */
public class Lianxi extends ApplicationActivity {
	private static final String LOG_TAG = "Lianxi";
	private TextView message;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title is removed and full screen set before the content view is attached.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lianxi);

		message = (TextView) findViewById(R.id.message);
		// The text is built here rather than in the lianxi layout, so editing the wording means
		// changing this string.
		message.setText("易物流系统\n\n"
				+ "找货、找车、调车、配货站、车辆管理、运单跟踪与定位服务。\n\n"
				+ "客服热线：4000000000\n\n"
				+ "如有疑问或建议，欢迎拨打客服热线与我们联系。");

		cancelButton = (Button) findViewById(R.id.lxbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RESULT_CANCELED matters only to a caller that started this screen for result.
				setResult(RESULT_CANCELED);
				Lianxi.this.finish();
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
