/*
 * Shows a grid of nine image items, each tagged "0" to "8", that open the app's screens, plus
 * login, register and logout buttons. Session state lives in static ApiAccessor fields that other
 * screens share. userid > 0 counts as logged in, and logging out or exiting sets userid,
 * guakaocount and permission to -1, username and reqstrinfo to "", and getpermission to null.
 * Screens opened with startActivityForResult come back through onActivityResult, which runs
 * loginstatus again so the buttons match the new session. When the activity is created, a
 * Bluetooth barcode-scanner connection is opened if the saved setting reads "on".
 */
package com.renlatro.consignment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.Reg;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.ui.EditUser;
import com.renlatro.client.util.FileUtils;
import com.renlatro.consignment.ui.ChuFa;
import com.renlatro.consignment.ui.DaoDa;
import com.renlatro.consignment.ui.LanHuo;
import com.renlatro.consignment.ui.ManagerConsignment;
import com.renlatro.consignment.ui.ManagerPosistion;
import com.renlatro.consignment.ui.MySearchConsignMent;
import com.renlatro.consignment.ui.ZhongZhuan;
import com.renlatro.consignment.util.BluetoothChat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运单通 主界面
 */
public class Main extends ApplicationActivity {
	private static final String LOG_TAG = "Main";
	  private ImageButton fabu;
	  private ImageButton searchphz;
	  private ImageButton searchmain;
	  private ImageButton searchche;
	  private ImageButton searchhuo;
	  private ImageButton searchren;
	  private ImageButton lianxi;
	  private ImageButton exit;
	  private ImageButton call;
	  private ImageButton logout;
	  private ImageButton login;
	  private ImageButton reg;
	  private ImageButton manager;
	  private Handler handler = new Handler();
	  private ImageView   ImageView01 = null;
	  public   String    reqstrinfo = "";
	  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.main_activity);
		    
		    GridView gridview = (GridView) findViewById(R.id.gridview);
		    ImageView01 = (ImageView) this.findViewById(R.id.ImageView01);
		    ImageView01.setBackgroundResource(R.drawable.consignment_logo);
		    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();  
		    // i runs from 1 to 9 and each value matches exactly one if, so item i gets tag i - 1;
		    // the ninth item uses consignment_main9 and is tagged "8".
		    for(int i=1;i<10;i++)  
		    {  
		    HashMap<String, Object> map = new HashMap<String, Object>();  
		    if(i==1){
	        map.put("ItemImage", R.drawable.consignment_main0);//添加图像资源的ID  
	        map.put("ItemText", "0");//按序号做ItemText  
	        } 
	        if(i==2){
	        map.put("ItemImage", R.drawable.consignment_main1);//添加图像资源的ID  
	        map.put("ItemText", "1");//按序号做ItemText  
	        }
	        if(i==3){
	        map.put("ItemImage", R.drawable.consignment_main2);//添加图像资源的ID  
	        map.put("ItemText", "2");//按序号做ItemText  
	        }
	        if(i==4){
	        map.put("ItemImage", R.drawable.consignment_main3);//添加图像资源的ID  
	        map.put("ItemText", "3");//按序号做ItemText  
	        }
	        if(i==5){
	        map.put("ItemImage", R.drawable.consignment_main4);//添加图像资源的ID  
	        map.put("ItemText", "4");//按序号做ItemText  
	        }
	        if(i==6){
	        map.put("ItemImage", R.drawable.consignment_main5);//添加图像资源的ID  
	        map.put("ItemText", "5");//按序号做ItemText  
	        }
	        if(i==7){
	        map.put("ItemImage", R.drawable.consignment_main6);//添加图像资源的ID  
	        map.put("ItemText", "6");//按序号做ItemText  
	        }
	        if(i==8){
	        map.put("ItemImage", R.drawable.consignment_main7);//添加图像资源的ID  
	        map.put("ItemText", "7");//按序号做ItemText  
	        }
	        if(i==9){
	        map.put("ItemImage", R.drawable.consignment_main9);//添加图像资源的ID  
	        map.put("ItemText", "8");//按序号做ItemText  
	        }
	        lstImageItem.add(map);  
	        }  
		    // Binds the ItemImage key to the R.id.ItemImage view and ItemText to R.id.ItemText in
		    // each grid_item cell.
		    SimpleAdapter saImageItems = new SimpleAdapter(this,lstImageItem,R.layout.grid_item,new String[] {"ItemImage","ItemText"}, new int[] {R.id.ItemImage,R.id.ItemText});  
		    gridview.setAdapter(saImageItems);  
		    gridview.setOnItemClickListener(new ItemClickListener());  
		    // These three buttons must be found before loginstatus runs, since it sets their
		    // visibility and listeners.
		    logout = (ImageButton) this.findViewById(R.id.widget43);
		    login = (ImageButton) this.findViewById(R.id.widget33);
		    reg = (ImageButton) this.findViewById(R.id.widget44);
		    loginstatus();
		    // 设置: 蓝牙条码扫描器的开关
		    manager = (ImageButton) this.findViewById(R.id.widget37);
		    manager.setVisibility(View.VISIBLE);
		    manager.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Main.this, Settingss.class));
				}
			});
		    // 设置为开时连接条码扫描器, 所以修改设置后需重启才生效; 已有连接时不再连接
		    if (BluetoothChat.link == null && new FileUtils().readString("peihuotong/", "usertemp5.ini").equals("on")) {
		    	new BluetoothChat(this);
		    }
	  }
	  public void onStart() {
		    super.onStart();
	  }
	  public void onStop() {
		    super.onStop();
	  }
	  /**
	   * Clears ApiAccessor.loading, broadcasts an Intent with action "1001", then finishes this
	   * activity.
	   */
	  public void close() {
		    ApiAccessor.loading = false;
		    Intent intent = new Intent();
		    intent.setAction("1001");
		    sendBroadcast(intent);
		    super.finish();
   }
   /**
    * Shows logout when userid > 0, and login plus register otherwise, and rebinds the visible
    * buttons' listeners on every call.
    */
   public void loginstatus()
   { 
	   if(ApiAccessor.userid>0){
		   logout.setVisibility(View.VISIBLE);
		   login.setVisibility(View.GONE);
		   reg.setVisibility(View.GONE);
		   logout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Clears the session fields, then opens Main again for result; when that
						// returns, onActivityResult refreshes the buttons on this screen.
						ApiAccessor.userid         = -1;
		                ApiAccessor.username       = "";
		                ApiAccessor.guakaocount    = -1;
		                ApiAccessor.permission     = -1;
		                ApiAccessor.reqstrinfo     = "";
		                ApiAccessor.getpermission  = null;
		                Intent i = new Intent(Main.this, Main.class);
						startActivityForResult(i,1);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			});
	   }else{
	       login.setVisibility(View.VISIBLE);
		   reg.setVisibility(View.VISIBLE);
		   logout.setVisibility(View.GONE);
		   login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(Main.this, Login.class);
					startActivityForResult(i,1);

				}
			});
		   reg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 try{
			     		  Intent i = new Intent(Main.this, Reg.class);
			    		  startActivityForResult(i,1);
				       } catch (Exception e) { 
					             e.printStackTrace();
			          }
				}
			});
   }
  
 }
 /**
  * Request and result codes are ignored, so any return from Login, Reg or a re-opened Main simply
  * re-checks the login state.
  */
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  loginstatus();
 }
	  /**
	   * Back is replaced by a confirm dialog, and returning true stops the default handling from
	   * closing the activity. Confirming clears the session, closes any Bluetooth link, opens
	   * ListMain and finishes; cancelling does nothing.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
			  if (keyCode == KeyEvent.KEYCODE_BACK) {  
				    String title        = "温馨提示";
				    String message      = "您确认要退出运单通?"; 
				    new AlertDialog.Builder(this)
			        .setTitle(title)
			        .setMessage(message)
			        .setPositiveButton("确 定", 
			                    new DialogInterface.OnClickListener(){
			                        public void onClick(DialogInterface dialog
			                                , int whichButton){
			                        	ApiAccessor.userid         = -1;
						                ApiAccessor.username       = "";
						                ApiAccessor.guakaocount    = -1;
						                ApiAccessor.permission     = -1;
						                ApiAccessor.reqstrinfo     = "";
						                ApiAccessor.getpermission  = null;
			                        	// link may still be null when the setting was off or no
			                        	// connection was made.
			                        	if (BluetoothChat.link != null) BluetoothChat.link.close();
			                        	Intent i = new Intent(Main.this, ListMain.class);
								        startActivity(i);
								        Main.this.finish();
			                        }
			                    } 
			            )
			        .setNegativeButton("取 消", 
			                    new DialogInterface.OnClickListener(){
			                        public void onClick(DialogInterface dialog
			                                , int whichButton){
			                        }
			                    } 
			        )
			        .show();
				  return true;
			   } else {   
			         return super.onKeyDown(keyCode, event);
			   }  
		  }
	  
	  /**
	   * Shown when a logged-out user taps a grid item; confirming opens Login for result so the
	   * buttons update on return.
	   */
	  private void doLogin() {
			 new AlertDialog.Builder(Main.this)
		        .setTitle("温馨提示")
		        .setMessage("您还没有登录，请登录系统!")
		        .setPositiveButton("确 定", 
		                    new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog
		                                , int whichButton){
		                        	Intent i = new Intent(Main.this, Login.class);
		    						startActivityForResult(i,1);
		                        }
		                    } 
		            )
		        .setNegativeButton("取 消", 
		                    new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog
		                                , int whichButton){
		                        }
		                    } 
		        )
		        .show();
	 }
	  /**
	   * Picks the screen by the tapped item's ItemText. Tags "0" to "7" need userid > 0 and call
	   * doLogin otherwise, while "8" asks whether to exit. The ifs are separate, but the tags are
	   * distinct, so at most one of them runs.
	   */
	  class ItemClickListener implements AdapterView.OnItemClickListener   
	    {  
	      public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened  
	          View arg1,//The view within the AdapterView that was clicked  
	          int arg2,//The position of the view in the adapter  
	          long arg3//The row id of the item that was clicked  
	          ) 
	      {  
	          //在本例中arg2=arg3  
	         HashMap<String, Object> item=(HashMap<String, Object>) arg0.getItemAtPosition(arg2);  
	          //显示所选Item的ItemText   
	         if( item.get("ItemText").equals("0"))
	         {
	        	if(ApiAccessor.userid>0){
					Intent all = null;
					all = new Intent(Main.this, ManagerConsignment.class);
					startActivity(all);
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	         if( item.get("ItemText").equals("1"))
	         {
	        	if(ApiAccessor.userid>0){
					Intent all = null;
					all = new Intent(Main.this, LanHuo.class);
					// LanHuo and ChuFa both get an order_no extra set to the empty string.
					all.putExtra("order_no","");
					startActivity(all);
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	         if( item.get("ItemText").equals("2"))
	         {
	        	if(ApiAccessor.userid>0){
			        Intent i = new Intent(Main.this, ChuFa.class);
			        i.putExtra("order_no","");
					startActivity(i);
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	         if( item.get("ItemText").equals("3"))
	         {
	        	if(ApiAccessor.userid>0){
			        Intent i = new Intent(Main.this, ZhongZhuan.class);
					startActivity(i);
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	         if( item.get("ItemText").equals("4"))
	         {
	        	if(ApiAccessor.userid>0){
			        Intent i = new Intent(Main.this, DaoDa.class);
					startActivity(i);
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	         if( item.get("ItemText").equals("5"))
	         {
	        	 
	        	 if(ApiAccessor.userid>0){
					 Intent i = new Intent(Main.this, MySearchConsignMent.class);
					 startActivity(i); 
	        	 }else{
	        		 doLogin();
	        		
	        	 }
	         }
	         if( item.get("ItemText").equals("6"))
	         {
	        	if(ApiAccessor.userid>0){ 
	        		 Intent i = new Intent(Main.this, EditUser.class);
	        
	        		 startActivity(i); 
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	         if( item.get("ItemText").equals("7"))
	         {
	        	if(ApiAccessor.userid>0){ 
	        		Intent i = new Intent(Main.this, ManagerPosistion.class);
		        	startActivity(i); 
	        	}else{
	        		doLogin();
	        		
	        	}
	         }
	      if( item.get("ItemText").equals("8"))
	         {
	    	  // Same confirm-and-exit flow as the back key in onKeyDown.
	    	  new AlertDialog.Builder(Main.this)
		        .setTitle("温馨提示")
		        .setMessage("您确认要退出运单通?")
		        .setPositiveButton("确 定", 
		                    new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog
		                                , int whichButton){
		                        	ApiAccessor.userid         = -1;
					                ApiAccessor.username       = "";
					                ApiAccessor.guakaocount    = -1;
					                ApiAccessor.permission     = -1;
					                ApiAccessor.reqstrinfo     = "";
					                ApiAccessor.getpermission  = null;
			                        if (BluetoothChat.link != null) BluetoothChat.link.close();
			                        Intent i = new Intent(Main.this, ListMain.class);
					                startActivity(i);
					                Main.this.finish();
		                        }
		                    } 
		            )
		        .setNegativeButton("取 消", 
		                    new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog
		                                , int whichButton){
		                        }
		                    } 
		        )
		        .show();
	    	  
	          }
	      }
	        
	    }  
}
