/*
 * Registration screen that collects account fields and a three-level location from chained
 * spinners, checks the input when the register button is pressed, and then submits it on a
 * background thread. Picking a province rebuilds the city list from Constants.pandc. Picking a
 * city records the province and city ids and loads that city's districts from ApiAccessor.district
 * on a worker thread, which posts updateUI back to the main thread to rebuild the district
 * spinner. The selected indexes and tolabdistrictarry are written by the listeners and the worker
 * and later read by doReg. doReg sends the location as one joined id string and shows
 * ApiAccessor.reqstrinfo in a dialog, finishing with RESULT_OK when the call returns 0.
 */
package com.renlatro.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.User;
import com.renlatro.client.util.Constants;

/**
 * 用户注册界面
 */
public class Reg extends ApplicationActivity {
    private static final String LOG_TAG = "Reg";
    private User user;
    private EditText username;
    private EditText nickname;
    private EditText password;
    private EditText passwordfu;
    private EditText mobiles;
    private EditText t_phone;
    private EditText e_card;
    /**
     * Set only by the city listener from the current province and city indexes; the register check
     * rejects the form if either equals "0".
     */
    private String provincesid;
    private String citysid;

    private Button regButton;
    private Button reg_canel;
    private Context context;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker threads run where views may be touched.
     */
    private Handler handler = new Handler(); // UI线程
    private ProgressDialog progressDialog = null;

    /**
     * Spinner positions, used as indexes into the Constants id tables and into tolabdistrictarry;
     * position 0 is treated as no real choice by the listeners.
     */
    private int tolabsp_id = 0;
    private int tolabsp2_id = 0;
    private int tolabdistrict_id = 0;

