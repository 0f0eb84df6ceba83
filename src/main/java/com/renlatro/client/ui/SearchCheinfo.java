/*
 * Shows the details of one CheInfo record, which onCreate reads from the "cheinfo" extra of the
 * starting intent before it calls loaduserinfo. loaduserinfo maps a short status code to a label,
 * turns address and route values that contain '-' into names through Constants.returncityname, and
 * fills the labelled TextViews. When the displayed address is non-empty and
 * ApiAccessor.getpermission.getLiXiFangShi() returns 0, the address view becomes an underlined
 * link. That link opens ItemizedOverlayview with the record's coordinates, raw address and chepai.
 * The button closes the screen.
 */
package com.renlatro.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.baiduapi.ItemizedOverlayview;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.model.User;
import com.renlatro.client.util.Constants;

public class SearchCheinfo extends ApplicationActivity {

	private static final String LOG_TAG = "SearchCheinfo";

	int userid;

	User user = null;

	ImageView userIcon;

	TextView chepai,lab_address;
	TextView zaizong;
	TextView chezhuname;
	TextView chezhumobile;
	TextView chetype;
	TextView chestatus;
	TextView chewidth;
	TextView labmoblie;
	TextView labaddress;
	TextView jiashiyuan;
	TextView info;
	TextView xianlu;
	Button buttonon;
	private String labaddressstr;//地址
	private String statusstr;
	private String toxianlustr;
	private String goxianlustr;
	private String zaizhongstr;
	private String chetypestr;
	private String chewidthstr;
	ImageButton mobilmassage;
	CheInfo cheinfo;
	private ProgressDialog progressDialog = null;
	private String lab_addressstr="";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cheinfo);
		Intent i = getIntent();
		// The caller must supply a CheInfo under "cheinfo". If the extra is missing, this returns
		// null and the next line throws.
		cheinfo = (CheInfo) i.getSerializableExtra("cheinfo");
		labaddressstr=cheinfo.getLabAddress();
		// Two copies of the address are kept. labaddressstr may be converted for display, while
		// lab_addressstr stays raw for the link text and the map intent.
		lab_addressstr=cheinfo.getLabAddress();
		toxianlustr=cheinfo.getToXianLu();
		goxianlustr=cheinfo.getGoXianLu();
		buttonon = (Button) this.findViewById(R.id.cheinfo_button);
		buttonon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		// This must run after cheinfo and the string fields above are set, because it reads all of
		// them.
		loaduserinfo();

	}

	public void loaduserinfo() {
		chetypestr=cheinfo.getCheType();
		chewidthstr=cheinfo.getCheWidth();
		zaizhongstr=cheinfo.getZaiZhong()+"吨";
		// Status values longer than two characters are shown as they are. A short value of "1"
		// becomes 待货中, and any other short value, including "2" or "", becomes 行驶中.
		if (cheinfo.getCheStatus().length()>2)
		{
		    statusstr=cheinfo.getCheStatus();
		}
		else
		{
			if (cheinfo.getCheStatus().equals("1"))
			{
				statusstr="待货中";
			}
			else
			{	
				statusstr="行驶中";
			}
		}
		// Only values that contain '-' are treated as codes and passed to
		// Constants.returncityname, like the provinceId-cityId strings SearchChe builds. Other
		// values are shown unchanged.
		if (labaddressstr.indexOf('-')>-1)
		{
			labaddressstr=Constants.returncityname(labaddressstr);
		}
		if (toxianlustr.indexOf('-')>-1)
		{
			toxianlustr=Constants.returncityname(toxianlustr);
		}
		if (goxianlustr.indexOf('-')>-1)
		{
			goxianlustr=Constants.returncityname(goxianlustr);
		}
		chepai = (TextView) findViewById(R.id.cheinfo_chepai);
		chepai.setText("  车牌号码： " + cheinfo.getChePai() + "  ");
		jiashiyuan = (TextView) findViewById(R.id.cheinfo_jiashiyuan);
		jiashiyuan.setText("  司机姓名： " + cheinfo.getJiashiYuan() + "  ");
		labmoblie = (TextView) findViewById(R.id.cheinfo_labmoblie);
		labmoblie.setText("  司机电话： " + cheinfo.getLabMoblie() + "  ");
		chezhumobile = (TextView) findViewById(R.id.cheinfo_chezhumobile);
		chezhumobile.setText("  车主电话： " + cheinfo.getCheZhumobile() + "  ");
		chezhuname = (TextView) findViewById(R.id.cheinfo_chezhuname);
		chezhuname.setText("  车主姓名： " + cheinfo.getCheZhuname() + "  ");
		chetype = (TextView) findViewById(R.id.cheinfo_chetype);
		chetype.setText("  车辆类型："+ chetypestr + " ");
		chestatus = (TextView) findViewById(R.id.cheinfo_chestatus);
		chestatus.setText("  车辆状态：" + statusstr + "  ");
		labaddress = (TextView) findViewById(R.id.cheinfo_labaddress);
		labaddress.setText("  当前位置：" + labaddressstr + "  ");
		xianlu = (TextView) findViewById(R.id.cheinfo_xianlu);
		// The route is shown as the start name, a dash, then the end name.
		xianlu.setText("  常跑线路：" + toxianlustr +"-"+goxianlustr);
		zaizong = (TextView) findViewById(R.id.cheinfo_zaizong);
		zaizong.setText("  车辆载重：" + zaizhongstr + "  ");
		chewidth = (TextView) findViewById(R.id.cheinfo_chewidth);
		chewidth.setText("  车辆长度：" + chewidthstr + "  ");
		info = (TextView) findViewById(R.id.cheinfo_info);
		info.setText("  货运需求：" + cheinfo.getInfo() + "  ");
	    // The test uses the converted address length but shows the raw one. If either condition
	    // fails, the address view keeps its layout text and has no listener.
	    if (labaddressstr.length()>0&&ApiAccessor.getpermission.getLiXiFangShi()==0) {
		lab_address = (TextView) this.findViewById(R.id.cheinfo_lab_address);
		lab_address.setText(Html.fromHtml("<u>"+lab_addressstr+"</u>"));
    	lab_address.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
	    		Intent i = new Intent(SearchCheinfo.this,ItemizedOverlayview.class);
				i.putExtra("lat", cheinfo.getLat());
				i.putExtra("lon", cheinfo.getLon());
				i.putExtra("labaddress", lab_addressstr);
				// An empty "time" extra is always sent from this screen.
				i.putExtra("time", "");
				i.putExtra("chepai",cheinfo.getChePai());
				startActivity(i);
		    }				
    	});
	    }
	}

	/**
	 * onStart and onStop only pass through to the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
