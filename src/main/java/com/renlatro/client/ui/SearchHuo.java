/*
 * Lets the user choose a "to" and a "go" route as province and city spinners, then fetches a page
 * of NewsList results on a worker thread and shows them in a ListView followed by a paging footer.
 * Selecting a province replaces its city spinner's adapter, and the spinner indexes are read later
 * by getUpdates to build the two route endpoints. getUpdates writes the updates field off the UI
 * thread and hands display work to updateList, which posts it through handler and rebuilds the
 * footer from updates and pageid. The options menu opens other screens.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.Lianxi;
import com.renlatro.client.Main;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.NewsList;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class SearchHuo extends ApplicationActivity {
	private static final String LOG_TAG = "SearchHuo";
	private EditText search_field;
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
	private ArrayList<NewsList> updates;
	private ListView updateList;
	private GestureDetector detector;
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
	public String searchtxt = "";
	/**
	 * Page to request next: the search button sets it to 1 and the footer links change it by one
	 * before calling getUpdates, which puts it back to shownpage when the fetch fails or finds
	 * nothing.
	 */
	public int pageid = 1;
	/** The page that the list and its footer show. */
	private int shownpage = 1;
	private static final int MENU_REFRESH = Menu.FIRST + 1;
	private static final int MENU_MESSAGES = Menu.FIRST + 2;
	private static final int MENU_HOME = Menu.FIRST + 3;
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	private LinearLayout page_list;
	private Spinner tosp, tosp2, gosp, gosp2;
	ArrayAdapter<String> toadapter, toadapter2, goadapter, goadapter2;

	/**
	 * The four indexes feed getUpdates: a province index selects a row of Constants.province_id
	 * and Constants.cityes_id, and the paired city index selects within that row; pos is scratch
	 * space written by both province listeners.
	 */
	private int pos, toxianlusp_id = 0, toxianlusp2_id = 0, goxianlusp_id = 0,
			goxianlusp2_id = 0;
	/**
	 * The city spinner's list follows the province, so the city index stored by to2selectListener
	 * is a position within Constants.pandc for the chosen province.
	 */
	private AdapterView.OnItemSelectedListener toselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {

			pos = tosp.getSelectedItemPosition();
			toxianlusp_id = position;

			// Uses the context field, which onCreate assigns after attaching this listener, so it
			// must be set before the first selection callback runs.
			toadapter2 = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item,
					Constants.pandc[pos]);
			toadapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tosp2.setAdapter(toadapter2);

		}

		public void onNothingSelected(AdapterView parent) {
		}
	};

	private AdapterView.OnItemSelectedListener to2selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			toxianlusp2_id = position;
		}

		public void onNothingSelected(AdapterView parent) {
		}
	};

	private AdapterView.OnItemSelectedListener goselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Same pattern as toselectListener, but for the "go" province and city spinners.
			pos = gosp.getSelectedItemPosition();
			goxianlusp_id = position;
			goadapter2 = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item,
					Constants.pandc[pos]);
			goadapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			gosp2.setAdapter(goadapter2);

		}

		public void onNothingSelected(AdapterView parent) {
		}
	};
	private AdapterView.OnItemSelectedListener go2selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			goxianlusp2_id = position;

		}

		public void onNothingSelected(AdapterView parent) {
		}
	};
	private TextView searlabe;
	private Context context;
	private Button searchImage;
	public LinearLayout lay = null;

	/**
	 * Opens full screen, gives both province spinners Constants.province and both city spinners
	 * Constants.city, and fetches the first page at once with every index still 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.twitter_list);
		Constants.context = this;
		page_list = (LinearLayout) findViewById(R.id.page_list);

		toadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		toadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tosp = (Spinner) findViewById(R.id.toprovince);
		tosp.setAdapter(toadapter);
		tosp.setOnItemSelectedListener(toselectListener);

		toadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.city);
		toadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tosp2 = (Spinner) findViewById(R.id.tocity);
		tosp2.setAdapter(toadapter2);
		tosp2.setOnItemSelectedListener(to2selectListener);

		goadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		goadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gosp = (Spinner) findViewById(R.id.goprovince);
		gosp.setAdapter(goadapter);
		gosp.setOnItemSelectedListener(goselectListener);

		goadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.city);
		goadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gosp2 = (Spinner) findViewById(R.id.gocity);
		gosp2.setAdapter(goadapter2);
		gosp2.setOnItemSelectedListener(go2selectListener);

		context = this;
		searchImage = (Button) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new search always starts at page 1, so a page number from an earlier route is
				// not reused.
				pageid = 1;
				getUpdates();
			}
		});

		updateList = (ListView) findViewById(R.id.update_list);
		registerForContextMenu(updateList);
		getUpdates();

	}

	/**
	 * Needs a non-empty updates list because it reads the page count from its first element;
	 * updateList only runs after a non-empty result. With pageid 1 of 3 the row holds just the
	 * text " 页信息: [1/3 ] " and the next link; on page 3 of 3 it holds the previous link and the
	 * text.
	 */
	private View buildFooter() {
		// Stored in lay so updateList can remove this footer before adding the next one.
		lay = new LinearLayout(this);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(25, 400);

		lay.setOrientation(LinearLayout.HORIZONTAL);
		TextView pageinfo = new TextView(this);

		TextView prepage = new TextView(this);
		prepage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page moves before the fetch and is restored from shownpage if the fetch
				// fails.
				pageid--;
				getUpdates();
			}
		});
		TextView nextpage = new TextView(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageid++;
				getUpdates();
			}
		});
		prepage.setBackgroundResource(R.drawable.btn_whitelink);
		prepage.setText("上一页");
		prepage.setTextColor(getResources().getColor(R.color.css_a));
		prepage.getPaint().setFakeBoldText(true);

		nextpage.setBackgroundResource(R.drawable.btn_whitelink);
		nextpage.setText("下一页");
		nextpage.setTextColor(getResources().getColor(R.color.css_a));
		nextpage.getPaint().setFakeBoldText(true);

		pageinfo.setTextColor(Color.BLACK);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);
		if (pageid > 1)
			lay.addView(prepage);

		lay.addView(pageinfo);

		if (pageid < updates.get(0).getPageCount())
			lay.addView(nextpage);

		String pagestr = " 页信息: [" + pageid + "/"
				+ updates.get(0).getPageCount() + " ] ";

		pageinfo.setText(pagestr);

		return lay;
	}

	/**
	 * Shows a modal progress dialog, then does the network call on a new thread so the UI thread
	 * is not blocked; all view changes go through handler.
	 */
	private void getUpdates() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据列表...",
				true);
		new Thread() {
			public void run() {
				// With "to" indexes 2 and 1 the first endpoint is province_id[2] and
				// cityes_id[2][1] joined by a hyphen.
				try {
					// route endpoints are sent as "provinceId-cityId"
					updates = ApiAccessor.getSearHuoUpdates(ApiAccessor.userid,
							Constants.province_id[toxianlusp_id] + "-"
									+ Constants.cityes_id[toxianlusp_id][toxianlusp2_id],
							Constants.province_id[goxianlusp_id] + "-"
									+ Constants.cityes_id[goxianlusp_id][goxianlusp2_id],
							pageid);
					// On a null or empty result only a notice is shown. The list and footer keep
					// the previous page, and so does pageid.
					if (updates == null || updates.size() <= 0) {
						pageid = shownpage;
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(SearchHuo.this)
										.setTitle("温馨提示")
										.setMessage("对不起,暂无信息！")
										.setPositiveButton("确 定", null).show();

							}
						});

					} else {
						// Record the page as shown before updateList rebuilds the footer from
						// pageid.
						shownpage = pageid;
						updateList();

					}
				} catch (Exception e) {
					pageid = shownpage;
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(SearchHuo.this)
									.setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！")
									.setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();

				}
				// Reached after both the normal path and the catch block, so the dialog is closed
				// either way.
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Runs the view changes on the UI thread, since it is called from the worker thread in
	 * getUpdates.
	 */
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				// Removing the previous footer first keeps only one footer in page_list; on the
				// first load lay is still null.
				page_list.removeView(lay);
				page_list.addView(buildFooter());
				updateList.setAdapter(new UpdateAdapter(SearchHuo.this, updates));
				// Scroll back to the first row so a new page is not shown at the old scroll
				// position.
				updateList.setSelection(0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only COMPOSE_UPDATE_REQUEST_CODE with RESULT_OK reloads the current page; any other
		// request code is passed to the superclass.
		switch (requestCode) {
		case COMPOSE_UPDATE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				getUpdates();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Each item also has a letter shortcut: F, L and H.
		menu.add(0, MENU_REFRESH, 0, "发 布").setIcon(R.drawable.refresh)
				.setAlphabeticShortcut('F');
		menu.add(0, MENU_MESSAGES, 0, "联 系").setIcon(R.drawable.sym_call_outgoing)
				.setAlphabeticShortcut('L');
		menu.add(0, MENU_HOME, 0, "主菜单").setIcon(R.drawable.home)
				.setAlphabeticShortcut('H');
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_REFRESH:
			// Opens Fabu with an empty "imagefile" extra.
			Intent i = new Intent(this, Fabu.class);
			i.putExtra("imagefile", "");
			startActivity(i);
			return true;
		case MENU_MESSAGES:
			i = new Intent(this, Lianxi.class);
			startActivity(i);
			return true;
		case MENU_HOME:
			i = new Intent(this, Main.class);
			startActivity(i);
			// Finishing here takes this search screen off the back stack after going to Main.
			finish();
			return true;
		}
		// Item ids not handled above go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

}
