/*
 * Caches the child views of one inflated row so that each one is found by id at most once.
 */
package com.renlatro.consignment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;

public class MySearchConsignMentWrapper {

    /* Class members. */
    TextView consignmentid;
    TextView lastupdate;
    TextView spaceinfo;
    TextView selectid;
    ImageView stauts;
    View base;
    Button view;

    MySearchConsignMentWrapper(View base)
    {
	this.base = base;
    }

    /**
     * Each getter looks its view up in base on the first call and returns the cached view after
     * that. A view the row lacks stays null and is searched for again on the next call.
     */
    ImageView getStauts(){
	if (stauts==null) {
	    stauts =(ImageView) base.findViewById(R.id.stauts);
	}

	return(stauts);
    }
    
    TextView getConsignmentid() {
	if (consignmentid==null) {
	    consignmentid=(TextView)base.findViewById(R.id.consignmentid);
	}
	return(consignmentid);
    }
    
    TextView getLastupdate() {
	if (lastupdate==null) {
	    lastupdate=(TextView)base.findViewById(R.id.lastupdate);
	}
	return(lastupdate);
    }
    
    TextView getSpaceinfo() {
	if (spaceinfo==null) {
	    spaceinfo=(TextView)base.findViewById(R.id.spaceinfo);
	}
	return(spaceinfo);
    }

    TextView getSelectid() {
	if (selectid==null) {
	    selectid=(TextView)base.findViewById(R.id.selectid);
	}
	return(selectid);
    }
}
