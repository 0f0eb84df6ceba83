/*
 * Shows one page of SpaceInfo records for a consignment, fetched from the consignment API and
 * paged with previous and next links. onCreate reads the consignment id and status from the
 * launching intent and calls getUpdates, which loads page pageid off the UI thread. On a non-empty
 * result, updateList swaps in a fresh footer from buildFooter and a new SpaceListAdapter over
 * updates. The footer links change pageid and call getUpdates again, and pageid falls back to
 * shownpage when a page comes back empty or fails.
 */
package com.renlatro.consignment.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.SpaceInfo;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class SpaceList extends ApplicationActivity {

	private static final String LOG_TAG = "SpaceList";
	private Handler handler = new Handler();
	private ListView spacelist;
	private Button cancelButton;
	private ProgressDialog progressDialog;

	private String consignmentid;
	private TextView chepai;
	private ArrayList<SpaceInfo> updates;
	private LinearLayout page_list;

	/**
	 * The page requested next. The footer links move it by one before getUpdates runs, and a
	 * failed or empty fetch resets it to shownpage.
	 */
	public int pageid = 1;
	/** The page that the list and its footer show. */
	private int shownpage = 1;
	private String status = "";
	public LinearLayout lay = null;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除标题栏
		setContentView(R.layout.spacelistconsign);

		// Stores this activity in the shared static Constants.context, replacing whatever activity
		// set it before.
		Constants.context = this;

		// Both extras go unchanged to the list API. A missing extra leaves the field null, which
		// replaces the empty default of status.
		consignmentid = (String) getIntent().getSerializableExtra(
				"consignmentid");

		status = (String) getIntent().getSerializableExtra("status");

		spacelist = (ListView) findViewById(R.id.spacelist);

		registerForContextMenu(spacelist);
		page_list = (LinearLayout) findViewById(R.id.page_list);

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		getUpdates();
	}

	/**
	 * Shows a blocking progress dialog, then fetches page pageid on a background thread. Results
	 * reach the views only through handler, which posts to the UI thread. A null or empty result
	 * shows a notice, a failure an error, and both leave the current list, footer and page as they
	 * were.
	 */
	private void getUpdates() {
		progressDialog = ProgressDialog.show(SpaceList.this, "请稍等...",
				"获取数据列表...", true);
		new Thread() {
			public void run() {
				try {
					updates = com.renlatro.consignment.api.ApiAccessor.getUpdatesSpaceList(
							ApiAccessor.userid, status,
							consignmentid, pageid);
					if (updates != null && updates.size() > 0) {
						// shownpage only changes after a page with data, so it always names the
						// page the current list and footer describe.
						shownpage = pageid;
						updateList();
					} else {
						pageid = shownpage;
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(SpaceList.this)
										.setTitle("温馨提示")
										.setMessage("对不起,暂无信息！")
										.setPositiveButton("确 定", null).show();
							}
						});
					}
				} catch (Exception e) {
					pageid = shownpage;
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(SpaceList.this)
									.setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！")
									.setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Posts to the UI thread because getUpdates calls this from its worker thread, and views may
	 * only be touched there.
	 */
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				// Drops the previous footer, which buildFooter keeps in lay, so a page change
				// leaves exactly one footer in page_list.
				page_list.removeView(lay);
				page_list.addView(buildFooter());
				spacelist.setAdapter(new SpaceListAdapter(SpaceList.this,
						updates));
			}
		});
	}

	/**
	 * Builds the pager row from pageid and the page count carried by the first record, so updates
	 * must hold at least one item, which getUpdates checks before calling updateList. Example:
	 * pageid 2 with a count of 3 shows the previous link, " 页信息: [2/3 ] " and the next link. On
	 * page 1 the previous link is left out, and on the last page the next link is.
	 */
	private View buildFooter() {
		lay = new LinearLayout(this);
		LayoutParams WClayoutParams = new LayoutParams(25, 400);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		final TextView pageinfo = new TextView(this);
		final TextView prepage = new TextView(this);
		prepage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Moves back one page before fetching. If that page returns nothing, getUpdates
				// restores pageid.
				pageid -= 1;
				getUpdates();
			}
		});
		final TextView nextpage = new TextView(this);
		nextpage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pageid += 1;
				getUpdates();
			}
		});
		prepage.setBackgroundResource(R.drawable.btn_whitelink);
		prepage.setText("上一页");
		prepage.setTextColor(SpaceList.this.getResources().getColor(
				R.color.css_a));
		prepage.getPaint().setFakeBoldText(true);

		nextpage.setBackgroundResource(R.drawable.btn_whitelink);
		nextpage.setText("下一页");
		nextpage.setTextColor(SpaceList.this.getResources().getColor(
				R.color.css_a));
		nextpage.getPaint().setFakeBoldText(true);
		pageinfo.setTextColor(Color.BLACK);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);
		if (pageid > 1) {
			lay.addView(prepage);
		}
		lay.addView(pageinfo);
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

	public void onStop() {
		super.onStop();
	}

}
