/*
 * Holds one list row and looks up its three text views by id on first request. Each result is
 * cached, so later calls skip findViewById.
 */
package com.renlatro.consignment.ui;

import android.view.View;
import android.widget.TextView;

import com.renlatro.R;

/**
 * Wrapper for row data.
 * 
 */
public class SpaceListWrapper {
	View base;

	TextView spaceinfo;

	TextView spacetime;

	TextView chepai;

	SpaceListWrapper(View base) {
		this.base = base;
	}

	/**
	 * If the row has no view with this id, the field stays null and the lookup is repeated on
	 * every call.
	 */
	TextView getSpaceInfo() {
		if (spaceinfo == null) {
			spaceinfo = (TextView) base.findViewById(R.id.spaceinfo);

		}
		return (spaceinfo);
	}

	TextView getSpaceTime() {
		if (spacetime == null) {
			spacetime = (TextView) base.findViewById(R.id.spacetime);
		}
		return (spacetime);
	}

	TextView getChePai() {
		if (chepai == null) {
			chepai = (TextView) base.findViewById(R.id.chepai);
		}
		return (chepai);
	}

}
