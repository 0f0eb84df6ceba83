/*
 * Binds each SpaceInfo to a newly inflated spacelist_row, putting its location text and its time
 * into the two TextViews that SpaceListWrapper finds. The wrapper is stored as the row's tag. Rows
 * carry no click handling of their own, and every position is reported as enabled. SpaceList
 * creates a new instance for each page it loads, passing the fetched list, which also backs the
 * superclass.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.SpaceInfo;
import com.renlatro.client.model.User;

import java.util.ArrayList;

public class SpaceListAdapter extends ArrayAdapter {
	private static final String LOG_TAG = "SpaceListAdapter";
	private ProgressDialog progressDialog = null;
	TextView spaceinfo;
	TextView spacetime;
	User user = null;
	Button view;
	LayoutInflater inflater;
	Activity context;
	ArrayList<SpaceInfo> updates;
	SpaceInfo spaceItem;

	public SpaceListAdapter(Activity context,
			ArrayList<SpaceInfo> Updates) {
		super(context, R.layout.spacelist_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		updates = Updates;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // convertView is ignored, so each call inflates and looks up a new row.
	    View row = inflater.inflate(R.layout.spacelist_row, null);
	    SpaceListWrapper wrapper = new SpaceListWrapper(row);
	    row.setTag(wrapper);
	    row.setClickable(true);
	    // spaceItem keeps only the last item bound, not one per row.
	    spaceItem = updates.get(position);    
	    spaceinfo 	=wrapper.getSpaceInfo();
	    spaceinfo.setText(spaceItem.getSpaceInfo());
	    spacetime =wrapper.getSpaceTime();	
	    spacetime.setText(spaceItem.getSpaceTime()	    );	
	    return row;
	}
	
	/**
	 * Both overrides return true, so no row is treated as a separator.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}	

}
