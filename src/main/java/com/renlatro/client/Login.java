/*
 * Login screen that prefills the username from a file and the password from private preferences,
 * rejects empty fields, and checks credentials on a worker thread through ApiAccessor.verify. On a
 * zero result it saves the credentials, or blanks them when the checkbox is unchecked. It always
 * stores the user ID and scan interval, then fetches a message on a second thread. That second
 * thread decides the exit: it opens MessageShow when the status is "0", and in every case sets
 * RESULT_OK and finishes. Any other verify result shows ApiAccessor.reqstrinfo.
 */
package com.renlatro.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.Message;
import com.renlatro.client.util.FileUtils;

public class Login extends Activity {
	
	private static final String LOG_TAG = "Login";
	
	private EditText usernameField;
	private EditText passwordField;
	private CheckBox LogInCheckBox;
	
	/**
	 * Written and read by the getmessage thread; it is reset to null first so that a failed fetch
	 * takes the no-message path.
	 */
	private Message message = null;
	
	private Handler handler = new Handler();
	
	private Button loginButton;
	private Button login_canel;
	
	private ProgressDialog progressDialog = null;
	
	private String messagecontent="";
	
	private FileUtils fileutils = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        
        usernameField = (EditText)findViewById(R.id.username_field);
		passwordField = (EditText)findViewById(R.id.password_field);
		LogInCheckBox = (CheckBox)findViewById(R.id.LogInCheckBox);
		fileutils = new FileUtils();
		// Remember-me is switched on every time the screen opens, whatever was chosen last time.
		LogInCheckBox.setChecked(true);
		//登录按钮
        loginButton = (Button) findViewById(R.id.login_button);
        
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Either field being empty stops here, before any network call is made.
				if (usernameField.getText().toString().length() == 0 || passwordField.getText().toString().length() == 0) {
					new AlertDialog.Builder(Login.this)
					.setMessage("用户名和密码不能为空!")
					.setPositiveButton("确定", null)
					.show();
					return;
				}
				//登录
				doLogin();
			}
		});
		//读取文件
		usernameField.setText(fileutils.readString("peihuotong/","usertemp1.ini"));
		// The remembered password is kept in the app's private storage, not with the other files.
		passwordField.setText(getSharedPreferences("peihuotong", MODE_PRIVATE).getString("usertemp2", ""));
		
		//返回按钮
		login_canel = (Button)findViewById(R.id.login_canel);
		login_canel.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	Intent intent = new Intent();
				// Cancel also reports RESULT_OK with an empty Intent, so the caller cannot tell it
				// apart from a finished login by the result code.
				Login.this.setResult(RESULT_OK, intent);
				Login.this.finish();
	        }
		});
       
	}
	
	//登录
   private void doLogin() {
	   progressDialog = ProgressDialog.show(Login.this, "请稍等...", "登录系统中...", true);
		new Thread() {
		    public void run() {
		    	try {
		    		// Only a return value of 0 counts as success; any other value shows whatever
		    		// ApiAccessor.reqstrinfo holds at that point.
		    		if (ApiAccessor.verify(usernameField.getText().toString(), passwordField.getText().toString()) == 0)
		    		{
		    			// Clearing loading makes the next ListMain rerun its first-start checks
		    			// for the newly logged-in user.
		    			ApiAccessor.loading=false;
		    			//登录成功后存储用户账号和密码信息
		    			if(LogInCheckBox.isChecked()){
		    				fileutils.writeString("peihuotong/","usertemp1.ini",usernameField.getText().toString());
		    				getSharedPreferences("peihuotong", MODE_PRIVATE).edit().putString("usertemp2", passwordField.getText().toString()).commit();
		    				//当前用户ID
		    				fileutils.writeString("peihuotong/","usertemp3.ini",Integer.toString(ApiAccessor.userid));
		    				//扫描间隔时间
		    				fileutils.writeString("peihuotong/","usertemp4.ini",ApiAccessor.labupdate_interval);
		    			} else {
		    				// An unchecked box still overwrites the stored username and password
		    				// with empty strings, erasing an earlier remembered login.
		    				fileutils.writeString("peihuotong/","usertemp1.ini","");
		    				getSharedPreferences("peihuotong", MODE_PRIVATE).edit().putString("usertemp2", "").commit();
		    				//当前用户ID
		    				fileutils.writeString("peihuotong/","usertemp3.ini",Integer.toString(ApiAccessor.userid));
		    				//扫描间隔时间
		    				fileutils.writeString("peihuotong/","usertemp4.ini",ApiAccessor.labupdate_interval);
		    			}
		    			//获取消息
		    			getmessage();
		    		}	
		    		else
		    		{
		    			handler.post(new Runnable() {
				            public void run() {
				    			new AlertDialog.Builder(Login.this)
								.setTitle("温馨提示")
								.setMessage(ApiAccessor.reqstrinfo)
								.setPositiveButton("确 定", null)
								.show();
				            }
		    			});
		    		}
		    	} catch (Exception e) { 
		    		progressDialog.dismiss();
		    		handler.post(new Runnable() {
				            public void run() {
				    			new AlertDialog.Builder(Login.this)
								.setTitle("温馨提示")
								.setMessage("网络错误,请稍后再试！")
								.setPositiveButton("确 定", null)
								.show();
				            }
		    		});
		    	}
		    	// Dismissed once verification ends, while the message fetch started by getmessage
		    	// may still be running.
		    	progressDialog.dismiss();
		    }
		}.start();
   }
   
	public void onStart() {///activity 界面出现时调用
		 super.onStart();
		 
	 }
	 
	 
	public void onStop() {//activity完全不可见的时候调用
		 super.onStop();
		
	 }

	//获取消息
	private void getmessage() {
		message=null;
		new Thread() {
		    public void run() {
		    	try {
		    		//系统键 手机串码
		    		message=ApiAccessor.getmessage(ApiAccessor.userid,"ANDROID","156580");
		    	} catch (Exception e) { }
		    	// All three outcomes end with RESULT_OK and finish(). Status "0" also starts
		    	// MessageShow with the message as an extra, while any other status or a null
		    	// message just closes.
		    	if(message!=null)
		    	{
		    		//获取通知成功
		    		if(message.getMessageReqstatus().equals("0"))
					{
		    			//跳转显示消息
			    		Intent intent = new Intent(Login.this,MessageShow.class);
	    				intent.putExtra("message",message);	
	    				Login.this.startActivity(intent);
		    			// The Intent that launched MessageShow is reused as the result data.
		    			Login.this.setResult(RESULT_OK, intent);
	    				Login.this.finish();
					}
		    		else
		    		{
		    			//不跳转
		    			Intent intent = new Intent();
		    			Login.this.setResult(RESULT_OK, intent);
	    				Login.this.finish();
		    		}
		    	}
		    	else
		    	{
		    		//不跳转
		    		Intent intent = new Intent();
		    		Login.this.setResult(RESULT_OK, intent);
		    		Login.this.finish();
		    	}
		    }
		}.start();
	}

}
