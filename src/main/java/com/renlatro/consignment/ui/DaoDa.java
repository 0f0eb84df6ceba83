/*
 * Collects nine-character waybill numbers, a receiver choice, a free-text number and an optional
 * photo, then sends them together as one status update. Entered numbers are checked for length and
 * repeats and added to the static ApiAccessor.updates list, which updateList binds to the list
 * view. The image button opens ImagesCarema for a result. onActivityResult then redraws the list
 * and shows the photo that ApiAccessor's shared fields hold. The confirm button joins the list and
 * calls dosubmit, whose background thread sends everything and posts each result dialog through
 * the handler.
 */
package com.renlatro.consignment.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.model.ZiyundanInfo;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.api.ApiAccessor;
import com.renlatro.consignment.model.NewsList;

/**
 * 到达
 */
public class DaoDa extends ApplicationActivity{
	@SuppressWarnings("unused")
	private static final String LOG_TAG = DaoDa.class.getSimpleName();
	private ImageButton back;
	private Button ok_button; // 提交按钮
	private Button images; // 附加图片
	/**
	 * Created on the main thread with the activity, so work posted to it from the submit thread
	 * may safely touch dialogs and list views.
	 */
	private Handler handler = new Handler(); // 線程用的Handler
	private ProgressDialog progressDialog = null;
	private ListView updateList;
	private EditText consignmentid; // 货号
	private TextView consignment_content; // 运单号
	private TextView consignment_add = null;
	private ImageView uploadimage = null; // 上传的图片模板
	private String imagefile;
	private String order_no = "";
	private NewsList newlist;
	public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
	/**
	 * Rebuilt on every confirm click as each waybill number followed by a comma, for example
	 * 123456789,987654321, and sent as is.
	 */
	private String consignment_contentstr = "";
	/**
	 * Stays empty until a radio button is picked. The listener below sets "1" for Radio0 and "2"
	 * for Radio1, and the value goes as the last argument of the update.
	 */
	private String received_type = ""; // 1，本人，2他人
	private LinearLayout consignment_line;
	public	RadioGroup mRadioGroup;
	public	RadioButton mRadio0;
	public	RadioButton mRadio1;
	private LinearLayout layout_uploadimage=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不要标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daoda);
		Constants.context = this;
		// 初始化控件
		consignment_content = (TextView) findViewById(R.id.consignment_content);
		consignment_add = (TextView) findViewById(R.id.consignment_add); // 继续扫描
		layout_uploadimage = (LinearLayout) findViewById(R.id.layout_uploadimages); // 上传图片模板
		uploadimage = (ImageView) findViewById(R.id.uploadimages); // 上传图片模板
		updateList = (ListView) findViewById(R.id.consignment_content_list);
		// Its text is read on the worker thread at submit time and sent next to the joined waybill
		// list.
		consignmentid = (EditText) findViewById(R.id.consignmentid);
		consignment_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog(0);
			}
		});
		images = (Button) findViewById(R.id.images); // 附加图片
		images.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DaoDa.this, ImagesCarema.class);
				// Request code 21 is never checked on return. onActivityResult treats every result
				// the same way.
				startActivityForResult(i, 21);
			}
		});
		ok_button = (Button) findViewById(R.id.ok_button); // 确认
		ok_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset first so that a repeated click does not send the list twice.
				consignment_contentstr = "";
				for (int i = 0; i < ApiAccessor.updates.size(); i++) {
					consignment_contentstr += ApiAccessor.updates.get(i)
							.getZiyundanhao() + ",";
				}
				// An empty list gives length 0 and is refused. A single 9-character entry already
				// yields 10 characters, so any non-empty list goes on to dosubmit.
				if (consignment_contentstr.length() < 9) {
					new AlertDialog.Builder(DaoDa.this).setMessage("请输入9位运单号.")
							.setPositiveButton("确定", null).show();
				} else {
					// 提交数据
					dosubmit();
				}
			}
		});
		mRadioGroup = (RadioGroup)findViewById(R.id.type);
		mRadio0 = (RadioButton)findViewById(R.id.Radio0);		
		mRadio1 = (RadioButton)findViewById(R.id.Radio1);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==mRadio0.getId()){
					received_type ="1";
				}
				// Both ids are compared separately. A checked id matching neither leaves the
				// previous value in place.
				if (checkedId==mRadio1.getId()){
					received_type ="2";
				}
			}
		});
		
		back = (ImageButton) findViewById(R.id.back); // 返回
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DaoDa.this.finish();
			}
		});
		// ApiAccessor.updates and the photo's URL are static and shared, so they are emptied here.
		// Each opening of this screen then starts with an empty list and no photo.
		ApiAccessor.updates.clear();
		ApiAccessor.upadaimagesurl = "";
	}

	/**
	 * Only id 0 opens anything: an input dialog prefilled with the last scanned number.
	 */
	private void dialog(int id) {
		switch (id) {
		case 0:
			final EditText numberInput = new EditText(this);
			// 蓝牙条码扫描器扫到的运单号
			numberInput.setText(com.renlatro.consignment.util.Constants.consignmentid);
			// Cleared once copied, so the next dialog starts empty unless a new scan arrives.
			com.renlatro.consignment.util.Constants.consignmentid = "";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入运单号").setIcon(android.R.drawable.ic_dialog_info)
					.setView(numberInput).setNegativeButton(" 取  消 ", null);

			builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					String consignment_contenttempstr = "";
					for (int i = 0; i < ApiAccessor.updates.size(); i++) {
						consignment_contenttempstr += ApiAccessor.updates.get(
								i).getZiyundanhao()
								+ ",";
					}

					// Input of any length other than 9 is refused before the repeat check runs.
					if (numberInput.getText().toString().length() != 9) {
						new AlertDialog.Builder(DaoDa.this).setMessage("请输入9位运单号.")
								.setPositiveButton(" 确  定 ", null).show();
					} else if (consignment_contenttempstr
							.indexOf(numberInput.getText().toString()) > -1) {
						// Reached when indexOf finds the input within the joined list, for example
						// 123456789 inside 555555555,123456789, so a listed number cannot be added
						// twice.
						new AlertDialog.Builder(DaoDa.this).setMessage(
								"此运单号已输入请重新输入9位运单号.").setPositiveButton(
								" 确  定 ", null).show();
					} else {
						ZiyundanInfo ziyundaninfo = new ZiyundanInfo();
						ziyundaninfo.setZiyundanhao(numberInput.getText()
								.toString());
						// Stored in the shared static list that the confirm button later joins and
						// that updateList displays.
						ApiAccessor.updates.add(ziyundaninfo);
						if (ApiAccessor.updates != null
								&& ApiAccessor.updates.size() > 0) {
							updateList();
						}
					}
				}
			});

			builder.show();
		default:

		}
	}

	/**
	 * 提交数据
	 */
	private void dosubmit() {

		// Indeterminate progress dialog shown on the main thread. The worker thread dismisses it
		// after the request returns or throws.
		progressDialog = ProgressDialog.show(DaoDa.this, "请稍等...", "数据正在提交中...",
				true);
		final Thread submitThread = new Thread() {
			public void run() {
				try {
					// 建立一個Thread來執行網路動作
					newlist = new NewsList();
					// Blocking request on the worker thread with code "4", the order number, the
					// joined waybills, the photo URL, the field text and received_type. The photo
					// URL is empty when no photo was taken, because onCreate resets it.
					newlist = ApiAccessor.consignmentuppdatestauts(
						com.renlatro.client.api.ApiAccessor.userid, "4",
						order_no,
						consignment_contentstr, "", "", ApiAccessor.upadaimagesurl, consignmentid.getText().toString(),received_type);

					// reqstatus "0" shows the waybill, location and time returned by the server.
					// Any other status shows its reqstrinfo message.
					if (newlist.getReqstatus().equals("0")) {
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(DaoDa.this)
										.setTitle("温馨提示")
										.setMessage(
												"操作成功，数据已经传至服务器。"
														+ "\n运单号："
														+ newlist
																.getConsignmentId()
														+ "\n当前位置："
														+ newlist.getSpaceInfo()
														+ "\n操作时间："
														+ newlist.getSpaceTime())
										.setPositiveButton("确 定", null).show();
							}
						});
					} else {
						handler.post(new Runnable() {

							public void run() {
								new AlertDialog.Builder(DaoDa.this).setTitle(
										"温馨提示").setMessage(
										newlist.getReqstrinfo()).setPositiveButton(
										"确 定", null).show();
							}
						});
					}
				} catch (Exception e) {
					// 發生錯誤
					handler.post(new Runnable() {
						// Any exception, including a failed request or a missing response field,
						// ends up as this one network-error dialog.
						public void run() {
							new AlertDialog.Builder(DaoDa.this).setTitle("温馨提示")
									.setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
						}
					});
					progressDialog.dismiss();
				}
				// 完成後關掉progressDialog
				progressDialog.dismiss();
			}

		};
		submitThread.start();
	}

	/**
	 * Binds a fresh ZiyundanAdapter over the shared list, posted through the handler so the view
	 * is only touched on the main thread.
	 */
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				updateList.setAdapter(new ZiyundanAdapter(DaoDa.this,
						ApiAccessor.updates));

			}
		});
	}

	/**
	 * Runs after ImagesCarema or any other started activity returns, whatever the codes, and first
	 * redraws the list from the shared entries.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (ApiAccessor.updates != null) {
			updateList();
		}
		// An uploaded image is shown only when the camera screen left a non-empty URL. It is
		// decoded from the shared byte buffer; once shown, a later result keeps the preview.
		if (ApiAccessor.upadaimagesurl.length() > 0 && ApiAccessor.imgesbuffer != null) {
			layout_uploadimage.setVisibility(View.VISIBLE);
			uploadimage.setImageBitmap(BitmapFactory.decodeByteArray(
					ApiAccessor.imgesbuffer, 0, ApiAccessor.imgesbuffer.length));
			// Dropping the buffer means that a later result without new image bytes fails the null
			// check above and skips decoding.
			ApiAccessor.imgesbuffer = null;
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
