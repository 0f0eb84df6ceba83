/*
 * Main menu screen. On the first start of a session it checks the SIM operator, the network type
 * and the app version, then loads the function list in the background and shows it in a ListView.
 * ApiAccessor.loading gates those one-time checks: it is set here after they run, and cleared by
 * close() and by a successful Login, so later returns to this screen skip them. Worker threads
 * never touch views directly; they post to the Handler created on the UI thread. close() ends the
 * whole app by broadcasting the action that every ApplicationActivity listens for.
 */
package com.renlatro.client;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.SoftList;
import com.renlatro.client.ui.ListMainAdapter;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class ListMain extends ApplicationActivity {
	
	private static final String LOG_TAG = "ListMain";
	
	private ListView updateList;

	private ArrayList<SoftList> updates;
	
	/**
	 * Created during field initialization on the UI thread, so Runnables posted from worker
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	private ProgressDialog progressDialog = null; 
	
	public int pageid = 1;
	
	/**
	 * Filled by getversion() from a worker thread; a non-empty value is parsed as a Uri and opened
	 * as the download link of the newer version.
	 */
	public String reqstrinfo="";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listmain);
        //获取访问权限(获取WEB点)
        if(!ApiAccessor.loading)
        {
        	// Neither MncType nor checkNetworkInfo ever turns Constants.Type_Moblie_Wap off, so
        	// once either one finds a WAP case the flag stays set.
        	MncType();
            checkNetworkInfo();
            //版本控制
            getversion();
        	ApiAccessor.loading=true;
        }
        
        updateList = (ListView)findViewById(R.id.list_main);
		registerForContextMenu(updateList);
		
		// Runs on every creation of this screen, not only the first one of a session.
		isServiceRunning();
		
        
		//获取功能列表信息
		getUpdates();
	}
	/**
	 * 获取功能列表信息
	 */
	private void getUpdates() {
		// Shown before the thread starts and dismissed at the end of run() in every branch.
		progressDialog = ProgressDialog.show(ListMain.this, "请稍等...", "获取功能列表...", true);
		
		new Thread() {
		    public void run() {
		    	try {
		    		//获取软件功能列表
					updates = ApiAccessor.getListMain(ApiAccessor.userid);
					// A null result and an empty list get the same notice, and the ListView is
					// then left without an adapter.
					if((updates==null)||(updates.size()==0))
					{
						handler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(ListMain.this)
								.setTitle("温馨提示")
								.setMessage("对不起,暂无可适配的功能模块！")
								.setPositiveButton("确 定", null)
								.show();
							}
						});
					}
					else
					{
						updateList();
					}
		    	} catch (Exception e) {
		    		Log.e(LOG_TAG, "getListMain", e);
		    		handler.post(new Runnable() {
		    			public void run() {
		    				new AlertDialog.Builder(ListMain.this)
		    				.setTitle("温馨提示")
		    				.setMessage("对不起,暂无可适配的功能模块！")
		    				.setPositiveButton("确 定", null)
		    				.show();
		    			}
		    		});
		    	} 
		    	// Reached after success, after an empty result and after a caught exception alike.
		    	progressDialog.dismiss(); 
		    }
		}.start();
		
	}
	
	/**
	 * Posts to the UI thread because it is called from the worker thread in getUpdates, and it
	 * reads the updates field assigned there just before.
	 */
	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				updateList.setAdapter(new ListMainAdapter(ListMain.this, updates));
				updateList.setSelection(0);
	            }
		});
	}

	/**
	 * The Back key is consumed (result true) even if the dialog is cancelled; only confirming
	 * closes the app, and all other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){   
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(ListMain.this)
			.setTitle("温馨提示")
			.setMessage("您确认要退出易物流系统?")
			.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					close();
				}
			})
			.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	} 
	
	//软件版本控制
	private void getversion(){
		new Thread() {
			public void run() {
				try {
					//系统类型 手机串码 版本号
					reqstrinfo=ApiAccessor.getversion("ANDROID","156580",Constants.version);
				} catch (Exception e) { }
				// reqstrinfo is left as "" when getversion throws, so a failed check shows no
				// upgrade prompt.
				if(reqstrinfo.length()>0)
				{
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(ListMain.this)
							.setTitle("温馨提示")
							.setMessage("发现软件新版本,是否升级到最新版本?")
							.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Uri uri = Uri.parse(reqstrinfo);  
									Intent it = new Intent(Intent.ACTION_VIEW, uri);   
									startActivity(it);
								}
							})
							.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Declining the update exits the app when
									// Constants.updatestatus ends in "1"; otherwise the user stays
									// on the menu.
									if(Constants.updatestatus.endsWith("1"))
									{
										close();
									}
								}
							})
							.show();
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * requestCode is not checked; returning from the wireless settings (request 12) re-runs the
	 * check, which can show the no-network dialog again.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//网络设置返回后 执行刷新页面
		checkNetworkInfo();
	}
    
	public void close() {
		// Resetting loading makes the next ListMain start rerun the one-time checks. The broadcast
		// finishes every ApplicationActivity, including this one.
		ApiAccessor.loading = false;
		Intent intent = new Intent();
		intent.setAction("1001");
		sendBroadcast(intent);
		super.finish();
	}
	

	/**
	 * 判断网络连接是否已开 
	 */
	private void checkNetworkInfo() {
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getActiveNetworkInfo();
		//接入网络设置
		if ((info==null)||(!info.isAvailable()))
		{
			new AlertDialog.Builder(ListMain.this)
			.setTitle("温馨提示")
			.setMessage("当前无可用网络连接,请设置网络连接！")
			.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//进入无线网络设置界面
       				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
       				startActivityForResult(intent,12);	
				}
			})
			.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
		}
		else
		{
			// 判断当前网络State
			NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// When Wi-Fi is connected or connecting, the method returns without touching the WAP
			// flag.
			NetworkInfo.State mWifi = wifiInfo == null ? null : wifiInfo.getState();
			// 判断是否连接
			if (mWifi == NetworkInfo.State.CONNECTED
					|| mWifi == NetworkInfo.State.CONNECTING) 
			{
				return;
			} 
			//切换wap接入点
			else 
			{
				NetworkInfo mobNetInfo = conMan
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobNetInfo != null && mobNetInfo.getExtraInfo() != null) {
					// 3gnet ctwap ctnet
					if (mobNetInfo.getExtraInfo().toLowerCase().endsWith("wap")) {
						Constants.Type_Moblie_Wap=true;
					}
				}
			}
		}
	}
	
	private void MncType(){
		//得到系统的telephone服务
	    TelephonyManager telManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	    //SIM卡中国移动返回46000  联通46001
	    String IMSI= telManager.getSubscriberId();
	    
	    // Only an IMSI starting with 46003 changes anything: it turns on WAP mode and switches
	    // Proxy_host. The other listed prefixes, unlisted ones and a null IMSI leave Constants
	    // untouched.
	    if (IMSI!=null &&
	    		(!IMSI.startsWith("46000")&&!IMSI.startsWith("46002")&&!IMSI.startsWith("46007")) 
	    		&&(!(IMSI.startsWith("46001")))) {
	    	   if(IMSI.startsWith("46003")){
	    		   //电信卡
	    		   Constants.Type_Moblie_Wap=true;
	    		   Constants.Proxy_host=Constants.Proxy_host_cmda;
	    	   }
	    }
	}
	
	
	private void isServiceRunning(){
		boolean isServicerun = false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Matches running services by fully qualified class name and starts MianService only if it
		// is absent; this string must follow any rename or move of that class.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE))
		{
		if ("com.renlatro.client.MianService".equals(info.service.getClassName()))
		{
			isServicerun = true;
		}
		}
		if (!isServicerun) {
			Intent i = new Intent(ListMain.this, MianService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(i);
	    }
	}


    
}
