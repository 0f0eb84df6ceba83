/*
 * Shows one NewsList full-screen with no title bar. The NewsList arrives as the "newslist" extra
 * of the launching Intent. onCreate reads that extra, wires the cancel button, then calls
 * updateList. updateList posts a Runnable that finds each TextView and fills it from the NewsList,
 * so newslist must be set before that call. The cancel button ends the screen with
 * RESULT_CANCELED.
 */
package com.renlatro.client.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.model.NewsList;

public class Sjshow extends ApplicationActivity {
	private static final String LOG_TAG = "Sjshow";
   
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private NewsList newslist = null;
    private TextView    datetime = null;
    private TextView    contacts = null;
    private TextView    conent  = null;
    private TextView    phone = null;
    private TextView    mobile = null;
    private TextView    realname = null;
	private TextView    company = null;
	private LinearLayout   layoutsource = null;
	ImageButton         callmoblie;
	ImageButton         callphone;
	private Button      cancelButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sjshow);
        
        // The Intent must carry extras holding a NewsList under "newslist"; getExtras() returns
        // null when there are none, and this line then throws.
        newslist = (NewsList)this.getIntent().getExtras().get("newslist");
		cancelButton = (Button) findViewById(R.id.sjbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sjshow.this.setResult(RESULT_CANCELED);
				Sjshow.this.finish();
			}
		});   
		updateList();
	}
	
	private void updateList() {
		// The Handler was created with the activity on the main thread, so the Runnable runs there
		// on a later pass of the message loop, after onCreate has returned.
		handler.post(new Runnable() {
			@Override public void run() {
				

	 			layoutsource=(LinearLayout) findViewById(R.id.layoutsource);
				// Only source "0" forces layoutsource visible; any other source leaves the
				// visibility set in the layout. getSource() must not return null here.
				if(newslist.getSource().equals("0"))	
					layoutsource.setVisibility(View.VISIBLE);	
				
				datetime	    =	(TextView)findViewById(R.id.datetime); 
			    datetime.setText(newslist.getDateTime());	
			    
			    contacts =	(TextView)findViewById(R.id.contacts); 
			    contacts.setText(newslist.getContacts());	
			    
			    phone	=	(TextView)findViewById(R.id.phone); 
			    phone.setText(newslist.getPhone());	
				   
			    mobile	   = (TextView)findViewById(R.id.mobile); 
			    mobile.setText(newslist.getMobile());	
			    
			    realname	   = (TextView)findViewById(R.id.realname); 
			    realname.setText(newslist.getRealName());	
				   
			    conent =(TextView)findViewById(R.id.conent); 
			    // For source "0" with at least one address non-empty, the route is prefixed:
			    // toAddress "A", goAddress "B" and content "X" give "[A->B]  X", and with
			    // goAddress empty the text is "[A->]  X".
			    if(newslist.getSource().equals("0") &&(newslist.getToAddress().length()>0||newslist.getGoAddress().length()>0)) {
			    	conent.setText("["+newslist.getToAddress()+"->"+newslist.getGoAddress()+"]  "+newslist.getConent());	
			    }
			    else
			    	conent.setText(newslist.getConent());	
			    
				   
			    company =(TextView)findViewById(R.id.company); 
			    company.setText(newslist.getCompany());	
				   
			}
		});
	}
	
	
    /**
     * onStart and onStop only pass through to the superclass.
     */
    @Override public void onStart() {
        super.onStart();
         }	
    @Override public void onStop() {
        super.onStop();	
    }	


}
