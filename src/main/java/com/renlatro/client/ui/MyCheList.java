/*
 * Lists the logged-in user's vehicles one page at a time, fetching each page from ApiAccessor on a
 * background thread and drawing it on the UI thread through the handler. getUpdates asks for page
 * pageid. A non-empty result is recorded in shownpage and passed to updateList, which swaps the
 * pager footer and sets a new MyCheListAdapter. The footer's buttons move pageid by one and call
 * getUpdates again. An empty result shows an alert that ends the screen, and a failed fetch rolls
 * pageid back to the page still shown.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class MyCheList extends ApplicationActivity {
	private static final String LOG_TAG = "MyCheList";
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private TextView Textmoblie;
	private TextView Textphone;
	private TextView Textcontent;
	private ListView chelist;
	private int userid;
    private ArrayList<CheInfo> updates = null;
    public int pageid=1;
    /** The page that the list and its footer show. */
    private int shownpage=1;
    CheInfo cheinfo=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mychelist);
		
		// Stores this activity as the static context in Constants, replacing whichever screen set
		// it before.
		Constants.context=this;
		
		chelist=(ListView)findViewById(R.id.mychelist);
		// Long presses on the list will ask this activity for a context menu.
		registerForContextMenu(chelist);
		//获取车源信息
		
		getUpdates();
		
		
	}
	
	
	   private void getUpdates(){
			// The dialog stays up until the worker thread dismisses it, whichever way the fetch
			// ends.
			progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据列表...", true);
			new Thread(){
				public void run(){
					try {
						// The same ApiAccessor.userid is passed as both of the first two
						// arguments, and pageid is read as it stands when the thread runs.
						updates = ApiAccessor.getCheList(ApiAccessor.userid,ApiAccessor.userid,pageid);
						if (updates != null && updates.size() > 0){
							// shownpage changes only on a successful, non-empty page, so a later
							// failure can fall back to the page on screen.
							shownpage=pageid;
							updateList();
                           }
						else{
							// Dialogs must be built on the UI thread, so the alert is posted
							// through handler, and confirming it closes the screen.
							handler.post(new Runnable(){
								public void run(){
									 new AlertDialog.Builder(MyCheList.this)
									 .setTitle("温馨提示")
									.setMessage("对不起,您暂无登记车辆信息！")
									.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					                    public void onClick(DialogInterface dialog, int whichButton) {
					                    	MyCheList.this.finish();
					                    }
								      })
								     .show();
									 
								}
							});	
						}
					} catch (Exception e) {
						// Undoes the step made by a pager button. If page 2 is shown and the fetch
						// for page 3 fails, pageid returns to 2 and the next press moves on from
						// there.
						pageid=shownpage;
						handler.post(new Runnable(){
							public void run(){
								new AlertDialog.Builder(MyCheList.this)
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
		/**
		 * Holds the footer currently attached to the list; it is replaced each time a page is
		 * drawn.
		 */
		public LinearLayout lay=null;
		private void updateList() {
			handler.post(new Runnable(){
				public void run(){
					// The old footer is removed while lay still points to it, before buildFooter
					// reassigns lay. Otherwise each page would stack another footer under the
					// list.
					chelist.removeFooterView(lay);
					// The footer is added before setAdapter, which older ListView versions require
					// for a footer to appear.
					chelist.addFooterView(buildFooter());
					chelist.setAdapter(new MyCheListAdapter(MyCheList.this, updates));
				}
			});
		}

		
	    /**
	     * Builds the pager row from pageid and from the page count carried by the first item of
	     * updates, so updates must hold at least one item here.
	     */
	    private View buildFooter() { 
	    	
	        lay = new LinearLayout(this); 
	        lay.setOrientation(LinearLayout.HORIZONTAL); 
	        
		     TextView pageinfo = new TextView(this);
		     Button prepage = new Button(this);
		     prepage.setOnClickListener( new View.OnClickListener()
		     {
		    	public void onClick(View v0)
		    	{                
		    		// pageid is stepped first so that getUpdates fetches the new page; if the
		    		// fetch fails, pageid is restored from shownpage.
		    		pageid=pageid-1;
		    		getUpdates();
		    	}
		     });
		     Button nextpage = new Button(this);
		     nextpage.setOnClickListener( new View.OnClickListener()
		     {
		    	public void onClick(View v0)
		    	{
		    		pageid=pageid+1;
		    		getUpdates();
		    	} 
		     });   
		     prepage.setBackgroundResource(R.drawable.search);
		     prepage.setText("上一页");
		     nextpage.setBackgroundResource(R.drawable.search);
		     nextpage.setText("下一页");
	         pageinfo.setTextColor(Color.BLACK);
	         pageinfo.setGravity(Gravity.CENTER_VERTICAL);
	         lay.setGravity(Gravity.CENTER);
	         // Previous appears only after page 1, and Next only before the last page. On page 2
	         // of 3 both show beside the text [2/3], while on page 3 of 3 only Previous does.
	         if (pageid>1)
	         lay.addView(prepage);
	         lay.addView(pageinfo);
	         if (pageid<updates.get(0).getPageCount())
	        	 lay.addView(nextpage);
	         String pagestr=" 页信息: ["+pageid+"/"+updates.get(0).getPageCount()+" ] ";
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
