/*
 * Checks tracking, staff and vehicle positions, login gating, exit and the Bluetooth scanner in
 * the waybill module, against the stub server. Static helpers, which WaybillTest also uses, open
 * Main from the launcher, log in by passing Login's real result back to Main, tap grid cells,
 * build the started screens and wait for dialogs. Tests seed data by calling the client and
 * consignment ApiAccessor methods directly as the logged-in user before opening a screen. They
 * then wait on lists and page footers that fill asynchronously. The scanned code lives in a static
 * Constants field, so it is cleared after each test.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.consignment.Main;
import com.renlatro.consignment.Settingss;
import com.renlatro.consignment.util.BluetoothChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class WaybillTrackTest extends AppTest {

	/** ListMain's 运单通 row opens the waybill home. */
	static Main openHome() {
		// Same launcher route as WaybillTest's home(), stopping before login so that logged-out
		// behaviour can be tested.
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		ListView list = launcher.findViewById(R.id.list_main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.getAdapter().getView(2, null, list).findViewById(R.id.line_soft).performClick();
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(Main.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
	}

	/** The home's login button, Login with the user's name and password, and back to the home. */
	static Main loggedInHome(String user) {
		return login(openHome(), user);
	}

	/**
	 * Returns Login's own result code and intent to Main instead of a fixed RESULT_OK, so Main
	 * sees exactly what Login produced.
	 */
	static Main login(Main home, String user) {
		home.findViewById(R.id.widget33).performClick();
		Intent toLogin = shadowOf(home).getNextStartedActivity();
		Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.username_field)).setText(user);
		((EditText) login.findViewById(R.id.password_field)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// A successful login also starts MessageShow, and asserting it consumes that intent from
		// Login's queue.
		assertEquals(com.renlatro.client.MessageShow.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(View.VISIBLE, home.findViewById(R.id.widget43).getVisibility());
		return home;
	}

	/** Taps the grid cell at this position (its ItemText is the same digit) and returns what it started. */
	static Intent tapCell(Main home, int cell) {
		GridView grid = home.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		// Returns null when the cell starts nothing, which the logged-out test relies on.
		return shadowOf(home).getNextStartedActivity();
	}

	/** Waits for an alert with this message and returns it. */
	static AlertDialog alert(String message) {
		// String.valueOf keeps a dialog with a null message from throwing while the wait polls.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a dialog button and runs what it posted. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Drains the main looper so that whatever the button posted has run before the caller
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Takes an intent already fetched, so a tap that started nothing fails here with a clear
		// null.
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static ListView loadedList(Activity a, int id) {
		ListView list = a.findViewById(id);
		// An adapter alone is not enough: the wait is for at least one row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void status(String status, String ydt) throws Exception {
		// Posts a status for one waybill as the current client userid, and the empty strings leave
		// the other fields blank.
		com.renlatro.consignment.api.ApiAccessor.consignmentuppdatestauts(ApiAccessor.userid, status, "", ydt, "", "", "", "", "");
	}

	@After
	public void forgetScannedCode() {
		// The scanner writes this static field. Clearing it stops one test's scan from prefilling
		// another test's add dialog.
		com.renlatro.consignment.util.Constants.consignmentid = "";
	}

	@Test
	public void trackWaybillFromListToEventsToTrack() throws Exception {
		Main home = loggedInHome("hongda");
		// 111111111 gets status 1 only, and 123456789 gets 1 then 2, so the list shows each
		// waybill once with its latest status icon.
		status("1", "111111111");
		status("1", "123456789");
		status("2", "123456789");
		Activity mine = open(com.renlatro.consignment.ui.MySearchConsignMent.class, tapCell(home, 5));
		ListView list = loadedList(mine, R.id.myconsignment_list);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View r = list.getAdapter().getView(i, null, list);
			// Row order is not assumed: the expected icon is chosen from each row's own number.
			int latest = text(r, R.id.consignmentid).equals("运单123456789") ? R.drawable.status2 : R.drawable.status1;
			assertEquals(latest, shadowOf(((ImageView) r.findViewById(R.id.stauts)).getBackground()).getCreatedFromResId());
		}
		View row = list.getAdapter().getView(1, null, list);
		// substring(2) strips the two-character 运单 prefix that the row shows.
		String number = text(row, R.id.consignmentid).substring(2);
		row.findViewById(R.id.consignmentid).performClick();
		Activity events = open(com.renlatro.consignment.ui.SearchConsignMent.class, shadowOf(mine).getNextStartedActivity());
		assertEquals(number, text(events.getWindow().getDecorView(), R.id.searchTextView));
		ListView eventList = loadedList(events, R.id.myconsignment_list);
		// Each status update is one event, so 123456789 lists two events and the other waybill
		// one.
		assertEquals(number.equals("123456789") ? 2 : 1, eventList.getAdapter().getCount());
		View last = eventList.getAdapter().getView(eventList.getAdapter().getCount() - 1, null, eventList);
		last.findViewById(R.id.consignmentid).performClick();
		Intent toTrack = shadowOf(events).getNextStartedActivity();
		assertEquals(number, toTrack.getStringExtra("consignmentid"));
		// The last event's intent carries that event's status to the track screen.
		assertEquals(number.equals("123456789") ? "2" : "1", toTrack.getStringExtra("status"));
		Activity track = open(com.renlatro.consignment.ui.SpaceList.class, toTrack);
		ListView trackList = loadedList(track, R.id.spacelist);
		assertTrue(text(trackList.getAdapter().getView(0, null, trackList), R.id.spaceinfo).startsWith("安徽合肥"));
	}

	@Test
	public void myWaybillsShowANoticeWhenNoneAndPageByTen() throws Exception {
		Main home = loggedInHome("liqiang");
		Activity mine = open(com.renlatro.consignment.ui.MySearchConsignMent.class, tapCell(home, 5));
		// The freshly logged-in user has no waybills yet, so the empty notice appears.
		alert("对不起,暂无信息！");
		// %02d makes 200000000 to 200000010, eleven nine-digit numbers: a page of 10 and a page of
		// 1.
		for (int i = 0; i < 11; i++) {
			status("1", String.format("2000000%02d", i));
		}
		mine.findViewById(R.id.searchBtn).performClick();
		ListView list = loadedList(mine, R.id.myconsignment_list);
		assertEquals(10, list.getAdapter().getCount());
		ViewGroup footer = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.page_list)).getChildAt(0);
		assertEquals(" 页信息: [1/2 ] ", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		ViewGroup second = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.page_list)).getChildAt(0);
		// On page 2 the single footer holds the previous-page link and then the page info.
		assertEquals(1, ((ViewGroup) mine.findViewById(R.id.page_list)).getChildCount());
		assertEquals("上一页", ((TextView) second.getChildAt(0)).getText().toString());
		assertEquals(" 页信息: [2/2 ] ", ((TextView) second.getChildAt(1)).getText().toString());

		// a new search from page 2 starts at page 1: 200000000 to 200000009
		((TextView) mine.findViewById(R.id.searchTextView)).setText("20000000");
		// The keyword fits 200000000 to 200000009, ten numbers on one page, and the search
		// restarts at page 1.
		mine.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(" 页信息: [1/1 ] ", pageInfo(mine));
		// so does one among the waybills' events
		Activity events = open(com.renlatro.consignment.ui.SearchConsignMent.class, new Intent(mine, com.renlatro.consignment.ui.SearchConsignMent.class).putExtra("consignmentid", "2000000"));
		ListView eventList = loadedList(events, R.id.myconsignment_list);
		waitFor(() -> eventList.getAdapter().getCount() == 10);
		((ViewGroup) ((ViewGroup) events.findViewById(R.id.page_list)).getChildAt(0)).getChildAt(1).performClick();
		waitFor(() -> eventList.getAdapter().getCount() == 1);
		((TextView) events.findViewById(R.id.searchTextView)).setText("20000000");
		events.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> eventList.getAdapter().getCount() == 10);
		assertEquals(" 页信息: [1/1 ] ", pageInfo(events));
	}

	/** The first text of the screen's page footer: its page info, or 上一页 when there is a previous page. */
	static String pageInfo(Activity a) {
		return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.page_list)).getChildAt(0)).getChildAt(0)).getText().toString();
	}

	@Test
	public void staffPositionsListPeopleAndVehiclesAndOpenTheMap() throws Exception {
		Main home = loggedInHome("hongda");
		// Registers a vehicle for the logged-in user so that the vehicle tab has a row. The
		// remaining positional arguments are fixed test values.
		ApiAccessor.edituserche(ApiAccessor.userid, "0", 0, "1", "皖A12345", "李强", "", "2-905", "4-908", "4-908", "0", "0", "1", "10", "");
		com.renlatro.consignment.ui.ManagerPosistion screen = open(com.renlatro.consignment.ui.ManagerPosistion.class, tapCell(home, 7));
		ListView list = loadedList(screen, R.id.managerposistion_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李强", text(row, R.id.username));
		// In the staff tab, role shows the person's role.
		assertEquals("司机", text(row, R.id.role));
		row.findViewById(R.id.relativelayoutid).performClick();
		Intent toMap = shadowOf(screen).getNextStartedActivity();
		assertEquals("31.2035", toMap.getStringExtra("lat"));
		Activity map = open(com.renlatro.baiduapi.ItemizedOverlayview.class, toMap);
		assertTrue(text(map.getWindow().getDecorView(), R.id.address_info).startsWith("李强"));

		// In the vehicle tab, username shows the plate and role shows the driver's name.
		screen.findViewById(R.id.Radio1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		View che = list.getAdapter().getView(0, null, list);
		assertEquals("皖A12345", text(che, R.id.username));
		assertEquals("李强", text(che, R.id.role));
		// no coordinates yet: the tap opens nothing
		che.findViewById(R.id.relativelayoutid).performClick();
		// A tap on a vehicle with no coordinates starts no map.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// from page 2 of the vehicles, the staff start at page 1
		for (int i = 0; i < 10; i++) {
			// Ten more vehicles make eleven, enough for a second page of one.
			ApiAccessor.edituserche(ApiAccessor.userid, "0", 0, "1", "皖B1000" + i, "李强", "", "2-905", "4-908", "4-908", "0", "0", "1", "10", "");
		}
		// searchBtn reloads the vehicle tab so the new records appear.
		screen.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		// lay is the screen's footer, and child 1 on page 1 is the next-page link.
		screen.lay.getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		screen.findViewById(R.id.Radio0).performClick();
		// Switching back to staff from vehicle page 2 shows page 1 of the staff rows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(" 页信息: [1/1 ] ", pageInfo(screen));
	}

	@Test
	public void trackPageThatCantBeFetchedKeepsTheShownPage() throws Exception {
		loggedInHome("hongda");
		status("1", "123456789");
		// Ten GPS points, plus the existing one that page 2 reveals, make eleven: a page of 10 and
		// a page of 1.
		for (int i = 0; i < 10; i++) {
			ApiAccessor.labuploadgps(ApiAccessor.userid, "31." + i, "117." + i, "", "");
		}
		com.renlatro.consignment.ui.SpaceList track = open(com.renlatro.consignment.ui.SpaceList.class, new Intent(RuntimeEnvironment.getApplication(),
				com.renlatro.consignment.ui.SpaceList.class).putExtra("consignmentid", "123456789").putExtra("status", "1"));
		ListView list = loadedList(track, R.id.spacelist);
		assertEquals(10, list.getAdapter().getCount());
		// The first page's footer is kept, so the retry below uses the same link after the failed
		// fetch.
		LinearLayout first = track.lay;
		goOffline();
		// Offline, the next-page fetch fails. settle lets that attempt finish before going back
		// online.
		first.getChildAt(1).performClick();
		settle();
		goOnline();
		first.getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The retry lands on 2/2, so the failed tap neither advanced the page number nor cleared
		// the footer.
		assertEquals(" 页信息: [2/2 ] ", ((TextView) track.lay.getChildAt(1)).getText().toString());
	}

	@Test
	public void loggedOutCellsAskForLoginAndExitReturnsToListMain() {
		Main home = openHome();
		AlertDialog prompt = null;
		// Cells 0 to 7 each start nothing and show a new login prompt. Comparing with the previous
		// prompt proves it is a fresh dialog every time.
		for (int cell = 0; cell < 8; cell++) {
			assertEquals(null, tapCell(home, cell));
			assertTrue(prompt != ShadowAlertDialog.getLatestAlertDialog());
			prompt = alert("您还没有登录，请登录系统!");
		}
		// The prompt's positive button starts Login.
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key asks to confirm exit, and the negative button keeps Main open without
		// starting anything.
		press(alert("您确认要退出运单通?"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!home.isFinishing());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		// Cell 8 asks the same exit question, and confirming it returns to ListMain and finishes
		// Main.
		tapCell(home, 8);
		press(alert("您确认要退出运单通?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(ListMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		waitFor(home::isFinishing);

		Main member = loggedInHome("hongda");
		member.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(alert("您确认要退出运单通?"), AlertDialog.BUTTON_POSITIVE);
		// Exiting while logged in resets the client userid to -1.
		assertEquals(-1, ApiAccessor.userid);
		assertEquals(ListMain.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		waitFor(member::isFinishing);
	}

	@Test
	public void scannerSwitchedOnInSettingsFillsTheWaybillDialog() throws Exception {
		Main home = openHome();
		// widget37 opens Settingss, where the scanner checkbox starts unchecked.
		home.findViewById(R.id.widget37).performClick();
		Settingss settings = open(Settingss.class, shadowOf(home).getNextStartedActivity());
		CheckBox box = settings.findViewById(R.id.settingscheckbox);
		assertTrue(!box.isChecked());
		box.setChecked(true);
		settings.findViewById(R.id.lxbutton).performClick();
		press(alert("设置已成功修改,设置需重启软件才能生效！"), AlertDialog.BUTTON_POSITIVE);
		waitFor(settings::isFinishing);

		// with Bluetooth off the module asks to switch it on when it opens again
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With the adapter disabled, reopening the module asks to enable Bluetooth instead of
		// connecting.
		shadowOf(adapter).setEnabled(false);
		Main off = openHome();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(off).getNextStartedActivity().getAction());

		// with it on, it connects to the paired scanner
		shadowOf(adapter).setEnabled(true);
		// The only bonded device offered to the module is this named scanner.
		BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(scanner).setName("SUMLUNG Device");
		shadowOf(scanner).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(scanner)));
		// Robolectric's MediaPlayer needs media info for any source, or preparing the beep fails.
		// The create listener captures the beep player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		android.media.MediaPlayer[] beep = {null};
		ShadowMediaPlayer.setCreateListener((player, shadow) -> beep[0] = player);
		Main again = openHome();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("已经连接到条码扫描器！"));
		// The shadow socket's input feeder plays the scanner's side: bytes written here arrive as
		// a scanned code.
		java.io.OutputStream scan = shadowOf(scanner.createRfcommSocketToServiceRecord(
				java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getInputStreamFeeder();
		scan.write("987654321".getBytes());
		scan.flush();
		waitFor(() -> "987654321".equals(com.renlatro.consignment.util.Constants.consignmentid));
		// the scan's beep is released once it has played
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Two seconds of looper time let the beep finish, and its player ends up released in the
		// END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(beep[0]).getState());

		login(again, "hongda");
		Activity chufa = open(com.renlatro.consignment.ui.ChuFa.class, tapCell(again, 2));
		chufa.findViewById(R.id.consignment_add).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		// The add dialog comes prefilled with the scanned code from Constants.
		assertEquals("987654321", ((EditText) shadowOf(input).getView()).getText().toString());
		press(input, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ((ListView) chufa.findViewById(R.id.consignment_content_list)).getAdapter().getCount());
		// the code is used once: the next dialog starts empty
		chufa.findViewById(R.id.consignment_add).performClick();
		assertEquals("", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());

		// unchanged setting: no notice, the screen just closes
		again.findViewById(R.id.widget37).performClick();
		// The checkbox keeps the saved value when Settingss opens again.
		Settingss same = open(Settingss.class, shadowOf(again).getNextStartedActivity());
		assertTrue(((CheckBox) same.findViewById(R.id.settingscheckbox)).isChecked());
		same.findViewById(R.id.lxbutton).performClick();
		waitFor(same::isFinishing);

		// one scanner link at a time: 注销 opens no second one, leaving the module closes it
		assertEquals(2, links());
		// widget43 starts a new Main, and building it must not open a second scanner link.
		again.findViewById(R.id.widget43).performClick();
		open(Main.class, shadowOf(again).getNextStartedActivity());
		assertEquals(2, links());
		tapCell(again, 8);
		press(alert("您确认要退出运单通?"), AlertDialog.BUTTON_POSITIVE);
		// Leaving through cell 8 unregisters the link's receivers.
		assertEquals(0, links());
		Main reentered = openHome();
		assertEquals(2, links());
		// The back key sent through dispatchKeyEvent takes the same exit path and also closes the
		// link.
		reentered.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(alert("您确认要退出运单通?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, links());
	}

	/** Receivers of the running scanner links: each link registers one under two filters. */
	static long links() {
		// Counts receivers whose class name starts with BluetoothChat's, so its inner and
		// anonymous classes are counted as well.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver.getClass().getName().startsWith(BluetoothChat.class.getName())).count();
	}
}
