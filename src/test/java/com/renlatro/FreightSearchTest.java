/*
 * Drives the freight client end to end under Robolectric against FreightServer. Each test seeds
 * posts, vehicles, stations or user fields through ApiAccessor or FreightServer. It then enters
 * the client home from the launcher, often logs in, and reaches a screen by tapping a home grid
 * cell and building the tab activity that MainSearch hosts. Robolectric records started Intents
 * instead of launching them, so each step pops the next started Intent and builds its target with
 * open, which first checks the target class. Lists, pages and dialogs appear after background
 * replies, so the helpers wait on a new adapter, footer or dialog message before reading anything.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.client.Lianxi;
import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.Main;
import com.renlatro.client.MessageShow;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.ui.CheList;
import com.renlatro.client.ui.DiaoChe;
import com.renlatro.client.ui.Fabu;
import com.renlatro.client.ui.MainSearch;
import com.renlatro.client.ui.MySjInfo;
import com.renlatro.client.ui.Phzshow;
import com.renlatro.client.ui.SearchChe;
import com.renlatro.client.ui.SearchCheinfo;
import com.renlatro.client.ui.SearchHuo;
import com.renlatro.client.ui.SearchPhz;
import com.renlatro.client.ui.Sjshow;
import com.renlatro.client.ui.SpaceList;
import com.renlatro.client.ui.Userinfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import stubserver.FreightServer;

/** The freight client's searches, profiles, menus, guards and exit. */
public class FreightSearchTest extends AppTest {

	/**
	 * The dialog message the search screens show when a search finds nothing; notice compares it
	 * with the latest dialog's text.
	 */
	private static final String NONE = "对不起,暂无信息！";

	/** ListMain, row 0: the freight client's home. */
	private static Main openClient() {
		// setup runs create, start and resume, so the launcher begins loading its module list at
		// once.
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		ListView list = launcher.findViewById(R.id.list_main);
		// The module rows arrive asynchronously; four is the launcher's full list, as LauncherTest
		// also checks.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// getView builds a fresh row 0 whose line_soft carries the click listener the adapter set,
		// so clicking it works without a laid-out list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.line_soft).performClick();
		// The launcher starts the module only after a delay, so the Intent is peeked without being
		// consumed until it shows up.
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		return open(Main.class, shadowOf(launcher).getNextStartedActivity());
	}

