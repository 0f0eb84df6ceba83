/*
 * Shows one page of the user's vehicles in a list, fetching each page from ApiAccessor.getCheList
 * on a background thread and posting UI changes through a Handler to the main thread. onCreate
 * reads the userid extra and starts the first load, and the footer's previous and next buttons
 * change pageid and call getUpdates again. pageid is the page being requested, while shownpage is
 * the last page that arrived with rows; the first row's getPageCount supplies the total the footer
 * uses. An empty result shows a dialog that closes the screen once confirmed, and a failed request
 * rolls pageid back to shownpage.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

/** 我的车辆列表
 * 
 *CheList
 */
public class CheList extends ApplicationActivity{

	/** Tag for logging */
	private static final String LOG_TAG = "CheList";
	
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private ArrayList<CheInfo> updates_che;
	private Button cancelButton;
	private ListView chelist;
    private int userid;
    /**
     * Requested page, starting at 1; each footer button moves it by one before the reload.
     */
    public int pageid=1;
    /** The page that the list and its footer show. */
    private int shownpage=1;
    /**
     * Current footer view, kept so updateList can remove it before attaching a new one.
     */
    public LinearLayout lay=null;
    private TextView Textcontent,Textmoblie,Textphone;

	/*
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
        setContentView(R.layout.chelist);
		Constants.context = this;

        // The launching Intent must carry an Integer "userid" extra; if the extras bundle or the
        // value is missing, this line throws.
        userid=(Integer) getIntent().getExtras().get("userid");
        
        cancelButton = (Button)findViewById(R.id.chelistbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				CheList.this.finish();
			}
		});
       chelist = (ListView)findViewById(R.id.chelist);
	   registerForContextMenu(chelist);
	   getUpdates();
	
    }

    
	// Load the current page of vehicles in a background thread
	private void getUpdates() {
		progressDialog = ProgressDialog.show(CheList.this,"请稍等...","获取数据列表...",true); //显示提示-拥有圆形进度条
		new Thread() {
			public void run() {
				try{
					// Runs off the UI thread; the first argument is the logged-in id held by
					// ApiAccessor and the second is the id taken from the Intent.
					updates_che =  ApiAccessor.getCheList(ApiAccessor.userid,userid,pageid);				
				    if (updates_che !=null && updates_che.size()>0) {
				    	// shownpage advances only when the page has rows, so a later failure can
				    	// put pageid back to a page that really loaded.
				    	shownpage=pageid;
				    	updateList();
						Log.v(LOG_TAG, updates_che.size()+"");
				    } else {	//提示没有车辆信息
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(CheList.this)
								.setTitle("温馨提示")
								.setMessage("对不起,暂无车辆信息！")
								.setPositiveButton("确 定",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {

											
												// The activity ends only after the user confirms;
												// for example, pressing next from page 2 when page 3
												// comes back empty closes the screen rather than
												// staying on page 2.
												CheList.this.finish();
											}

										}).show();
							}
						});
					
				    }
				} catch(Exception e) {
					// the list and its footer stay on the page they show
					pageid=shownpage;
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(CheList.this)
							.setTitle("温馨提示")
							.setMessage("网络错误,请稍后再试！")
							.setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				// dismiss the progress dialog
				progressDialog.dismiss();
			}
		}.start();
	}

	// Update the list and its paging footer on the UI thread
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				// Dropping the previous footer first means paging does not stack one more footer
				// onto the list with each load.
				chelist.removeFooterView(lay);
				chelist.addFooterView(buildFooter());

				// A new adapter replaces the old one, so the list shows only the rows of the page
				// just fetched.
				chelist.setAdapter(new CheListAdapter(CheList.this, updates_che));

			}
		});

	}
	
	/**
	 * Builds a horizontal bar holding an optional previous button, the page label and an optional
	 * next button, and stores it in lay so the next refresh can remove it.
	 */
	private View buildFooter(){
		lay=new LinearLayout(this);
		lay.setOrientation(LinearLayout.HORIZONTAL);
    	TextView pageinfo=new TextView(this);
    	ImageButton nextpage=new ImageButton(this);
    	nextpage.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				   // pageid changes before the fetch starts; if the request throws, the catch
				   // branch restores it to shownpage.
				   pageid+=1;
				   getUpdates();
			}});
    	ImageButton prepage=new ImageButton(this);
    	prepage.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				   pageid-=1;
				   getUpdates();
			}});
    	prepage.setBackgroundResource(R.drawable.advanced_prepage);
    	nextpage.setBackgroundResource(R.drawable.advanced_nextpage);
    	pageinfo.setTextColor(android.graphics.Color.WHITE);
    	pageinfo.setGravity(Gravity.CENTER_VERTICAL);
    	lay.setGravity(Gravity.CENTER);

		// The previous button appears only past page 1, and the next button only while pageid is
		// below the first row's page count; for example, page 1 of 3 shows the label and next, and
		// page 3 of 3 shows previous and the label.
		if (pageid > 1) {
			lay.addView(prepage);
		}
		lay.addView(pageinfo);
		if(pageid<updates_che.get(0).getPageCount())lay.addView(nextpage);
		// The label shows the requested page over the total, for example "[2/5 ]" for page 2 of 5.
		String pagestr = " 页信息: [" + pageid + "/"
				+ updates_che.get(0).getPageCount() + " ] ";
		pageinfo.setText(pagestr);
		return lay;
    }
    
	
	@Override
	public void onStart(){
		super.onStart();
	}
    
	@Override
	public void onStop(){
		super.onStop();
	}

}
