/*
 * Full-screen screen that shows the UserInfo passed in its intent under "userinfo"
 * (UpdateAdapter.getUserinfo sends it). onCreate sets the window up, loads the layout, reads the
 * extra and fills the views through loaduserinfo. Recent position and phone numbers appear only
 * when ApiAccessor.getpermission.getLiXiFangShi() returns 0. Buttons open the position, vehicle
 * and opportunity screens for the same user id, and the back button closes this screen.
 */
package com.renlatro.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.UserInfo;
import com.renlatro.client.util.strDeal;

public class Userinfo extends ApplicationActivity {
	private final static String LOG_TAG = Userinfo.class.getSimpleName();
	private ProgressDialog progressDialog = null;
	private Handler handler = new Handler();
	public String reqstrinfo = "";
	UserInfo userinfo;
	int userid;
	//用户的信息
	ImageView userIcon;
	TextView nickname;
	TextView sex;
	TextView address;
	TextView spacelist;
	TextView fanscount;
	TextView guanzhucount;
	TextView shangjicount;
	TextView username;
	ImageView mark;
    ImageView mark1;
	ImageView mark2;
	ImageView mark3;
	ImageView mark4;
	TextView markname;
    TextView mobile;
    TextView phone;
    
    //用户的信息按钮
    Button cheliang;
    Button shangji;
    //返回按钮
    Button buttonon;
    //打电话按钮
    ImageButton callphone;
    ImageButton callmoblie;
    Button guanzhu;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
	    //无标题
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    //全屏
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    // The no-title feature and the full-screen flags are set before this call, because Android
	    // throws if a window feature is requested after content has been added.
	    setContentView(R.layout.userinfo);
	    
	    //获取上一页携带的参数
	    userinfo = (UserInfo)getIntent().getSerializableExtra("userinfo");
		
	    //设置用户信息
	    loaduserinfo();
    
