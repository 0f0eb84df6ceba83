/*
 * A self-rescheduling timer loop. onCreate queues the first run with no delay, each run calls
 * labupload and then queues the next one using getInterval, and onDestroy cancels the timer to end
 * the chain. Each run reads the user id and the interval from the ini files again, so it follows
 * whoever last logged in. The cell ids and IMEI go into the Constants statics that other code also
 * reads, and the upload itself goes through ApiAccessor on the timer's background thread.
 */
package com.renlatro.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;
import com.renlatro.client.util.FileUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Background position upload, started by ListMain. Every usertemp4.ini minutes it uploads the
 * position of the user in usertemp3.ini (both written by Login): the last known location with
 * labuploadgps, or only the cell with labuploadlab when there is no location fix.
 */
public class MianService extends Service {
	private static final String LOG_TAG = "MianService";
	/**
	 * Directory passed to FileUtils.readString for both ini files.
	 */
	private static final String DIR = "peihuotong/";
	private Timer timer = null;
	private FileUtils fileutils = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		fileutils = new FileUtils();
		timer = new Timer();
		// A zero delay makes the first upload happen straight away on the timer thread.
		schedule(0);
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer drops any queued task, which stops the self-rescheduling chain.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Runs one upload after delay ms on the timer thread, then schedules the next one. The
	 * interval is read again each time, so a new login's interval takes effect.
	 */
	private void schedule(long delay) {
		timer.schedule(new TimerTask() {
			public void run() {
				labupload();
				// Example: an interval of 10 minutes gives 10 * 60 * 1000L = 600000 ms before the
				// next run.
				schedule(getInterval() * 60 * 1000L);
			}
		}, delay);
	}

	/**
	 * Minutes between uploads: usertemp4.ini, or ApiAccessor.labupdate_interval before any login
	 * wrote the file.
	 */
	private int getInterval() {
		String interval = fileutils.readString(DIR, "usertemp4.ini");
		if (interval.length() == 0) {
			interval = ApiAccessor.labupdate_interval;
		}
		// Worked cases: " 15 " trims and parses to 15. "abc" fails to parse and keeps 5. "0" or
		// "-3" parse but are reset to 5.
		int minutes = 5;
		try {
			minutes = Integer.parseInt(interval.trim());
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "interval: " + interval);
		}
		if (minutes <= 0) {
			minutes = 5;
		}
		return minutes;
	}

	private void labupload() {
		int userid = -1;
		String useridstr = fileutils.readString(DIR, "usertemp3.ini");
		// No file yet: nobody has logged in on this device.
		if (useridstr.trim().length() == 0) {
			return;
		}
		try {
			// A value that will not parse leaves userid at -1, so the check below skips the
			// upload.
			userid = Integer.parseInt(useridstr.trim());
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "userid: " + useridstr);
		}
		if (userid <= 0) {
			return;
		}
		//最后已知位置(GPS或网络)
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Both are last-known fixes, not fresh ones. GPS is preferred, and the network
			// provider is only asked when GPS has none.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "location", e);
		}
		//基站与手机串号
		try {
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Only a GSM cell updates cid and lac. On any other network the Constants keep the
			// values from an earlier run, or their initial ones.
			if (telManager.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation gsmCell = (GsmCellLocation) telManager.getCellLocation();
				Constants.cid = gsmCell.getCid();
				Constants.lac = gsmCell.getLac();
			}
			String imei = telManager.getDeviceId();
			// A null device id leaves the previous Constants.imei in place.
			if (imei != null) {
				Constants.imei = imei;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "cell", e);
		}
		try {
			// Each step has its own try, so a failure in the location or cell lookup still lets
			// this upload go ahead with whatever was gathered.
			if (location != null) {
				ApiAccessor.labuploadgps(userid,
						Double.toString(location.getLatitude()),
						Double.toString(location.getLongitude()),
						Integer.toString(Constants.cid),
						Integer.toString(Constants.lac));
			} else {
				ApiAccessor.labuploadlab(userid,
						Integer.toString(Constants.cid),
						Integer.toString(Constants.lac));
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "labupload", e);
		}
	}
}
