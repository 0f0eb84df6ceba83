/*
 * Shows a paged list of SpaceInfo location entries for the user, cheid and type passed in the
 * Intent. getUpdates shows a progress dialog and fetches page pageid on a worker thread. A
 * non-empty result goes to updateList, which on the main thread replaces the footer and sets a new
 * SpaceListAdapter. A null or empty result shows an alert whose button closes the activity. Footer
 * buttons change pageid and call getUpdates again, and the page count is read from the first item
 * of each page.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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
	
	private TextView		 		title; 

	private int 			userid;
	private int 			cheid;
	/**
	 * The default is replaced in onCreate by the Intent's "type" extra.
	 */
	private	String					type="ren";
	/**
	 * 1-based; buildFooter shows the previous and next buttons only inside 1..page count, which
	 * keeps it in that range.
	 */
	public int					pageid=1;
	/**
	 * The footer currently attached to the list, kept so updateList can remove it before adding
	 * the next one.
	 */
	public LinearLayout			lay=null;	
	private ArrayList<SpaceInfo>	updates;
	private ProgressDialog  		progressDialog;
	private Handler 				handler = new Handler();		
	private ListView					spacelist;
	private TextView					Textcontent;
	private TextView					Textmoblie;
	private TextView					Textphone;
	private Button       cancelButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
     	setContentView(R.layout.spacelist);
     	Constants.context  = this;
     	// These casts need all three extras to be present with the right types; a missing Integer
     	// unboxes from null and throws.
     	userid = (Integer)this.getIntent().getExtras().get("userid");
     	cheid  = (Integer)this.getIntent().getExtras().get("cheid");
     	type  = (String)this.getIntent().getExtras().get("type");
        title		=(TextView)findViewById(R.id.spacelisttitle); 
        title.setText("位置轨迹信息");
        spacelist = (ListView)findViewById(R.id.spacelist);
        registerForContextMenu(spacelist);
        getUpdates();
	}
	
	private void getUpdates() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据列表...", true);
		
        new Thread() {
            public void run() {
      		try{
    			// The updates field is replaced on the worker thread, even by an empty result;
    			// updateList and buildFooter read it later on the main thread.
    			updates = ApiAccessor.getUpdatesSpaceList(ApiAccessor.userid,userid,type,cheid,pageid);	    			    
      	        if(updates != null && updates.size() > 0 ) {
      	    		updateList();
      	           	Log.v(LOG_TAG,""+updates.size());					
      	        }      			
      	        else {
      	      		// The alert must be built on the main thread, so it is posted through the
      	      		// handler instead of being shown from the worker thread.
      	      		handler.post(new Runnable() {
                   		public void run() {
                        	new AlertDialog.Builder(SpaceList.this )	
               	                    .setTitle("温馨提示")
               	                    .setMessage("对不起,暂无位置信息！")
               	    				.setPositiveButton("确 定",
               	    				new DialogInterface.OnClickListener()
               	    				{
               	    					public void onClick(DialogInterface dialog, int whichButton)
               	    					{
               	    						SpaceList.this.finish();
               	    					}
               	    				})	        	                    
               	                    .show();
                   			
                   			}
                   		});  
      	        }
        	}
        	catch (Exception e) {}
            // Exceptions are swallowed above, so this runs on success, on an empty result and on
            // failure alike.
            progressDialog.dismiss();
           }
         }.start();       
		
   
	}

	private void updateList() {
		handler.post(new Runnable() {
			@Override public void run() {	
				// The removal must come before buildFooter, because buildFooter overwrites lay and
				// the old footer's reference would be lost.
				spacelist.removeFooterView(lay);				
				spacelist.addFooterView(buildFooter());
				// A new adapter is set for each page instead of the old one being updated.
				spacelist.setAdapter(new SpaceListAdapter(SpaceList.this, updates));		
			}
		});
	}	

	/**
	 * Builds the pager row from pageid and the first item's page count. Page 1 of 3 shows the
	 * label "[1/3 ]" and a next button. Page 3 of 3 shows only a previous button. It needs updates
	 * to be non-empty, which holds because updateList is only called after the size check.
	 */
	private View buildFooter() {
		
		lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView pageinfo = new TextView(this);
		Button prepage=new Button(this);
		prepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button exists only when pageid > 1, so this never goes below 1; the list
				// changes only after the new fetch finishes.
				pageid=pageid-1;
				getUpdates() ;       		
			}
		});

		Button nextpage=new Button(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageid=pageid+1;
				getUpdates() ;       		
			}
		});					
							
		prepage.setBackgroundResource(R.drawable.search);
		prepage.setText("上一页");
		nextpage.setBackgroundResource(R.drawable.search);
		nextpage.setText("下一页");					
		pageinfo.setTextColor(Color.BLACK);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);
		
		if(pageid>1) {
			lay.addView(prepage);
		}		
		lay.addView(pageinfo);
		if(pageid<updates.get(0).getPageCount()) {
			lay.addView(nextpage);
		}
			
		String pagestr = " 页信息: ["+pageid+"/"+updates.get(0).getPageCount()+" ] ";
		pageinfo.setText(pagestr);

		return lay;
		
	}	
	
	
	@Override
    public void onStart() {
        super.onStart();
     }	

	@Override public void onStop() {
        super.onStop();
    }
	
}