        // The back button only calls finish, which returns to whatever screen started this one.
        buttonon = (Button) this.findViewById(R.id.buttonon);
        buttonon.setOnClickListener(new View.OnClickListener(){  
          public void onClick(View v) {  
	        	finish();
          }  
        }); 
    
	}


     /**
      * Needs both the layout set and userinfo non-null, so it runs only after setContentView and
      * after the intent extra has been read; a missing extra would fail on the first getter.
      */
     public void loaduserinfo()
     {
    	   //昵称
    	   nickname = (TextView)findViewById(R.id.nickname);
    	   nickname.setText("   昵称: "+userinfo.getNickName());
    	   address = (TextView)findViewById(R.id.address);
    	   address.setText("   所在地: "+userinfo.getAddress());
    	   fanscount = (TextView)findViewById(R.id.fanscount);
    	   // The counts are ints and are turned into text with Integer.toString before the label
    	   // is added.
    	   fanscount.setText("  粉丝: "+Integer.toString(userinfo.getFansCount()));
    	   guanzhucount = (TextView)findViewById(R.id.guanzhucount);
    	   guanzhucount.setText("   关注: "+Integer.toString(userinfo.getGuanZhucount()));
    	   shangjicount = (TextView)findViewById(R.id.shangjicount);
    	   shangjicount.setText("  商机: "+Integer.toString(userinfo.getShangJicount()));
    	   //姓名
    	   username = (TextView)findViewById(R.id.username);
      	   username.setText("   姓名: "+userinfo.getUserName());
      	   sex = (TextView)findViewById(R.id.sex);
      	   sex.setText("  性别: "+userinfo.getSex()+" ");
    	   
    	   //身份标识
      	   markname = (TextView)findViewById(R.id.markname);
      	   markname.setText("  身份标识:");
           mark = (ImageView) findViewById(R.id.mark);
           mark1 = (ImageView) findViewById(R.id.mark1);
           mark2 = (ImageView) findViewById(R.id.mark2);
           mark3 = (ImageView) findViewById(R.id.mark3);
           mark4 = (ImageView) findViewById(R.id.mark4);
           // Same mark rule as the list rows: for "1,4", mark1 and mark4 become visible; codes
           // outside 0 to 4 are skipped, and a non-numeric entry throws.
           if (userinfo.getStatusMark().length()>0)
           {
                String[] Markarry = strDeal.split(userinfo.getStatusMark(),",");
                for(int k = 0; k < Markarry.length; k++){
                    switch (Integer.parseInt(Markarry[k]))
                    {
	              		    case 0:
	              		    	   mark.setVisibility(View.VISIBLE);
	              			       break;
	              			case 1:
	              				   mark1.setVisibility(View.VISIBLE);
	              	               break;
	              			case 2:
	             				   mark2.setVisibility(View.VISIBLE);
	              	               break;
	              			case 3:
	             				   mark3.setVisibility(View.VISIBLE);
	              	               break;
	              			case 4:
	             				   mark4.setVisibility(View.VISIBLE);
	              	               break;
	              			default:    
	              	               break;
	                }
                }
            }
    	   //用户最近位置
    	   spacelist = (TextView)findViewById(R.id.user_spacelist);
    	   // Both conditions must hold: a non-empty position string and a permission value of 0.
    	   // Otherwise the row is neither filled nor given a click handler here.
    	   if (userinfo.getSpace().length()>0&&ApiAccessor.getpermission.getLiXiFangShi()==0)
    	   {
    		   spacelist.setVisibility(View.VISIBLE);
        	   spacelist.setText("   用户最近位置:"+userinfo.getSpace());
               spacelist.setOnClickListener(new View.OnClickListener() {
         		    	     public void onClick(View v) {
         		    	    	//查看轨迹列表
		        	            Intent i = new Intent(Userinfo.this, SpaceList.class);
								// SpaceList gets this user's id, a cheid of 0 and the type "ren";
								// this screen stays open underneath.
								i.putExtra("userid", userinfo.getUserId());
								i.putExtra("cheid",0);
								i.putExtra("type", "ren");
								startActivity(i);  
         		    	     }
               });
    	   }	 

    	   //手机固定电话
    	   mobile = (TextView)findViewById(R.id.mobile);
    	   phone = (TextView)findViewById(R.id.phone);
    	   // With any other permission value, neither the text nor the visibility of the two
    	   // number views is changed here.
    	   if (ApiAccessor.getpermission.getLiXiFangShi()==0)
    	   {
    		     mobile.setText("   手机号码: "+userinfo.getMobile());
    		     phone.setText("   固定电话: "+userinfo.getPhone());
    		     // Each number is shown only when it is non-empty, so a user with a mobile but no
    		     // landline shows a single line.
    		     if (userinfo.getMobile().length()>0)
       	         {mobile.setVisibility(View.VISIBLE);}
       	         if (userinfo.getPhone().length()>0)
       	         {phone.setVisibility(View.VISIBLE);}
    	   }

   	  
    	   cheliang = (Button)findViewById(R.id.cheliang);
       	   cheliang.setOnClickListener(new View.OnClickListener() {
     		    	     public void onClick(View v) {
     		    	    	//查看车辆列表
     		    	        Intent i = new Intent(Userinfo.this, CheList.class);
							i.putExtra("userid", userinfo.getUserId());
							startActivity(i);  
							// finish follows startActivity, so pressing back from the vehicle list
							// skips this screen.
							finish();
     		    	     }
           });
    	   shangji = (Button)findViewById(R.id.shangji);
       	   shangji.setOnClickListener(new View.OnClickListener() {
     		    	     public void onClick(View v) {
     		    	    	//查看商机列表
     		    	        Intent i = new Intent(Userinfo.this, MySjInfo.class);
							i.putExtra("userid", userinfo.getUserId());
							startActivity(i);
							// Same as the vehicle button: the opportunity list replaces this
							// screen in the back stack.
							finish();
     		    	     }
           });
	}
     
    /**
     * onStart and onStop only forward to the superclass; nothing is loaded or released here.
     */
    @Override
    public void onStart() 
    {
       super.onStart();
    }
    
    @Override
    public void onStop() 
    {
       super.onStop();
    }
}
