/*
 * Drives the account screens end to end under Robolectric against FreightServer. It covers the
 * launcher's version and network checks, login, registration, logout, exit, profile edits, the
 * contact screen and a session the server has forgotten. Screens are chained by taking each
 * activity's next started Intent and building that activity with it. The Intent is kept in the
 * static started field so a test can later hand the finished screen's result back through
 * returnTo. Alerts are found by their message among every dialog shown so far. ApiAccessor's
 * static login fields, cleared by startApp, are read to check what a login or logout left behind.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.client.GoLogin;
import com.renlatro.client.Lianxi;
import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.MessageShow;
import com.renlatro.client.Reg;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.ui.EditUser;
import com.renlatro.client.util.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FreightServer;

/**
 * Tests open module homes through launcher rows 1 to 3. The helpers press the same button ids on
 * each of them: widget33 starts Login, widget44 starts Reg and widget43 logs out.
 */
public class AccountTest extends AppTest {

	// ---------------------------------------------------------------- helpers

	/** The launcher, with its module list loaded. */
	private static ListMain launcher() {
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		ListView list = launcher.findViewById(R.id.list_main);
		// The adapter may still be missing when setup() returns, so this polls until it exists and
		// holds four rows. Any other row count fails the wait after fifteen seconds.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return launcher;
	}

	/** Taps the launcher's row and builds the module home it starts. */
	private static Activity home(int row) {
		ListMain launcher = launcher();
		ListView list = launcher.findViewById(R.id.list_main);
		// getView builds a new row view for that position, and clicking its line_soft view makes
		// the launcher start the module home.
		list.getAdapter().getView(row, null, list).findViewById(R.id.line_soft).performClick();
		return next(launcher);
	}

	/** The Intent that the last next(...) built its activity with. */
	private static Intent started;

	/** Waits for the activity's next started Intent and builds that activity with it. */
	private static Activity next(Activity from) {
		// Peeking leaves the Intent queued, so waiting does not consume it. getNextStartedActivity
		// then removes it, which means a second next(from) waits for a later start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Kept so a test can pass it to returnTo as the request the caller will match in
		// onActivityResult. Any later next(...) overwrites it.
		started = intent;
		try {
			// The class is loaded by the name in the Intent's component, so any activity the app
			// starts explicitly can be built. An Intent without a component fails here with a
			// NullPointerException.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so a button that does
		// nothing fails the test here instead of passing silently.
		assertTrue(a.findViewById(id).performClick());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Messages of the alert dialogs shown so far (progress dialogs left out), oldest first. */
	private static List<String> alerts() {
		List<String> out = new ArrayList<>();
		// getShownDialogs keeps every dialog shown during the test, including dismissed ones, so
		// earlier alerts stay counted in later checks.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so it must be excluded explicitly, or a loading
			// message would count as an alert.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				// String.valueOf turns a null message into the text null, so a dialog without a
				// message still adds an entry.
				out.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
			}
		}
		return out;
	}

