/*
 * Lets the user pick a start and end province and city with four spinners, then fetches one page
 * of matching records from ApiAccessor.getUpdatesCheList on a worker thread and shows it in a
 * ListView with a paging footer. Each province listener swaps its city spinner's adapter, and the
 * four selected positions become the two region codes sent with each request. pageid holds the
 * page to ask for next and shownpage the last page that came back non-empty; every fetch either
 * advances shownpage or rolls pageid back to it. Results and alerts reach the UI only through
 * runnables posted to the handler, and the options menu opens other activities.
 */
package com.renlatro.client.ui;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class SearchChe extends ApplicationActivity {
	
	/**
	 * Item ids are offset from Menu.FIRST, and onOptionsItemSelected switches on these same
	 * values.
	 */
	private static final int MENU_REFRESH = Menu.FIRST + 1;
	private static final int MENU_MESSAGES = Menu.FIRST + 2;
	private static final int MENU_HOME = Menu.FIRST + 3;
	/**
	 * onActivityResult reloads the list only when a result with this request code comes back as
	 * RESULT_OK.
	 */
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
	// for logging and debugging purposes
	private static final String LOG_TAG = "SearchHuo";
	/**
	 * Created with the activity on the main thread, so runnables posted from the fetch thread run
	 * where views and dialogs may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Written by the fetch thread and read by updateList and buildFooter. It is only shown after a
	 * non-empty check.
	 */
	private ArrayList<NewsList> updates;
	private ProgressDialog progressDialog = null;
	private ListView updateList;
	private Button searchImage;
	public String searchtxt="";
	/**
	 * The page to request. The footer links change it before calling getUpdates, and a failed or
	 * empty fetch resets it from shownpage.
	 */
	public int pageid=1;
	/** The page that the list and its footer show. */
	private int shownpage=1;
	private Context context;
	private EditText search_field;//输入框
	/**
	 * Index into Constants.province_id and the first index into Constants.cityes_id.
	 */
	private int toxianlusp_id=0;//线路起点城市selected id
	/**
	 * Second index into Constants.cityes_id, which is the position in the start city spinner.
	 */
	private int toxianlusp2_id=0;
	private int goxianlusp_id=0;//线路终点城市selected id
	private int goxianlusp2_id=0;
	private Spinner tosp;
	private Spinner tosp2;
	private Spinner gosp;
	private Spinner gosp2;
	ArrayAdapter <String> toadapter;
	ArrayAdapter <String> toadapter2;
	ArrayAdapter <String> goadapter;
	ArrayAdapter <String> goadapter2;
	private TextView searlabe; 
	/**
	 * Scratch value shared by both province listeners. Each sets it just before using it.
	 */
	private int pos;
	private LinearLayout page_list;
	private GestureDetector detector;  
	private static final int FLING_MIN_DISTANCE = 100;  
	private static final int FLING_MIN_VELOCITY = 200; 
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter_list);
		Constants.context=this;
		page_list = (LinearLayout) findViewById(R.id.page_list);
		// The city spinners start with Constants.city and get a province-specific list once a
		// province is selected.
		toadapter =new ArrayAdapter <String> (this,android.R.layout.simple_spinner_item,Constants.province); 
		toadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    tosp = (Spinner) findViewById(R.id.toprovince);
	    tosp.setAdapter(toadapter);
	    tosp.setOnItemSelectedListener(toselectListener);
	    toadapter2 =new ArrayAdapter <String> (this,android.R.layout.simple_spinner_item,Constants.city); 
	    toadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    tosp2 = (Spinner) findViewById(R.id.tocity);
	    tosp2.setAdapter(toadapter2);
	    tosp2.setOnItemSelectedListener(to2selectListener);
	    goadapter =new ArrayAdapter <String> (this,android.R.layout.simple_spinner_item,Constants.province); 
	    goadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    gosp = (Spinner) findViewById(R.id.goprovince);
	    gosp.setAdapter(goadapter);
	    gosp.setOnItemSelectedListener(goselectListener);
	    goadapter2 =new ArrayAdapter <String> (this,android.R.layout.simple_spinner_item,Constants.city); 
	    goadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    gosp2 = (Spinner) findViewById(R.id.gocity);
	    gosp2.setAdapter(goadapter2);
	    gosp2.setOnItemSelectedListener(go2selectListener);
		context=this;
		searchImage = (Button) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// A new search always starts again from page 1 under the current spinner
					// choices.
					pageid=1;
					getUpdates();
            }
            
        });
		updateList = (ListView) this.findViewById(R.id.update_list);
		registerForContextMenu(updateList);
		// The first load runs with every spinner index at 0, so it uses the first province and
		// city entries.
		getUpdates();
    }
    /**
     * Records the start province and gives tosp2 a new adapter over Constants.pandc at the same
     * position, so the city choices follow the province.
     */
    private OnItemSelectedListener toselectListener =new OnItemSelectedListener(){
        public void onItemSelected(AdapterView parent, View v, int position, long id) 
        { 
    		// This equals position here, because the spinner is tosp itself.
    		pos=tosp.getSelectedItemPosition();
        	toxianlusp_id=position;
        	toadapter2 =new ArrayAdapter <String> (context,android.R.layout.simple_spinner_item,Constants.pandc[pos]); 
        	toadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	    tosp2.setAdapter(toadapter2);
        } 
        public void onNothingSelected(AdapterView arg0) {
            
        }
    };
    private OnItemSelectedListener to2selectListener =new OnItemSelectedListener(){
        public void onItemSelected(AdapterView parent, View v, int position, long id) 
        { 
        	toxianlusp2_id=position;
        } 
        public void onNothingSelected(AdapterView arg0) {
            
        }
    };
    /**
     * This mirrors toselectListener for the end province, refilling gosp2 from Constants.pandc.
     */
    private OnItemSelectedListener goselectListener =new OnItemSelectedListener(){
        public void onItemSelected(AdapterView parent, View v, int position, long id) 
        { 
        	pos=gosp.getSelectedItemPosition();
        	goxianlusp_id=position;
        	goadapter2 =new ArrayAdapter <String> (context,android.R.layout.simple_spinner_item,Constants.pandc[pos]); 
        	goadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	    gosp2.setAdapter(goadapter2);
        } 
        public void onNothingSelected(AdapterView arg0) {
            
        }
    };
    private OnItemSelectedListener go2selectListener =new OnItemSelectedListener(){
        public void onItemSelected(AdapterView parent, View v, int position, long id) 
        { 
        	goxianlusp2_id=position;
        } 
        public void onNothingSelected(AdapterView arg0) {
            
        }
    };
    /**
     * Kept so updateList can remove the previous footer before it adds a rebuilt one.
     */
    public LinearLayout lay=null;
    /**
     * Builds the paging row from pageid and the page count on the first result. For example, page
     * 1 of 3 shows the info text and the next link, and page 3 of 3 shows the previous link and
     * the info text.
     */
    private View buildFooter() {
        lay = new LinearLayout(this);
    	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(25, 400);  
    	lay.setOrientation(LinearLayout.HORIZONTAL);
    	TextView  pageinfo= new TextView(this); 
    	TextView  prepage= new TextView(this); 
    	prepage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
        		// The page changes before the fetch. If that page turns out empty or fails,
        		// getUpdates puts pageid back to shownpage.
        		pageid=pageid-1;
        		getUpdates();
		    }				
		});
    	TextView  nextpage= new TextView(this); 
    	nextpage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pageid=pageid+1;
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
    	if (pageid>1)
    	{
    		lay.addView(prepage);
    	}
    	lay.addView(pageinfo);
    	// get(0) is safe here, because buildFooter runs only through updateList, which is reached
    	// only when the list is non-null and non-empty.
    	if (pageid<updates.get(0).getPageCount())
    		lay.addView(nextpage);
    	String pagestr=" 页信息: ["+pageid+"/"+updates.get(0).getPageCount()+" ] ";
    	pageinfo.setText(pagestr);
    	return lay;
    }
	/**
	 * Shows a modal progress dialog, then does the blocking request off the UI thread. Each route
	 * end is sent as province_id[i] + "-" + cityes_id[i][j], for example indexes 2 and 5 give
	 * province_id[2] + "-" + cityes_id[2][5].
	 */
	private void getUpdates() {
		progressDialog = ProgressDialog.show(SearchChe.this, "请稍等...", "获取数据列表...", true);
		new Thread() {
			public void run() {
				try {
					updates = ApiAccessor.getUpdatesCheList(ApiAccessor.userid,Constants.province_id[toxianlusp_id]+"-"+Constants.cityes_id[toxianlusp_id][toxianlusp2_id],Constants.province_id[goxianlusp_id]+"-"+Constants.cityes_id[goxianlusp_id][goxianlusp2_id],pageid);
					if ((updates != null) && (updates.size() > 0)) {
						// Only a non-empty page becomes the shown page.
						shownpage=pageid;
						updateList();
					} else {
						// When there are no records, the request is dropped and the earlier page
						// stays current, so the footer's arithmetic still matches what is
						// displayed.
						pageid=shownpage;
				    	handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(SearchChe.this).setTitle("温馨提示").setMessage("对不起,暂无信息！").setPositiveButton("确 定", null).show();
							}
						});
					}
				} catch (Exception e) {
					pageid=shownpage;
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(SearchChe.this).setTitle("温馨提示").setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				// The dialog is dismissed here after both the success and the empty branch.
				progressDialog.dismiss();
			}
		}.start();
	}
	/**
	 * The work is posted to the handler because views may only be changed on the UI thread. It
	 * swaps the footer, installs a new adapter over updates and scrolls back to the top.
	 */
	private void updateList() {
			handler.post(new Runnable() {
				public void run() {
					page_list.removeView(lay);
					page_list.addView(buildFooter());
					updateList.setAdapter(new UpdateAdapter(SearchChe.this, updates));
					updateList.setSelection(0);
				}
			});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == COMPOSE_UPDATE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				getUpdates();
			}
		} else {
			// Other request codes are passed to the superclass unchanged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The MENU_REFRESH item opens Fabu with an empty "imagefile" extra. It does not reload the
		// list.
		menu.add(0, MENU_REFRESH, 0, "发 布").setIcon(R.drawable.refresh).setAlphabeticShortcut('F');
		menu.add(0, MENU_MESSAGES, 0, "联 系").setIcon(R.drawable.sym_call_outgoing).setAlphabeticShortcut('L');
		menu.add(0, MENU_HOME, 0, "主菜单").setIcon(R.drawable.home).setAlphabeticShortcut('H');
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case MENU_REFRESH:
	        	Intent compose = new Intent(SearchChe.this, Fabu.class);
	        	compose.putExtra("imagefile", "");
	        	startActivity(compose);
				handled = true;
				break;
			case MENU_MESSAGES:
	            Intent myIntent = new Intent(SearchChe.this, Lianxi.class);
	            startActivity(myIntent);
				handled = true;
				break;
	        case MENU_HOME:
	            Intent main = new Intent(SearchChe.this, Main.class);
	            startActivity(main);
	            // The activity finishes after starting Main, so Back from Main does not return to
	            // this search screen.
	            finish();
				handled = true;
				break;
			default:
				// Any other id falls through to the superclass, whose answer is returned.
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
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
