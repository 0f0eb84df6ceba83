/*
 * Holds one list row and finds its number text, position text, edit button and delete button by id
 * on first request, caching each for later calls.
 */
package com.renlatro.consignment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;

/**
 * Wrapper for row data.
 * 
 */
public class ZiyundanWrapper {
	View base;

	TextView yundanhao;

	TextView selectid;

	Button edit;

	Button delete;

	ZiyundanWrapper(View base) {
		this.base = base;
	}

	TextView getYundanhao() {
		if (yundanhao == null) {
			yundanhao = (TextView) base.findViewById(R.id.yundanhao);

		}
		return (yundanhao);
	}

	/**
	 * This is the view that ZiyundanAdapter fills with the row position and that its button
	 * handlers read back as child 1 of the button's parent.
	 */
	TextView getSelectid() {
		if (selectid == null) {
			selectid = (TextView) base.findViewById(R.id.selectid);
		}
		return (selectid);
	}

	Button getEdit() {
		if (edit == null) {
			edit = (Button) base.findViewById(R.id.edit);
		}
		return (edit);
	}

	Button getDelete() {
		if (delete == null) {
			delete = (Button) base.findViewById(R.id.delete);
		}
		return (delete);
	}

}