	/** The latest alert dialog once it shows message. */
	private static AlertDialog alert(String message) {
		waitFor(() -> alerts().contains(message));
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searched from the newest end, so when one message was shown twice the latest dialog is
		// returned.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage()))) {
				return (AlertDialog) shown.get(i);
			}
		}
		throw new AssertionError(message);
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs the work the button click posted, such as dismissing the dialog or starting
		// an activity, before the caller checks the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Intent request, Activity done) {
		// The result is read only after done is finishing, so getResultCode and getResultIntent
		// hold what the screen set last.
		waitFor(done::isFinishing);
		// receiveResult calls the caller's onActivityResult for the given request, which is why it
		// must be the exact Intent that started done.
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Home → login button → Login with name and password; returns Login after it has finished. */
	private static Login logIn(Activity home, String name, String password) {
		click(home, R.id.widget33);
		Login login = (Login) next(home);
		type(login, R.id.username_field, name);
		type(login, R.id.password_field, password);
		click(login, R.id.login_button);
		// Login finishes only when the server accepts the account, so a refused login stops the
		// test here once the fifteen-second wait runs out.
		waitFor(login::isFinishing);
		return login;
	}

	private static boolean shows(Activity a, int id) {
		// INVISIBLE and GONE both count as hidden.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String saved(String name) throws Exception {
		// Files are read from the peihuotong folder of external storage as UTF-8. A missing file
		// makes readAllBytes throw, which fails the test.
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "peihuotong/" + name).toPath()),
				StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- jobs

	/** Makes the server offer version 9.9 (with this updatestatus). */
	private static void offerVersion(String updatestatus) {
		// Edits the first row of the server's seeded version table in place, so the launcher's
		// next version check gets these values.
		FreightServer.seed.get("version").get(0).put("version", "9.9");
		FreightServer.seed.get("version").get(0).put("updatestatus", updatestatus);
	}

	@Test
	public void newerVersionIsOfferedOnceAndOkOpensItsUrl() {
		// With updatestatus 0 the offer appears and its positive button opens the download. In
		// cancellingAForcedUpdateQuits the value 1 makes declining close the launcher.
		offerVersion("0");
		ListMain launcher = launcher();
		AlertDialog offer = alert("发现软件新版本,是否升级到最新版本?");
		press(offer, DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.freight.example/download/freight.apk", view.getDataString());

		// A second launcher in the same test must not ask again. alerts() still counts the first
		// dialog, so exactly one alert means the offer appeared once.
		launcher();
		settle();
		assertEquals(1, alerts().size());
	}

	@Test
	public void noNetworkOffersTheWirelessSettings() {
		// With no active network the launcher shows the no-network alert. Its positive button
		// opens the wireless settings checked below.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ListMain launcher = launcher();
		press(alert("当前无可用网络连接,请设置网络连接！"), DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
	}

	@Test
	public void logInShowsTheNoticeRemembersTheUserAndSwitchesToLogout() throws Exception {
		Activity home = home(1);
		// Logged out, the home shows the login and register buttons and hides logout. After login
		// the three swap, as checked further down.
		assertTrue(shows(home, R.id.widget33) && shows(home, R.id.widget44) && !shows(home, R.id.widget43));
		Login login = logIn(home, "hongda", "123456");
		// Saved at once, because next(login) below overwrites started with the notice's Intent.
		Intent request = started;
		// The account's id lands in ApiAccessor, and login writes usertemp1, usertemp3 and
		// usertemp4 but not usertemp2.
		assertEquals(1, ApiAccessor.userid);
		assertEquals("hongda", saved("usertemp1.ini"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "peihuotong/usertemp2.ini").exists());
		assertEquals("1", saved("usertemp3.ini"));
		assertEquals("5", saved("usertemp4.ini"));

		// Login starts the notice itself as it finishes, so the notice is taken from login's
		// queue, not home's.
		MessageShow notice = (MessageShow) next(login);
		assertEquals("欢迎使用货运通", text(notice, R.id.messagetitle));
		returnTo(home, request, login);
		assertTrue(shows(home, R.id.widget43) && !shows(home, R.id.widget33) && !shows(home, R.id.widget44));

		// A new Login built with no Intent shows the same name and password, so the credentials
		// outlive the first Login.
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("hongda", text(again, R.id.username_field));
		assertEquals("123456", text(again, R.id.password_field));
	}

	/** Reg with every field right, for the city 合肥 (安徽). */
	private static Reg regForm(Activity home, String name) {
		click(home, R.id.widget44);
		Reg reg = (Reg) next(home);
		// Each value passes the rules that regChecksEachField... trips. The name needs 3 to 15
		// characters, the nickname 2 to 15, the passwords must match at 6 to 15, and the mobile
		// number has 11 digits.
		type(reg, R.id.username_reg, name);
		type(reg, R.id.nickname_reg, "张师傅");
		type(reg, R.id.password_reg, "654321");
		type(reg, R.id.passwordfu_reg, "654321");
		type(reg, R.id.mobile_reg, "13700000009");
		return reg;
	}

	@Test
	public void registeringLogsTheNewUserIn() throws Exception {
		Activity home = home(3);
		Reg reg = regForm(home, "zhangsan");
		Intent request = started;
		Spinner province = reg.findViewById(R.id.tolabprovince);
		// Choosing a province loads its district list in the background, so settle waits before
		// the district spinner is read.
		province.setSelection(5);
		settle();
		Spinner district = reg.findViewById(R.id.tolabdistrict);
		assertEquals("蜀山区", district.getAdapter().getItem(3));
		district.setSelection(3);
		// Idling delivers the district spinner's posted selection callback, so Reg has the
		// district before the submit.
		shadowOf(Looper.getMainLooper()).idle();
		click(reg, R.id.reg_button);
		// The success alert's positive button is what leaves Reg with RESULT_OK, checked next.
		press(alert("注册成功"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertTrue(ApiAccessor.userid > 2);
		// getMyUserinfo asks the server, so this checks the location Reg actually sent, not local
		// state.
		assertEquals("4-908-303", ApiAccessor.getMyUserinfo(ApiAccessor.userid).getLocation());
		returnTo(home, request, reg);
		assertTrue(shows(home, R.id.widget43) && !shows(home, R.id.widget33));
	}

	@Test
	public void logoutShowsLoginAndRegisterAgain() {
		Activity home = home(2);
		returnTo(home, started, logIn(home, "liqiang", "123456"));
		click(home, R.id.widget43);
		// Logout puts the user id back to -1 and the permission object to null, the same
		// logged-out values startApp sets.
		assertEquals(-1, ApiAccessor.userid);
		assertNull(ApiAccessor.getpermission);
		// Logout starts a new instance of the same home class rather than updating the old one.
		// The new screen shows login and register again.
		Activity fresh = next(home);
		assertEquals(home.getClass(), fresh.getClass());
		assertTrue(shows(fresh, R.id.widget33) && shows(fresh, R.id.widget44) && !shows(fresh, R.id.widget43));
	}

	@Test
	public void backOnTheLauncherConfirmsAndClosesEveryScreen() {
		Activity home = home(1);
		returnTo(home, started, logIn(home, "hongda", "123456"));
		click(home, R.id.widget43);
		Activity fresh = next(home);
		// widget38 on the new home asks to quit. Confirming starts the launcher instead of ending
		// the app.
		click(fresh, R.id.widget38);
		press(alert("您确认要退出车管通?"), DialogInterface.BUTTON_POSITIVE);
		ListMain launcher = (ListMain) next(fresh);
		// The first home is still alive at this point, and the launcher's own exit below must
		// close it too.
		assertFalse(home.isFinishing());
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(alert("您确认要退出易物流系统?"), DialogInterface.BUTTON_POSITIVE);
		// Waiting on both screens shows that the launcher's exit closes every screen the test
		// opened, not only itself.
		waitFor(launcher::isFinishing);
		waitFor(home::isFinishing);
	}

	@Test
	public void myProfileShowsAndSavesTheUsersData() {
		Activity home = home(1);
		returnTo(home, started, logIn(home, "hongda", "123456"));
		click(home, R.id.widget35);
		EditUser profile = (EditUser) next(home);
		// Kept so a second EditUser can be built from the same Intent after saving.
		Intent open = started;
		// The profile fills in from the server after the screen is built, so the wait is for the
		// seeded real name to appear.
		waitFor(() -> text(profile, R.id.xingmin_edit).equals("王宏达"));
		assertEquals("用户名：hongda", text(profile, R.id.username_edit));
		assertEquals("0551-62345678", text(profile, R.id.phone_edit));
		type(profile, R.id.xingmin_edit, "王大宏");
		type(profile, R.id.phone_edit, "0551-66666666");
		((RadioButton) profile.findViewById(R.id.user_Radio1)).setChecked(true);
		type(profile, R.id.yuwuinfo_edit, "合肥至南京配货");
		click(profile, R.id.edit_button);
		press(alert("修改成功"), DialogInterface.BUTTON_POSITIVE);

		// A new screen built from the same Intent reloads from the server, so the values it shows
		// prove the save reached it.
		EditUser reopened = Robolectric.buildActivity(EditUser.class, open).setup().get();
		waitFor(() -> text(reopened, R.id.xingmin_edit).equals("王大宏"));
		assertEquals("0551-66666666", text(reopened, R.id.phone_edit));
		assertEquals("合肥至南京配货", text(reopened, R.id.yuwuinfo_edit));
		assertTrue(((RadioButton) reopened.findViewById(R.id.user_Radio1)).isChecked());
		// The first screen's reload (after 确定) sends this session: it must not answer into the next test.
		settle();
	}

	@Test
	public void contactOpensLianxiAndCallDialsTheHotline() {
		Activity home = home(3);
		click(home, R.id.widget36);
		Lianxi lianxi = (Lianxi) next(home);
		assertTrue(text(lianxi, R.id.message).contains("4000000000"));
		// The call button that dials the number Lianxi shows is on the home, not on Lianxi.
		click(home, R.id.call);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void sessionTheServerForgotOpensGoLoginThenLogin() throws Exception {
		Activity home = home(1);
		returnTo(home, started, logIn(home, "hongda", "123456"));
		click(home, R.id.widget35);
		EditUser profile = (EditUser) next(home);
		waitFor(() -> text(profile, R.id.xingmin_edit).equals("王宏达"));
		// The login's message (MessageShow) may open over the profile: only GoLogin may come next.
		settle();
		// Clearing drops anything already queued, so next(profile) below only sees what the save
		// starts.
		shadowOf(profile).clearNextStartedActivities();
		// Resetting the server mid-test drops the session the app still holds, so the save is
		// answered as a forgotten session.
		FreightServer.reset();
		type(profile, R.id.phone_edit, "0551-66666666");
		click(profile, R.id.edit_button);
		// On that answer the app clears its login, checked next, and starts GoLogin from the
		// profile screen.
		GoLogin gologin = (GoLogin) next(profile);
		assertEquals(-1, ApiAccessor.userid);
		assertNull(ApiAccessor.getpermission);
		click(gologin, R.id.gologin_button);
		assertEquals(Login.class.getName(), shadowOf(gologin).getNextStartedActivity().getComponent().getClassName());
		// the save with the ended session was not carried out
		ApiAccessor.sessionid = "";
		assertEquals("0551-62345678", ApiAccessor.getMyUserinfo(1).getPhone());
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void cancellingAForcedUpdateQuits() {
		offerVersion("1");
		ListMain launcher = launcher();
		press(alert("发现软件新版本,是否升级到最新版本?"), DialogInterface.BUTTON_NEGATIVE);
		waitFor(launcher::isFinishing);
		// startApp does not reset Constants.updatestatus, so the test puts it back to 0 for the
		// tests that follow.
		Constants.updatestatus = "0";
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersReason() {
		Activity home = home(1);
		click(home, R.id.widget33);
		Login login = (Login) next(home);
		type(login, R.id.username_field, "hongda");
		type(login, R.id.password_field, "");
		click(login, R.id.login_button);
		// settle lets any server call finish. An empty password must produce only the local alert,
		// with nothing from the server.
		settle();
		assertEquals(List.of("用户名和密码不能为空!"), alerts());
		type(login, R.id.password_field, "654321");
		click(login, R.id.login_button);
		// A wrong password reaches the server and its refusal is shown. Login stays open and no
		// user id is set.
		alert("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals(-1, ApiAccessor.userid);
	}

	@Test
	public void regChecksEachFieldSendsNothingAndShowsTheServersRefusal() throws Exception {
		Activity home = home(3);
		Reg reg = regForm(home, "zhangsan");
		// Each row holds the field id as text, a value that breaks the rule, a value that passes,
		// and the expected alert. For example, zs is 2 characters against a minimum of 3, and
		// 1370000000 has 10 digits.
		String[][] wrong = {
				{"" + R.id.username_reg, "zs", "zhangsan", "请输入正确用户姓名(长度为3~15位)."},
				{"" + R.id.nickname_reg, "张", "张师傅", "请输入正确用户昵称(长度为2~15位)."},
				{"" + R.id.passwordfu_reg, "654320", "654321", "密码为空或密码与重复密码不符,请重新输入(长度为6~15位)."},
				{"" + R.id.mobile_reg, "1370000000", "13700000009", "请输入正确的用户手机！"}};
		// Each wrong value is put right again before the next row, so every alert is caused by
		// exactly one field.
		for (String[] w : wrong) {
			type(reg, Integer.parseInt(w[0]), w[1]);
			click(reg, R.id.reg_button);
			alert(w[3]);
			type(reg, Integer.parseInt(w[0]), w[2]);
		}
		click(reg, R.id.reg_button);
		// With all four fields right, the location check fails last, because no province was ever
		// picked.
		alert("请选择您完整的所在位置！");
		settle();
		// Four field alerts plus the location alert make five. settle runs first so that a late
		// server reply would show up as a sixth.
		assertEquals(5, alerts().size());
		assertEquals(-1, ApiAccessor.userid);

		// hongda is a seeded account, so the server refuses the name. Picking the province alone
		// is enough to get past the local location check.
		type(reg, R.id.username_reg, "hongda");
		((Spinner) reg.findViewById(R.id.tolabprovince)).setSelection(5);
		settle();
		click(reg, R.id.reg_button);
		alert("用户名已存在");
		assertFalse(reg.isFinishing());
		assertEquals(-1, ApiAccessor.userid);
	}

	@Test
	public void profileRefusesAOneCharacterRealName() throws Exception {
		Activity home = home(1);
		returnTo(home, started, logIn(home, "hongda", "123456"));
		click(home, R.id.widget35);
		EditUser profile = (EditUser) next(home);
		waitFor(() -> text(profile, R.id.xingmin_edit).equals("王宏达"));
		// One character is below the two-character minimum, so EditUser refuses the name without
		// sending it.
		type(profile, R.id.xingmin_edit, "王");
		click(profile, R.id.edit_button);
		alert("用请输入正确用户姓名(长度为2~15位).");
		settle();
		// The server still holds the seeded real name, so nothing was saved.
		assertEquals("王宏达", ApiAccessor.getMyUserinfo(1).getXingmin());
	}

	@Test
	public void profileThatCannotLoadSaysSoAndItsEditButtonSendsNothing() {
		Activity home = home(1);
		returnTo(home, started, logIn(home, "hongda", "123456"));
		// settle lets the login's remaining calls finish while online, so going offline afterwards
		// makes only the profile load fail.
		settle();
		goOffline();
		click(home, R.id.widget35);
		EditUser profile = (EditUser) next(home);
		alert("网络错误,请稍后再试！");
		// With no profile loaded, the edit button produces nothing new, and the network alert
		// stays the only one.
		click(profile, R.id.edit_button);
		settle();
		assertEquals(List.of("网络错误,请稍后再试！"), alerts());
	}
}
