/*
 * Collects a vehicle's plate, driver, contact mobile, type, length, load, description and three
 * cascaded locations (regular route, return route, current location), checks the required fields
 * and submits them through ApiAccessor.edituserche on a background thread. Picking a province
 * swaps the matching city spinner to that province's list and selects its first real city. That
 * fires the city listener, which stores the province and city ids in shared fields, sets
 * isdistricton and calls UpdateDistrict. UpdateDistrict fetches the districts off the UI thread
 * and posts updateUI to rebuild the matching district spinner. The spinner listeners only store
 * positions; submission turns those positions into ids through parallel Constants arrays.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

public class AddChe extends ApplicationActivity  {
	private static final String LOG_TAG = "AddChe";

	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;

	CheInfo cheinfo = null;

	/**
	 * Shared between the worker threads and the dialogs they post: it holds the submit reply or a
	 * district-load error, and any non-empty value is shown to the user in an alert.
	 */
	public String reqstrinfo = "";
	int submittype = 0;

	/**
	 * A spinner position, not an id: position 0 is treated as "not chosen" by the submit checks,
	 * and any other value indexes Constants.chetypestr_id when the record is sent.
	 */
	private int chetype_id = 0;
	private int sys_set = 0; // 0:手动设置，1:自动更新
	private int chewidth_id = 0;

	/**
	 * All the province, city and district fields below hold spinner positions, with 0 meaning
	 * nothing chosen; at submit they index Constants.province_id, the row of Constants.cityes_id
	 * for that province, or row 0 of the district arrays.
	 */
	private int toxianlusp_id = 0; // 常跑路线省市参数
	private int toxianlusp2_id = 0;
	private int todistrict_id = 0; // 常跑区县参数

	private int goxianlusp_id = 0; // 回跑路线省市参数
	private int goxianlusp2_id = 0;
	private int godistrict_id = 0; // 回跑区县

	private int tolabsp_id = 0; // 所在地省市参数
	private int tolabsp2_id = 0;
	/**
	 * Sent as the status unless the first radio group changes it; mRadio0 sets it back to 1 and
	 * mRadio1 sets it to 0.
	 */
	private int chestatus_id = 1; // 1:有空车，0：无空车

	public LinearLayout zdweizhiliner, sdweizhiliner;

	public RadioGroup mRadioGroup;
	public RadioButton mRadio0;
	public RadioButton mRadio1, mRadio2, mRadio3;

	public RadioGroup wRadioGroup;
	public RadioButton wRadio0;
	public RadioButton wRadio1;

	private Spinner toxianlusp, toxianlusp2; // 常跑路线省市(0，1)
	private Spinner todistrict; // 常跑区域(2)
	ArrayAdapter<String> toxianluadapter;
	ArrayAdapter<String> toxianluadapter2;
	ArrayAdapter<String> toadapterdistrict; // 常跑路线省市区(2)

	private Spinner goxianlusp, goxianlusp2; // 回跑路线省市(3，4)
	private Spinner godistrict; // 回跑区域(5)
	ArrayAdapter<String> goxianluadapter;
	ArrayAdapter<String> goxianluadapter2;
	ArrayAdapter<String> goadapterdistrict; // 回跑路线省市区(5)

	private Spinner tolabsp, tolabsp2; // 所在地省市(6,7)
	private Spinner tolabdistrict; // 所在地区域
	ArrayAdapter<String> tolabadapter;
	ArrayAdapter<String> tolabadapter2;
	ArrayAdapter<String> tolabadapterdistrict;

	private EditText chepai;
	private EditText jiashiyuan;
	private EditText labmoblie;
	private TextView labmoblie_labe;
	private Spinner chetype;
	ArrayAdapter<String> chetypeadapter;

	private Spinner chewidth;
	ArrayAdapter<String> chewidthadapter;
	private EditText chezaizhong;
	private EditText info;
	private Button EditButton;
	private Button cancelButton;
	private TextView title;
	private ImageButton fabuchelogo, fabuxinxilogo;
	private TextView fabuchetext, fabuxinxitext;
	private Context context;
	private int pos;

	//二级联动地区
	private String[][] tolabdistrictarry = { { "0" }, { "请选择" } };
	/**
	 * Row 0 holds district ids and row 1 the display names, parallel by index. The spinner shows
	 * row 1 and submission reads row 0 at the selected position, so with the initial one-entry
	 * rows position 0 always sends id "0".
	 */
	private String[][] todistrictarry = { { "0" }, { "请选择" } };
	private String[][] godistrictarry = { { "0" }, { "请选择" } };
	/**
	 * Takes "to", "go" or "lab". It is written by a city listener just before UpdateDistrict and
	 * read again by the worker thread and by updateUI, so it decides which district array and
	 * spinner a load updates.
	 */
	String isdistricton = "to";

	/**
	 * provincesid and citysid are set by each city listener and read by the UpdateDistrict worker
	 * when it runs; districtid stays "" in this class.
	 */
	private String provincesid;
	private String citysid;
	private String districtid = "";
	private int tolabdistrict_id = 0; // 所在地区县参数

	/**
	 * Created as a field of the activity on the main thread, so runnables posted here, like
	 * mUpdateResults, run on the UI thread where spinners may be changed.
	 */
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		 cheinfo = (CheInfo) getIntent().getSerializableExtra("cheinfo");

		setContentView(R.layout.addche);
		Constants.context = this;
		// 常跑路线初始化
		toxianluadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		// Each province spinner starts on Constants.province and its city spinner on
		// Constants.district; the city list is replaced by the province's own list once a province
		// other than position 0 is picked.
		toxianluadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		toxianlusp = (Spinner) findViewById(R.id.toxianluprovince);
		toxianlusp.setAdapter(toxianluadapter);
		toxianlusp.setOnItemSelectedListener(toselectListener);

		toxianluadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.district);
		toxianluadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		toxianlusp2 = (Spinner) findViewById(R.id.toxianlucity);
		toxianlusp2.setAdapter(toxianluadapter2);
		toxianlusp2.setOnItemSelectedListener(to2selectListener);

		// 区域
		toadapterdistrict = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.district);
		// No listener is attached here; updateUI attaches it when districts first arrive, so
		// todistrict_id stays 0 until a city has been picked.
		toadapterdistrict
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		todistrict = (Spinner) findViewById(R.id.todistrict);
		todistrict.setAdapter(toadapterdistrict);

		/* 车辆所在地初始化 */
		tolabadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		tolabadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		tolabsp = (Spinner) findViewById(R.id.tolabprovince);
		tolabsp.setAdapter(tolabadapter);
		tolabsp.setOnItemSelectedListener(tolabselectListener);

		tolabadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.district);
		tolabadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tolabsp2 = (Spinner) findViewById(R.id.tolabcity);
		tolabsp2.setAdapter(tolabadapter2);
		tolabsp2.setOnItemSelectedListener(tolab2selectListener);

		//地区
		tolabadapterdistrict = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.district);
		tolabadapterdistrict
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tolabdistrict = (Spinner) findViewById(R.id.tolabdistrict);
		tolabdistrict.setAdapter(tolabadapterdistrict);

		goxianluadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		goxianluadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		goxianlusp = (Spinner) findViewById(R.id.goxianluprovince);
		goxianlusp.setAdapter(goxianluadapter);
		goxianlusp.setOnItemSelectedListener(goselectListener);

		goxianluadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.district);
		goxianluadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		goxianlusp2 = (Spinner) findViewById(R.id.goxianlucity);
		goxianlusp2.setAdapter(goxianluadapter2);
		goxianlusp2.setOnItemSelectedListener(go2selectListener);

		goadapterdistrict = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.district);
		goadapterdistrict
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		godistrict = (Spinner) findViewById(R.id.godistrict);
		godistrict.setAdapter(goadapterdistrict);

		chetypeadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.chetypestr);
		chetypeadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chetype = (Spinner) findViewById(R.id.chetype_addChe);
		chetype.setAdapter(chetypeadapter);
		chetype.setOnItemSelectedListener(chetypeselectListener);

		chewidthadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.chewidthstr);
		chewidthadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		chewidth = (Spinner) findViewById(R.id.chewidth_addChe);
		chewidth.setAdapter(chewidthadapter);
		chewidth.setOnItemSelectedListener(chewidthselectListener);

		// 车辆载重
		chezaizhong = (EditText) findViewById(R.id.zaizhong_editche);

		// 定位方式
		sdweizhiliner = (LinearLayout) findViewById(R.id.sdweizhiliner);
		zdweizhiliner = (LinearLayout) findViewById(R.id.zdweizhiliner);

        mRadioGroup = (RadioGroup) findViewById(R.id.addChetype);
        mRadio0 = (RadioButton) findViewById(R.id.addCheRadio0);
        mRadio1 = (RadioButton) findViewById(R.id.addCheRadio1);
        
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) { 
                // Both checks compare against the two button ids; a check on any other button
                // leaves chestatus_id unchanged.
                if (checkedId == mRadio0.getId()) {
                	chestatus_id = 1;
                }
                
                if(checkedId == mRadio1.getId()){
                	chestatus_id = 0;
                }
            } 
          });
        
        //定位方式选择
        wRadioGroup = (RadioGroup) findViewById(R.id.weizhitype);
        wRadio0 = (RadioButton) findViewById(R.id.weizhiRadio0);
        wRadio1 = (RadioButton) findViewById(R.id.weizhiRadio1);
        
        wRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) { 
                // The manual choice shows the manual-location block and hides the automatic one;
                // sys_set carries the choice to the submit call.
                if (checkedId == wRadio0.getId()) {//手动
                	sys_set = 0;
                	zdweizhiliner.setVisibility(LinearLayout.GONE);
                	sdweizhiliner.setVisibility(LinearLayout.VISIBLE);
                }
                
                if(checkedId == wRadio1.getId()){//自动
                	sys_set = 1;
                	sdweizhiliner.setVisibility(LinearLayout.GONE);
                	zdweizhiliner.setVisibility(LinearLayout.VISIBLE);
                }
            } 
          });        

		context = this;

		EditButton = (Button) findViewById(R.id.addChe_button);
		EditButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
					// The checks run in order and only the first failure is reported, so a
					// 6-character plate gets the plate message even if every other field is empty.
					// The plate must have exactly 7 characters, the driver 2 to 15, the mobile
					// exactly 11, and type and length must be past position 0. Only the regular
					// route's province and city are required, so the return route and current
					// location may be sent at position 0.
					if(chepai.getText().toString().length() != 7){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请输入正确车牌号!")
						.setPositiveButton("确定", null)
						.show();
					}else if(jiashiyuan.getText().toString().length() > 15 || jiashiyuan.getText().toString().length() < 2){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请输入正确驾驶员(长度2~15位)！")
						.setPositiveButton("确定", null)
						.show();
					}else if(chetype_id < 1 ){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请选择车辆类型！")
						.setPositiveButton("确定", null)
						.show();
					}else if(chezaizhong.getText().toString().length() < 1){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请输入车辆载重！")
						.setPositiveButton("确定", null)
						.show();
					} else if(chewidth_id < 1){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请选择车辆长度！")
						.setPositiveButton("确定", null)
						.show();
					} else if (labmoblie.getText().toString().length() !=11 ){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请输入正确的用户手机！")
						.setPositiveButton("确定", null)
						.show();
					}
					else if (toxianlusp_id < 1 || toxianlusp2_id < 1){
						new AlertDialog.Builder(AddChe.this)
						.setMessage("请选择常跑位置！")
						.setPositiveButton("确定", null)
						.show();
					}else {
						 // Reached only when every check above has passed.
						 AddChe();
					}

			}
		});

		// The EditText lookups are posted to the handler, so chepai, jiashiyuan, labmoblie and
		// info are assigned on a later main-loop turn, after onCreate returns. The click listener
		// reads them only on a click, which comes after that turn.
		addList(); // 初始化输入框

		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Finishes with RESULT_CANCELED and sends nothing to the server.
				AddChe.this.setResult(RESULT_CANCELED);
				AddChe.this.finish();
			}

		});
	}

	/********************* 添加车辆执行模块 ************************/
	private void AddChe() {
		// An indeterminate progress dialog is shown while the worker thread submits.
		progressDialog = ProgressDialog.show(this, "请稍等...", "车辆信息添加中...",
				true);

		// 启动一个新线程提交车辆信息
		new Thread() {
			public void run() {

				try {
					// 调用API添加车辆
					reqstrinfo = ApiAccessor
							.edituserche(
									ApiAccessor.userid,
									"0",
									0,
									Constants.chetypestr_id[chetype_id],
									chepai.getText().toString(),
									jiashiyuan.getText().toString(),
									labmoblie.getText().toString(),
									Constants.province_id[toxianlusp_id]
											+ "-"
											+ Constants.cityes_id[toxianlusp_id][toxianlusp2_id]
											+ "-"
											+ todistrictarry[0][todistrict_id],
									Constants.province_id[goxianlusp_id]
											+ "-"
											+ Constants.cityes_id[goxianlusp_id][goxianlusp2_id]
											+ "-"
											+ godistrictarry[0][godistrict_id],
									Constants.province_id[tolabsp_id]
											+ "-"
											+ Constants.cityes_id[tolabsp_id][tolabsp2_id]
											+ "-"
											+ tolabdistrictarry[0][tolabdistrict_id],
									Integer.toString(chestatus_id),
									Integer.toString(sys_set),
									Constants.chewidthstr_id[chewidth_id],
									chezaizhong.getText().toString(), info
											.getText().toString());

				} catch (Exception e) {

					// 错误
					reqstrinfo = "网络错误,请稍后再试！";
					progressDialog.dismiss();
				}

				progressDialog.dismiss();

				// An empty reply shows nothing. A non-empty one is shown through handler.post,
				// because the worker thread cannot build dialogs itself.
				if (reqstrinfo.length() > 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(AddChe.this)
									.setMessage(reqstrinfo)
									.setPositiveButton("确 定",
											new DialogInterface.OnClickListener() {
												// The OK button only closes the dialog; the activity
												// stays open.
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

												}
											}).show();
						}
					});
				}
			}

		}.start();

	}

	private AdapterView.OnItemSelectedListener chetypeselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Position 0 is left as chetype_id 0, which the submit checks refuse.
			chetype_id = position;
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener chewidthselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			chewidth_id = position;
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener tolabselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Position 0 only records the id and leaves the city spinner's list as it was. Any
			// other position loads that province's cities from Constants.pandc, where pos equals
			// position here. setSelection(1, true) then selects the first real city, which fires
			// tolab2selectListener and starts a district load.
			tolabsp_id = position;
			pos = tolabsp.getSelectedItemPosition();
			if (position > 0) {
				tolabadapter2 = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, Constants.pandc[pos]);
				tolabadapter2
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				tolabsp2.setAdapter(tolabadapter2);
				tolabsp2.setSelection(1, true);
			}

		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener tolab2selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// The province and city ids are recorded even for position 0, but only a real city
			// sets isdistricton to "lab" and loads its districts.
			tolabsp2_id = position;
			provincesid = Constants.province_id[tolabsp_id];;
			citysid = Constants.cityes_id[tolabsp_id][tolabsp2_id];;
			if (position > 0) {
				isdistricton = "lab";
				UpdateDistrict();
			}
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener toselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Follows the same pattern as tolabselectListener for the regular route: a real
			// province refills the city spinner and selects position 1, which fires
			// to2selectListener.
			toxianlusp_id = position;
			pos = toxianlusp.getSelectedItemPosition();
			if (position > 0) {
				toxianluadapter2 = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, Constants.pandc[pos]);
				toxianluadapter2
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				toxianlusp2.setAdapter(toxianluadapter2);
				toxianlusp2.setSelection(1, true);
			}
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener to2selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Sets isdistricton to "to" before UpdateDistrict, so the worker fills todistrictarry
			// and updateUI rebuilds the regular-route district spinner.
			toxianlusp2_id = position;
			provincesid = Constants.province_id[toxianlusp_id];;
			citysid = Constants.cityes_id[toxianlusp_id][toxianlusp2_id];;
			if (position > 0) {
				isdistricton = "to";
				UpdateDistrict();
			}
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};
	private AdapterView.OnItemSelectedListener todistrictselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Attached by updateUI only, so it records positions only in the list loaded for the
			// current city.
			todistrict_id = position;
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener goselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Follows the same pattern as the other province listeners for the return route,
			// ending in go2selectListener.
			goxianlusp_id = position;
			pos = goxianlusp.getSelectedItemPosition();
			if (position > 0) {
				goxianluadapter2 = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, Constants.pandc[pos]);
				goxianluadapter2
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				goxianlusp2.setAdapter(goxianluadapter2);
				goxianlusp2.setSelection(1, true);
			}
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener go2selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// Sets isdistricton to "go" before UpdateDistrict, so the load goes into
			// godistrictarry and the return-route spinner.
			goxianlusp2_id = position;
			provincesid = Constants.province_id[goxianlusp_id];;
			citysid = Constants.cityes_id[goxianlusp_id][goxianlusp2_id];;
			if (position > 0) {
				isdistricton = "go";
				UpdateDistrict();
			}
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};
	private AdapterView.OnItemSelectedListener godistrictselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			godistrict_id = position;
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener tolabdistrictselectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			// The chosen position indexes row 0 of tolabdistrictarry when the current location is
			// submitted.
			tolabdistrict_id = position;
		}

		public void onNothingSelected(AdapterView arg0) {

		}
	};

	/**
	 * Binds the four text inputs through a posted runnable instead of during onCreate, so they
	 * stay null until the main loop runs it.
	 */
	private void addList() {

		handler.post(new Runnable() {
			@Override
			public void run() {

				// 设置车牌
				chepai = (EditText) findViewById(R.id.chepai_addChe);

				// 设置驾驶员
				jiashiyuan = (EditText) findViewById(R.id.jiashiyuan_addChe);

				// 设置联系方式
				labmoblie = (EditText) findViewById(R.id.labmoblie_addChe);

				// 车辆描述
				info = (EditText) findViewById(R.id.info_addChe);

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**********************************
	 * 
	 * 
	 * 执行解析数据并更新UI
	 * 
	 **********************************/
	private void UpdateDistrict() {

		// Shows an indeterminate progress dialog, then loads on a worker thread. The flag and the
		// ids are read when the thread runs, so they must be set before this call; a second city
		// pick before the load ends can change them.
		progressDialog = ProgressDialog.show(this, "请稍等...", "数据加载中...", true);

		new Thread() {
			public void run() {
				// only report an error raised by this load
				reqstrinfo = "";
				try {
					//回跑地区
					if (isdistricton.equals("go")) {
						// Only the array named by isdistricton is replaced. The lookup is keyed by
						// user id, province id and city id.
						godistrictarry = ApiAccessor.district(
								Integer.toString(ApiAccessor.userid),
								provincesid, citysid, districtid);
					}  
					else if (isdistricton.equals("to")) {
						todistrictarry = ApiAccessor.district(
								Integer.toString(ApiAccessor.userid),
								provincesid, citysid, districtid);
					}
					
					if (isdistricton.equals("lab")) {
						tolabdistrictarry = ApiAccessor.district(
								Integer.toString(ApiAccessor.userid),
								provincesid, citysid, districtid);
					}
					

				} catch (Exception e) {
					// 错误
					reqstrinfo = "网络错误,请稍后再试！";
					// the new city's districts are unknown: only the placeholder row is offered
					if (isdistricton.equals("go")) {
						// The catch matches on the same flag, but its last branch covers every
						// value other than "go" and "to", where the try block loads only on "lab".
						godistrictarry = new String[][] { { "0" }, { "请选择" } };
					} else if (isdistricton.equals("to")) {
						todistrictarry = new String[][] { { "0" }, { "请选择" } };
					} else {
						tolabdistrictarry = new String[][] { { "0" }, { "请选择" } };
					}
				}
				// The rebuild is posted even after a failure, so the spinner shows the placeholder.
				cwjHandler.post(mUpdateResults);
				// The dialog is dismissed after the rebuild has been queued; any error alert below
				// is posted after it.
				progressDialog.dismiss();

				// reqstrinfo was cleared at the start of this load, so a reply left over from an
				// earlier submit is not shown again here.
				if (reqstrinfo.length() > 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(AddChe.this)
									.setTitle("温馨提示").setMessage(reqstrinfo)
									.setPositiveButton("确 定", null).show();

						}
					});
				}
			}
		}.start();
	}

	/* 更新UI中的值 */
	private void updateUI() {

		// Runs on the UI thread through cwjHandler and reads isdistricton at that moment, so it
		// rebuilds the spinner for the latest flag value. Each branch builds a new adapter from
		// row 1 of its array, then attaches the district listener so that later picks are
		// recorded.
		if (isdistricton.equals("go")) {

			goadapterdistrict = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, godistrictarry[1]);
			goadapterdistrict
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			godistrict.setAdapter(goadapterdistrict);
			godistrict.setOnItemSelectedListener(godistrictselectListener);

		} else if (isdistricton.equals("to")) {
			toadapterdistrict = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, todistrictarry[1]);
			toadapterdistrict
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			todistrict.setAdapter(toadapterdistrict);
			todistrict.setOnItemSelectedListener(todistrictselectListener);

		}
		
		else if (isdistricton.equals("lab")) {
			tolabadapterdistrict = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, tolabdistrictarry[1]);
			tolabadapterdistrict
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The same view id as the one used in onCreate is looked up again before the new
			// adapter is set.
			tolabdistrict = (Spinner) findViewById(R.id.tolabdistrict);
			tolabdistrict.setAdapter(tolabadapterdistrict);
			tolabdistrict.setOnItemSelectedListener(tolabdistrictselectListener);
		}
	}
}
