/*
 * Tests the 定位通 module (location.Main) under Robolectric. Each test enters it through the
 * launcher's fourth row and, where needed, logs in and hands Login's result back to the home.
 * Position uploads come from MianService, built from the Intent ListMain started, so openHome must
 * run before runServiceUntil, which reads that Intent from a shared field. Other tests seed
 * positions or notices directly, then check the trail and notice lists, their paging footers, read
 * marks, the login guard and exit, waiting on changed adapters, footers and dialogs because
 * replies arrive in the background.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.MessageShow;
import com.renlatro.client.MianService;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.ui.SpaceList;
import com.renlatro.location.Main;
import com.renlatro.location.ui.SendList;
import com.renlatro.location.ui.SendShow;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FreightServer;

/** 定位通 (location.Main): position reports, the position trail, notices, and the home's own buttons. */
public class LocationTest extends AppTest {

	/**
	 * Set by openHome and used by runServiceUntil.
	 */
	private Intent serviceIntent;

	/** Launcher → 定位通 row → location.Main; keeps the service Intent that ListMain started. */
	private Main openHome() {
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		// ListMain starts MianService during setup, and this records that Intent for later use.
		serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ListView list = launcher.findViewById(R.id.list_main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Row 3 of the launcher's list is the 定位通 module.
		list.getAdapter().getView(3, null, list).findViewById(R.id.line_soft).performClick();
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(Main.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
	}

	/** The home's 登录 (widget33) → Login as hongda (user 1); the result goes back to the home. */
	private Main openHomeAndLogin() {
		Main home = openHome();
		home.findViewById(R.id.widget33).performClick();
		Intent toLogin = shadowOf(home).getNextStartedActivity();
		Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.username_field)).setText("hongda");
		((EditText) login.findViewById(R.id.password_field)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// The seeded post-login message opens MessageShow.
		assertEquals(MessageShow.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).receiveResult(toLogin, -1, new Intent());
		// The session now belongs to user 1, whose trail the tests read.
		assertEquals(1, ApiAccessor.userid);
		return home;
	}

	/**
	 * Runs MianService as ListMain starts it until user 1's trail holds the given number of uploads
	 * and its timer thread sleeps until the next one (so destroying it does not cut a run short).
	 */
	private void runServiceUntil(int uploads) {
		assertEquals(MianService.class.getName(), serviceIntent.getComponent().getClassName());
		// Only create runs, so the service is built the way ListMain's Intent describes without
		// going through the launcher again.
		ServiceController<MianService> service = Robolectric.buildService(MianService.class, serviceIntent).create();
		try {
			waitFor(() -> {
				try {
					// Page 1 of user 1's "ren" trail counts the uploads, and java.util.Timer
					// threads are named "Timer-" followed by a number.
					return ApiAccessor.getUpdatesSpaceList(1, 1, "ren", 0, 1).size() == uploads
							&& Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
									.allMatch(t -> t.getState() == Thread.State.TIMED_WAITING);
				} catch (Exception e) {
					// A failed query counts as not done yet, so polling continues.
					return false;
				}
			});
		} finally {
			// Destroyed even when the wait fails, so the service does not keep uploading into
			// later tests.
			service.destroy();
		}
	}

	private static void setFix(String provider, double lat, double lon) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// The shadow LocationManager returns this fix as the last known location for that
		// provider.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(provider, fix);
	}

