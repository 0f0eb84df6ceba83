/*
 * Binds each SendInfo to a newly inflated sendlist_row and turns a tap on the row's button into a
 * fetch of that notice's full content. getView writes title, time, status, id and position into
 * the row through SendListWrapper and shows one of two status images. The button's listener reads
 * the id back from its own row and stores it in the shared field id. getSendinfo then fetches the
 * notice on a worker thread and opens SendShow with it.
 */
package com.renlatro.location.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.SendInfo;
import com.renlatro.client.model.User;

import java.util.ArrayList;

public class SendListAdapter extends ArrayAdapter {

	private static final String LOG_TAG = "SendListAdapter";
	ArrayList<SendInfo> updates;
	LayoutInflater inflater;
	Button view;
	TextView selectid;
	TextView sendtitle;
	TextView sendtime;
	TextView sendid;
	TextView status;
	SendInfo u;
	ImageView imgmess;
	ImageView imgmess1;
	int id;
	SendInfo sendinfo;
	private ProgressDialog progressDialog = null;
	Activity context;
	User user = null;

	public SendListAdapter(Activity context, ArrayList<SendInfo> Updates) {
		super(context, R.layout.sendlist_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		updates = Updates;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused. Each call inflates a new row and a new wrapper, so every
		// wrapper lookup runs once per row.
		View row = inflater.inflate(R.layout.sendlist_row, null);
		SendListWrapper wrapper = new SendListWrapper(row);
		row.setTag(wrapper);
		row.setClickable(true);
		// u and the view fields are shared by all rows and keep only the last row bound. The click
		// listener does not rely on them.
		u = updates.get(position);
		view = wrapper.getView();
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the row's sendid TextView, where getView wrote the notice id.
				LinearLayout row1 = (LinearLayout) v.getParent();
				TextView selectid1 = (TextView) row1.findViewById(R.id.sendid);
				if (selectid1 != null) {
					// getView wrote u.getId() there as text, so an id of 42 is stored as "42" and
					// parses back to 42.
					id = Integer.parseInt((String) selectid1.getText());
					getSendinfo();
				}
			}
		});
		imgmess = wrapper.getImgmess();
		imgmess1 = wrapper.getImgmess1();
		// A status of 0 makes imgmess1 visible, and any other status makes imgmess visible.
		if (u.getStatus() == 0) {
			imgmess1.setVisibility(android.view.View.VISIBLE);
		} else {
			imgmess.setVisibility(android.view.View.VISIBLE);
		}

		sendtitle = wrapper.getSendTitle();
		sendtitle.setText(u.getSendTitle() + " ");
		sendtime = wrapper.getSendTime();
		sendtime.setText(u.getSendTime() + " ");
		status = wrapper.getStatus();
		status.setText(u.getStatus() + "");
		sendid = wrapper.getsendid();
		sendid.setText(u.getId() + "");
		selectid = wrapper.getSelectid();
		selectid.setText(position + "");
		return row;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int arg0) {
		return true;
	}

	// 取出该条通告的具体内容：
	private void getSendinfo() {
		progressDialog = ProgressDialog.show(context, "请稍等...", "获取数据列表...",
				true);
		new Thread() {
			@Override
			public void run() {
				try {
					sendinfo = ApiAccessor.getSendInfo(ApiAccessor.userid, id);
					if (sendinfo != null) {
						Intent i = new Intent(context, SendShow.class);
						i.putExtra("sendinfo", sendinfo);
						context.startActivity(i);
					}
				} catch (Exception e) {
				}
				progressDialog.dismiss();
			}
		}.start();
	}

}
