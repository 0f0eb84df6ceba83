/*
 * Displays the details of one vehicle passed in as a serialized CheInfo "cheinfo" extra. onCreate
 * copies the address and route strings out of it and wires the back button to finish; loaduserinfo
 * then turns codes and place strings into display text and fills each TextView. When the converted
 * location is non-empty and ApiAccessor.getpermission.getLiXiFangShi() returns 0, the location
 * label becomes an underlined link that opens ItemizedOverlayview with the vehicle's coordinates.
 */
package com.renlatro.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

/** 车辆详细信息
 */
public class Cheinfo extends ApplicationActivity{

	/** Tag for logging */
	private static final String LOG_TAG = "CheInfo";
	
	User user = null;
	
	/**
	 * =====================================================================
	 * 变量区
	 * ================================================================
	 */
    int userid;
    Button buttonon;
    //显示用户头像
    ImageView userIcon;

    CheInfo cheinfo;
    TextView username;
    TextView chepai,jiashiyuan,labmoblie,chezhumobile,chezhuname,chetype,chestatus,labaddress,xianlu,zaizong,chewidth,info,lab_address;
    ImageButton mobilmassage;
    private String lab_addressstr="";
    private String statusstr,chetypestr;
    private String chewidthstr,zaizhongstr,goxianlustr,toxianlustr,labaddressstr;
    private ProgressDialog progressDialog = null;

	/* Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
        setContentView(R.layout.cheinfo);     
        //取得车辆信息参数
        cheinfo=(CheInfo) getIntent().getSerializableExtra("cheinfo") ;
        // labaddressstr and lab_addressstr come from two different getters; the first is converted
        // and shown in the location field, and the second becomes the link text sent to the map.
        labaddressstr=cheinfo.getLabAddress();
        lab_addressstr=cheinfo.getLab_Address();
        toxianlustr=cheinfo.getToXianLu();
        goxianlustr=cheinfo.getGoXianLu();
        
        buttonon = (Button)findViewById(R.id.cheinfo_button);
        buttonon.setOnClickListener(new View.OnClickListener() {	     
			 public void onClick(View v) {
	        
				 Cheinfo.this.finish();
	         }
		});
        //显示车辆信息	
       loaduserinfo();
    }
    
    public void loaduserinfo(){  
    	// The type and length labels are taken from Constants arrays at the index that
    	// returntypearryid returns for each code.
    	chetypestr=Constants.chetypestr[Constants.returntypearryid(cheinfo.getCheType(),Constants.chetypestr_id)];
    	chewidthstr=Constants.chewidthstr[Constants.returntypearryid(cheinfo.getCheWidth(),Constants.chewidthstr_id)];
    	// The load is shown as the value followed by the ton unit, so a value of 10 is shown as
    	// "10吨".
    	zaizhongstr= cheinfo.getZaiZhong()+"吨";
    	// A status longer than two characters is shown as given; a shorter one maps "1" to the
    	// waiting-for-cargo text and any other short value, such as "0" or "", to the in-transit
    	// text. A null status throws here.
    	if (cheinfo.getCheStatus().length()>2){
    		statusstr= cheinfo.getCheStatus();}
    	else
    	{
    		if (cheinfo.getCheStatus().equals("1")){
      		 statusstr= "待货中";}
    		else
    			statusstr= "行驶中";
    	}
    	
        // Only strings that contain "-" go through Constants.returncityname; strings without one
        // are shown unchanged.
        if (labaddressstr.indexOf('-')>-1)labaddressstr=Constants.returncityname(labaddressstr);
        // A location still holding the unselected placeholder text is cleared, which also keeps
        // the map link below from being set up.
        if (labaddressstr.equals("请选择请选择"))labaddressstr="";
        if (toxianlustr.indexOf('-')>-1)toxianlustr=Constants.returncityname(toxianlustr);
        if (goxianlustr.indexOf('-')>-1)goxianlustr=Constants.returncityname(goxianlustr);
        //显示属性值
        chepai=(TextView) findViewById(R.id.cheinfo_chepai);
        
        chepai.setText("  车牌号码： "+cheinfo.getChePai()+"  ");
        
        jiashiyuan=(TextView) findViewById(R.id.cheinfo_jiashiyuan);
        jiashiyuan.setText("  司机姓名： "+cheinfo.getJiashiYuan()+"  ");
        labmoblie=(TextView) findViewById(R.id.cheinfo_labmoblie);
        labmoblie.setText("  司机电话： "+cheinfo.getLabMoblie()+"  ");

        chezhumobile=(TextView) findViewById(R.id.cheinfo_chezhumobile);
        chezhumobile.setText("  车主电话： "+cheinfo.getCheZhumobile()+"  ");
        chezhuname=(TextView) findViewById(R.id.cheinfo_chezhuname);
        chezhuname.setText("  车主姓名： "+cheinfo.getCheZhuname()+"  ");
        chetype=(TextView) findViewById(R.id.cheinfo_chetype);
        chetype.setText("  车辆类型："+chetypestr+" ");
        chestatus=(TextView) findViewById(R.id.cheinfo_chestatus);
        chestatus.setText("  车辆状态："+statusstr+"  ");

        labaddress=(TextView) findViewById(R.id.cheinfo_labaddress);
        labaddress.setText("  设置位置："+labaddressstr+"  ");
                
        xianlu=(TextView) findViewById(R.id.cheinfo_xianlu);
        // The route is shown as toxianlustr, then "-", then goxianlustr, each already converted
        // above.
        xianlu.setText("  常跑线路："+toxianlustr+"-"+goxianlustr);
        zaizong=(TextView) findViewById(R.id.cheinfo_zaizong);
        zaizong.setText("  车辆载重："+zaizhongstr+"  ");
        chewidth=(TextView) findViewById(R.id.cheinfo_chewidth);
        chewidth.setText("  车辆长度："+chewidthstr+"  ");
        
        info=(TextView) findViewById(R.id.cheinfo_info);
        info.setText("  货运需求："+cheinfo.getInfo()+"  ");
        //点击设置位置调用baiduapi显示位置
        if (labaddressstr.length()>0 &&ApiAccessor.getpermission.getLiXiFangShi()==0){
        	lab_address=(TextView) findViewById(R.id.cheinfo_lab_address);
	        lab_address.setText(Html.fromHtml("<u>"+lab_addressstr+"</u>") );
	        lab_address.setOnClickListener(new View.OnClickListener() {	     
	  			 public void onClick(View v) {
	  	         Intent i = new Intent(Cheinfo.this, ItemizedOverlayview.class);
		  	     i.putExtra("lat", cheinfo.getLat());
		  	     i.putExtra("lon", cheinfo.getLon());
		  	 	 i.putExtra("labaddress",lab_addressstr);
	  	         i.putExtra("chepai",cheinfo.getChePai());    
	  	         // The time is sent empty and acktype as "2"; lat and lon are passed straight from
	  	         // cheinfo.
	  	         i.putExtra("time","");
	  	         i.putExtra("acktype","2");  
	  	         startActivity(i);
	  	         
	  		 }
	  		});
        }           
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

}
