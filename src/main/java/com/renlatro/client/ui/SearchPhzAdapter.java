/*
 * Builds one list row per PhzInfo and makes its parts clickable. Each row is inflated fresh,
 * filled through a SearchPhzWrapper, and given the item's list position as text in two TextViews
 * and the item's user id in a third. The company-name and main-lines listeners read a position
 * back from a sibling TextView, chosen by child index in the clicked view's parent, and open
 * Phzshow with that item. The icon listener reads a user id the same way and hands it to
 * getUserinfo. getUserinfo fetches on a background thread and opens Userinfo.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.PhzInfo;
import com.renlatro.client.model.UserInfo;

import java.util.ArrayList;

public class SearchPhzAdapter extends ArrayAdapter {
	private static final String LOG_TAG = "SearchPhzAdapter";
	private ProgressDialog progressDialog = null;
	TextView comname;
	TextView today;
	TextView updateBody;
	TextView name;
	TextView user_id;
	TextView selectid;
	TextView selectid0;
	ImageView userIcon;
	LayoutInflater inflater;
	Activity context;
	/**
	 * The same list given to the superclass; the click listeners index into it with the position
	 * parsed from a row's text.
	 */
	ArrayList<PhzInfo> updates;
	PhzInfo phzItem;
	String Conentstr;
	/**
	 * Written by the icon listener just before getUserinfo starts its thread, which then reads it
	 * as the user to fetch.
	 */
	int userid;
	UserInfo userinfo;
	

	public SearchPhzAdapter(Activity context,
			ArrayList<PhzInfo> Updates) {
		super(context, R.layout.searchphz_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		updates = Updates;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // convertView is never reused, so every call makes a new row, a new wrapper and new
	    // listeners.
	    View row = inflater.inflate(R.layout.searchphz_row, null);
	    SearchPhzWrapper wrapper = new SearchPhzWrapper(row);
	    row.setTag(wrapper);
	    row.setClickable(true);
		// phzItem holds whichever row was bound last, not the clicked row. Listeners must not read it.
		phzItem = updates.get(position);
	    selectid=wrapper.getSelectid();
	    // The position is stored as text so a listener can parse it back: position 4 shows "4",
	    // and parseInt turns it back into index 4 in updates.
	    selectid.setText(Integer.toString(position));
	    selectid0=wrapper.getSelectid0();
	    selectid0.setText(Integer.toString(position));
	    user_id=wrapper.getUserid();
	    user_id.setText(Integer.toString(phzItem.getUserId()));
	    comname 	=wrapper.getComname();
	    comname.setText(phzItem.getComname());
	    comname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// getChildAt returns null when the index is past the parent's child count,
						// and the null check then skips the launch; parseInt throws if that
						// child's text is not a whole number.
						LinearLayout header = (LinearLayout)v.getParent();
						TextView title = (TextView)header.getChildAt(1);
						if(title !=null){
							final Intent i = new Intent(context, Phzshow.class); 
							i.putExtra("phzinfo", updates.get(Integer.parseInt((String)title.getText())));				 
							context.startActivity(i);	
				 }							
			}
		
	    });
	    name 	=wrapper.getName();
	    name.setText("联系人:" + phzItem.getContact() + " 手机:" + phzItem.getMobile());
	    today	=wrapper.getToday();
	    today.setText("今日货源:"+	phzItem.getToday_goods()+" 今日车源:"+phzItem.getToday_cars());
	    updateBody=wrapper.getUpdateBody();
	    updateBody.setText(phzItem.getMainlines());
	    updateBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						LinearLayout header = (LinearLayout)v.getParent();
						// Same lookup as the company-name listener, but it reads child 3 of the
						// parent, so it depends on a different child order in the row layout.
						TextView title = (TextView)header.getChildAt(3);
						if(title !=null){
							final Intent i = new Intent(context, Phzshow.class); 
							i.putExtra("phzinfo", updates.get(Integer.parseInt((String)title.getText())));				 
							context.startActivity(i);	
				 }							
			}
		
	    });
	    
	    userIcon = wrapper.getUserIcon();
		userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					LinearLayout header = (LinearLayout)v.getParent();
					TextView title = (TextView)header.getChildAt(1);
					if(title !=null){					 
						// userid is parsed from child 1 of the icon's parent, not taken from
						// phzItem.getUserId().
						userid = Integer.parseInt((String)title.getText());
						getUserinfo();
			 	}						
			}
		
		});	    
	    
	    return row;
	}
	
	/**
	 * Every row counts as enabled, so the list treats every position as selectable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}	
	



	/**
	 * Shows a progress dialog that cannot be cancelled, then calls the API on a new thread. Only a
	 * non-null result opens Userinfo, passed as the "userinfo" extra; a null result or an
	 * exception just ends the wait.
	 */
	private void getUserinfo() {
		progressDialog = ProgressDialog.show(context, "请稍等...", "正在获取用户信息...", true);	
         new Thread() {
             public void run() {
     		try{
     			
     			// The first argument is the static ApiAccessor.userid; the second is the id the
     			// icon listener parsed from the row.
     			userinfo  = ApiAccessor.getUserinfo(ApiAccessor.userid, userid);
     	        if(userinfo != null ) {
    		    		final Intent i = new Intent(context, Userinfo.class); 
    		    	    i.putExtra("userinfo",userinfo);
    		    	    context.startActivity(i);
    	        }    	        
     		}
     		catch (Exception e) {}
               // Runs after the try/catch, so the dialog is dismissed whether the fetch returned a
               // user, returned null or threw.
               progressDialog.dismiss();
             }
           }.start();   
	}	
}
