/*
 * Gives typed access to the child views of one search result row. Each getter runs findViewById on
 * the row the first time it is asked for its view, then returns the cached field on later calls.
 * SearchPhzAdapter makes one wrapper per inflated row and stores it as the row's tag, so each
 * cache lasts as long as its row.
 */
package com.renlatro.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;

public class SearchPhzWrapper {
    TextView			name 	= null;
    TextView			today   = null;
    TextView			updateBody 	= null;
    TextView			user_id   = null;
    TextView			comname   = null;
    TextView			selectid   = null;
    TextView			selectid0   = null;
    ImageView			userIcon=null;
    View 				base;
    /**
     * Only stores the row; no lookup happens until a getter is called.
     */
    SearchPhzWrapper(View base) {
    	this.base=base;
    }
  
    /**
     * A null field means the view has not been looked up yet. If the id is not in the row,
     * findViewById returns null, so the lookup is tried again on the next call.
     */
    ImageView getUserIcon() {
    	if(userIcon==null) {
    		userIcon=(ImageView)base.findViewById(R.id.user_icon);
    	}
		return userIcon;
    }
    
	TextView getComname() {
    	if(comname==null) {
    		comname=(TextView)base.findViewById(R.id.comname);
    	}
		return comname;
    } 
	
	TextView getName() {
    	if(name==null) {
    		name=(TextView)base.findViewById(R.id.name);
    	}
		return name;
    }    
	TextView getToday() {
    	if(today==null) {
    		today=(TextView)base.findViewById(R.id.today);
    	}
		return today;
    }  	
	
	TextView getUpdateBody() {
    	if(updateBody==null) {
    		updateBody=(TextView)base.findViewById(R.id.update_body);
    	}
		return updateBody;
    } 
	
	TextView getUserid() {
    	if(user_id==null) {
    		user_id=(TextView)base.findViewById(R.id.userid);
    	}
		return user_id;
    } 	
	
	TextView getSelectid0() {
    	if(selectid0==null) {
    		selectid0=(TextView)base.findViewById(R.id.selectid0);
    	}
		return selectid0;
    }  
	TextView getSelectid() {
    	if(selectid==null) {
    		selectid=(TextView)base.findViewById(R.id.selectid);
    	}
		return selectid;
    }  	
}
