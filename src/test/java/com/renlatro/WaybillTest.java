/*
 * Drives the waybill module end to end under Robolectric. Each test goes through the launcher and
 * logs in. It then taps a home grid cell to start a job screen, fills the screen in and submits
 * it. Finally it reads the stub FreightServer's waybill records by reflection to see what reached
 * the server. home() yields a logged-in Main, cell() and open() build whatever Activity the last
 * tap started, add() and submit() drive the dialogs, and awaitMessage() waits for the worker's
 * result alert. The app keeps the batch list and the uploaded photo in static ApiAccessor fields,
 * so the photo fields are reset before every test.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.model.JEException;
import com.renlatro.consignment.Main;
import com.renlatro.consignment.api.ApiAccessor;
import com.renlatro.consignment.ui.ChuFa;
import com.renlatro.consignment.ui.DaoDa;
import com.renlatro.consignment.ui.ImagesCarema;
import com.renlatro.consignment.ui.LanHuo;
import com.renlatro.consignment.ui.ManagerConsignment;
import com.renlatro.consignment.ui.OrderInfoShow;
import com.renlatro.consignment.ui.ZhongZhuan;
import com.renlatro.consignment.ui.ZiyundanShow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FreightServer;

/** 运单通's jobs: orders, pick up, depart, transfer, arrive and sign with a photo, change the batch. */
public class WaybillTest extends AppTest {

	/** The photo left by an earlier test lives in static fields, as the app keeps it. */
	@Before
	public void noPhoto() {
		// Both photo fields are static and outlive a test in the same process. Clearing them makes
		// each test start with no picked image and no uploaded URL.
		ApiAccessor.imgesbuffer = null;
		// The no-photo value is an empty string, not null, and the upload test compares the URL
		// against it.
		ApiAccessor.upadaimagesurl = "";
	}

	// ------------------------------------------------------------ helpers

