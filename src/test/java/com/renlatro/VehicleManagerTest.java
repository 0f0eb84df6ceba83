/*
 * Drives the 车管通 screens end to end as a user would: home opens Main from the launcher, homeAs
 * also signs in, and each test clicks through a screen and then checks either the dialogs and
 * labels it shows or what the stub server stored, which addVehicle and vehiclesOf reach directly
 * through ApiAccessor. Every started activity is fetched with next, which consumes it, and rebuilt
 * by open from the same Intent, so each step sees the screen the code really asked for. Dialogs
 * are matched by message on the latest AlertDialog only, and spinners that load in the background
 * are waited on with select and districts before anything is chosen from them.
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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.renlatro.baiduapi.ItemizedOverlayview;
import com.renlatro.chemanager.Main;
import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.MessageShow;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.ui.AddChe;
import com.renlatro.client.ui.Cheinfo;
import com.renlatro.client.ui.DeleteChe;
import com.renlatro.client.ui.DiaoChe;
import com.renlatro.client.ui.EditChe;
import com.renlatro.client.ui.ManagerForm;
import com.renlatro.client.ui.MyCheList;
import com.renlatro.client.ui.SearchCheinfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The vehicle manager module (车管通, chemanager.Main), each job from the launcher against
 * the replacement server.
 */
public class VehicleManagerTest extends AppTest {
	// ---------------------------------------------------------------- helpers

