/*
 * Shows a paged list of position records, filtered by the search box and by the type picked on the
 * radio group, which sets acktype to "1" or "2". getUpdates asks the API for page pageid on a
 * background thread behind a progress dialog. A non-empty result goes to updateList, which on the
 * UI thread replaces the footer and sets a new ManagerPosistionAdapter. pageid is the page asked
 * for and shownpage the last page that loaded, so an empty or failed fetch puts pageid back.
 * Searching or switching type restarts at page 1, while the footer links move one page.
 */
package com.renlatro.consignment.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.model.PosistionInfo;

import java.util.ArrayList;

public class ManagerPosistion extends ApplicationActivity {
	
	private static final String LOG_TAG = "ManagerPosistion";
	
	/**
	 * Request code whose RESULT_OK return makes onActivityResult reload the current page.
	 */
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
	
	private TextView searchTextView;
	private Button searchBtn=null;
	public String searchtxt="";
	
	/**
	 * Replaced by every fetch on the worker thread and read on the UI thread; its first element
	 * carries the total page count.
	 */
	private ArrayList<PosistionInfo> updates;
	public int pageid=1;
	/** The page that the list and its footer show. */
	private int shownpage=1;
	
	//gets updateslist view
	private ListView updateList;
	private ImageButton back;
	
	private Handler handler = new Handler();
	
	//the progress dialog thats is shown when fetching updates
	private ProgressDialog progressDialog = null;
	
    /**
     * The current footer, kept so updateList can remove it before adding the next one; null until
     * the first page loads.
     */
    public LinearLayout lay = null;
    private LinearLayout page_list;
    
	public RadioGroup mRadioGroup;
	public RadioButton mRadio0=null;
	public RadioButton mRadio1=null;	
	
	/**
	 * "1" for the first radio button and "2" for the second; sent to the API and to the adapter,
	 * which changes what each row shows.
	 */
	private String acktype="1";

	
	//overriding onCreate method
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
    	setContentView(R.layout.managerposistion);
    	Constants.context=this;
    	page_list = (LinearLayout)findViewById(R.id.page_list);
		updateList = (ListView) findViewById(R.id.managerposistion_list);
		
		searchTextView=(TextView)findViewById(R.id.searchTextView);
		
		searchBtn=(Button)findViewById(R.id.searchBtn);
		// Searching and switching radio buttons load page 1 of the new query.
		searchBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pageid = 1;
				getUpdates();
			}				
		});		
		
		mRadioGroup = (RadioGroup) findViewById(R.id.listtype);
		
		mRadio0 = (RadioButton) findViewById(R.id.Radio0);
		mRadio1 = (RadioButton) findViewById(R.id.Radio1);

		// checkedId matches at most one of the two buttons, so one fetch runs per change.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup realGroup, int checkedId) {
				if (checkedId == mRadio0.getId()) {
					acktype = "1";
					pageid = 1;
					getUpdates();
				}
				if (checkedId == mRadio1.getId()) {
					acktype = "2";
					pageid = 1;
					getUpdates();
				}				
            }
		});
		 
		//the back button closes this screen
		back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});	
		// First load: page 1, acktype "1", with whatever text the search box holds.
		getUpdates();
	}
	
    /**
     * Must run only after a non-empty fetch, since it reads the page count from updates.get(0).
     */
    private   View   buildFooter(){    	  
    	lay = new LinearLayout(this);         
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(25,400);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        
        TextView   pageinfo   =   new   TextView(this);
        

        final TextView   prepage   =   new   TextView(this);
        prepage.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		// pageid moves before the fetch; if that fetch fails or comes back empty,
        		// getUpdates resets it to shownpage.
        		--pageid;
        		getUpdates();
        	}        	
        });
        
        final TextView   nextpage   =   new   TextView(this);
        nextpage.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		++pageid;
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
        
        
        // The previous link appears only above page 1 and the next link only below the last page:
        // at page 3 of 5 both show around " 页信息: [3/5 ] ", at page 5 of 5 only the previous one
        // does.
        if(pageid>1){
            lay.addView(prepage); 
        }
        lay.addView(pageinfo);  
        if (pageid < updates.get(0).getPageCount()) {
        	lay.addView(nextpage); 
        }
        
        String pagestr=" 页信息: ["+pageid+"/"+updates.get(0).getPageCount()+" ] ";
        pageinfo.setText(pagestr);   
        return lay;             
    } 	
	
	private void getUpdates() {
		progressDialog = ProgressDialog.show(ManagerPosistion.this, 
				"请稍等...", "获取数据列表...", true);
		new Thread() {
			public void run() {
				try {
					  // The old adapter keeps its own reference to the previous list, so
					  // reassigning updates to an empty or null result leaves the shown rows as
					  // they were.
					  updates = com.renlatro.consignment.api.ApiAccessor.getsearchposistion(ApiAccessor.userid, searchTextView.getText().toString(),acktype, pageid);
					// A null or empty result only shows a notice, so the previous list and footer
					// stay on screen, and so does the page they show.
					if (updates != null && updates.size() > 0) {
						shownpage = pageid;
						updateList();
					} else {
						pageid = shownpage;
						
						// no updates, show a dialog
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(ManagerPosistion.this)      
					             .setTitle("温馨提示")      
					              .setMessage("对不起,暂无信息！")      
					              .setPositiveButton("确 定",null)      
					             .show();     
							}
						});
					}
				} catch (Exception e) {
					// Any failure in the request is told and leaves the list and its page unchanged.
					pageid = shownpage;
					// Dialogs are built through handler so they are created on the UI thread, not
					// on this worker thread.
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(ManagerPosistion.this).setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				//hide the progress dialog
				progressDialog.dismiss();
			}
		}.start();
	}
	
	/**
	 * Posts to the UI thread; the footer is built from the current pageid and updates, then a new
	 * adapter replaces the old one.
	 */
	private void updateList(){
		handler.post(new Runnable() {
			public void run() {
			    page_list.removeView(lay); 
			    page_list.addView(buildFooter());				
				//create a ManagerPosistionAdapter
				ManagerPosistionAdapter adapter = new ManagerPosistionAdapter(ManagerPosistion.this, updates,acktype);
				
				//set the adapter for the ListView
				updateList.setAdapter(adapter);				
				
				// Scrolls the new page back to its first row.
				updateList.setSelection(0);
			}
		});
	}
	

	
	/**
	 * Only COMPOSE_UPDATE_REQUEST_CODE with RESULT_OK reloads, keeping pageid; any other request
	 * code goes to the superclass.
	 */
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) {
		if (requestCode == COMPOSE_UPDATE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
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
