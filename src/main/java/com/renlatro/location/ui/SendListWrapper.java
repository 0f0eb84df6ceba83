/*
 * Holds one inflated row and finds each of its child views on first request, caching the result so
 * later calls return the same view without searching again. getView also sets the button
 * background's alpha to 100 out of 255 during that first lookup, so the change is made once per
 * wrapper rather than on every call. SendListAdapter creates one wrapper per row and stores it as
 * the row's tag.
 */
package com.renlatro.location.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;

public class SendListWrapper {
	View base;
	Button view;
	TextView sendtitle;
	TextView sendtime;
	TextView selectid;
	TextView status;
	TextView sendid;
	ImageView imgmess;
	ImageView imgmess1;

	SendListWrapper(View base) {
		this.base = base;
	}

	Button getView() {
		if (view == null) {
			view = (Button) base.findViewById(R.id.view);
			// Sitting inside the null check keeps the alpha change from being repeated on later
			// calls.
			view.getBackground().setAlpha(100);
		}
		return (view);
	}

	ImageView getImgmess() {
		if (imgmess == null) {
			imgmess = (ImageView) base.findViewById(R.id.imgmess);
		}
		return (imgmess);
	}

	ImageView getImgmess1() {
		if (imgmess1 == null) {
			imgmess1 = (ImageView) base.findViewById(R.id.imgmess1);
		}
		return (imgmess1);
	}

	TextView getSendTime() {
		if (sendtime == null) {
			sendtime = (TextView) base.findViewById(R.id.sendtime);
		}
		return (sendtime);
	}

	TextView getSendTitle() {
		if (sendtitle == null) {
			sendtitle = (TextView) base.findViewById(R.id.sendtitle);
		}
		return (sendtitle);
	}

	TextView getStatus() {
		if (status == null) {
			status = (TextView) base.findViewById(R.id.status);
		}
		return (status);
	}

	TextView getsendid() {
		if (sendid == null) {
			sendid = (TextView) base.findViewById(R.id.sendid);
		}
		return (sendid);
	}

	TextView getSelectid() {
		if (selectid == null) {
			selectid = (TextView) base.findViewById(R.id.selectid);
		}
		return (selectid);
	}
}
