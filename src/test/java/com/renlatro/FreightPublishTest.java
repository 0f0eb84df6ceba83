/*
 * Runs the freight client's publishing jobs end to end, each starting from launcher row 0 and a
 * login with a seeded account. Screens are chained through started(), which waits until the queued
 * Intent names the expected class before the target is built from it. Dialog checks compare
 * ShadowDialog's latest dialog with the one taken before the action, so only a new message counts.
 * Each outcome is checked on screen and again by asking the server directly through ApiAccessor.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.Main;
import com.renlatro.client.MessageShow;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.NewsList;
import com.renlatro.client.ui.AddChe;
import com.renlatro.client.ui.EditUser;
import com.renlatro.client.ui.Fabu;
import com.renlatro.client.ui.MainFabu;
import com.renlatro.client.ui.MainSearch;
import com.renlatro.client.ui.ManagerForm;
import com.renlatro.client.ui.MusicPlayer;
import com.renlatro.client.ui.MyCheList;
import com.renlatro.client.ui.MySjInfo;
import com.renlatro.client.ui.Recorder;
import com.renlatro.client.ui.SearchHuo;
import com.renlatro.client.ui.Userinfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The freight client's publishing jobs: publish (MainFabu tab 0), voice note, register a
 * vehicle (MainFabu tab 1) and manage (ManagerForm), each from the launcher against the replacement
 * server. Tab hosts are shadowed by Robolectric, so each tab's activity is built from its tab's Intent.
 */
public class FreightPublishTest extends AppTest {

	/** ListMain, row 0: the freight client's home. */
	private static Main openClient() {
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		ListView list = launcher.findViewById(R.id.list_main);
		// The launcher may fill its list after setup returns, so this waits for the adapter with
		// its four module rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.getAdapter().getView(0, null, list).findViewById(R.id.line_soft).performClick();
		// started() also proves the launcher really started Main before Main is built from that
		// Intent.
		return Robolectric.buildActivity(Main.class, started(launcher, Main.class)).setup().get();
	}

