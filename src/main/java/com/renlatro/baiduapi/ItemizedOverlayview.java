/*
 * Reads the position extras once in onCreate, inflates the popup layout into the FrameLayout
 * bmapView and fills the popup's two text views and icon from those extras. The fields only hold
 * those views and strings for the life of the activity. Nothing is refreshed after creation, so a
 * new position needs a new intent.
 */
package com.renlatro.baiduapi;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;

/**
 * Map screen for one position, opened with the String extras lat, lon, labaddress, chepai, time
 * and acktype ("1" person, "2" vehicle; SearchCheinfo sends none and shows a vehicle).
 *
 * The Baidu map SDK can't be had here, so bmapView in the mapview layout is a plain stand-in
 * FrameLayout and no map is drawn. The marker's popup (popview) is laid over it: plate and address in
 * address_info, time and coordinates in time_info, and the acktype's marker icon in mbaike.
 */
public class ItemizedOverlayview extends ApplicationActivity {
	private static final String LOG_TAG = "ItemizedOverlayview";
	private FrameLayout mapView;
	private View popView;
	private TextView addressInfo;
	private TextView timeInfo;
	private ImageView mbaike;
	/**
	 * These start as "", but onCreate replaces them with the getStringExtra results, which are
	 * null for any extra the caller left out.
	 */
	private String lat = "";
	private String lon = "";
	private String labaddress = "";
	private String chepai = "";
	private String time = "";
	private String acktype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview);

		// The key names must stay in step with Cheinfo, SearchCheinfo and ManagerPosistionAdapter.
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("lon");
		labaddress = getIntent().getStringExtra("labaddress");
		chepai = getIntent().getStringExtra("chepai");
		time = getIntent().getStringExtra("time");
		acktype = getIntent().getStringExtra("acktype");

		// The popup sits in the middle of the stand-in map, where the marker would be.
		mapView = (FrameLayout) findViewById(R.id.bmapView);
		// The popup is inflated with mapView as its parent so that its root layout attributes
		// resolve against a FrameLayout. attachToRoot is false because addView below attaches it
		// with its own centred params.
		popView = LayoutInflater.from(this).inflate(R.layout.popview, mapView, false);
		mapView.addView(popView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		addressInfo = (TextView) popView.findViewById(R.id.address_info);
		// String concatenation turns a missing chepai or labaddress into the text null, so callers
		// should send both.
		addressInfo.setText(chepai + "\n" + labaddress);

		timeInfo = (TextView) popView.findViewById(R.id.time_info);
		// Example: lat "30.5" and lon "114.3" give 纬度：30.5  经度：114.3, with two spaces between the
		// parts.
		String coordinates = "纬度：" + lat + "  经度：" + lon;
		// A null or empty time drops the time line, so only the coordinates show.
		if (time != null && time.length() > 0) {
			timeInfo.setText(time + "\n" + coordinates);
		} else {
			timeInfo.setText(coordinates);
		}

		mbaike = (ImageView) popView.findViewById(R.id.mbaike);
		// Comparing from the literal side tolerates a null acktype, which falls through to the
		// vehicle icon.
		if ("1".equals(acktype)) {
			mbaike.setImageResource(R.drawable.userlogo);
		} else {
			mbaike.setImageResource(R.drawable.chelogo);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
