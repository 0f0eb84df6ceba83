/*
 * Wraps one inflated row view and finds each of its child views by resource id only the first time
 * its getter is called. The result is cached in a field, so later calls on the same row skip
 * findViewById. UpdateAdapter creates one wrapper per row it inflates and reads every view through
 * these getters.
 */
package com.renlatro.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;

public class UpdateWrapper {
	
       /**
        * The row this wrapper searches; every getter looks for its id only under this view.
        */
       View base;
       ImageView userIcon;
       ImageView mark;
       ImageView mark1;
       ImageView mark2;
       ImageView mark3;
       ImageView mark4;
       TextView selectid; 
       TextView userid; 
       TextView datetime;
       TextView more;
       TextView xianlu;
       TextView pubarea;
	   TextView username;
	   TextView updateBody;
      
	   /**
	    * Package-private, so only classes in this package can create a wrapper; no lookup happens
	    * until a getter is called.
	    */
	   UpdateWrapper(View base) {
	       this.base=base;
	   }
      
       /**
        * Each getter follows the same pattern. If findViewById returns null, the field stays null
        * and the next call searches again instead of caching the miss.
        */
       ImageView getUserIcon() {
	       if (userIcon==null) {
	   	   userIcon=(ImageView) base.findViewById(R.id.user_icon);
	       }
	
	       return(userIcon);
       }

       TextView getUsername() {
	       if (username==null) {
	    	   username=(TextView)base.findViewById(R.id.username);
	       }
	
	       return(username);
      }
      
       TextView getDatetime() {
	       if (datetime==null) {
	    	   datetime=(TextView)base.findViewById(R.id.datetime);
	       }
	
	       return(datetime);
       }
       
       TextView getPubarea() {
	       if (pubarea==null) {
	    	   pubarea=(TextView)base.findViewById(R.id.pubarea);
	       }
	
	       return(pubarea);
       }
      
       TextView getMore() {
	       if (more==null) {
	    	   more=(TextView)base.findViewById(R.id.more);
	       }
	
	       return(more);
       }
       
       TextView getXianLu() {
	       if (xianlu==null) {
	    	   xianlu=(TextView)base.findViewById(R.id.xianlu);
	       }
	
	       return(xianlu);
       }
      
       TextView getUpdateBody() {
	       if (updateBody==null) {
	    	   updateBody=(TextView)base.findViewById(R.id.update_body);;
	       }
	       return(updateBody);
       }
       
       ImageView getMark() {
	       if (mark==null) {
	    	   mark=(ImageView) base.findViewById(R.id.mark);
	       }
	       return(mark);
       }
      
       ImageView getMark1() {
	       if (mark1==null) {
	    	   mark1=(ImageView) base.findViewById(R.id.mark1);
	       }
	       return(mark1);
       }
      
       ImageView getMark2() {
	       if (mark2==null) {
	    	   mark2=(ImageView) base.findViewById(R.id.mark2);
	       }
	       return(mark2);
       }
      
       ImageView getMark3() {
	       if (mark3==null) {
	    	   mark3=(ImageView) base.findViewById(R.id.mark3);
	       }
	       return(mark3);
       }
      
       ImageView getMark4() {
	       if (mark4==null) {
	    	   mark4=(ImageView) base.findViewById(R.id.mark4);
	       }
	       return(mark4);
       }
      
       /**
        * Found under R.id.userid. UpdateAdapter writes the poster's numeric id into it as text so
        * the icon click handler can read it back.
        */
       TextView getUserid() {
	       if (userid==null) {
	    	   userid=(TextView)base.findViewById(R.id.userid);
	       }
	       return(userid);
       }
       
       /**
        * Found under R.id.selectid. It holds the row's list position as text, which the body and
        * "more" handlers parse back into an index.
        */
       TextView getSelectid() {
	       if (selectid==null) {
	    	   selectid=(TextView)base.findViewById(R.id.selectid);
	       }
	       return(selectid);
       }
      
}