	/** ListMain → 运单通 → log in through the module's login button; returns the module's home. */
	private Main home() {
		// setup() runs create, start and resume, so the launcher begins loading its module list at
		// once.
		ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
		ListView list = launcher.findViewById(R.id.list_main);
		// The list is filled asynchronously, and waiting for all four rows ensures position 2
		// exists before it is tapped.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// getView builds a fresh row for position 2, and the click goes to that row's line_soft
		// child.
		list.getAdapter().getView(2, null, list).findViewById(R.id.line_soft).performClick();
		// The start can come from posted work, so the intent is peeked (left queued) until it
		// exists, then consumed by getNextStartedActivity.
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Main home = Robolectric.buildActivity(Main.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		// widget33 starts Login. Its intent is kept so the result can later be matched back to
		// this same request.
		home.findViewById(R.id.widget33).performClick();
		Intent toLogin = shadowOf(home).getNextStartedActivity();
		Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.username_field)).setText("liqiang");
		((EditText) login.findViewById(R.id.password_field)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// Robolectric does not route Login's finish back to Main, so RESULT_OK is fed to Main by
		// hand against the original request intent.
		shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, new Intent());
		// widget43 turning visible shows that Main accepted the login, and every job test starts
		// from this state.
		assertEquals(View.VISIBLE, home.findViewById(R.id.widget43).getVisibility());
		return home;
	}

	/** Taps the home grid's cell with that ItemText and builds the screen it starts. */
	private <T extends Activity> T cell(Main home, int cell, Class<T> screen) {
		GridView grid = home.findViewById(R.id.gridview);
		// The cell's own view is passed in, and its position doubles as the id, which is what the
		// grid's item listener receives.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		// open() checks the started class first, so a wrong cell fails here rather than later
		// inside another screen.
		return open(home, screen);
	}

	/**
	 * Consumes the next intent started by from, asserts that it targets screen, and builds that
	 * Activity with it so its getIntent() extras reach it. If nothing was started, next is null
	 * and getComponent() throws.
	 */
	private <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Assumes a dialog has already been shown, since getLatestAlertDialog is null before any
	 * dialog appears.
	 */
	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for the screen's worker to show its result dialog and returns its message. */
	private static String awaitMessage(Object before) {
		// The wait needs a dialog other than before that is not a ProgressDialog. Otherwise a
		// progress dialog shown while the worker runs would be taken for the result.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return latestMessage();
	}

	/** Adds a number through the screen's 添加 dialog. */
	private static void add(Activity screen, String number) {
		// consignment_add opens an input dialog whose view is a single EditText, and the cast
		// below depends on that.
		screen.findViewById(R.id.consignment_add).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(number);
		// The positive button validates the number and either adds it or shows a refusal alert.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The add or refusal may be posted, so the main looper is drained before callers assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Submits and returns the result dialog's message. */
	private static String submit(Activity screen) {
		// The current latest dialog is captured before the tap, so awaitMessage can tell the new
		// result dialog from any earlier alert.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.ok_button).performClick();
		return awaitMessage(before);
	}

	private static View row(Activity screen, int listId, int position) {
		ListView list = screen.findViewById(listId);
		// getView builds a new, detached row. Clicks on its children still reach the adapter's
		// listeners, but later reads need a fresh row.
		return list.getAdapter().getView(position, null, list);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> waybill(String id) throws Exception {
		// FreightServer keeps its waybills in a private static map keyed by number, so reflection
		// reads it directly.
		java.lang.reflect.Field f = FreightServer.class.getDeclaredField("waybills");
		f.setAccessible(true);
		// A number the server never received gives null, which the refusal tests assert.
		return ((Map<String, Map<String, String>>) f.get(null)).get(id);
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void ordersListOpenTheOrderAndItsPickUpAndDeparture() throws Exception {
		Main home = home();
		ManagerConsignment orders = cell(home, 0, ManagerConsignment.class);
		ListView list = orders.findViewById(R.id.myconsignment_list);
		waitFor(() -> list.getAdapter() != null);
		// With the stub server's seed, the default order type holds exactly one order.
		assertEquals(1, list.getAdapter().getCount());
		View row = row(orders, R.id.myconsignment_list, 0);
		// The row prefixes the number with 订单:, while the intents below carry it bare.
		assertEquals("订单:QC20240001", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		assertEquals("上海远达电器", ((TextView) row.findViewById(R.id.company)).getText().toString());
		row.findViewById(R.id.order_no).performClick();
		OrderInfoShow show = open(orders, OrderInfoShow.class);
		assertEquals("上海市浦东新区张江路100号", ((TextView) show.findViewById(R.id.address)).getText().toString());
		show.findViewById(R.id.chufa_button).performClick();
		// ChuFa is built only to read its order_no extra, and the next tap is made on the same
		// OrderInfoShow.
		assertEquals("QC20240001", open(show, ChuFa.class).getIntent().getStringExtra("order_no"));
		show.findViewById(R.id.lanhuo_button).performClick();
		LanHuo lanhuo = open(show, LanHuo.class);
		type(lanhuo, R.id.consignmentid, "100000001");
		submit(lanhuo);
		// A pick-up started from the order screen links the waybill to that order, stored as
		// order_no.
		assertEquals("QC20240001", waybill("100000001").get("order_no"));
	}

	@Test
	public void pickUpSendsTheWaybillAndItsSubWaybills() throws Exception {
		// Grid position 1 opens LanHuo, the pick-up screen.
		LanHuo lanhuo = cell(home(), 1, LanHuo.class);
		type(lanhuo, R.id.consignmentid, "100000001");
		add(lanhuo, "200000001");
		add(lanhuo, "200000002");
		String msg = submit(lanhuo);
		// The success text ends with the numbers sent, so only its start is compared.
		assertTrue(msg, msg.startsWith("操作成功，数据已经传至服务器。\n运单号：100000001"));
		// Sub-waybills become their own server records with status "1" and the main waybill as
		// parent.
		assertEquals("1", waybill("200000002").get("status"));
		assertEquals("100000001", waybill("200000002").get("parent"));
	}

	@Test
	public void departSendsTheAddedWaybills() throws Exception {
		ChuFa chufa = cell(home(), 2, ChuFa.class);
		add(chufa, "100000001");
		add(chufa, "100000002");
		String msg = submit(chufa);
		// Departure sends the whole batch as one comma-joined list, in the order the numbers were
		// added.
		assertTrue(msg, msg.startsWith("操作成功，数据已经传至服务器。\n运单号：100000001,100000002"));
		assertEquals("2", waybill("100000002").get("status"));
	}

	@Test
	public void transferWithANewNumber() throws Exception {
		ZhongZhuan zz = cell(home(), 3, ZhongZhuan.class);
		// Radio1 is the with-new-number mode, and it reveals newtopmessage, the block holding the
		// new-number field.
		zz.findViewById(R.id.Radio1).performClick();
		assertEquals(View.VISIBLE, zz.findViewById(R.id.newtopmessage).getVisibility());
		type(zz, R.id.consignmentid, "100000001");
		type(zz, R.id.newconsignmentid, "300000001");
		String msg = submit(zz);
		assertTrue(msg, msg.startsWith("操作成功，数据已经传至服务器。\n运单号：100000001"));
		// The new number gets its own record with status "3", and the old record points at it
		// through replaced_by.
		assertEquals("3", waybill("300000001").get("status"));
		assertEquals("300000001", waybill("100000001").get("replaced_by"));

		// 中转 with the new number still typed: only the waybill is sent
		zz.findViewById(R.id.Radio0).performClick();
		// newconsignmentid still holds 300000001 here, so the check below proves that Radio0 makes
		// the submit ignore it.
		type(zz, R.id.consignmentid, "100000003");
		submit(zz);
		assertEquals("3", waybill("100000003").get("status"));
		assertEquals(null, waybill("100000003").get("replaced_by"));
	}

	@Test
	public void arrivalCarriesTheUploadedPhoto() throws Exception {
		DaoDa daoda = cell(home(), 4, DaoDa.class);
		// The waybill number comes from the batch. consignmentid on this screen is sent as
		// received_sign, so H-88 is not a waybill number.
		add(daoda, "100000001");
		type(daoda, R.id.consignmentid, "H-88");
		// Radio0 selects the receipt type that the server stores as received_type "1".
		daoda.findViewById(R.id.Radio0).performClick();
		String url = attachPhoto(daoda);
		// The upload block shows once ImagesCarema's RESULT_OK has reached DaoDa.
		assertEquals(View.VISIBLE, daoda.findViewById(R.id.layout_uploadimages).getVisibility());
		String msg = submit(daoda);
		assertTrue(msg, msg.startsWith("操作成功，数据已经传至服务器。\n运单号：100000001"));
		Map<String, String> w = waybill("100000001");
		assertEquals("4", w.get("status"));
		// received_img must equal the URL the upload left in ApiAccessor, which shows that the
		// arrival reads that static field.
		assertEquals(url, w.get("received_img"));
		assertEquals("H-88", w.get("received_sign"));
		assertEquals("1", w.get("received_type"));
	}

	/** DaoDa's 附加图片: ImagesCarema picks a JPEG from the gallery, uploads it and returns; gives its URL. */
	private String attachPhoto(DaoDa daoda) {
		daoda.findViewById(R.id.images).performClick();
		// peek leaves the intent queued for open() while keeping it, so the result can be
		// delivered against it later.
		Intent toImages = shadowOf(daoda).peekNextStartedActivity();
		ImagesCarema images = open(daoda, ImagesCarema.class);
		images.findViewById(R.id.images_select).performClick();
		// Item 0 of the source chooser starts a gallery pick (ACTION_GET_CONTENT). Item 1, used in
		// another test, starts the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(images).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves these JPEG bytes for the picked Uri, so the screen
		// reads a real image.
		shadowOf(images.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg()));
		shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals("图片上传成功", submitUpload(images));
		// canel_button closes ImagesCarema, and its result is then handed to DaoDa by hand.
		images.findViewById(R.id.canel_button).performClick();
		shadowOf(daoda).receiveResult(toImages, Activity.RESULT_OK, new Intent());
		// The URL is read from the static field the upload filled, not from any intent.
		return ApiAccessor.upadaimagesurl;
	}

	private static String submitUpload(ImagesCarema images) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		images.findViewById(R.id.images_upload).performClick();
		return awaitMessage(before);
	}

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8×8 bitmap compressed at quality 90 gives a small but valid JPEG that the app can
		// decode.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test
	public void batchNumbersAreChangedAndRemoved() {
		LanHuo lanhuo = cell(home(), 1, LanHuo.class);
		add(lanhuo, "200000001");
		add(lanhuo, "200000002");
		// Row 1 is the second number added, and its edit button starts ZiyundanShow preloaded with
		// that number.
		row(lanhuo, R.id.consignment_content_list, 1).findViewById(R.id.edit).performClick();
		Intent toEdit = shadowOf(lanhuo).peekNextStartedActivity();
		ZiyundanShow edit = open(lanhuo, ZiyundanShow.class);
		assertEquals("200000002", ((EditText) edit.findViewById(R.id.ziyundancontent)).getText().toString());
		type(edit, R.id.ziyundancontent, "200000009");
		edit.findViewById(R.id.lxbutton).performClick();
		waitFor(edit::isFinishing);
		// The result is delivered by hand and the looper drained, so LanHuo redraws its list from
		// the changed batch.
		shadowOf(lanhuo).receiveResult(toEdit, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("200000009", ((TextView) row(lanhuo, R.id.consignment_content_list, 1).findViewById(R.id.yundanhao)).getText().toString());

		// Row 0's delete button opens the same ZiyundanShow, and its lxbutton confirms the
		// removal.
		row(lanhuo, R.id.consignment_content_list, 0).findViewById(R.id.delete).performClick();
		Intent toDel = shadowOf(lanhuo).peekNextStartedActivity();
		ZiyundanShow del = open(lanhuo, ZiyundanShow.class);
		del.findViewById(R.id.lxbutton).performClick();
		shadowOf(lanhuo).receiveResult(toDel, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = lanhuo.findViewById(R.id.consignment_content_list);
		// One entry is left. The edited number has shifted to index 0 of the shared updates list.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("200000009", ApiAccessor.updates.get(0).getZiyundanhao());
	}

	// ------------------------------------------------------------ rules and error paths

	@Test
	public void ordersFollowTheTypeTheKeywordAndThePage() {
		// Eleven copies of the first seeded order (QC20240010 to QC20240020) share its type, which
		// gives that type 12 orders: a page of 10 and a page of 2.
		for (int i = 10; i < 21; i++) {
			Map<String, String> o = new java.util.HashMap<>(FreightServer.seed.get("order").get(0));
			o.put("order_no", "QC202400" + i);
			FreightServer.seed.get("order").add(o);
		}
		ManagerConsignment orders = cell(home(), 0, ManagerConsignment.class);
		ListView list = orders.findViewById(R.id.myconsignment_list);
		LinearLayout pages = orders.findViewById(R.id.page_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		// The footer is page_list's first child. On page 1 it holds the page info and then the
		// next-page link, and on page 2 the previous-page link comes first.
		LinearLayout footer = (LinearLayout) pages.getChildAt(0);
		assertEquals(2, footer.getChildCount());
		assertEquals(" 页信息: [1/2 ] ", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		footer = (LinearLayout) pages.getChildAt(0);
		assertEquals("上一页", ((TextView) footer.getChildAt(0)).getText().toString());
		assertEquals(" 页信息: [2/2 ] ", ((TextView) footer.getChildAt(1)).getText().toString());
		footer.getChildAt(0).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);

		// Radio1 switches to the other order type, which holds only QC20240002.
		orders.findViewById(R.id.Radio1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("订单:QC20240002", ((TextView) row(orders, R.id.myconsignment_list, 0).findViewById(R.id.order_no)).getText().toString());
		type(orders, R.id.searchTextView, "远达");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		orders.findViewById(R.id.searchBtn).performClick();
		// Searching 远达 in that type finds nothing. The notice shows and the list keeps its one
		// row.
		assertEquals("对不起,暂无信息！", awaitMessage(before));
		assertEquals(1, list.getAdapter().getCount());

		// from page 2 a type switch and a new search each start at page 1 of their single page
		type(orders, R.id.searchTextView, "");
		// With the keyword cleared, Radio0 reloads all 12 orders of the default type.
		orders.findViewById(R.id.Radio0).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		((LinearLayout) pages.getChildAt(0)).getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		orders.findViewById(R.id.Radio1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The type switch made from page 2 reports page 1 of 1, not page 2.
		assertEquals(" 页信息: [1/1 ] ", WaybillTrackTest.pageInfo(orders));
		orders.findViewById(R.id.Radio0).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		((LinearLayout) pages.getChildAt(0)).getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// This keyword fits ten of the copies, QC20240010 to QC20240019, which is one full page.
		type(orders, R.id.searchTextView, "QC2024001");
		orders.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(" 页信息: [1/1 ] ", WaybillTrackTest.pageInfo(orders));
	}

	@Test
	public void pickUpRefusesWrongLengthsAndRepeats() throws Exception {
		LanHuo lanhuo = cell(home(), 1, LanHuo.class);
		// An eight-digit sub-waybill is refused with the nine-digit notice.
		add(lanhuo, "20000001");
		assertEquals("请输入9位子运单号.", latestMessage());
		add(lanhuo, "200000001");
		add(lanhuo, "200000001");
		// The repeat is refused too, so the shared batch holds a single entry.
		assertEquals("此子运单号已输入请重新输入9位子运单号.", latestMessage());
		assertEquals(1, ApiAccessor.updates.size());
		type(lanhuo, R.id.consignmentid, "10000001");
		// The main number is checked on submit before anything is sent, so the server never sees
		// the sub-waybill.
		lanhuo.findViewById(R.id.ok_button).performClick();
		assertEquals("请输入9位运单号.", latestMessage());
		assertNull(waybill("200000001"));
	}

	@Test
	public void departAndArrivalNeedAWaybillAndRefuseRepeats() throws Exception {
		Main home = home();
		ChuFa chufa = cell(home, 2, ChuFa.class);
		// Submitting an empty departure batch is refused before any request is made.
		chufa.findViewById(R.id.ok_button).performClick();
		assertEquals("请输入9位运单号.", latestMessage());
		add(chufa, "100000001");
		add(chufa, "100000001");
		assertEquals("此运单号已输入请重新输入9位运单号.", latestMessage());
		DaoDa daoda = cell(home, 4, DaoDa.class);
		// Opening DaoDa empties the shared updates list that ChuFa had just filled.
		assertEquals(0, ApiAccessor.updates.size());
		add(daoda, "10000001");
		assertEquals("请输入9位运单号.", latestMessage());
		// With an empty batch the arrival submit is refused the same way.
		daoda.findViewById(R.id.ok_button).performClick();
		assertEquals("请输入9位运单号.", latestMessage());
		assertNull(waybill("100000001"));
	}

	@Test
	public void transferNeedsNineCharactersForBothNumbers() throws Exception {
		ZhongZhuan zz = cell(home(), 3, ZhongZhuan.class);
		type(zz, R.id.consignmentid, "10000001");
		zz.findViewById(R.id.ok_button).performClick();
		// Transfer checks the main waybill's length on submit.
		assertEquals("请输入9位运单号.", latestMessage());
		zz.findViewById(R.id.Radio1).performClick();
		type(zz, R.id.consignmentid, "100000001");
		type(zz, R.id.newconsignmentid, "30000001");
		// In new-number mode the new number is checked separately and has its own notice.
		zz.findViewById(R.id.ok_button).performClick();
		assertEquals("请输入9位新运单号.", latestMessage());
		assertNull(waybill("100000001"));
	}

	@Test
	public void submitsTellOfANetworkFailure() throws Exception {
		Main home = home();
		goOffline();
		// Offline, the consignment API throws JEException, and each screen below must turn that
		// into the network-error alert.
		assertThrows(JEException.class, () -> ApiAccessor.consignmentuppdatestauts(1, "2", "", "100000001", "", "", "", "", ""));
		LanHuo lanhuo = cell(home, 1, LanHuo.class);
		type(lanhuo, R.id.consignmentid, "100000001");
		assertEquals("网络错误,请稍后再试！", submit(lanhuo));
		ChuFa chufa = cell(home, 2, ChuFa.class);
		add(chufa, "100000001");
		assertEquals("网络错误,请稍后再试！", submit(chufa));
		ZhongZhuan zz = cell(home, 3, ZhongZhuan.class);
		type(zz, R.id.consignmentid, "100000001");
		assertEquals("网络错误,请稍后再试！", submit(zz));
		DaoDa daoda = cell(home, 4, DaoDa.class);
		add(daoda, "100000001");
		assertEquals("网络错误,请稍后再试！", submit(daoda));
	}

	@Test
	public void photoUploadNeedsAPictureAndTakesTheCamerasToo() {
		DaoDa daoda = cell(home(), 4, DaoDa.class);
		daoda.findViewById(R.id.images).performClick();
		ImagesCarema images = open(daoda, ImagesCarema.class);
		// The upload result is shown through posted work, so the looper is drained before the
		// notice is read.
		images.findViewById(R.id.images_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择需要上传的图片。", latestMessage());
		// The refused upload leaves the URL empty.
		assertEquals("", ApiAccessor.upadaimagesurl);
		images.findViewById(R.id.images_select).performClick();
		// Item 1 of the chooser starts IMAGE_CAPTURE.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(images).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The camera returns its thumbnail under the data extra, and the screen turns it into
		// bytes in imgesbuffer before any upload.
		shadowOf(images).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
		assertTrue(ApiAccessor.imgesbuffer.length > 0);
		assertEquals("图片上传成功", submitUpload(images));
		// The server answers the upload with a URL ending in .jpg.
		assertTrue(ApiAccessor.upadaimagesurl.endsWith(".jpg"));
	}

	@Test
	public void photoOutlivesALaterResultButNotTheArrival() throws Exception {
		Main home = home();
		DaoDa daoda = cell(home, 4, DaoDa.class);
		add(daoda, "100000001");
		String url = attachPhoto(daoda);
		// A later result delivered to DaoDa, here after a canceled edit, keeps the upload block
		// visible and the photo attached.
		row(daoda, R.id.consignment_content_list, 0).findViewById(R.id.edit).performClick();
		Intent toEdit = shadowOf(daoda).peekNextStartedActivity();
		open(daoda, ZiyundanShow.class).findViewById(R.id.canelbutton).performClick();
		shadowOf(daoda).receiveResult(toEdit, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, daoda.findViewById(R.id.layout_uploadimages).getVisibility());
		submit(daoda);
		assertEquals(url, waybill("100000001").get("received_img"));

		// After a submitted arrival, a fresh DaoDa sends an empty received_img, so the photo is
		// not carried into the next arrival.
		DaoDa next = cell(home, 4, DaoDa.class);
		add(next, "100000002");
		submit(next);
		assertEquals("", waybill("100000002").get("received_img"));
	}

	@Test
	public void batchEditKeepsAnUnchangedNumberAndRefusesBadOnes() {
		ChuFa chufa = cell(home(), 2, ChuFa.class);
		add(chufa, "100000001");
		add(chufa, "100000002");
		row(chufa, R.id.consignment_content_list, 0).findViewById(R.id.edit).performClick();
		ZiyundanShow edit = open(chufa, ZiyundanShow.class);
		type(edit, R.id.ziyundancontent, "10000003");
		edit.findViewById(R.id.lxbutton).performClick();
		// An eight-digit edit is refused with the edit screen's own notice.
		assertEquals(" 请输入9位号码.", latestMessage());
		type(edit, R.id.ziyundancontent, "100000002");
		edit.findViewById(R.id.lxbutton).performClick();
		// Changing to the batch's other number is refused as a repeat, and the screen stays open.
		assertEquals("此单号已输入请重新输入9位单号.", latestMessage());
		assertFalse(edit.isFinishing());
		type(edit, R.id.ziyundancontent, "100000001");
		// Confirming the row's own unchanged number does not count as a repeat. The screen closes
		// and the batch keeps both entries.
		edit.findViewById(R.id.lxbutton).performClick();
		waitFor(edit::isFinishing);
		assertEquals("100000001", ApiAccessor.updates.get(0).getZiyundanhao());
		assertEquals(2, ApiAccessor.updates.size());
	}
}
