/*
 * Base activity for screens that must all close together. Each instance listens for the "1001"
 * broadcast while it is alive. When the broadcast arrives, it clears ApiAccessor's static user
 * fields and finishes itself.
 */
package com.renlatro.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.renlatro.client.api.ApiAccessor;

/**
 * 应用程序主Activity（继承于Activity） 
 */
public class ApplicationActivity extends Activity {
	
	//处理接收广播
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every live subclass instance runs this, so one broadcast resets the shared static
			// fields and finishes every open screen at once.
			ApiAccessor.userid=-1;
		    ApiAccessor.username="";
		    ApiAccessor.guakaocount=-1;
		    ApiAccessor.permission=-1;
		    ApiAccessor.reqstrinfo="";
		    ApiAccessor.getpermission=null;
			ApplicationActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册广播接收[finish掉程序]
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("1001");
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering is paired with the registration in onCreate, so the receiver never
		// outlives the activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