	/** Home's login button, Login with a seeded account, then home gets Login's result. */
	private static Main loggedIn(String user) {
		Main main = openClient();
		// The Login Intent is started synchronously by this click, so it can be popped without
		// waiting.
		main.findViewById(R.id.widget33).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		Login login = open(Login.class, toLogin);
		((EditText) login.findViewById(R.id.username_field)).setText(user);
		((EditText) login.findViewById(R.id.password_field)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		// Login finishes only once the server's reply has been handled, so the checks below must
		// wait for it.
		waitFor(login::isFinishing);
		// A successful login also starts MessageShow, and open fails the test if Login started
		// anything else.
		open(MessageShow.class, shadowOf(login).getNextStartedActivity());
		// Robolectric never returns results by itself, so the home gets RESULT_OK (-1) for its own
		// request Intent here, as a real Login finishing would deliver.
		shadowOf(main).receiveResult(toLogin, -1, new Intent());
		return main;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checking the component first turns a wrong navigation into a clear class-name mismatch;
		// an implicit Intent with no component would throw instead.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The Intent this activity started (waiting for one started by a worker thread). */
	private static Intent started(Activity a) {
		// peek leaves the Intent queued while waiting; get below then removes it, so the next call
		// sees only later starts.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the home cell with this text; returns what it started, or null. */
	private static Intent cell(Main main, String text) {
		GridView grid = main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each grid item is a map whose "ItemText" entry holds the cell's label; every cell
			// with that label gets clicked.
			if (text.equals(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"))) {
				// performItemClick calls the grid's item listener directly with this position, so
				// the cell need not be on screen.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		// Null means the tap started nothing, as when a guarded cell or 退出 shows a dialog instead.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * The home cell's MainSearch, then the activity its current tab hosts, built from that tab's
	 * own Intent (Robolectric's TabHost keeps the specs but starts no tab activity).
	 */
	private static <T extends Activity> T searchTab(Main main, String text, Class<T> cls) {
		MainSearch host = open(MainSearch.class, cell(main, text));
		// The shadow is needed to read the current tab spec, which the real TabHost does not
		// expose as an Intent.
		ShadowTabHost tabs = Shadow.extract(host.getTabHost());
		ShadowTabSpec spec = Shadow.extract(tabs.getCurrentTabSpec());
		// open checks that the tab's Intent names the expected class, so asking for the wrong
		// screen under a cell fails here.
		return open(cls, spec.getContentAsIntent());
	}

	/** Picks a province and then one of its cities (spinner positions). */
	private static void place(Activity a, int provinceId, int province, int cityId, int city) {
		((Spinner) a.findViewById(provinceId)).setSelection(province);
		// The city spinner is refilled after the province changes, so selecting city before it has
		// more than city entries would select nothing.
		waitFor(() -> ((Spinner) a.findViewById(cityId)).getCount() > city);
		((Spinner) a.findViewById(cityId)).setSelection(city);
		// The condition is already true, so this only lets queued selection callbacks run before
		// the caller searches.
		waitFor(() -> true);
	}

	/** Waits for the first load, or taps 搜 索 and waits for the new page. */
	private static ListView list(Activity a, int listId, boolean search) {
		ListView list = a.findViewById(listId);
		// Each load sets a new adapter object, so comparing identity with this one tells a
		// finished search from the old page.
		Object before = list.getAdapter();
		if (search) {
			// When search is false nothing is clicked and the wait below only needs a first
			// adapter.
			a.findViewById(R.id.searchImage).performClick();
		}
		// For a first load before is null and any adapter will do; for a search the adapter must
		// differ from before, so a search that only shows a dialog makes this wait time out.
		waitFor(() -> list.getAdapter() != null && (!search || list.getAdapter() != before));
		return list;
	}

	private static int rows(ListView list) {
		// The adapter's count includes the page footer, so 10 posts shown with one footer give 11
		// - 1 = 10.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate and bind a new row, including the click
		// listeners the screen attaches.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view covers the whole window, not only the content view.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The footer's page info, or the link with this label (null when absent). */
	private static TextView footer(Activity a, String label) {
		// The paging bar is the first child of page_list, and all its children are TextViews.
		ViewGroup bar = (ViewGroup) ((LinearLayout) a.findViewById(R.id.page_list)).getChildAt(0);
		for (int i = 0; i < bar.getChildCount(); i++) {
			String t = ((TextView) bar.getChildAt(i)).getText().toString();
			// && binds tighter than ||, so an empty label matches the page info text and any other
			// label must match exactly.
			if (t.equals(label) || label.isEmpty() && t.startsWith(" 页信息")) {
				return (TextView) bar.getChildAt(i);
			}
		}
		// Null lets a test check that a link is absent, such as 上一页 on page 1 or 下一页 on the last
		// page.
		return null;
	}

	private static ListView turn(Activity a, ListView list, String label) {
		Object before = list.getAdapter();
		// footer throws a NullPointerException if the link is absent, failing the test at this
		// point.
		footer(a, label).performClick();
		// A failed page fetch leaves the adapter unchanged, so this wait then times out.
		waitFor(() -> list.getAdapter() != before);
		return list;
	}

	private static AlertDialog notice(String message) {
		// String.valueOf turns a dialog without a message into "null" instead of throwing, so the
		// wait keeps polling.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a dialog button; its click arrives through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Returns only after the dialog's click handler has run on the main looper.
		waitFor(() -> true);
	}

	private static void post(int userid, int type, String content, String to, String go) throws Exception {
		// type 0 posts appear under 找货 and type 1 under 找车, as the tests below show.
		ApiAccessor.fabuxinxi(userid, type, content, "", to, go);
	}

	private static void vehicle(int owner, String type, String plate, String mobile) throws Exception {
		// Only owner, vehicle type, plate and mobile vary between calls; every other field is
		// fixed.
		ApiAccessor.edituserche(owner, "0", 0, type, plate, "张师傅", mobile, "4-908", "2-905", "4-908-301", "1", "0", "2", "20", "");
	}

	/** The stand-in's user record (its login reply carries the permission). */
	@SuppressWarnings("unchecked")
	private static Map<String, String> serverUser(int id) throws Exception {
		// The field is private and static, so reflection reads it with a null instance.
		Field users = FreightServer.class.getDeclaredField("users");
		users.setAccessible(true);
		// The returned record is the server's own map, so a put on it changes what later replies
		// carry, such as the permission in the login reply.
		return ((Map<Integer, Map<String, String>>) users.get(null)).get(id);
	}

	@Test
	public void searchGoodsByRoutePagesAndOpensPostAndAuthor() throws Exception {
		// A post by user 2 on another route, so the route search below must leave it out.
		post(2, 0, "北京到上海零担", "1-903-101", "2-905-201");
		for (int i = 1; i <= 11; i++) {
			post(1, 0, "合肥发上海家电" + i + "车，二十吨，求九米六高栏车一辆，价格面议，随时装车，电话联系王先生", "4-908-301", "2-905-201");
		}
		SearchHuo huo = searchTab(loggedIn("hongda"), "找货", SearchHuo.class);
		ListView list = list(huo, R.id.update_list, false);
		// 12 posts fill the first page of 10 rows.
		assertEquals(10, rows(list));

		place(huo, R.id.toprovince, 5, R.id.tocity, 1);
		place(huo, R.id.goprovince, 2, R.id.gocity, 1);
		list(huo, R.id.update_list, true);
		// Row 0 is the newest match, post 11, since row 1 below holds post 10.
		View first = row(list, 0);
		assertEquals("合肥宏达", text(first, R.id.username));
		String body = text(first, R.id.update_body);
		// The long text is cut short and ends in "..", and the route label comes first.
		assertTrue(body, body.startsWith("[安徽合肥瑶海区->上海黄浦区]  合肥发上海家电11车") && body.endsWith(".."));
		assertEquals(View.VISIBLE, first.findViewById(R.id.more).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.mark2).getVisibility());
		// 11 matching posts at 10 per page give 2 pages, and page 1 has no back link.
		assertEquals(" 页信息: [1/2 ] ", footer(huo, "").getText().toString());
		assertNull(footer(huo, "上一页"));

		turn(huo, list, "下一页");
		// The 11th match is alone on page 2.
		assertEquals(1, rows(list));
		assertEquals(" 页信息: [2/2 ] ", footer(huo, "").getText().toString());
		assertNull(footer(huo, "下一页"));
		turn(huo, list, "上一页");
		assertEquals(10, rows(list));

		row(list, 0).findViewById(R.id.more).performClick();
		Sjshow show = open(Sjshow.class, started(huo));
		// Sjshow loads its text asynchronously, so the check waits for the end of the full, uncut
		// content.
		waitFor(() -> text(show, R.id.conent).endsWith("电话联系王先生"));
		assertEquals("王宏达", text(show, R.id.contacts));
		// Tapping the body, not only the more link, opens the post, and row 1 is post 10.
		row(list, 1).findViewById(R.id.update_body).performClick();
		assertTrue(text(open(Sjshow.class, started(huo)), R.id.conent).contains("家电10车"));

		// The author's icon opens that author's profile.
		row(list, 0).findViewById(R.id.user_icon).performClick();
		Userinfo user = open(Userinfo.class, started(huo));
		assertEquals("   昵称: 合肥宏达", text(user, R.id.nickname));
	}

	@Test
	public void searchGoodsOnAnEmptyRouteShowsNoticeAndKeepsTheList() throws Exception {
		post(1, 0, "合肥发上海家电二十吨", "4-908-301", "2-905-201");
		SearchHuo huo = searchTab(loggedIn("hongda"), "找货", SearchHuo.class);
		ListView list = list(huo, R.id.update_list, false);
		Object shown = list.getAdapter();
		place(huo, R.id.toprovince, 1, R.id.tocity, 1);
		huo.findViewById(R.id.searchImage).performClick();
		// The notice is the only sign of the empty result; no new adapter is set.
		notice(NONE);
		// Identity shows the list was not replaced, and its one row is still the earlier post.
		assertTrue(list.getAdapter() == shown && rows(list) == 1);
	}

	@Test
	public void searchVehiclePostsByRoute() throws Exception {
		post(2, 1, "沪牌九米六高栏车一辆，明日空车回合肥，求货", "2-905-203", "4-908-301");
		post(1, 0, "合肥发上海家电二十吨", "2-905-203", "4-908-301");
		post(2, 1, "北京空车一辆", "1-903-101", "4-908-301");
		SearchChe che = searchTab(loggedIn("hongda"), "找车", SearchChe.class);
		ListView list = list(che, R.id.update_list, false);
		// Only the two type 1 posts are listed; the type 0 post is left out.
		assertEquals(2, rows(list));

		place(che, R.id.toprovince, 2, R.id.tocity, 1);
		list(che, R.id.update_list, true);
		// Filtering by destination leaves one of the two vehicle posts.
		assertEquals(1, rows(list));
		assertEquals("李师傅", text(row(list, 0), R.id.username));
		// One row gives a single page, 1/1.
		assertEquals(" 页信息: [1/1 ] ", footer(che, "").getText().toString());
		row(list, 0).findViewById(R.id.update_body).performClick();
		Sjshow show = open(Sjshow.class, started(che));
		// A content short enough to be shown whole must match exactly once loaded.
		waitFor(() -> text(show, R.id.conent).equals("沪牌九米六高栏车一辆，明日空车回合肥，求货"));
		row(list, 0).findViewById(R.id.user_icon).performClick();
		assertEquals("   昵称: 李师傅", text(open(Userinfo.class, started(che)), R.id.nickname));
	}

	@Test
	public void dispatchListsVehiclesAndOpensOne() throws Exception {
		// A vehicle owned by the logged-in user; it is the dispatch screen's only row.
		vehicle(1, "9", "皖A12345", "13900000009");
		DiaoChe diao = searchTab(loggedIn("hongda"), "调车", DiaoChe.class);
		ListView list = list(diao, R.id.search_list, false);
		assertEquals(1, rows(list));
		View r = row(list, 0);
		assertEquals("车辆类型:高栏车", text(r, R.id.diaoche_chetype));
		// labaddress opens the vehicle's detail.
		r.findViewById(R.id.diaoche_labaddress).performClick();
		SearchCheinfo info = open(SearchCheinfo.class, started(diao));
		assertEquals("  车牌号码： 皖A12345  ", text(info, R.id.cheinfo_chepai));
		assertEquals("  车辆类型：高栏车 ", text(info, R.id.cheinfo_chetype));
	}

	@Test
	public void freightStationsByPlaceAndKeywordOpenStationAndContact() throws Exception {
		for (int i = 1; i <= 10; i++) {
			// Each extra station is a copy of the first seeded one, so that seeded record keeps
			// its own values.
			Map<String, String> s = new HashMap<>(FreightServer.seed.get("station").get(0));
			s.putAll(Map.of("userid", "2", "comname", "上海第" + i + "配货站", "location", "2-905", "mainlines", "上海-合肥"));
			// With the seeded stations these make 11, one more than fits on page 1.
			FreightServer.seed.get("station").add(s);
		}
		// This goods post gives the 宏达 station's today counts below one goods and no vehicles.
		post(1, 0, "合肥发上海家电二十吨", "4-908-301", "2-905-201");
		SearchPhz phz = searchTab(loggedIn("hongda"), "配货站", SearchPhz.class);
		ListView list = list(phz, R.id.update_list, false);
		assertEquals(" 页信息: [1/2 ] ", footer(phz, "").getText().toString());
		// Page 2 holds the single station left over from page 1.
		assertEquals(1, rows(turn(phz, list, "下一页")));

		place(phz, R.id.toprovince, 5, R.id.tocity, 1);
		((EditText) phz.findViewById(R.id.search_field)).setText("宏达");
		list(phz, R.id.update_list, true);
		assertEquals(1, rows(list));
		View r = row(list, 0);
		assertEquals("合肥宏达配货站", text(r, R.id.comname));
		// The contact line is shown because the logged-in account has contact permission in this
		// test.
		assertEquals("联系人:王宏达 手机:13800000001", text(r, R.id.name));
		assertEquals("今日货源:1 今日车源:0", text(r, R.id.today));
		r.findViewById(R.id.comname).performClick();
		Phzshow show = open(Phzshow.class, started(phz));
		waitFor(() -> text(show, R.id.comname).equals("合肥宏达配货站"));
		assertEquals("王宏达", text(show, R.id.contacts));
		assertEquals("合肥-上海,合肥-北京", text(show, R.id.mainlines));
		// The body and the station name both open Phzshow, and the icon opens the owner's profile.
		r.findViewById(R.id.update_body).performClick();
		open(Phzshow.class, started(phz));
		r.findViewById(R.id.user_icon).performClick();
		assertEquals("   昵称: 合肥宏达", text(open(Userinfo.class, started(phz)), R.id.nickname));

		((EditText) phz.findViewById(R.id.search_field)).setText("没有这个站");
		// A keyword no station contains shows the empty notice instead of a new page.
		phz.findViewById(R.id.searchImage).performClick();
		notice(NONE);
	}

	@Test
	public void profileShowsUserAndOpensVehiclesTrailAndPosts() throws Exception {
		// A vehicle, a position and two posts for user 2, so the profile has data for each of its
		// links.
		vehicle(2, "9", "沪A88888", "13900000002");
		ApiAccessor.labuploadgps(2, "31.2035", "121.5914", "", "");
		post(2, 1, "沪牌九米六高栏车一辆，明日空车回合肥", "2-905-203", "4-908-301");
		post(2, 1, "上海空车一辆，求货", "2-905-203", "1-903-101");
		SearchChe che = searchTab(loggedIn("hongda"), "找车", SearchChe.class);
		ListView list = list(che, R.id.update_list, false);
		// Row 0 is one of user 2's vehicle posts, so its icon opens user 2's profile.
		row(list, 0).findViewById(R.id.user_icon).performClick();
		// Kept so a second profile can be built from it after the first one finishes.
		Intent profile = started(che);
		Userinfo user = open(Userinfo.class, profile);
		assertEquals("   姓名: liqiang", text(user, R.id.username));
		// The count matches the two posts made above.
		assertEquals("  商机: 2", text(user, R.id.shangjicount));
		assertEquals("   所在地: 上海浦东新区", text(user, R.id.address));
		assertEquals("   手机号码: 13900000002", text(user, R.id.mobile));
		assertEquals(View.VISIBLE, user.findViewById(R.id.mobile).getVisibility());
		// The mobile row is shown and the phone row hidden for this user.
		assertEquals(View.GONE, user.findViewById(R.id.phone).getVisibility());
		// The latest position is the one uploaded above.
		assertEquals("   用户最近位置:纬度31.2035,经度121.5914", text(user, R.id.user_spacelist));

		user.findViewById(R.id.user_spacelist).performClick();
		// SpaceList is started synchronously by the click, so no wait is needed.
		SpaceList trail = open(SpaceList.class, shadowOf(user).getNextStartedActivity());
		ListView points = list(trail, R.id.spacelist, false);
		assertEquals("纬度31.2035,经度121.5914", text(row(points, 0), R.id.spaceinfo));

		user.findViewById(R.id.cheliang).performClick();
		// The vehicles link also finishes the profile, so the posts link is tested on a new
		// instance built from the same Intent.
		waitFor(user::isFinishing);
		CheList ches = open(CheList.class, shadowOf(user).getNextStartedActivity());
		ListView cheRows = list(ches, R.id.chelist, false);
		assertEquals(1, rows(cheRows));
		row(cheRows, 0).findViewById(R.id.view).performClick();
		assertEquals("  车牌号码： 沪A88888  ", text(open(SearchCheinfo.class, started(ches)), R.id.cheinfo_chepai));

		Userinfo again = open(Userinfo.class, profile);
		again.findViewById(R.id.shangji).performClick();
		MySjInfo posts = open(MySjInfo.class, shadowOf(again).getNextStartedActivity());
		ListView postRows = list(posts, R.id.shangji_list, false);
		assertEquals(2, rows(postRows));
		// The newest post comes first.
		assertEquals("上海空车一辆，求货", text(row(postRows, 0), R.id.update_body));
		// buttonon closes the profile.
		again.findViewById(R.id.buttonon).performClick();
		waitFor(again::isFinishing);
	}

	@Test
	public void profileWithoutContactPermissionAndWithEmptyListsClosesThem() throws Exception {
		// Set before login so the login reply carries permission "0".
		serverUser(1).put("permission", "0");
		// User 1 has a position, yet the profile still hides it without permission.
		ApiAccessor.labuploadgps(1, "31.86", "117.31", "", "");
		SearchPhz phz = searchTab(loggedIn("hongda"), "配货站", SearchPhz.class);
		ListView list = list(phz, R.id.update_list, false);
		// Row 0 belongs to user 1, who has no vehicles or posts, so both lists below are empty.
		row(list, 0).findViewById(R.id.user_icon).performClick();
		Intent profile = started(phz);
		Userinfo user = open(Userinfo.class, profile);
		assertEquals(View.GONE, user.findViewById(R.id.mobile).getVisibility());
		// Without permission the mobile number and the position trail link are both hidden.
		assertEquals(View.GONE, user.findViewById(R.id.user_spacelist).getVisibility());

		user.findViewById(R.id.cheliang).performClick();
		CheList ches = open(CheList.class, shadowOf(user).getNextStartedActivity());
		// An empty vehicle list shows this notice, and its OK button closes the list.
		press(notice("对不起,暂无车辆信息！"), DialogInterface.BUTTON_POSITIVE);
		waitFor(ches::isFinishing);
		Userinfo again = open(Userinfo.class, profile);
		again.findViewById(R.id.shangji).performClick();
		MySjInfo posts = open(MySjInfo.class, shadowOf(again).getNextStartedActivity());
		// An empty post list behaves the same way with its own message.
		press(notice("对不起,暂无商机信息！"), DialogInterface.BUTTON_POSITIVE);
		waitFor(posts::isFinishing);
	}

	@Test
	public void searchScreensMenusOpenPublishContactAndHome() {
		Main main = loggedIn("hongda");
		// The cells and the screen classes line up by index.
		String[] cells = {"找货", "找车", "配货站"};
		Class<?>[] screens = {SearchHuo.class, SearchChe.class, SearchPhz.class};
		for (int s = 0; s < 3; s++) {
			Activity screen = searchTab(main, cells[s], screens[s].asSubclass(Activity.class));
			RoboMenu menu = new RoboMenu(screen);
			// RoboMenu stands in for the system menu, so onCreateOptionsMenu fills it and
			// onOptionsItemSelected can be called directly.
			screen.onCreateOptionsMenu(menu);
			assertEquals("发 布", menu.getItem(0).getTitle().toString());
			screen.onOptionsItemSelected(menu.getItem(0));
			Intent publish = shadowOf(screen).getNextStartedActivity();
			// The publish Intent carries an empty image file name.
			assertEquals("", publish.getStringExtra("imagefile"));
			assertEquals("联 系", menu.getItem(1).getTitle().toString());
			screen.onOptionsItemSelected(menu.getItem(1));
			Intent contact = shadowOf(screen).getNextStartedActivity();
			assertEquals("主菜单", menu.getItem(2).getTitle().toString());
			screen.onOptionsItemSelected(menu.getItem(2));
			Intent home = shadowOf(screen).getNextStartedActivity();
			// The home item also finishes the search screen.
			waitFor(screen::isFinishing);
			// Only the first screen builds the three targets; the others only check where their
			// Intents lead.
			if (s == 0) {
				open(Fabu.class, publish);
				assertTrue(text(open(Lianxi.class, contact), R.id.message).contains("客服热线：4000000000"));
				Main again = open(Main.class, home);
				// widget43 is visible while logged in, and hidden in the logged-out test below.
				assertEquals(View.VISIBLE, again.findViewById(R.id.widget43).getVisibility());
			} else {
				assertEquals(Fabu.class.getName(), publish.getComponent().getClassName());
				assertEquals(Lianxi.class.getName(), contact.getComponent().getClassName());
				assertEquals(Main.class.getName(), home.getComponent().getClassName());
			}
			// The screen's first load must not answer into a later test (after its server reset).
			settle();
		}
	}

	@Test
	public void loggedOutAGuardedCellAsksForLoginAndContactDoesNot() {
		Main main = openClient();
		assertEquals(View.GONE, main.findViewById(R.id.widget43).getVisibility());
		// 我的车辆 needs a login, so the tap starts nothing and shows the login prompt.
		assertNull(cell(main, "我的车辆"));
		press(notice("您还没有登录，请登录系统!"), DialogInterface.BUTTON_POSITIVE);
		// Confirming the prompt starts Login.
		open(Login.class, shadowOf(main).getNextStartedActivity());
		// 联系 needs no login and opens directly.
		open(Lianxi.class, cell(main, "联系"));
	}

	@Test
	public void backAndExitConfirmThenEndSessionAndReturnToListMain() {
		Main main = loggedIn("hongda");
		// The back key asks for confirmation instead of closing the home.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = notice("您确认要退出配货通?");
		// Cancelling keeps the home open, starts nothing and keeps user 1 logged in.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(1, ApiAccessor.userid);

		// The 退出 cell shows its own new dialog with the same question.
		assertNull(cell(main, "退出"));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit != ask && "您确认要退出配货通?".equals(shadowOf(exit).getMessage().toString()));
		// Confirming ends the session (userid -1, permission cleared), finishes the home and
		// starts the launcher.
		press(exit, DialogInterface.BUTTON_POSITIVE);
		waitFor(main::isFinishing);
		assertEquals(-1, ApiAccessor.userid);
		assertNull(ApiAccessor.getpermission);
		ListMain launcher = open(ListMain.class, shadowOf(main).getNextStartedActivity());
		ListView modules = launcher.findViewById(R.id.list_main);
		// The launcher then loads its four module rows again.
		waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getCount() == 4);
	}

	/** Offline, the next page fails with a notice and the page shown stays; online, next opens page 2. */
	private static void nextPageAfterAFailure(Activity a, ListView list) {
		// The first page's own load must finish before going offline, or it would fail instead of
		// the page turn.
		settle();
		goOffline();
		footer(a, "下一页").performClick();
		// The failed turn must not move the page counter; if it did, the online retry below would
		// not land on 2/2.
		notice("网络错误,请稍后再试！");
		goOnline();
		turn(a, list, "下一页");
		assertEquals(" 页信息: [2/2 ] ", footer(a, "").getText().toString());
	}

	@Test
	public void goodsPageThatFailsKeepsThePageShown() throws Exception {
		// 11 posts give two pages, with one post on page 2.
		for (int i = 1; i <= 11; i++) {
			post(1, 0, "合肥发上海家电" + i + "车", "4-908-301", "2-905-201");
		}
		SearchHuo huo = searchTab(loggedIn("hongda"), "找货", SearchHuo.class);
		nextPageAfterAFailure(huo, list(huo, R.id.update_list, false));
	}

	@Test
	public void dispatchPageThatFailsKeepsThePageShown() throws Exception {
		// i from 10 to 20 makes 11 vehicles with distinct plates, two pages of dispatch results.
		for (int i = 10; i <= 20; i++) {
			vehicle(1, "9", "皖A123" + i, "13900000009");
		}
		DiaoChe diao = searchTab(loggedIn("hongda"), "调车", DiaoChe.class);
		nextPageAfterAFailure(diao, list(diao, R.id.search_list, false));
	}

	@Test
	public void usersVehiclesPageThatFailsKeepsThePageShown() throws Exception {
		for (int i = 10; i <= 20; i++) {
			// 11 vehicles for user 2 give two pages in that user's vehicle list.
			vehicle(2, "9", "沪A888" + i, "13900000002");
		}
		// This post puts user 2 on the 找车 list so the profile can be reached from row 0.
		post(2, 1, "上海空车一辆，求货", "2-905-203", "4-908-301");
		SearchChe che = searchTab(loggedIn("hongda"), "找车", SearchChe.class);
		row(list(che, R.id.update_list, false), 0).findViewById(R.id.user_icon).performClick();
		Userinfo user = open(Userinfo.class, started(che));
		user.findViewById(R.id.cheliang).performClick();
		CheList ches = open(CheList.class, shadowOf(user).getNextStartedActivity());
		ListView list = list(ches, R.id.chelist, false);
		settle();
		goOffline();
		// On the first page, child 1 of the paging bar is the forward link.
		ches.lay.getChildAt(1).performClick();
		notice("网络错误,请稍后再试！");
		goOnline();
		// The retry after going back online must reach page 2, showing the failure left the page
		// counter unchanged.
		ches.lay.getChildAt(1).performClick();
		waitFor(() -> rows(list) == 1);
		// On page 2 the same child position holds the page info.
		assertEquals(" 页信息: [2/2 ] ", ((TextView) ches.lay.getChildAt(1)).getText().toString());
	}
}
