/*
 * Hosts two tabs built from the minitab layout: "发布信息" runs Fabu and "登记车辆" runs AddChe. The
 * starting tab comes from the tabindex extra: 0 selects Fabu and 1 selects AddChe.
 */
package com.renlatro.client.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renlatro.R;

public class MainFabu extends TabActivity {
	private static final String LOG_TAG = "MainFabu";
	
	private TabHost tabs;
	
	public int tabindex = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainfabu);
      	Intent i = getIntent();
		// Unboxed from a Serializable extra, so the caller must put an Integer under tabindex; a
		// missing extra throws when the null is unboxed.
		tabindex = (Integer) i.getSerializableExtra("tabindex");
		
        LinearLayout articleTab = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.minitab, null);
		(((TextView)articleTab.findViewById(R.id.tab_label))).setText("发布信息");

		LinearLayout feedTab = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.minitab, null);
        (((TextView)feedTab.findViewById(R.id.tab_label))).setText("登记车辆");
        		
        tabs = getTabHost();

        TabHost.TabSpec fabu = tabs.newTabSpec("fabu");
        Intent fb = new Intent(this, Fabu.class);
        // Fabu is started with an empty imagefile extra.
        fb.putExtra("imagefile", "");
        fabu.setContent(fb);
        fabu.setIndicator(articleTab);
        tabs.addTab(fabu);
        
        TabHost.TabSpec addche = tabs.newTabSpec("addche");
        Intent add = new Intent(this, AddChe.class);
        addche.setContent(add);
        addche.setIndicator(feedTab);
        tabs.addTab(addche);

        tabs.setCurrentTab(tabindex);
        
    }
     
    public void onStart(){
    	super.onStart();
    	
    }
    
    @Override
    public void onStop() {
    	super.onStop();
        
    }
}
