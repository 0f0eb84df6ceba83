package com.renlatro.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;

/**
 * Holds one inflated mainlist_row and caches each subview on first lookup. If the row lacks an id,
 * that getter returns null and repeats the lookup on every later call.
 */
public class ListMainWrapper {
	// For optimization, we hold on to the row object 
	// and the subviews displaying query results so that we
	// don't need to call findViewById() on row every time 
	// we need to update a row.
	TextView softname, softinfo,softid;
	LinearLayout linesoft;
	ImageView softicon;
	View base;

	ListMainWrapper(View base) {
		this.base = base;
	}

	ImageView getSoftIcon() {
		if (softicon == null) {
			softicon = (ImageView) base.findViewById(R.id.soft_icon);
		}
		return (softicon);
	}
	
	TextView getSoftName() {
		if (softname == null) {
			softname = (TextView) base.findViewById(R.id.softname);
		}
		return (softname);
	}
	
	TextView getSoftInfo() {
		if (softinfo == null) {
			softinfo = (TextView) base.findViewById(R.id.softinfo);
		}
		return (softinfo);
	}
	
	LinearLayout getLineSoft() {
		if (linesoft == null) {
			linesoft = (LinearLayout) base.findViewById(R.id.line_soft);
		}
		return (linesoft);
	}
	TextView getSoftId() {
		if (softid == null) {
			softid = (TextView) base.findViewById(R.id.soft_id);
		}
		return (softid);
	}
}
