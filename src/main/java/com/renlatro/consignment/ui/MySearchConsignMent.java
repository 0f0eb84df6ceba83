/*
 * Searches the user's consignments page by page and shows them in a list with a paging footer. The
 * search button, the first load in onCreate, the footer's previous and next links, and an OK
 * result for request code 1339 all go through getUpdates, which runs the query on a worker thread.
 * A non-empty result records its page in shownpage and goes to updateList, which on the UI thread
 * swaps in a new footer from buildFooter and a type-0 adapter. An empty, null or failed query
 * resets pageid to shownpage and shows a notice.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.model.NewsList;

import java.util.ArrayList;

public class MySearchConsignMent extends ApplicationActivity

{

private static final String LOG_TAG = "MySearchConsignMent";
public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;

/**
 * Created with the activity on the UI thread, so runnables that the worker thread posts here run
 * where views and dialogs may be touched.
 */
private Handler handler = new Handler();
private ProgressDialog progressDialog = null;
public String searchtxt = "";
/**
 * Requested page, starting at 1. Footer clicks step it before a load, and a load that fails or
 * comes back empty sets it back to shownpage.
 */
public int pageid = 1;
/** The page that the list and its footer show. */
private int shownpage = 1;
private Button searchBtn = null;
private TextView searchTextView;

private LinearLayout page_list;

private ListView updateList;

private ArrayList<NewsList> updates;

private ImageButton back;
private String typeid="0";

protected void onCreate(Bundle savedInstanceState) {

super.onCreate(savedInstanceState);  
        
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.mysearchconsignment);

Constants.context = this;

    this.page_list = (LinearLayout)findViewById(R.id.page_list);
updateList = (ListView) findViewById(R.id.myconsignment_list);
registerForContextMenu(updateList);

searchTextView = (TextView) findViewById(R.id.searchTextView);
searchBtn = (Button) findViewById(R.id.searchBtn);

    searchBtn.setOnClickListener(new OnClickListener(){
		public void onClick(View v) {
			// A new search restarts at page 1, because the old page number belonged to the earlier
			// search text.
			pageid = 1;
			getUpdates();
		}
    });

back = (ImageButton) findViewById(R.id.back); 
back.setOnClickListener(new OnClickListener(){
		public void onClick(View v) {
			finish();
		}
    });

this.getUpdates();

}

/**
 * The footer currently in page_list, kept so that updateList can remove it. It is null until the
 * first successful load.
 */
public  LinearLayout lay =null;
/* Paging footer: previous/next links around the page info. */
private View buildFooter()
{
    lay =new LinearLayout(this);
     
    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(25,400);
    lay.setOrientation(LinearLayout.HORIZONTAL);
    TextView pageinfo = new TextView(this);
    TextView prepage = new TextView(this);
    prepage.setOnClickListener(new View.OnClickListener(){
	    public void onClick(View v) {
		
		pageid--;
		getUpdates();
	    }
    });

    TextView nextpage = new TextView(this);
    nextpage.setOnClickListener(new View.OnClickListener(){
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
    if( pageid > 1 ){
	    lay.addView(prepage);
    }
    lay.addView(pageinfo);
    // The page count is read from the first result item, so this needs a non-empty list. Example:
    // on page 3 of 3 only the previous link is added.
    if( pageid < updates.get(0).getPageCount() ) {
	    lay.addView(nextpage);
    }

    String pagestr=" 页信息: ["+pageid+"/"+updates.get(0).getPageCount()+" ] ";
    pageinfo.setText(pagestr);

    return lay;
}

private void getUpdates() {
		progressDialog = ProgressDialog.show(MySearchConsignMent.this, "请稍等...", "获取数据列表...", true);
		new Thread() {
			public void run() {
				try {
	 			   // Type-0 query. The updates field is replaced by whatever comes back, including
	 			   // null.
	 			   updates = com.renlatro.consignment.api.ApiAccessor.getMySearchConsignMent(0,ApiAccessor.userid,searchTextView.getText().toString(),pageid);
					if (updates != null && updates.size() > 0) {
						  shownpage = pageid;
						  updateList();
					}
					else {
							// Lets the next footer click step from the page that is still shown:
							// asking for page 3 from page 2 and getting nothing leaves pageid at
							// 2.
							pageid = shownpage;
							// A null or empty result only shows a notice. The list and footer from
							// the last successful load stay on screen, and so does their page.
							handler.post(new Runnable() {
									public void run() {
										new AlertDialog.Builder(MySearchConsignMent.this)
											.setTitle("温馨提示")
											.setMessage("对不起,暂无信息！")
											.setPositiveButton("确 定", null)
											.show();
									}
								});
					}
				} catch (Exception ex) {
					pageid = shownpage;
					handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(MySearchConsignMent.this)
									.setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！")
									.setPositiveButton("确 定", null)
									.show();
							}
						});
					progressDialog.dismiss();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

private void updateList() {
		handler.post(new Runnable() {
				public void run() {
					// Drops the old footer first so that page_list holds one footer, for the page
					// just loaded.
					page_list.removeView(lay);
					page_list.addView(buildFooter());
				  // Type 0 makes a tapped row open SearchConsignMent for that consignment.
				  updateList.setAdapter(new MySearchConsignMentAdapter(MySearchConsignMent.this, updates,0));
				  updateList.setSelection(0);
				}
			});
	}


/**
 * Reloads the current page when request 1339 returns RESULT_OK. Other request codes get the
 * default handling.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == COMPOSE_UPDATE_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
				   getUpdates();
				}
			} else {
				
				super.onActivityResult(requestCode, resultCode, data);
			}
		
	}

public void onStart() {
			super.onStart();

		}

public void onStop() {
			super.onStop();

		}


}
