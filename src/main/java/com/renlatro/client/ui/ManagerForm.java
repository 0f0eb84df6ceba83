/*
 * Shows a full-screen, title-less tab window for the user's own account pages and selects the tab
 * that the starting intent names. Each tab's indicator is a fresh copy of the minitab layout with
 * its label set in code. Each tab's content is an activity: MyCheList for the first tab and
 * EditUser for the second. A third spec points at MySjInfo, and its intent gets the static
 * ApiAccessor.userid as a userid extra. The onStart and onStop overrides only call the superclass.
 */
package com.renlatro.client.ui;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;

import java.util.ArrayList;

public class ManagerForm extends TabActivity {
	private static final String LOG_TAG = "ManagerForm";
	private TabHost tabs;
	public int  tabindex=0;
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private Button cancelButton;
	private TextView Textmoblie;
	private TextView Textphone;
	private TextView Textcontent;
	private ListView chelist;
	private ArrayList<CheInfo> updates;
	private int userid;
	public int cheindex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.managerform);
		// The starting intent must carry an Integer extra named tabindex; the cast unboxes it, so
		// a missing extra throws before any tab is built.
		tabindex =(Integer)getIntent().getSerializableExtra("tabindex");
		
		
		
		
		LinearLayout articleTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView articleTabLabel = (TextView) articleTab.findViewById(R.id.tab_label);
		articleTabLabel.setText("我的车辆");
		
		LinearLayout feedTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView feedTabLabel = (TextView) feedTab.findViewById(R.id.tab_label);
		feedTabLabel.setText("我的资料");
		
		LinearLayout bookTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView bookTabLabel = (TextView) bookTab.findViewById(R.id.tab_label);
		bookTabLabel.setText("我的商机");
		
		TabHost tabHost = this.getTabHost();
	
			
	    // The tag string names the spec inside the TabHost, while the tab shown first is picked by
	    // index rather than by tag.
	    TabHost.TabSpec managerche =  tabHost.newTabSpec("managerche");
		Intent manager_che = new Intent(this, MyCheList.class); 
		managerche.setContent(manager_che);
		managerche.setIndicator(articleTab);
		tabHost.addTab(managerche);
		TabHost.TabSpec home =  tabHost.newTabSpec("home");
		Intent h_ome = new Intent(this, EditUser.class); 
		home.setContent(h_ome);
		home.setIndicator(feedTab);
	
		tabHost.addTab(home);
		
		TabHost.TabSpec myinfo =  tabHost.newTabSpec("myinfo");
		Intent my_info = new Intent(this, MySjInfo.class); 
		myinfo.setContent(my_info);
		myinfo.setIndicator(bookTab);
		// The user id is copied from the static ApiAccessor.userid at the moment this tab is
		// built, so a later login change does not reach this intent.
		my_info.putExtra("userid", ApiAccessor.userid);
	
		
		// tabindex is a zero-based position among the tabs added so far: 0 is MyCheList and 1 is
		// EditUser.
		tabHost.setCurrentTab(tabindex);
		
	
		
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
