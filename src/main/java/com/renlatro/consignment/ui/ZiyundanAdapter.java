/*
 * Shows a list of ZiyundanInfo entries as rows with the entry's number, an edit button and a
 * delete button. Each row also writes its own position into a selectid text view. The buttons read
 * that text back and start ZiyundanShow for a result, with request code 1, in "edit" or "del"
 * mode, passing the position as a string.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.ZiyundanInfo;

import java.util.ArrayList;

public class ZiyundanAdapter extends ArrayAdapter {

	private static final String LOG_TAG = "ZiyundanAdapter";
	LayoutInflater inflater;
	Activity context;
	ZiyundanInfo u;
	ArrayList<ZiyundanInfo> updates;
	TextView yundanhao;
	TextView selectid;
	Button edit;
	Button delete;
	private ProgressDialog progressDialog = null;

	public ZiyundanAdapter(Activity context, ArrayList<ZiyundanInfo> Updates) {
		super(context, R.layout.ziyundan_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		updates = Updates;
	}

	/**
	 * Inflates a new row on every call, ignoring convertView, and attaches fresh click listeners
	 * each time.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = inflater.inflate(R.layout.ziyundan_row, null);
		ZiyundanWrapper wrapper = new ZiyundanWrapper(row);

		row.setTag(wrapper);
		row.setClickable(true);

		u = updates.get(position);

		yundanhao = wrapper.getYundanhao();
		yundanhao.setText(u.getZiyundanhao());

		edit = wrapper.getEdit();
		edit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds the position by taking child 1 of the button's parent. This relies on the
				// row layout placing the selectid text view second inside the same LinearLayout as
				// the buttons. An index beyond the children gives null, and the check below then
				// skips the launch.
				LinearLayout linearlayout = (LinearLayout) v.getParent();
				TextView selectid = (TextView) linearlayout.getChildAt(1);
				if (selectid != null) {
					Intent i = new Intent(context, ZiyundanShow.class);
					i.putExtra("typeid", "edit");
					i.putExtra("selectid", (String) selectid.getText());
					context.startActivityForResult(i, 1);
				}

			}
		});

		delete = wrapper.getDelete();
		delete.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linearlayout = (LinearLayout) v.getParent();
				TextView selectid = (TextView) linearlayout.getChildAt(1);
				if (selectid != null) {
					Intent i = new Intent(context, ZiyundanShow.class);
					i.putExtra("typeid", "del");
					i.putExtra("selectid", (String) selectid.getText());
					context.startActivityForResult(i, 1);
				}
			}
		});

		selectid = wrapper.getSelectid();
		// ZiyundanShow parses this row index with Integer.parseInt and uses it as an index into
		// ApiAccessor.updates. The entry it edits or deletes is therefore the one at this position
		// in that list.
		selectid.setText(String.valueOf(position));
		return row;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

}
