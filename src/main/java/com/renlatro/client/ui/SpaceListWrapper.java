/*
 * Holds one spacelist_row and looks up its info and time TextViews by id on first request, then
 * returns the cached views on later calls.
 */
package com.renlatro.client.ui;

import android.view.View;
import android.widget.TextView;

import com.renlatro.R;

public class SpaceListWrapper {
    TextView spaceinfo = null;
    TextView spacetime = null;
    View base;
    SpaceListWrapper(View base) {
    	this.base=base;
    }

	/**
	 * A null field triggers the lookup; a missing id leaves it null, so the lookup is tried again
	 * on the next call.
	 */
	TextView getSpaceInfo() {
		if(spaceinfo==null) {
			spaceinfo=(TextView)base.findViewById(R.id.spaceinfo);
    	}
		return spaceinfo;
    }  
    
    TextView getSpaceTime() {
		if(spacetime==null) {
			spacetime=(TextView)base.findViewById(R.id.spacetime);
    	}
		return spacetime;
    }      
}
