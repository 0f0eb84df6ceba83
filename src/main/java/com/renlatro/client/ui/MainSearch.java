/*
 * Hosts four search screens as tabs of one full-screen, title-less window and opens on the tab
 * that the starting intent names. Each tab gets its own copy of the minitab layout as its
 * indicator, with the label set in code, and its content is a separate activity started through an
 * Intent. The tabs are added in the order SearchHuo, SearchChe, DiaoChe, SearchPhz. The onStart
 * and onStop overrides only call up to the superclass.
 */
package com.renlatro.client.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renlatro.R;

public class MainSearch extends TabActivity {
	private static final String LOG_TAG = "MainSearch";
	private TabHost tabs;
	public int  tabindex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView, because Android refuses window
		// features requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainsearch);
		// The starting intent must carry an Integer extra named tabindex, since the cast unboxes
		// it and an absent extra throws here. It is the zero-based position later given to
		// setCurrentTab, so 0 opens SearchHuo and 3 opens SearchPhz.
		tabindex =(Integer)getIntent().getSerializableExtra("tabindex");
		
		
		
		
		// Each indicator is inflated fresh from minitab, because one view can have only one parent
		// and so can sit under only one tab.
		LinearLayout articleTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView articleTabLabel = (TextView) articleTab.findViewById(R.id.tab_label);
		articleTabLabel.setText("找货源");
		
		LinearLayout feedTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView feedTabLabel = (TextView) feedTab.findViewById(R.id.tab_label);
		feedTabLabel.setText("找车源");
		
		LinearLayout bookTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView bookTabLabel = (TextView) bookTab.findViewById(R.id.tab_label);
		bookTabLabel.setText("调    车");
		
		LinearLayout bookxinxi = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
		TextView bookTabLabe2 = (TextView) bookxinxi.findViewById(R.id.tab_label);
		bookTabLabe2.setText("配货站");
		
		TabHost tabHost = this.getTabHost();
	
			
	    TabHost.TabSpec searchhuo =  tabHost.newTabSpec("searchhuo");
		Intent huo = new Intent(this, SearchHuo.class); 
		searchhuo.setContent(huo);
		searchhuo.setIndicator(articleTab);
		tabHost.addTab(searchhuo);
		//初始化车源搜索
		TabHost.TabSpec searchche =  tabHost.newTabSpec("searchche");
		Intent che = new Intent(this, SearchChe.class); 
		searchche.setContent(che);
		searchche.setIndicator(feedTab);
	
		tabHost.addTab(searchche);
		
		TabHost.TabSpec diaoche =  tabHost.newTabSpec("diaoche");
		Intent diao = new Intent(this, DiaoChe.class); 
		diaoche.setContent(diao);
		diaoche.setIndicator(bookTab);
	
		tabHost.addTab(diaoche);
		
		
		TabHost.TabSpec xinxibu =  tabHost.newTabSpec("searchphz");
		Intent xinxi= new Intent(this, SearchPhz.class); 
		xinxibu.setContent(xinxi);
		xinxibu.setIndicator(bookxinxi);
		
	
		tabHost.addTab(xinxibu);
		
		
		// Selection runs after all four addTab calls, so any index from 0 to 3 refers to a tab
		// that exists.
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