	/** Home's login button, Login with a seeded account, then home gets Login's result. */
	private static Main loggedIn(String user) {
		Main main = openClient();
		main.findViewById(R.id.widget33).performClick();
		// The same Intent is handed back below as the request, so Main's onActivityResult matches
		// it.
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.username_field)).setText(user);
		((EditText) login.findViewById(R.id.password_field)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// Login starts its notice as it finishes. Taking that Intent off the queue shows the login
		// succeeded, and the notice itself is never built.
		started(login, MessageShow.class);
		// -1 equals Activity.RESULT_OK. Main receives it with an empty Intent rather than Login's
		// own result data.
		shadowOf(main).receiveResult(toLogin, -1, new Intent());
		return main;
	}

	/** Waits until the app has started an activity of this class and returns its Intent. */
	private static Intent started(Activity from, Class<?> cls) {
		// Both checks only peek, so an Intent for a different class stays queued and the wait
		// times out rather than skipping past it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return shadowOf(from).getNextStartedActivity();
	}

	/** Taps the home grid cell with this text and returns the Intent it starts. */
	private static Intent cell(Main main, String text) {
		GridView grid = main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are maps whose ItemText entry holds the label. Every matching cell is
			// clicked, and when no label matches, the method returns whatever Intent is queued, or
			// null.
			if (text.equals(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"))) {
				// performItemClick needs a view, so a new cell view is built for position i, and i
				// also serves as its id.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/** Builds the activity a tab host shows as its current tab, from that tab's Intent. */
	private static <T extends Activity> T currentTab(TabHost host, Class<T> cls, String label) {
		ShadowTabHost tabs = shadowOf(host);
		TabHost.TabSpec spec = tabs.getCurrentTabSpec();
		// The tab_label text must match, so the test fails if the host opened on a tab other than
		// the expected one.
		assertEquals(label, ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_label)).getText().toString());
		return Robolectric.buildActivity(cls, shadowOf(spec).getContentAsIntent()).setup().get();
	}

	/** Waits for a dialog newer than before and returns its message. */
	private static String nextDialog(Dialog before) {
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		// settle is used instead of a plain idle because a selection may start a worker that fills
		// the next spinner.
		settle();
		assertEquals(position, spinner.getSelectedItemPosition());
	}

	/** Sets Fabu's two routes (北京朝阳区 to 上海浦东新区), waiting for each district list to load. */
	private static void routes(Fabu fabu) {
		// A district spinner fills only after its province is picked, so its count is checked
		// first. Province 1 gives 5 districts and province 2 gives 4, and index 3 is picked in
		// each.
		Spinner toDistrict = fabu.findViewById(R.id.todistrict), goDistrict = fabu.findViewById(R.id.godistrict);
		pick(fabu.findViewById(R.id.toprovince), 1);
		assertEquals(5, toDistrict.getAdapter().getCount());
		pick(toDistrict, 3);
		pick(fabu.findViewById(R.id.goprovince), 2);
		assertEquals(4, goDistrict.getAdapter().getCount());
		pick(goDistrict, 3);
	}

	@Test
	public void publish() {
		Main main = loggedIn("hongda");
		// cell() gives the Intent the grid starts, from which the tabbed publish screen is built.
		// Its current tab must be the publish form.
		MainFabu tabs = Robolectric.buildActivity(MainFabu.class, cell(main, "发布信息")).setup().get();
		Fabu fabu = currentTab(tabs.getTabHost(), Fabu.class, "发布信息");
		routes(fabu);
		((EditText) fabu.findViewById(R.id.msg)).setText("北京朝阳区有20吨家电发往上海浦东，求整车");
		// Taken before sending, so nextDialog only accepts the reply to this send.
		Dialog before = ShadowDialog.getLatestDialog();
		fabu.findViewById(R.id.send_button).performClick();
		assertEquals("发布成功", nextDialog(before));

		MainSearch search = Robolectric.buildActivity(MainSearch.class, cell(main, "找货")).setup().get();
		SearchHuo huo = currentTab(search.getTabHost(), SearchHuo.class, "找货源");
		ListView list = huo.findViewById(R.id.update_list);
		waitFor(() -> list.getAdapter() != null);
		// The same route as the post is picked, one spinner at a time, with each pick settling so
		// the dependent list can load.
		pick(huo.findViewById(R.id.toprovince), 1);
		pick(huo.findViewById(R.id.tocity), 1);
		pick(huo.findViewById(R.id.goprovince), 2);
		pick(huo.findViewById(R.id.gocity), 1);
		// The initial adapter is kept so the wait below can tell when the search has installed a
		// new one.
		Adapter first = list.getAdapter();
		huo.findViewById(R.id.searchImage).performClick();
		waitFor(() -> list.getAdapter() != first);
		// getListCount on the first row reports how many posts matched, and one means only this
		// test's post lies on that route.
		assertEquals(1, ((NewsList) list.getAdapter().getItem(0)).getListCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the route as from->to in brackets, ahead of the message text.
		assertEquals("[北京朝阳区->上海浦东新区]  北京朝阳区有20吨家电发往上海浦东，求整车",
				((TextView) row.findViewById(R.id.update_body)).getText().toString());

		// Tapping the author's icon starts their Userinfo screen, whose post count now includes
		// this post.
		row.findViewById(R.id.user_icon).performClick();
		Userinfo author = Robolectric.buildActivity(Userinfo.class, started(huo, Userinfo.class)).setup().get();
		assertEquals("  商机: 1", ((TextView) author.findViewById(R.id.shangjicount)).getText().toString());
		author.findViewById(R.id.shangji).performClick();
		MySjInfo posts = Robolectric.buildActivity(MySjInfo.class, started(author, MySjInfo.class)).setup().get();
		ListView mine = posts.findViewById(R.id.shangji_list);
		waitFor(() -> mine.getAdapter() != null);
		assertEquals("北京朝阳区有20吨家电发往上海浦东，求整车", ((NewsList) mine.getAdapter().getItem(0)).getConent());
	}

	@Test
	public void voiceNote() throws Exception {
		Main main = loggedIn("hongda");
		MainFabu tabs = Robolectric.buildActivity(MainFabu.class, cell(main, "发布信息")).setup().get();
		Fabu fabu = currentTab(tabs.getTabHost(), Fabu.class, "发布信息");
		Button sound = fabu.findViewById(R.id.sound);
		sound.performClick();
		// The sound button first starts Recorder for a result, and the request is kept so the
		// result can be delivered back to Fabu.
		ShadowActivity.IntentForResult toRecorder = shadowOf(fabu).getNextStartedActivityForResult();
		Recorder recorder = Robolectric.buildActivity(Recorder.class, toRecorder.intent).setup().get();
		Button record = recorder.findViewById(R.id.record_button);
		record.performClick();
		assertEquals("停 止", record.getText().toString());
		// The shadow recorder writes nothing; the test speaks into the file Recorder gave it.
		Field field = Recorder.class.getDeclaredField("mediaRecorder");
		// mediaRecorder is private, so reflection is used to read the output path Recorder chose.
		field.setAccessible(true);
		String path = shadowOf((MediaRecorder) field.get(recorder)).getOutputPath();
		// The bytes start with the AMR file header, so the file reads as a voice recording.
		byte[] voice = "#!AMR\n 合肥有货".getBytes("UTF-8");
		Files.write(new File(path).toPath(), voice);
		record.performClick();
		// Stopping sets the result before anything finishes, so the wait is for the result Intent.
		waitFor(() -> shadowOf(recorder).getResultIntent() != null);
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		// The back press closes Recorder, and the result set before it is what receiveResult
		// delivers below.
		recorder.onBackPressed();
		waitFor(recorder::isFinishing);
		shadowOf(fabu).receiveResult(toRecorder.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		// Once the result arrives the sound button turns into a preview button, and its next press
		// plays the recording instead of recording again.
		assertEquals("  预   览   ", sound.getText().toString());

		// ShadowMediaPlayer needs media info for each source. This gives every file a length of
		// 10000 ms and no preparation delay, so playback can advance.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		sound.performClick();
		Intent toPlayer = started(fabu, MusicPlayer.class);
		// The player gets the same path Recorder wrote, in the files extra.
		assertEquals(path, toPlayer.getStringExtra("files"));
		ActivityController<MusicPlayer> screen = Robolectric.buildActivity(MusicPlayer.class, toPlayer).setup();
		MusicPlayer player = screen.get();
		SeekBar bar = player.findViewById(R.id.skbProgress);
		// Three seconds of looper time drive the player's progress updates, so the bar must have
		// moved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int played = bar.getProgress();
		assertTrue(played > 0);
		Button pause = player.findViewById(R.id.btnPause), stop = player.findViewById(R.id.btnStop);
		pause.performClick();
		assertEquals(" 播   放  ", pause.getText().toString());
		// While paused, the bar must not move during another three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(played, bar.getProgress());
		pause.performClick();
		assertEquals(" 暂  停  ", pause.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(bar.getProgress() > played);
		// The drag is made by calling the bar's listener directly: progress 80 with fromUser true,
		// then the release of the touch.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onProgressChanged(bar, 80, true);
		drag.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one more second the bar must be at 80 or beyond, because playback continues from
		// the drag point.
		assertTrue(bar.getProgress() >= 80);
		stop.performClick();
		assertEquals(" 重   播  ", stop.getText().toString());
		// replayed after a pause and a stop, the pause button pauses
		stop.performClick();
		pause.performClick();
		stop.performClick();
		stop.performClick();
		pause.performClick();
		assertEquals(" 播   放  ", pause.getText().toString());
		// closed while it plays, the sound ends with the screen
		pause.performClick();
		// btnPlayUrl closes the player, and the lifecycle is then driven to destroy by hand, since
		// Robolectric does not do that on finish.
		player.findViewById(R.id.btnPlayUrl).performClick();
		waitFor(player::isFinishing);
		screen.pause().stop().destroy();
		int left = bar.getProgress();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// An unchanged bar after two seconds shows that playback ended with the screen.
		assertEquals(left, bar.getProgress());

		// With a voice note a short text may be published; this one offers a vehicle (车源信息).
		routes(fabu);
		fabu.findViewById(R.id.Radio1).performClick();
		((EditText) fabu.findViewById(R.id.msg)).setText("听语音");
		Dialog before = ShadowDialog.getLatestDialog();
		fabu.findViewById(R.id.send_button).performClick();
		assertEquals("发布成功", nextDialog(before));
		// Searching the same route, the cargo list is empty while the vehicle list holds the post,
		// so the type choice reached the server.
		assertTrue(ApiAccessor.getSearHuoUpdates(ApiAccessor.userid, "1-903", "2-905", 1).isEmpty());
		ArrayList<NewsList> found = ApiAccessor.getUpdatesCheList(ApiAccessor.userid, "1-903", "2-905", 1);
		assertEquals("听语音", found.get(0).getConent());
		// A non-empty audio source shows the recording was sent along with the short text.
		assertTrue(found.get(0).getAudioSrc().length() > 0);
	}

	@Test
	public void publishRulesSendNothing() throws Exception {
		Main main = loggedIn("hongda");
		Fabu fabu = currentTab(Robolectric.buildActivity(MainFabu.class, cell(main, "发布信息")).setup().get().getTabHost(), Fabu.class, "发布信息");
		EditText msg = fabu.findViewById(R.id.msg);
		msg.setText("北京朝阳区有20吨家电发往上海");
		Dialog before = ShadowDialog.getLatestDialog();
		fabu.findViewById(R.id.send_button).performClick();
		// Without a route the location check fails first, even though the 15-character text is
		// long enough.
		assertEquals("请选择常跑位置！", nextDialog(before));
		routes(fabu);
		// Nine characters is one short of the ten-character minimum, so the length rule refuses
		// the send.
		msg.setText("123456789");
		before = ShadowDialog.getLatestDialog();
		fabu.findViewById(R.id.send_button).performClick();
		assertEquals("信息不能为空, 字数不少于10个字或不超过210个字!", nextDialog(before));
		// The user's own post list is empty, so neither refused send reached the server.
		assertTrue(ApiAccessor.getSjListUpdates(ApiAccessor.userid, ApiAccessor.userid, 1).isEmpty());
	}

	@Test
	public void registerVehicle() throws Exception {
		Main main = loggedIn("liqiang");
		MainFabu tabs = Robolectric.buildActivity(MainFabu.class, cell(main, "登记车辆")).setup().get();
		// The vehicle cell opens the same tabbed screen as publishing, but on tab 1.
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		AddChe add = currentTab(tabs.getTabHost(), AddChe.class, "登记车辆");
		((EditText) add.findViewById(R.id.chepai_addChe)).setText("沪A12345");
		((EditText) add.findViewById(R.id.jiashiyuan_addChe)).setText("李强");
		pick(add.findViewById(R.id.chetype_addChe), 10);
		((EditText) add.findViewById(R.id.zaizhong_editche)).setText("20");
		pick(add.findViewById(R.id.chewidth_addChe), 12);
		((EditText) add.findViewById(R.id.labmoblie_addChe)).setText("13900000002");
		Spinner toDistrict = add.findViewById(R.id.todistrict);
		pick(add.findViewById(R.id.toxianluprovince), 2);
		// The route's district list arrives through its own load, so the wait is for its count of
		// 4.
		waitFor(() -> toDistrict.getAdapter().getCount() == 4);
		Dialog before = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.addChe_button).performClick();
		assertEquals("车辆添加成功", nextDialog(before));
		// One vehicle in liqiang's list, read from the server, shows the form was sent.
		assertEquals(1, ApiAccessor.getCheList(ApiAccessor.userid, ApiAccessor.userid, 1).size());
	}

	@Test
	public void manage() throws Exception {
		Main main = loggedIn("liqiang");
		// The vehicle is added through the API directly, so the list check does not depend on the
		// add form.
		ApiAccessor.edituserche(ApiAccessor.userid, "0", 0, "10", "沪A12345", "李强", "13900000002", "2-905-0", "0-0-0", "0-0-0",
				"1", "0", "17", "20", "");
		ManagerForm form = Robolectric.buildActivity(ManagerForm.class, cell(main, "我的车辆")).setup().get();
		MyCheList mine = currentTab(form.getTabHost(), MyCheList.class, "我的车辆");
		ListView list = mine.findViewById(R.id.mychelist);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		// The two texts are joined before comparing, so the space between plate and type must come
		// from one of the two views.
		assertEquals("沪A12345 厢式车", ((TextView) row.findViewById(R.id.chepai)).getText().toString()
				+ ((TextView) row.findViewById(R.id.chetype)).getText().toString());

		// Switching tabs changes getCurrentTabSpec, which currentTab then builds from.
		form.getTabHost().setCurrentTab(1);
		EditUser profile = currentTab(form.getTabHost(), EditUser.class, "我的资料");
		TextView name = profile.findViewById(R.id.username_edit);
		// The profile loads from the server, so the wait is for the logged-in user's name to
		// appear.
		waitFor(() -> name.getText().toString().equals("用户名：liqiang"));
		((EditText) profile.findViewById(R.id.phone_edit)).setText("021-66668888");
		Dialog before = ShadowDialog.getLatestDialog();
		profile.findViewById(R.id.edit_button).performClick();
		assertEquals("修改成功", nextDialog(before));
		// Read back from the server with the logged-in id, so the new phone number was saved, not
		// only shown.
		assertEquals("021-66668888", ApiAccessor.getMyUserinfo(ApiAccessor.userid).getPhone());
	}
}
