/*
 * Shows one page of notices for the logged-in user in a ListView with a paging footer. getUpdates
 * fetches page pageid on a worker thread behind a progress dialog. On success, updateList posts to
 * the main thread to replace the footer and set a new adapter over the fetched list. pageid is the
 * page being requested and shownpage is the page on screen, which lets a failed or empty fetch
 * roll pageid back. The footer's arrow buttons change pageid and call getUpdates again.
 */
package com.renlatro.location.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.SendInfo;

import java.util.ArrayList;

public class SendList extends Activity {
	private static final String LOG_TAG = "SendList";
	private ListView sendlist;
	private Button cancelButton;
	private int userid;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();
	private ArrayList<SendInfo> updates = null;
	public int pageid = 1;
	/** The page that the list and its footer show. */
	private int shownpage = 1;
	public LinearLayout lay = null;
	private TextView Textmoblie;
	private TextView Textphone;
	private TextView Textcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sendlist);
		sendlist = (ListView) findViewById(R.id.sendlist);
		registerForContextMenu(sendlist);
		// The first fetch starts here. Its result reaches the list only through updateList, once
		// the worker thread finishes.
		getUpdates();
		cancelButton = (Button) findViewById(R.id.sendlistbutton);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void getUpdates() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据列表...",
				true);
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs on the worker thread. updates is replaced even when the call returns
					// null or an empty list.
					updates = ApiAccessor.getSendList(ApiAccessor.userid,
							pageid);
					// On a null or empty page, or on any exception, the previous list and footer
					// stay as they were, and so does the page they show.
					if (updates != null && updates.size() > 0) {
						shownpage = pageid;
						updateList();
					} else {
						pageid = shownpage;
					}
				} catch (Exception e) {
					pageid = shownpage;
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void updateList() {
		// The view changes go through handler, which was created with the activity on the main
		// thread, because this method is called from the worker thread.
		handler.post(new Runnable() {
			public void run() {
				// Removes the previous footer while lay still refers to it. buildFooter on the
				// next line assigns a new layout to lay, so this order matters.
				sendlist.removeFooterView(lay);
				sendlist.addFooterView(buildFooter());
				// The footer is added before the adapter is set, the order older Android versions
				// require for ListView footers.
				sendlist.setAdapter(new SendListAdapter(SendList.this, updates));
			}
		});
	}

	private View buildFooter() {
		lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		TextView pageinfo = new TextView(this);
		ImageButton prepage = new ImageButton(this);
		prepage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// On page 2, a tap sets pageid to 1 and fetches. If that fetch fails or is empty,
				// getUpdates resets pageid to shownpage, which is 2.
				pageid = pageid - 1;
				getUpdates();
			}
		});
		ImageButton nextpage = new ImageButton(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageid = pageid + 1;
				getUpdates();
			}
		});
		prepage.setBackgroundResource(R.drawable.advanced_prepage);
		nextpage.setBackgroundResource(R.drawable.advanced_nextpage);
		pageinfo.setTextColor(Color.WHITE);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);
		if (pageid > 1) {
			lay.addView(prepage);
		}
		lay.addView(pageinfo);
		// The page count comes from the first item, which relies on getUpdates calling updateList
		// only for a non-empty list. On page 1 of 3 the footer holds the text and the next arrow.
		// On page 3 of 3 it holds the previous arrow and the text.
		if (pageid < updates.get(0).getPageCount()) {
			lay.addView(nextpage);
		}
		String pagestr = " 页信息: [" + pageid + "/"
				+ updates.get(0).getPageCount() + " ] ";
		pageinfo.setText(pagestr);
		return lay;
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
