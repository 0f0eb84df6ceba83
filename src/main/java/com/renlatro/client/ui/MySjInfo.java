/*
 * Fetches one page of posts at a time on a worker thread, using ApiAccessor.getSjListUpdates with
 * the session user, the viewed user and pageid. Results go to the UI thread through handler, where
 * updateList swaps the footer and the adapter. The footer buttons change the shared pageid field
 * and call getUpdates again, and updates is written by the worker and read by the UI runnables.
 * onCreate also stores this activity in the static Constants.context.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.NewsList;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

/** 商机列表
 *
 * The posts of the user in the Integer extra "userid", page by page.
 */
public class MySjInfo extends ApplicationActivity {

	/** Tag for logging */
	private static final String LOG_TAG = "MySjInfo";

	/**
	 * Created during field initialisation on the UI thread, so the Runnables posted from the
	 * worker run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private ArrayList<NewsList> updates;
	private ListView shangjilist;
	private int userid;
	/**
	 * Page numbers are 1-based and change only through the footer buttons.
	 */
	public int pageid = 1;
	/**
	 * Keeps the current footer so updateList can remove it before adding the next one.
	 */
	public LinearLayout lay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
		setContentView(R.layout.myinfo);
		// The static Constants.context is overwritten with this activity on every create.
		Constants.context = this;

		// The intent must carry an Integer extra "userid".
		userid = (Integer) getIntent().getExtras().get("userid");

		shangjilist = (ListView) findViewById(R.id.shangji_list);
		registerForContextMenu(shangjilist);
		getUpdates();
	}

	// Load the current page of posts in a background thread
	private void getUpdates() {
		// Indeterminate progress dialog, shown again for every page change.
		progressDialog = ProgressDialog.show(MySjInfo.this, "请稍等...", "获取数据列表...", true);
		new Thread() {
			public void run() {
				try {
					// The first argument is the session user from ApiAccessor; the second is the
					// user whose posts are listed.
					updates = ApiAccessor.getSjListUpdates(ApiAccessor.userid, userid, pageid);
					// A null or empty result shows a notice and closes the screen once confirmed.
					if (updates != null && updates.size() > 0) {
						updateList();
					} else {	//提示没有商机信息
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(MySjInfo.this)
										.setTitle("温馨提示")
										.setMessage("对不起,暂无商机信息！")
										.setPositiveButton("确 定",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int whichButton) {
														MySjInfo.this.finish();
													}
												}).show();
							}
						});
					}
				} catch (Exception e) {
					progressDialog.dismiss();
				}
				// The dialog is dismissed after both branches, whether or not there were posts.
				progressDialog.dismiss();
			}
		}.start();
	}

	// Update the list and its paging footer on the UI thread
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				// Only one footer stays under the list.
				shangjilist.removeFooterView(lay);
				// buildFooter reads updates, so it runs here after the worker has stored the new
				// page.
				shangjilist.addFooterView(buildFooter());
				// A new adapter is set for each page instead of the old one being updated.
				shangjilist.setAdapter(new UpdateAdapter(MySjInfo.this, updates));
			}
		});
	}

	/**
	 * The back button appears only when pageid > 1, and the next button only while pageid is below
	 * the page count.
	 */
	private View buildFooter() {
		// Each call builds a new footer view and stores it in lay.
		lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		TextView pageinfo = new TextView(this);
		ImageButton nextpage = new ImageButton(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// pageid changes before the fetch. The buttons only appear inside the valid range,
				// so this needs no bounds check.
				pageid += 1;
				getUpdates();
			}
		});
		ImageButton prepage = new ImageButton(this);
		prepage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageid -= 1;
				getUpdates();
			}
		});
		prepage.setBackgroundResource(R.drawable.advanced_prepage);
		nextpage.setBackgroundResource(R.drawable.advanced_nextpage);
		pageinfo.setTextColor(android.graphics.Color.WHITE);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);

		if (pageid > 1) {
			lay.addView(prepage);
		}
		lay.addView(pageinfo);
		// The page count comes from the first post. Example: pageid 1 with a count of 3 shows no
		// back button, shows next, and sets the text " 页信息: [1/3 ] ".
		if (pageid < updates.get(0).getPageCount()) lay.addView(nextpage);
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