    /**
     * Row 0 holds district ids and row 1 the matching labels, parallel by index: updateUI shows
     * row 1 and doReg sends row 0 at tolabdistrict_id; the default is a single entry with id "0".
     */
    private String[][] tolabdistrictarry = {{"0"}, {"请选择"}};
    private int pos;
    private Spinner tolabsp;
    private Spinner tolabsp2;
    private Spinner tolabdistrict;
    ArrayAdapter<String> tolabadapter;
    ArrayAdapter<String> tolabadapter2;
    ArrayAdapter<String> tolabadapterdistrict;
    /**
     * Second main-thread handler, used only to deliver mUpdateResults from the district-loading
     * thread.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUI();
        }
    };


    /**
     * 一级选择
     */
    private AdapterView.OnItemSelectedListener tolabselectListener =
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(
                        AdapterView parent, View v, int position, long id) {
                    // Choosing position 3, for example, sets tolabsp_id to 3 and builds the city
                    // list from Constants.pandc[3]; position 0 leaves the city spinner as it was.
                    tolabsp_id = position;
                    pos = tolabsp.getSelectedItemPosition();

                    if (position > 0) {
                        tolabadapter2 = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item, Constants.pandc[pos]);
                        tolabadapter2
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        tolabsp2.setAdapter(tolabadapter2);
                        // Moves the city spinner to the first entry after index 0, so choosing a
                        // province always leaves a city selected for it.
                        tolabsp2.setSelection(1, true);
                    }
                }

                public void onNothingSelected(AdapterView parent) {

                }
            };
    /**
     * 二级选择
     */
    private AdapterView.OnItemSelectedListener tolab2selectListener =
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(
                        AdapterView parent, View v, int position, long id) {
                    tolabsp2_id = position;
                    // Runs for every position, index 0 included, so the ids always match the
                    // current spinners; with indexes 3 and 2, citysid is
                    // Constants.cityes_id[3][2], so cityes_id rows must line up with the pandc
                    // lists.
                    provincesid = Constants.province_id[tolabsp_id];
                    citysid = Constants.cityes_id[tolabsp_id][tolabsp2_id];
                    // Districts are fetched only for a real city; index 0 keeps whatever district
                    // list is showing.
                    if (position > 0) {
                        UpdateDistrict();
                    }
                }

                public void onNothingSelected(AdapterView parent) {

                }
            };
    /**
     * 三级联动选择
     */
    private AdapterView.OnItemSelectedListener tolabdistrictselectListener =
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(
                        AdapterView parent, View v, int position, long id) {
                    // Index into tolabdistrictarry[0], read by doReg when it builds the location
                    // string.
                    tolabdistrict_id = position;
                }

                public void onNothingSelected(AdapterView parent) {

                }
            };
    // 地区ID
    private String districtid = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 其实就是设置该应用没有标题栏
        setContentView(R.layout.reg);
        // Kept so the anonymous listeners can build adapters.
        context = this;
        tolabadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.province);
        tolabadapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tolabsp = (Spinner) findViewById(R.id.tolabprovince);
        tolabsp.setAdapter(tolabadapter);
        tolabsp.setOnItemSelectedListener(tolabselectListener);

        // Until a province is picked, the city spinner shows the same Constants.district list as
        // the district spinner.
        tolabadapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.district);
        tolabadapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tolabsp2 = (Spinner) findViewById(R.id.tolabcity);
        tolabsp2.setAdapter(tolabadapter2);
        tolabsp2.setOnItemSelectedListener(tolab2selectListener);

        tolabadapterdistrict = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.district);
        tolabadapterdistrict
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tolabdistrict = (Spinner) findViewById(R.id.tolabdistrict);
        // No listener is attached yet; updateUI attaches it, so tolabdistrict_id stays 0 until a
        // district list has loaded.
        tolabdistrict.setAdapter(tolabadapterdistrict);

        username = (EditText) findViewById(R.id.username_reg);
        nickname = (EditText) findViewById(R.id.nickname_reg);
        password = (EditText) findViewById(R.id.password_reg);
        passwordfu = (EditText) findViewById(R.id.passwordfu_reg);
        mobiles = (EditText) findViewById(R.id.mobile_reg);
        t_phone = (EditText) findViewById(R.id.t_phone);
        e_card = (EditText) findViewById(R.id.e_card);
        regButton = (Button) findViewById(R.id.reg_button);
        regButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order and the first failure shows an alert and returns; the
                // username must be 3 to 15 characters inclusive, so "ab" is rejected.
                if (!(username.getText().toString().length() <= 15 && username
                        .getText().toString().length() >= 3)) {
                    new AlertDialog.Builder(Reg.this)
                            .setMessage("请输入正确用户姓名(长度为3~15位).")
                            .setPositiveButton("确定", null).show();
                    return;
                }
                if (!(nickname.getText().toString().length() <= 15 && nickname
                        .getText().toString().length() >= 2)) {
                    new AlertDialog.Builder(Reg.this)
                            .setMessage("请输入正确用户昵称(长度为2~15位).")
                            .setPositiveButton("确定", null).show();
                    return;
                }
                // The password must equal the confirmation and be at least 6 characters long.
                if (!(password.getText().toString()
                        .equals(passwordfu.getText().toString()) && password
                        .getText().toString().length() >= 6)) {
                    new AlertDialog.Builder(Reg.this)
                            .setMessage("密码为空或密码与重复密码不符,请重新输入(长度为6~15位).")
                            .setPositiveButton("确定", null).show();
                    return;
                }
                // Only the length is checked: exactly 11 characters.
                if (mobiles.getText().toString().length() != 11) {
                    new AlertDialog.Builder(Reg.this)
                            .setMessage("请输入正确的用户手机！").setPositiveButton("确定", null)
                            .show();
                    return;
                }
                // Relies on the city listener having set both ids; the district choice is not
                // checked.
                if (provincesid.equals("0") || citysid.equals("0")) {
                    new AlertDialog.Builder(Reg.this)
                            .setMessage("请选择您完整的所在位置！").setPositiveButton("确定", null)
                            .show();
                    return;
                }

                doReg();
            }

        });
        reg_canel = (Button) findViewById(R.id.reg_canel);
        reg_canel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes back to Main and finishes, so Back does not return to this form.
                Intent i = new Intent(Reg.this, Main.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void doReg() {
        // A non-cancelable progress dialog stays up while the network call runs off the main
        // thread.
        progressDialog = ProgressDialog.show(Reg.this, "请稍等...", "用户注册中...",
                true);
        new Thread() {
            public void run() {
                try {

                    // The location is joined as province_id[i] + "-" + cityes_id[i][j] + "-" +
                    // tolabdistrictarry[0][k]; with indexes 3, 2 and 1 that is
                    // province_id[3]-cityes_id[3][2]-tolabdistrictarry[0][1], and the last part is
                    // "0" when no district list was loaded.
                    int result = ApiAccessor
                            .reguser(
                                    username.getText().toString(),
                                    nickname.getText().toString(),
                                    password.getText().toString(),
                                    Constants.province_id[tolabsp_id]
                                            + "-"
                                            + Constants.cityes_id[tolabsp_id][tolabsp2_id]
                                            + "-"
                                            + tolabdistrictarry[0][tolabdistrict_id],
                                    mobiles.getText().toString(), t_phone
                                            .getText().toString(), e_card.getText()
                                            .toString()
                            ); // 调用注册接口
                    // Only 0 counts as success; both branches show the text found in
                    // ApiAccessor.reqstrinfo.
                    if (result == 0) {
                        ApiAccessor.loading = false;
                        handler.post(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(Reg.this)
                                        .setTitle("温馨提示")
                                        .setMessage(ApiAccessor.reqstrinfo)
                                        .setPositiveButton(
                                                "确 定",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        Intent intent = new Intent();
                                                        // The empty intent with RESULT_OK reports success to
                                                        // the launching activity, and finish closes the form
                                                        // only after the user confirms.
                                                        Reg.this.setResult(RESULT_OK,
                                                                intent);// 注册成功
                                                        finish();
                                                    }
                                                }).show();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(Reg.this)
                                        .setTitle("温馨提示")
                                        .setMessage(ApiAccessor.reqstrinfo)
                                        .setPositiveButton("确 定",
                                                null).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the call ends here and shows a generic network-error
                    // dialog instead of the server message.
                    Reg.this.progressDialog.dismiss();
                    handler.post(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(Reg.this)
                                    .setTitle("温馨提示")
                                    .setMessage("网络错误,请稍后再试！")
                                    .setPositiveButton("确 定",
                                            null).show();
                        }
                    });
                }
                Reg.this.progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Loads the districts for the current provincesid and citysid, passing the user id and
     * districtid, which this class never reassigns from its empty initial value.
     */
    private void UpdateDistrict() {
        progressDialog = ProgressDialog.show(Reg.this, "请稍等...", "数据加载中...",
                true);
        new Thread() {
            public void run() {
                try {
                    tolabdistrictarry = ApiAccessor.district(Integer
                                    .toString(ApiAccessor.userid), provincesid, citysid,
                            districtid);
                } catch (Exception e) {
                    // a failed load leaves no district list of an earlier city
                    tolabdistrictarry = new String[][] {{"0"}, {"请选择"}};
                }
                // The adapter must be rebuilt on the main thread, so updateUI is posted rather
                // than called here.
                cwjHandler.post(mUpdateResults);
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Rebuilds the district spinner from row 1 of tolabdistrictarry and only now attaches its
     * listener, so index choices refer to the freshly loaded list.
     */
    private void updateUI() {
        tolabadapterdistrict = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, tolabdistrictarry[1]);
        tolabadapterdistrict
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tolabdistrict = (Spinner) findViewById(R.id.tolabdistrict);
        tolabdistrict.setAdapter(tolabadapterdistrict);
        tolabdistrict.setOnItemSelectedListener(tolabdistrictselectListener);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
