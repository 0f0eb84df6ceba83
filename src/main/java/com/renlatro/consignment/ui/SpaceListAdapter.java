/*
 * Turns a list of SpaceInfo records into rows of the spacelist_row layout, one row per record,
 * filling three text views of each row through a SpaceListWrapper.
 */
package com.renlatro.consignment.ui;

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
	LayoutInflater inflater;
	Activity context;
	SpaceInfo u;
	ArrayList<SpaceInfo> updates;
	TextView spaceinfo;
	TextView spacetime;
	TextView chepai;
	Button view;
	private ProgressDialog progressDialog = null;

	User user = null;

	public SpaceListAdapter(Activity context, ArrayList<SpaceInfo> Updates) {
		super(context, R.layout.spacelist_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		updates = Updates;
	}

	/**
	 * Inflates a new row on every call and does not reuse convertView; the wrapper is stored as
	 * the row's tag. The u and text view fields are overwritten on each call, so they only hold
	 * the last row drawn.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = inflater.inflate(R.layout.spacelist_row, null);
		SpaceListWrapper wrapper = new SpaceListWrapper(row);

		row.setTag(wrapper);
		row.setClickable(true);

		u = updates.get(position);

		spaceinfo = wrapper.getSpaceInfo();
		spaceinfo.setText(u.getSpaceInfo());

		chepai = wrapper.getChePai();
		chepai.setText(u.getChePai());

		spacetime = wrapper.getSpaceTime();
		spacetime.setText(u.getSpaceTime());

		return row;
	}

	/**
	 * Every row reports enabled, so any of them can be selected or clicked.
	 */
	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

}