	/** The launcher's 车管通 row opens chemanager.Main. */
	private static Main home() {
		// The launcher fills its list in the background, so the test waits until all four rows
		// exist before using row 1.
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		ListView list = launcher.findViewById(R.id.list_main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// getView with a null convertView inflates a fresh row whose click listener starts the
		// module, so clicking line_soft on it triggers the same startActivity a real tap would.
		list.getAdapter().getView(1, null, list).findViewById(R.id.line_soft).performClick();
		return open(Main.class, launcher);
	}

	/** Builds the activity that a started, as the code started it. */
	private static <T extends Activity> T open(Class<T> cls, Activity a) {
		// next consumes the Intent, and open builds the activity from that same Intent, so its
		// extras reach the new screen exactly as the code sent them.
		Intent i = next(a);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static Intent next(Activity a) {
		// peek waits without consuming anything; get then removes the Intent, so the next call
		// sees the activity started after it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Signs in through the Login that a (Main) started for a result, then returns to Main. */
	private static void signIn(Main main, String user) {
		// The Intent is kept because receiveResult needs the original request to route RESULT_OK
		// back to Main's result handler.
		Intent i = next(main);
		assertEquals(Login.class.getName(), i.getComponent().getClassName());
		Login login = Robolectric.buildActivity(Login.class, i).setup().get();
		((EditText) login.findViewById(R.id.username_field)).setText(user);
		((EditText) login.findViewById(R.id.password_field)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		// A successful login finishes Login and then starts MessageShow, and both are checked
		// before Main is told the login worked.
		waitFor(login::isFinishing);
		assertEquals(MessageShow.class.getName(), next(login).getComponent().getClassName());
		shadowOf(main).receiveResult(i, Activity.RESULT_OK, new Intent());
	}

	private static Main homeAs(String user) {
		Main main = home();
		// widget33 is the login button that Main shows only while logged out; clicking it makes
		// Main start Login, which signIn then completes.
		main.findViewById(R.id.widget33).performClick();
		signIn(main, user);
		return main;
	}

	/** Another client registers a vehicle for userid; location codes as the forms send them. */
	private static void addVehicle(int userid, String plate, String type, String width, String status, String lab) throws Exception {
		// Only the user, plate, type, length, status and lab address change between calls; the
		// driver, phone, both route codes and the remaining arguments are the same for every
		// vehicle.
		ApiAccessor.edituserche(userid, "0", 0, type, plate, "李强", "13900000002", "4-908-0", "2-905-0", lab, status, "0", width, "10", "整车");
	}

	private static ArrayList<CheInfo> vehiclesOf(int userid) throws Exception {
		// Only page 1 is read; the tests below show it returning the newest vehicle first.
		return ApiAccessor.getCheList(userid, userid, 1);
	}

	private static AlertDialog dialog() {
		// Only the most recent dialog is examined, so an older dialog still on screen is never
		// matched.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for a dialog showing text, and returns it. */
	private static AlertDialog shows(String text) {
		// Requiring isShowing stops a dialog that was already dismissed with the same message from
		// satisfying the wait.
		waitFor(() -> dialog() != null && dialog().isShowing() && text.equals(String.valueOf(shadowOf(dialog()).getMessage())));
		return dialog();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click runs whatever the button posted, such as finish or startActivity,
		// before the test's next step checks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void select(Activity a, int spinner, int position) {
		Spinner s = a.findViewById(spinner);
		s.setSelection(position);
		// The selection is reported asynchronously, so the wait keeps the screen's selection
		// listener, which may reload dependent spinners, from racing the next step.
		waitFor(() -> s.getSelectedItemPosition() == position);
	}

	/** Waits until the district spinner holds the city's seeded districts, after 请选择. */
	private static void districts(Activity a, int spinner, String first) {
		Spinner s = a.findViewById(spinner);
		// Checking item 1 rather than the count alone tells the new city's districts apart from an
		// older list that is still attached.
		waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1 && first.equals(s.getAdapter().getItem(1)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** MyCheList's rows, without the paging footer. */
	private static ListAdapter rows(ListView list) {
		waitFor(() -> list.getAdapter() != null);
		// The list carries a paging footer, so its adapter is a HeaderViewListAdapter and the
		// wrapped adapter is unwrapped to count only the vehicle rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	private static MyCheList myVehicles(Main main) {
		// widget39 opens the user's vehicle list; the wait below makes sure its first page has
		// loaded before the caller reads it.
		main.findViewById(R.id.widget39).performClick();
		MyCheList my = open(MyCheList.class, main);
		ListView list = my.findViewById(R.id.mychelist);
		waitFor(() -> list.getAdapter() != null);
		return my;
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void addVehicleStoresItForTheUser() throws Exception {
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget29).performClick();
		// widget29 opens the add-vehicle form.
		AddChe add = open(AddChe.class, main);
		((EditText) add.findViewById(R.id.chepai_addChe)).setText("皖A12345");
		((EditText) add.findViewById(R.id.jiashiyuan_addChe)).setText("李强");
		((EditText) add.findViewById(R.id.labmoblie_addChe)).setText("13900000002");
		((EditText) add.findViewById(R.id.zaizhong_editche)).setText("10");
		((EditText) add.findViewById(R.id.info_addChe)).setText("求合肥到上海的货");
		// Type position 3 is stored as "3" and length position 5 as "10", the values asserted at
		// the end of this test.
		select(add, R.id.chetype_addChe, 3);
		select(add, R.id.chewidth_addChe, 5);
		select(add, R.id.toxianluprovince, 5);
		districts(add, R.id.todistrict, "瑶海区");
		select(add, R.id.todistrict, 2);
		// The go route takes province 1 and leaves both city and district untouched, which the
		// server records as "1-903-0".
		select(add, R.id.goxianluprovince, 1);
		districts(add, R.id.godistrict, "东城区");
		select(add, R.id.tolabprovince, 2);
		districts(add, R.id.tolabdistrict, "黄浦区");
		select(add, R.id.tolabdistrict, 3);
		// addCheRadio1 stores status "0" and weizhiRadio1 stores sys_set "1".
		add.findViewById(R.id.addCheRadio1).performClick();
		add.findViewById(R.id.weizhiRadio1).performClick();
		add.findViewById(R.id.addChe_button).performClick();
		ok(shows("车辆添加成功"));
		// The form stays open after a success so another vehicle can be entered without leaving
		// the screen.
		assertFalse(add.isFinishing());
		select(add, R.id.toxianluprovince, 2);
		districts(add, R.id.todistrict, "黄浦区");
		settle();
		// Changing the province after a success must not bring the success dialog back.
		assertFalse(dialog().isShowing());
		((EditText) add.findViewById(R.id.chepai_addChe)).setText("皖A54321");
		// An add that can't reach the server says so, not the earlier reply.
		goOffline();
		add.findViewById(R.id.addChe_button).performClick();
		ok(shows("网络错误,请稍后再试！"));
		goOnline();
		add.findViewById(R.id.addChe_button).performClick();
		shows("车辆添加成功");
		// Exactly two vehicles exist, which shows the offline attempt stored nothing.
		assertEquals(2, vehiclesOf(1).size());

		// Index 1 is the older vehicle, 皖A12345, because the list returns the newest first.
		CheInfo c = vehiclesOf(1).get(1);
		assertEquals("皖A12345", c.getChePai());
		assertEquals("李强", c.getJiashiYuan());
		assertEquals("13900000002", c.getLabMoblie());
		assertEquals("3", c.getCheType());
		assertEquals("10", c.getCheWidth());
		assertEquals("10", c.getZaiZhong());
		// To route: province 5 and district 2 give "4-908-302"; the lab address with province 2
		// and district 3 gives "2-905-203".
		assertEquals("4-908-302", c.getToXianLu());
		assertEquals("1-903-0", c.getGoXianLu());
		assertEquals("2-905-203", c.getLabAddress());
		assertEquals("0", c.getCheStatus());
		assertEquals("1", c.getSys_set());
		assertEquals("求合肥到上海的货", c.getInfo());
		// User 2 gets nothing, so the vehicle is tied to the user who signed in.
		assertTrue(vehiclesOf(2).isEmpty());
	}

	@Test
	public void addVehicleChecksEachFieldInTurnAndSendsNothing() throws Exception {
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget29).performClick();
		AddChe add = open(AddChe.class, main);
		View submit = add.findViewById(R.id.addChe_button);
		((EditText) add.findViewById(R.id.chepai_addChe)).setText("皖A1234");
		submit.performClick();
		// A seven-character plate such as 皖A1234 is rejected, while the eight-character 皖A12345
		// passes.
		ok(shows("请输入正确车牌号!"));
		((EditText) add.findViewById(R.id.chepai_addChe)).setText("皖A12345");
		((EditText) add.findViewById(R.id.jiashiyuan_addChe)).setText("李");
		submit.performClick();
		ok(shows("请输入正确驾驶员(长度2~15位)！"));
		((EditText) add.findViewById(R.id.jiashiyuan_addChe)).setText("李强");
		submit.performClick();
		ok(shows("请选择车辆类型！"));
		select(add, R.id.chetype_addChe, 3);
		submit.performClick();
		ok(shows("请输入车辆载重！"));
		((EditText) add.findViewById(R.id.zaizhong_editche)).setText("10");
		submit.performClick();
		ok(shows("请选择车辆长度！"));
		select(add, R.id.chewidth_addChe, 5);
		((EditText) add.findViewById(R.id.labmoblie_addChe)).setText("1390000000");
		submit.performClick();
		ok(shows("请输入正确的用户手机！"));
		((EditText) add.findViewById(R.id.labmoblie_addChe)).setText("13900000002");
		submit.performClick();
		ok(shows("请选择常跑位置！"));
		// Every rejected click stopped before contacting the server.
		assertTrue(vehiclesOf(1).isEmpty());
	}

	@Test
	public void myVehiclesListsTheUsersVehiclesByPage() throws Exception {
		// Eleven vehicles fill one page of ten plus one row on page two, and the vehicle for user
		// 2 checks that other users' vehicles are left out.
		for (int n = 0; n < 11; n++) {
			addVehicle(1, "皖A100" + (10 + n), "3", "10", "1", "4-908-301");
		}
		addVehicle(2, "沪B00001", "1", "6", "1", "2-905-0");
		Main main = homeAs("hongda");
		MyCheList my = myVehicles(main);
		ListView list = my.findViewById(R.id.mychelist);
		assertEquals(10, rows(list).getCount());
		// Row 0 is the newest, n = 10 gives 皖A10020; the plate label ends with a space and type
		// "3" is shown as 前四后四.
		assertEquals("皖A10020 ", ((TextView) row(list, 0).findViewById(R.id.chepai)).getText().toString());
		assertEquals("前四后四", ((TextView) row(list, 0).findViewById(R.id.chetype)).getText().toString());
		// Footer child 0 holds the page counter and child 1 is the next-page control.
		assertEquals(" 页信息: [1/2 ] ", ((TextView) my.lay.getChildAt(0)).getText().toString());
		my.lay.getChildAt(1).performClick();
		waitFor(() -> rows(list).getCount() == 1);
		// Page 2 holds only the oldest vehicle, n = 0 gives 皖A10010, and its footer has two
		// children starting with 上一页.
		assertEquals("皖A10010 ", ((TextView) row(list, 0).findViewById(R.id.chepai)).getText().toString());
		assertEquals("上一页", ((TextView) my.lay.getChildAt(0)).getText().toString());
		assertEquals(2, my.lay.getChildCount());
	}

	@Test
	public void withNoVehiclesMyVehiclesAndReportInSayTheresNone() {
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget39).performClick();
		MyCheList my = open(MyCheList.class, main);
		// With no vehicles the list shows a dialog and finishes once it is confirmed.
		ok(shows("对不起,您暂无登记车辆信息！"));
		waitFor(my::isFinishing);
		// widget30, report-in, only shows a dialog when there is nothing to report and starts no
		// screen.
		main.findViewById(R.id.widget30).performClick();
		shows("对不起,暂无车辆信息,请尽快登记！");
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void viewAVehicleShowsLabelsAndOpensTheMap() throws Exception {
		addVehicle(1, "皖A12345", "3", "10", "1", "2-905-203");
		Main main = homeAs("hongda");
		MyCheList my = myVehicles(main);
		row(my.findViewById(R.id.mychelist), 0).findViewById(R.id.view).performClick();
		Cheinfo info = open(Cheinfo.class, my);
		assertEquals("  车牌号码： 皖A12345  ", text(info, R.id.cheinfo_chepai));
		assertEquals("  车辆类型：前四后四 ", text(info, R.id.cheinfo_chetype));
		// Length "10" is shown as 5米 and status "1" as 待货中.
		assertEquals("  车辆长度：5米  ", text(info, R.id.cheinfo_chewidth));
		assertEquals("  车辆载重：10吨  ", text(info, R.id.cheinfo_zaizong));
		assertEquals("  车辆状态：待货中  ", text(info, R.id.cheinfo_chestatus));
		// The route text comes from the fixed route codes in addVehicle, and the lab code
		// 2-905-203 is shown as 上海浦东新区.
		assertEquals("  常跑线路：安徽合肥-上海上海", text(info, R.id.cheinfo_xianlu));
		assertEquals("  车主姓名： 王宏达  ", text(info, R.id.cheinfo_chezhuname));
		assertEquals("上海浦东新区", text(info, R.id.cheinfo_lab_address));
		info.findViewById(R.id.cheinfo_lab_address).performClick();
		ItemizedOverlayview map = open(ItemizedOverlayview.class, info);
		// The map screen shows the plate and the address on two lines.
		assertEquals("皖A12345\n上海浦东新区", text(map, R.id.address_info));
	}

	@Test
	public void editAVehicleSavesAndTheListShowsTheChange() throws Exception {
		addVehicle(1, "皖A12345", "3", "10", "1", "1-903-104");
		Main main = homeAs("hongda");
		MyCheList my = myVehicles(main);
		row(my.findViewById(R.id.mychelist), 0).findViewById(R.id.edit).performClick();
		EditChe edit = open(EditChe.class, my);
		districts(edit, R.id.tolabdistrict, "东城区");
		// The stored lab code 1-903-104 preselects 海淀区 once the districts have loaded, and status
		// "1" checks editcheRadio0.
		assertEquals("海淀区", ((Spinner) edit.findViewById(R.id.tolabdistrict)).getSelectedItem());
		assertTrue(((RadioButton) edit.findViewById(R.id.editcheRadio0)).isChecked());
		edit.findViewById(R.id.editcheRadio1).performClick();
		select(edit, R.id.tolabprovince, 5);
		districts(edit, R.id.tolabdistrict, "瑶海区");
		// A new province resets the district to position 0 instead of keeping the old index.
		assertEquals(0, ((Spinner) edit.findViewById(R.id.tolabdistrict)).getSelectedItemPosition());
		select(edit, R.id.tolabdistrict, 2);
		((EditText) edit.findViewById(R.id.info_editche)).setText("回程空车");
		edit.findViewById(R.id.editche_button).performClick();
		ok(shows("车辆修改成功"));
		Intent i = next(edit);
		assertEquals(ManagerForm.class.getName(), i.getComponent().getClassName());
		// After saving, EditChe starts ManagerForm on tab 0, the 我的车辆 tab, whose MyCheList is
		// built here from the tab's content Intent to read the refreshed data.
		assertEquals(0, i.getIntExtra("tabindex", -1));
		ManagerForm form = Robolectric.buildActivity(ManagerForm.class, i).setup().get();
		TabHost.TabSpec spec = shadowOf(form.getTabHost()).getCurrentTabSpec();
		assertEquals("我的车辆", ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_label)).getText().toString());
		MyCheList tab = Robolectric.buildActivity(MyCheList.class, shadowOf(spec).getContentAsIntent()).setup().get();
		row(tab.findViewById(R.id.mychelist), 0).findViewById(R.id.view).performClick();
		Cheinfo info = open(Cheinfo.class, tab);
		// editcheRadio1 saved the status that is shown as 行驶中.
		assertEquals("  车辆状态：行驶中  ", text(info, R.id.cheinfo_chestatus));
		assertEquals("安徽合肥庐阳区", text(info, R.id.cheinfo_lab_address));
		assertEquals("  货运需求：回程空车  ", text(info, R.id.cheinfo_info));
	}

	@Test
	public void deleteAVehicleAfterConfirming() throws Exception {
		addVehicle(1, "皖A11111", "3", "10", "1", "4-908-301");
		addVehicle(1, "皖A22222", "3", "10", "1", "4-908-301");
		Main main = homeAs("hongda");
		MyCheList my = myVehicles(main);
		View first = row(my.findViewById(R.id.mychelist), 0);
		first.findViewById(R.id.delete).performClick();
		// Cancelling the confirmation starts nothing.
		shows("您确认要删除该车辆?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(my).peekNextStartedActivity());
		first.findViewById(R.id.delete).performClick();
		ok(shows("您确认要删除该车辆?"));
		// Confirming hands the delete to DeleteChe, which reports success and then finishes.
		DeleteChe delete = open(DeleteChe.class, my);
		ok(shows("车辆删除成功"));
		waitFor(delete::isFinishing);
		ListView list = myVehicles(main).findViewById(R.id.mychelist);
		assertEquals(1, rows(list).getCount());
		// Row 0 was the newer 皖A22222, so 皖A11111 is the one left.
		assertEquals("皖A11111 ", ((TextView) row(list, 0).findViewById(R.id.chepai)).getText().toString());
	}

	@Test
	public void reportInSavesTheVehicleChosenByPlate() throws Exception {
		addVehicle(1, "皖A11111", "3", "10", "1", "4-908-301");
		addVehicle(1, "皖A22222", "3", "10", "1", "2-905-203");
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget30).performClick();
		// This is the report-in form in chemanager.ui, a different class from the
		// client.ui.EditChe used for editing, hence the full name.
		com.renlatro.chemanager.ui.EditChe report = open(com.renlatro.chemanager.ui.EditChe.class, main);
		Spinner plates = report.findViewById(R.id.selectchepai);
		// The plate spinner starts on the newest vehicle.
		assertEquals("皖A22222", plates.getSelectedItem());
		select(report, R.id.selectchepai, 1);
		// Picking another plate restarts the same form for that vehicle and finishes the current
		// one.
		com.renlatro.chemanager.ui.EditChe other = open(com.renlatro.chemanager.ui.EditChe.class, report);
		waitFor(report::isFinishing);
		assertEquals("皖A11111", ((Spinner) other.findViewById(R.id.selectchepai)).getSelectedItem());
		districts(other, R.id.tolabdistrict, "瑶海区");
		assertEquals("瑶海区", ((Spinner) other.findViewById(R.id.tolabdistrict)).getSelectedItem());
		// In this form the stored status "1" checks editcheRadio1, and lab code 4-908-301
		// preselects 瑶海区.
		assertTrue(((RadioButton) other.findViewById(R.id.editcheRadio1)).isChecked());
		other.findViewById(R.id.editcheRadio0).performClick();
		((EditText) other.findViewById(R.id.info_editche)).setText("已到合肥");
		other.findViewById(R.id.editche_button).performClick();
		ok(shows("车辆修改成功"));
		Intent reload = next(other);
		// The reload Intent carries cheid 1, the vehicle that was just saved.
		assertEquals(1, reload.getIntExtra("cheid", -1));
		waitFor(other::isFinishing);

		ArrayList<CheInfo> mine = vehiclesOf(1);
		assertEquals("皖A11111", mine.get(1).getChePai());
		assertEquals("0", mine.get(1).getCheStatus());
		assertEquals("4-908-301", mine.get(1).getLabAddress());
		assertEquals("已到合肥", mine.get(1).getInfo());
		// The other vehicle keeps its status and lab address, so the save touched only the chosen
		// plate.
		assertEquals("1", mine.get(0).getCheStatus());
		assertEquals("2-905-203", mine.get(0).getLabAddress());
	}

	@Test
	public void reportInMovesAVehicleToACityWithFewerDistricts() throws Exception {
		addVehicle(1, "皖A11111", "3", "10", "1", "1-903-104");
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget30).performClick();
		com.renlatro.chemanager.ui.EditChe report = open(com.renlatro.chemanager.ui.EditChe.class, main);
		// settle lets the stored district 海淀区 be applied after the district list has arrived.
		districts(report, R.id.tolabdistrict, "东城区");
		settle();
		assertEquals("海淀区", ((Spinner) report.findViewById(R.id.tolabdistrict)).getSelectedItem());
		select(report, R.id.tolabprovince, 5);
		districts(report, R.id.tolabdistrict, "瑶海区");
		// The district resets to 请选择 so an index from the old city is never carried into a city
		// with fewer districts.
		assertEquals(0, ((Spinner) report.findViewById(R.id.tolabdistrict)).getSelectedItemPosition());
		select(report, R.id.tolabdistrict, 3);
		// A save that can't reach the server says so and keeps the form.
		goOffline();
		report.findViewById(R.id.editche_button).performClick();
		ok(shows("网络错误,请稍后再试！"));
		settle();
		// A failed save starts no activity and leaves the form open for a retry.
		assertNull(shadowOf(report).getNextStartedActivity());
		goOnline();
		report.findViewById(R.id.editche_button).performClick();
		ok(shows("车辆修改成功"));
		next(report);
		waitFor(report::isFinishing);
		// Province 5 with district 3 is stored as "4-908-303".
		assertEquals("4-908-303", vehiclesOf(1).get(0).getLabAddress());
	}

	@Test
	public void reportInMovedToAProvinceWithFewerCitiesStartsFromItsFirstCity() throws Exception {
		addVehicle(1, "皖A12345", "3", "10", "1", "4-912-0");
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget30).performClick();
		com.renlatro.chemanager.ui.EditChe report = open(com.renlatro.chemanager.ui.EditChe.class, main);
		settle();
		// Stored code 4-912-0 preselects the city 芜湖.
		assertEquals("芜湖", ((Spinner) report.findViewById(R.id.tolabcity)).getSelectedItem());
		select(report, R.id.tolabprovince, 1);
		districts(report, R.id.tolabdistrict, "东城区");
		// A province with fewer cities starts from its first city, 北京, instead of reusing the old
		// city index.
		assertEquals("北京", ((Spinner) report.findViewById(R.id.tolabcity)).getSelectedItem());
	}

	@Test
	public void dispatchSearchFiltersAllUsersVehiclesAndOpensTheDetail() throws Exception {
		addVehicle(1, "皖A11111", "3", "10", "1", "4-908-301");
		addVehicle(2, "沪B22222", "1", "6", "0", "2-905-203");
		addVehicle(2, "皖B33333", "1", "6", "0", "4-908-0");
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget28).performClick();
		// widget28 opens the dispatch search, which first lists every user's vehicles, three here.
		DiaoChe diaoche = open(DiaoChe.class, main);
		ListView list = diaoche.findViewById(R.id.search_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		select(diaoche, R.id.chetype_editche, 1);
		select(diaoche, R.id.tolabprovince, 2);
		select(diaoche, R.id.tolabcity, 1);
		select(diaoche, R.id.toxianluprovince, 5);
		select(diaoche, R.id.toxianlucity, 1);
		select(diaoche, R.id.goxianluprovince, 2);
		select(diaoche, R.id.goxianlucity, 1);
		diaoche.findViewById(R.id.searchImage).performClick();
		// Only 沪B22222 matches type 1, lab province 2 and both routes; 皖B33333 differs in its lab
		// address.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("车辆类型:单桥车", ((TextView) row.findViewById(R.id.diaoche_chetype)).getText().toString());
		row.findViewById(R.id.diaoche_chepai).performClick();
		SearchCheinfo info = open(SearchCheinfo.class, diaoche);
		assertEquals("  车牌号码： 沪B22222  ", text(info, R.id.cheinfo_chepai));
		assertEquals("  车辆类型：单桥车 ", text(info, R.id.cheinfo_chetype));
		// Length "6" is shown as 4米 and status "0" as 行驶中.
		assertEquals("  车辆长度：4米  ", text(info, R.id.cheinfo_chewidth));
		assertEquals("  车辆状态：行驶中  ", text(info, R.id.cheinfo_chestatus));
		assertEquals("  车主姓名： 李强  ", text(info, R.id.cheinfo_chezhuname));
		info.findViewById(R.id.cheinfo_lab_address).performClick();
		ItemizedOverlayview map = open(ItemizedOverlayview.class, info);
		assertEquals("沪B22222\n上海浦东新区", text(map, R.id.address_info));

		((EditText) diaoche.findViewById(R.id.zaizhong_editche)).setText("20");
		diaoche.findViewById(R.id.searchImage).performClick();
		shows("对不起,暂无信息！");
	}

	@Test
	public void dispatchSearchPagesCollapsesAndHasItsMenu() throws Exception {
		for (int n = 0; n < 12; n++) {
			// n % 2 alternates users 1 and 2, so the twelve results show the search spans all
			// users.
			addVehicle(1 + n % 2, "皖A100" + (10 + n), "3", "10", "1", "4-908-301");
		}
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget28).performClick();
		DiaoChe diaoche = open(DiaoChe.class, main);
		ListView list = diaoche.findViewById(R.id.search_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals(" 页信息: [1/2 ] ", ((TextView) diaoche.lay.getChildAt(0)).getText().toString());
		diaoche.lay.getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// On the last page of two rows, page_list holds a single child.
		assertEquals(1, ((ViewGroup) diaoche.findViewById(R.id.page_list)).getChildCount());

		// Collapsing hides the filter panel and the search button; expanding brings the panel back
		// and swaps the two toggle images.
		diaoche.findViewById(R.id.searchImageoff).performClick();
		assertEquals(View.GONE, diaoche.findViewById(R.id.search_off_on).getVisibility());
		assertEquals(View.GONE, diaoche.findViewById(R.id.searchImage).getVisibility());
		diaoche.findViewById(R.id.searchImageon).performClick();
		assertEquals(View.VISIBLE, diaoche.findViewById(R.id.search_off_on).getVisibility());
		assertEquals(View.VISIBLE, diaoche.findViewById(R.id.searchImageoff).getVisibility());
		assertEquals(View.GONE, diaoche.findViewById(R.id.searchImageon).getVisibility());

		RoboMenu menu = new RoboMenu(diaoche);
		diaoche.onCreateOptionsMenu(menu);
		String[] titles = {"发 布", "联 系", "主菜单"};
		Class<?>[] screens = {com.renlatro.client.ui.Fabu.class, com.renlatro.client.Lianxi.class, com.renlatro.client.Main.class};
		for (int n = 0; n < 3; n++) {
			MenuItem item = menu.getItem(n);
			assertEquals(titles[n], item.getTitle().toString());
			// Each menu item starts its screen; building that screen checks it opens from the
			// Intent it was given.
			diaoche.onOptionsItemSelected(item);
			Intent i = next(diaoche);
			assertEquals(screens[n].getName(), i.getComponent().getClassName());
			Robolectric.buildActivity(screens[n].asSubclass(Activity.class), i).setup();
		}
		// The menu's screen starts also finish the dispatch screen.
		waitFor(diaoche::isFinishing);
	}

	@Test
	public void loggedOutEveryGuardedButtonAsksToLogIn() {
		Main main = home();
		int[] guarded = {R.id.widget28, R.id.widget39, R.id.widget29, R.id.widget30, R.id.widget35};
		for (int id : guarded) {
			main.findViewById(id).performClick();
			// Every guarded button shows the login prompt; all but widget35 then start Login, and
			// next consumes that start so the following button is checked on its own.
			ok(shows("您还没有登录，请登录系统!"));
			if (id != R.id.widget35) {
				assertEquals(Login.class.getName(), next(main).getComponent().getClassName());
			}
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.widget33).getVisibility());
		signIn(main, "hongda");
		// Signing in shows widget43 and hides widget33 and widget44.
		assertEquals(View.VISIBLE, main.findViewById(R.id.widget43).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.widget33).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.widget44).getVisibility());
	}

	@Test
	public void exitAndBackConfirmClearTheLoginAndOpenTheLauncher() {
		Main main = homeAs("hongda");
		main.findViewById(R.id.widget38).performClick();
		shows("您确认要退出车管通?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling the exit keeps the signed-in user id 1 and leaves Main open.
		assertEquals(1, ApiAccessor.userid);
		assertFalse(main.isFinishing());
		main.findViewById(R.id.widget38).performClick();
		ok(shows("您确认要退出车管通?"));
		// Confirming clears the user id to -1 and the permission to null, starts the launcher and
		// finishes Main.
		assertEquals(-1, ApiAccessor.userid);
		assertNull(ApiAccessor.getpermission);
		assertEquals(ListMain.class.getName(), next(main).getComponent().getClassName());
		waitFor(main::isFinishing);

		Main again = homeAs("hongda");
		// The back key goes through the same exit confirmation as widget38.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ok(shows("您确认要退出车管通?"));
		assertEquals(-1, ApiAccessor.userid);
		assertEquals(ListMain.class.getName(), next(again).getComponent().getClassName());
		waitFor(again::isFinishing);
	}

	@Test
	public void editAVehicleMovedToAProvinceWithFewerCitiesStartsFromItsFirstCity() throws Exception {
		addVehicle(1, "皖A12345", "3", "10", "1", "4-912-0");
		Main main = homeAs("hongda");
		MyCheList my = myVehicles(main);
		row(my.findViewById(R.id.mychelist), 0).findViewById(R.id.edit).performClick();
		EditChe edit = open(EditChe.class, my);
		// settle lets the stored city 芜湖 be applied before it is checked.
		settle();
		assertEquals("芜湖", ((Spinner) edit.findViewById(R.id.tolabcity)).getSelectedItem());
		select(edit, R.id.tolabprovince, 1);
		districts(edit, R.id.tolabdistrict, "东城区");
		// Switching to province 1 starts from its first city, 北京, the same as in the report-in
		// form.
		assertEquals("北京", ((Spinner) edit.findViewById(R.id.tolabcity)).getSelectedItem());
	}
}
