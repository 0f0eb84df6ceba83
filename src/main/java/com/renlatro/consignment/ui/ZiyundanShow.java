/*
 * Edits or deletes one entry of the shared static list ApiAccessor.updates, chosen by the position
 * string passed as selectid, in the mode passed as typeid. In "del" mode the OK button removes the
 * entry. In any other mode the field is prefilled with the entry's number, and OK replaces the
 * entry after checking that the input is 9 characters and not already among the other entries.
 * Both successful paths and cancel set RESULT_OK and finish, so the caller sees changes only by
 * rereading the list.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.ZiyundanInfo;
import com.renlatro.consignment.api.ApiAccessor;

public class ZiyundanShow extends Activity {

	private static final String LOG_TAG = "ZiyundanShow";

	private Button cancelButton;
	private String selectid = "0";
	private String typeid = "0";
	private Button okButton;
	private TextView ziyundancontent = null;
	private LinearLayout layoutdel;
	private LinearLayout layoutedit;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除标题栏
		setContentView(R.layout.ziyundanshow);
		// Both extras are needed: typeid.equals below throws on a missing typeid, and selectid is
		// parsed as an int index.
		selectid = (String) getIntent().getSerializableExtra("selectid");
		typeid = (String) getIntent().getSerializableExtra("typeid");
		ziyundancontent = (EditText) findViewById(R.id.ziyundancontent);
		layoutdel = (LinearLayout) findViewById(R.id.layoutdel);
		layoutedit = (LinearLayout) findViewById(R.id.layoutedit);

		if (typeid.equals("del")) {
			layoutdel.setVisibility(View.VISIBLE);
			layoutedit.setVisibility(View.GONE);
		} else {
			layoutdel.setVisibility(View.GONE);
			layoutedit.setVisibility(View.VISIBLE);

			// With an empty list the field stays blank. Otherwise selectid must be a valid index,
			// or parseInt or get throws.
			if (ApiAccessor.updates.size() > 0) {
				ziyundancontent.setText(ApiAccessor.updates.get(
						Integer.parseInt(selectid)).getZiyundanhao());
			}
		}

		okButton = (Button) findViewById(R.id.lxbutton);
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty list, OK does nothing and the screen stays open.
				if (ApiAccessor.updates.size() > 0) {
					if (!typeid.equals("del")) {
						String consignment_contenttempstr = "";
						// Joins the other entries as "a,b,c,", leaving out the entry being edited.
						for (int i = 0; i < ApiAccessor.updates.size(); i++) {
							// Skipping the edited entry lets the user save its number unchanged
							// without hitting the duplicate check.
							if (i == Integer.parseInt(selectid)) continue;
							consignment_contenttempstr = consignment_contenttempstr
									+ ApiAccessor.updates.get(i).getZiyundanhao()
									+ ",";
						}

						if (ziyundancontent.getText().toString().length() != 9) {
							new AlertDialog.Builder(ZiyundanShow.this)
									.setMessage(" 请输入9位号码.")
									.setPositiveButton(" 确  定 ", null).show();
						} else if (consignment_contenttempstr.indexOf(ziyundancontent
								.getText().toString()) > -1) {
							new AlertDialog.Builder(ZiyundanShow.this)
									.setMessage("此单号已输入请重新输入9位单号.")
									.setPositiveButton(" 确  定 ", null).show();
						} else {
							ZiyundanInfo ziyundaninfo = new ZiyundanInfo();
							ziyundaninfo.setZiyundanhao(ziyundancontent
									.getText().toString());
							// Replaces the entry with a fresh ZiyundanInfo on which only the
							// number is set.
							ApiAccessor.updates.set(
									Integer.parseInt(selectid), ziyundaninfo);

							// 将结果包含在一个intent中
							Intent intent = new Intent();
							// 用setResult方法来设置返回的结果码，有RESULT_OK，RESULT_CANCEL，RESULT_FIRST_USER三个可选
							setResult(RESULT_OK, intent);
							// 将这新的取回给打开这个activity的Activity，并关闭当前activity
							finish();
						}
					} else {
						// Removal shifts every later entry down one index, so row positions
						// captured before this call now point one entry further along.
						ApiAccessor.updates.remove(Integer.parseInt(selectid));
						Intent intent = new Intent();
						// 用setResult方法来设置返回的结果码，有RESULT_OK，RESULT_CANCEL，RESULT_FIRST_USER三个可选
						setResult(RESULT_OK, intent);
						// 将这新的取回给打开这个activity的Activity，并关闭当前activity
						finish();
					}
				}
			}
		});

		// Cancel also reports RESULT_OK, without touching ApiAccessor.updates, so the result code
		// alone does not tell the caller whether anything changed.
		cancelButton = (Button) findViewById(R.id.canelbutton);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 将结果包含在一个intent中
				Intent intent = new Intent();
				// 用setResult方法来设置返回的结果码，有RESULT_OK，RESULT_CANCEL，RESULT_FIRST_USER三个可选
				setResult(RESULT_OK, intent);
				// 将这新的取回给打开这个activity的Activity，并关闭当前activity
				finish();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}
}