	/** Clicks a home button and builds the activity it starts. */
	private <T extends android.app.Activity> T open(Main home, int button, Class<T> cls) {
		home.findViewById(button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The page text (" 页信息: [n/m ] ") of a footer that the list's buildFooter made. */
	private static String pageBar(ViewGroup footer) {
		for (int i = 0; i < footer.getChildCount(); i++) {
			// Button also extends TextView, so buttons are excluded and the plain page text is
			// what remains.
			if (footer.getChildAt(i) instanceof TextView && !(footer.getChildAt(i) instanceof android.widget.Button)) {
				return ((TextView) footer.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- report my position

	@Test
	public void serviceUploadsTheGpsFixIntoMyTrail() {
		Main home = openHomeAndLogin();
		// The network fix differs from the GPS fix, so the trail shows which provider's fix was
		// uploaded.
		setFix(LocationManager.NETWORK_PROVIDER, 31.5, 117.5);
		setFix(LocationManager.GPS_PROVIDER, 31.86, 117.28);
		runServiceUntil(1);

		home.findViewById(R.id.widget28).performClick();
		// The submit button confirms the report with a dialog.
		assertEquals("您已经成功提交位置信息！", dialogMessage());
		SpaceList trail = open(home, R.id.widget29, SpaceList.class);
		ListView list = trail.findViewById(R.id.spacelist);
		waitFor(() -> list.getAdapter() != null);
		// The trail holds the GPS coordinates, not the network ones.
		assertEquals("纬度31.86,经度117.28", text(row(list, 0), R.id.spaceinfo));
	}

	// ---------------------------------------------------------------- my position trail

	@Test
	public void myTrailIsPagedNewestFirst() throws Exception {
		Main home = openHomeAndLogin();
		for (int i = 1; i <= 11; i++) {
			// Each upload's coordinates are numbered, so the order of the trail can be checked.
			ApiAccessor.labuploadgps(1, "31." + i, "117." + i, "0", "0");
		}
		SpaceList trail = open(home, R.id.widget29, SpaceList.class);
		assertEquals("ren", trail.getIntent().getStringExtra("type"));
		ListView list = trail.findViewById(R.id.spacelist);
		waitFor(() -> list.getAdapter() != null);
		// Page 1 shows 11 entries in the adapter, with the newest upload first.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("纬度31.11,经度117.11", text(row(list, 0), R.id.spaceinfo));
		assertEquals(" 页信息: [1/2 ] ", pageBar(trail.lay));

		ViewGroup footer = trail.lay;
		// The footer's last child is the forward link.
		footer.getChildAt(footer.getChildCount() - 1).performClick();
		// Each page builds a new footer, so a changed lay field shows page 2 has loaded.
		waitFor(() -> trail.lay != footer);
		assertEquals(2, list.getAdapter().getCount());
		// Page 2 starts with the first upload.
		assertEquals("纬度31.1,经度117.1", text(row(list, 0), R.id.spaceinfo));
		assertEquals(" 页信息: [2/2 ] ", pageBar(trail.lay));
	}

	@Test
	public void anEmptyTrailSaysSoAndCloses() {
		Main home = openHomeAndLogin();
		SpaceList trail = open(home, R.id.widget29, SpaceList.class);
		// Without uploads the list shows this notice instead of rows.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "对不起,暂无位置信息！".equals(dialogMessage()));
		confirmDialog();
		// Confirming the notice closes the trail.
		waitFor(trail::isFinishing);
	}

	@Test
	public void guardedButtonsAskForLoginFirst() {
		Main home = openHome();
		// Each guarded button shows the login prompt and starts nothing.
		for (int button : new int[] {R.id.widget28, R.id.widget29, R.id.widget30, R.id.widget35}) {
			home.findViewById(button).performClick();
			assertEquals("您还没有登录，请登录系统!", dialogMessage());
			assertNull(shadowOf(home).getNextStartedActivity());
		}
		// One confirmation on the latest prompt then starts Login.
		confirmDialog();
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- notices

	@Test
	public void aNoticeRowOpensThatNotice() {
		Main home = openHomeAndLogin();
		SendList notices = open(home, R.id.widget30, SendList.class);
		ListView list = notices.findViewById(R.id.sendlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View second = row(list, 1);
		assertEquals("定位通使用说明 ", text(second, R.id.sendtitle));
		// imgmess1 marks the second notice as unread.
		assertEquals(View.VISIBLE, second.findViewById(R.id.imgmess1).getVisibility());

		// The view link opens the notice in SendShow.
		second.findViewById(R.id.view).performClick();
		waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
		SendShow show = Robolectric.buildActivity(SendShow.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		assertEquals("定位通使用说明", text(show.getWindow().getDecorView(), R.id.sendtitle));
		assertEquals("2024-01-10 10:30:00", text(show.getWindow().getDecorView(), R.id.sendtime));
		assertEquals("开启定位后，系统按设定间隔上传车辆位置。", text(show.getWindow().getDecorView(), R.id.sendcontent));

		// Read now: the reopened list marks it read, the other one still unread.
		SendList again = open(home, R.id.widget30, SendList.class);
		ListView list2 = again.findViewById(R.id.sendlist);
		waitFor(() -> list2.getAdapter() != null);
		assertEquals(View.VISIBLE, row(list2, 1).findViewById(R.id.imgmess).getVisibility());
		assertEquals(View.GONE, row(list2, 1).findViewById(R.id.imgmess1).getVisibility());
		assertEquals(View.VISIBLE, row(list2, 0).findViewById(R.id.imgmess1).getVisibility());
	}

	@Test
	public void noticesArePaged() {
		for (int i = 0; i < 10; i++) {
			Map<String, String> n = new HashMap<>();
			n.put("id", String.valueOf(2000 + i));
			n.put("userid", "");
			n.put("sendtitle", "通告" + i);
			n.put("sendcontent", "内容" + i);
			n.put("sendtime", "2024-02-0" + (i % 9 + 1) + " 08:00:00");
			n.put("status", "0");
			// These are added to the seeded notices before the home opens, so the list has two
			// pages.
			FreightServer.seed.get("notice").add(n);
		}
		Main home = openHomeAndLogin();
		SendList notices = open(home, R.id.widget30, SendList.class);
		ListView list = notices.findViewById(R.id.sendlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(" 页信息: [1/2 ] ", pageBar(notices.lay));

		ViewGroup footer = notices.lay;
		// The last child of the first page's footer is the forward link.
		footer.getChildAt(footer.getChildCount() - 1).performClick();
		waitFor(() -> notices.lay != footer);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("通告9 ", text(row(list, 1), R.id.sendtitle));
		assertEquals(" 页信息: [2/2 ] ", pageBar(notices.lay));
		// The last page's footer has only two children, since there is no forward link.
		assertEquals(2, notices.lay.getChildCount());

		// A page that can't be fetched leaves the shown page current: back then fetches page 1.
		goOffline();
		// Offline, the back link fails and the page shown stays the same, with 3 entries.
		notices.lay.getChildAt(0).performClick();
		settle();
		assertEquals(3, list.getAdapter().getCount());
		goOnline();
		ViewGroup last = notices.lay;
		// Back online, the same back link reaches page 1, so the failed attempt had not moved the
		// page counter.
		last.getChildAt(0).performClick();
		waitFor(() -> notices.lay != last);
		assertEquals(" 页信息: [1/2 ] ", pageBar(notices.lay));
	}

	// ---------------------------------------------------------------- leaving the module

	@Test
	public void exitConfirmsAndReturnsToListMain() {
		Main home = openHome();
		// widget38 asks for confirmation before leaving the module.
		home.findViewById(R.id.widget38).performClick();
		assertEquals("您确认要退出定位通?", dialogMessage());
		confirmDialog();
		// Confirming starts the launcher and finishes the module's home.
		assertEquals(ListMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		waitFor(home::isFinishing);
	}
}
