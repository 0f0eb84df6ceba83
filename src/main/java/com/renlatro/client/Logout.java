/*
 * Screen with no layout. When userid is above 0, it clears ApiAccessor's static user fields on a
 * worker thread, starts Login and finishes; otherwise it finishes at once.
 */
package com.renlatro.client;

import android.content.Intent;
import android.os.Bundle;

import com.renlatro.client.api.ApiAccessor;

public class Logout extends ApplicationActivity {
	
	private static final String LOGOUT_TAG = "Logout";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (ApiAccessor.userid > 0) {
            doLogout();
        } else {
            finish();
        }
	}
	
	private void doLogout() {
		new Thread() {
		    public void run() {
		    	try {
		    		//用户注销
		    		ApiAccessor.userid=-1;
			        ApiAccessor.username="";
			        ApiAccessor.guakaocount=-1;
			        ApiAccessor.permission=-1;
			        ApiAccessor.reqstrinfo="";
			        ApiAccessor.getpermission=null;
		    		Intent i = new Intent(Logout.this, Login.class);
					startActivity(i);
					
					Logout.this.finish();
		    	} catch (Exception e) { }
		    }
		}.start();
	}
	
	public void onStart() {///activity 界面出现时调用
		 super.onStart();
		 
	 }
	 
	 
	public void onStop() {//activity完全不可见的时候调用
		 super.onStop();
	 }

}
