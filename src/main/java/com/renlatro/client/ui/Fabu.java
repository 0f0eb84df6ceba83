/*
 * Lets the user write a message, pick two locations (a to side and a go side, each as province,
 * city and district) and submit them through ApiAccessor.fabuxinxi. Each side has three cascading
 * spinners. Choosing a province fills that side's city spinner from Constants.pandc, and choosing
 * a city starts a background district load. updateUI then refills that side's district spinner on
 * the UI thread. The selected positions live in the *_id fields, which createUpdate turns into
 * hyphen-joined route strings when sending. Network calls run on plain threads, and results come
 * back to the UI through handler and cwjHandler.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.renlatro.client.util.Constants;

public class Fabu extends ApplicationActivity{

	private static final String LOG_TAG = "fabu";
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity on the main thread, so runnables posted here from worker threads
	 * run on the UI thread; it carries the result dialogs.
	 */
	private Handler handler = new Handler();
	private Button sendButton,cancelButton,send_image,send_audio,sound;
	private TextView fabuxinxitext,fabuchetext,title;
	private TextView labmoblie_labe;
  	private ImageButton fabuxinxlogo,fabuchelogo;
 	private LinearLayout tolinearlayout,golinearlayout,sound_line;
	private EditText msg;
	/**
	 * Value returned by the recorder activity. A non-empty value lets a message be sent without
	 * meeting the length rule, and it is passed to fabuxinxi as is.
	 */
	private String imagefile = "";
	private String files = "";
    /**
     * Text for the next result dialog: the reply from fabuxinxi or a network error message. An
     * empty string means no dialog is shown.
     */
    public String reqstrinfo = "";
    /**
     * 0 or 1, copied from the two radio buttons just before sending.
     */
    public int typeid = 0;
    private Spinner tosp,tosp2,todistrict,gosp,gosp2,godistrict;
    private String provincesid,citysid;
    ArrayAdapter<String> toadapter,toadapter2,goadapter,goadapter2,toadapterdistrict,goadapterdistrict;
   	/**
   	 * uplaodfiles switches the sound button from recording to preview once the recorder returns
   	 * OK. isdistricton tells UpdateDistrict and updateUI which side is loading districts: true for
   	 * the go side, false for the to side.
   	 */
   	private boolean uplaodfiles = false,isdistricton = false;
	/**
	 * Spinner positions. Position 0 is treated as no choice: the listeners ignore it, and sending
	 * requires both province ids to be at least 1.
	 */
	private int pos,toxianlusp_id = 0,toxianlusp2_id = 0,todistrict_id = 0,
				goxianlusp_id = 0,goxianlusp2_id = 0,godistrict_id = 0;
	private Context context;
	/**
	 * Each array has two parallel rows. Row 0 holds the district ids used in the sent route, and
	 * row 1 holds the labels shown in the spinner; both are indexed by the district spinner
	 * position. The initial value is a single placeholder entry with id "0".
	 */
	private String[][] todistrictarry = {{"0"},{"请选择"}},godistrictarry = {{"0"},{"请选择"}};
	
	public RadioGroup mRadioGroup ;
	public RadioButton mRadio0 ;
	public RadioButton mRadio1 ;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* 设置屏幕 */
        setContentView(R.layout.fabu);
        Constants.context = this;
      	Intent i = getIntent();
		Bundle extras = i.getExtras();
		
        /* 创建ArrayAdapter对象 */
        toadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.province);
        toadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /* 绑定adapter并且取得Spinner组件 */
        tosp = (Spinner) findViewById(R.id.toprovince);
        tosp.setAdapter(toadapter);
        /* 添加tosp选择事件监听器 */
        tosp.setOnItemSelectedListener(toselectListener);
                
         /* 创建ArrayAdapter对象 */
        toadapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.district);
        toadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /* 绑定adapter并且取得Spinner组件 */
        tosp2 = (Spinner) findViewById(R.id.tocity);
        tosp2.setAdapter(toadapter2);
        
        /* 创建ArrayAdapter对象 */
        toadapterdistrict = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.district);
        toadapterdistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /* 绑定adapter并且取得Spinner组件 */
        todistrict = (Spinner) findViewById(R.id.todistrict);
        todistrict.setAdapter(toadapterdistrict);
        
              	
        /* 创建ArrayAdapter对象 */
        goadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.province);
        goadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /* 绑定adapter并且取得Spinner组件 */
        gosp = (Spinner) findViewById(R.id.goprovince);
        gosp.setAdapter(goadapter);
        /* 添加gosp选择事件监听器 */
        gosp.setOnItemSelectedListener(goselectListener);
                
         /* 创建ArrayAdapter对象 */
        goadapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.district);
        goadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /* 绑定adapter并且取得Spinner组件 */
        gosp2 = (Spinner) findViewById(R.id.gocity);
        gosp2.setAdapter(goadapter2);
        
        /* 创建ArrayAdapter对象 */
        goadapterdistrict = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constants.district);
        goadapterdistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /* 绑定adapter并且取得Spinner组件 */
        godistrict = (Spinner) findViewById(R.id.godistrict);
        godistrict.setAdapter(goadapterdistrict);
        
       context = this;
        tolinearlayout=(LinearLayout)findViewById(R.id.tolinearlayout);
        golinearlayout=(LinearLayout)findViewById(R.id.golinearlayout);
        sound_line=(LinearLayout)findViewById(R.id.sound_line);
        mRadioGroup = (RadioGroup)findViewById(R.id.contenttype);
        mRadio0 = (RadioButton)findViewById(R.id.Radio0);
        mRadio1 = (RadioButton)findViewById(R.id.Radio1);
        // Both radio choices show the same two route rows; the choice itself only matters later,
        // as typeid.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == mRadio0.getId())
				{
				   		tolinearlayout.setVisibility(View.VISIBLE);
				   		golinearlayout.setVisibility(View.VISIBLE);
				}
			    if(checkedId == mRadio1.getId())
				{
				   		tolinearlayout.setVisibility(View.VISIBLE);
				   		golinearlayout.setVisibility(View.VISIBLE);
				}
			}
        });
                
        msg = (EditText)findViewById(R.id.msg);
                               
        sendButton = (Button)findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked in this order, so a missing route is reported before a bad message.
				if(toxianlusp_id >= 1 && goxianlusp_id >= 1)
				{
					// An attachment skips the length rule. Otherwise the text must be 10 to 210
					// characters: for example, 9 is rejected, 10 and 210 pass, and 211 is
					// rejected.
					if((imagefile.length() != 0) || (msg.getText().toString().length() >= 10 && msg.getText().toString().length() <= 210))
					{
						// If neither radio button is checked, typeid keeps its previous value,
						// which starts at 0.
						if(mRadio0.isChecked()) typeid = 0;
						else if(mRadio1.isChecked()) typeid = 1;
						createUpdate();
					}
					else
					{
						new AlertDialog.Builder(Fabu.this).setTitle("警告").setMessage("信息不能为空, 字数不少于10个字或不超过210个字!").setPositiveButton("确  定",null).show();
					}
				}
				else
				{
					new AlertDialog.Builder(Fabu.this).setMessage("请选择常跑位置！").setPositiveButton("确  定",null).show();
				}				
			}
        });
        
        sound = (Button)findViewById(R.id.sound);
        sound.setOnClickListener(new Button.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    				// Before a successful recording this opens the recorder for a result;
    				// afterwards it previews the returned files in MusicPlayer instead.
    				if(uplaodfiles)
    				{
    					Intent all = new Intent(Fabu.this,MusicPlayer.class);
    					all.putExtra("files", files);
    					startActivity(all);
    				}
    				else
    				{
    					Intent i=new Intent(Fabu.this, com.renlatro.client.ui.Recorder.class); 
    	  				// Request code 0 is not checked later; onActivityResult only looks at the
    	  				// result code.
    	  				startActivityForResult(i,0);
    				}
    		}
        });
               /*****************返回主页面*****************/
  		cancelButton = (Button)findViewById(R.id.cancel_button);
  		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
        		finish();
			}
  		});
    }
    
    /**
     * Shows a modal progress dialog, sends the message on a worker thread and reports the reply or
     * the error through handler.
     */
    private void createUpdate() {
		progressDialog = ProgressDialog.show(Fabu.this, "请稍等...", "信息发布中...", true);
		new Thread() {
            public void run() {
                try
                {
          	   		// Each route is the province id, city id and district id joined by hyphens. If
          	   		// no district list was loaded, the district part comes from the placeholder
          	   		// row: province id P and city id C give P-C-0.
          	   		reqstrinfo = ApiAccessor.fabuxinxi(ApiAccessor.userid,typeid,
          	   				msg.getText().toString(),imagefile,Constants.province_id[toxianlusp_id]+"-"+
          	   				Constants.cityes_id[toxianlusp_id][toxianlusp2_id]+"-"+todistrictarry[0][todistrict_id],
          	   				Constants.province_id[goxianlusp_id]+"-"+
          	   					Constants.cityes_id[goxianlusp_id][goxianlusp2_id]+"-"+godistrictarry[0][godistrict_id]);
                }
                catch(Exception ex)
                {
                	reqstrinfo = "网络错误,请稍后再试！";
                }
                progressDialog.dismiss();
                // Only a non-empty reply produces a dialog, so an empty server reply ends
                // silently.
                if(reqstrinfo.length() > 0)
                {
	                handler.post(new Runnable(){
			            public void run(){
							AlertDialog.Builder builder = new AlertDialog.Builder(Fabu.this);
							builder.setTitle("温馨提示");
					    	builder.setMessage(reqstrinfo);
					    	builder.setPositiveButton("确 定", null);
					    	builder.show();
			            }
			        });
                }
            }
        }.start();
	}
    
    /**
     * Loads the districts of the city in provincesid and citysid for the side chosen by
     * isdistricton, then posts mUpdateResults so updateUI rebuilds that side's spinner.
     */
    private void UpdateDistrict() {
		progressDialog = ProgressDialog.show(Fabu.this, "请稍等...", "数据加载中...", true);
		new Thread() {
            public void run() {
                // only report an error raised by this load
                reqstrinfo = "";
                try
                {
                	if(isdistricton)
                	{
                		// The result must keep the two-row layout described at the arrays, since
                		// updateUI reads row 1 and createUpdate reads row 0.
                		godistrictarry = ApiAccessor.district(Integer.toString(ApiAccessor.userid), provincesid,citysid,districtid);
                	}
                	else
                	{
                		todistrictarry = ApiAccessor.district(Integer.toString(ApiAccessor.userid), provincesid,citysid,districtid);
                	}
          			
                }
                catch(Exception ex)
                {
                	reqstrinfo = "网络错误,请稍后再试！";
                	// the new city's districts are unknown: only the placeholder row is offered
                	if(isdistricton)
                	{
                		godistrictarry = new String[][] {{"0"},{"请选择"}};
                	}
                	else
                	{
                		todistrictarry = new String[][] {{"0"},{"请选择"}};
                	}
                }
                // Posted whether or not the load failed. After a failure, updateUI rebuilds the
                // spinner from the placeholder.
                cwjHandler.post(mUpdateResults);
                // Dismissed after mUpdateResults is posted, so the spinner rebuild is already
                // queued when the dialog closes.
                progressDialog.dismiss();
                if(reqstrinfo.length() > 0)
                {
	                handler.post(new Runnable(){
			            public void run(){
							AlertDialog.Builder builder = new AlertDialog.Builder(Fabu.this);
							builder.setTitle("温馨提示");
					    	builder.setMessage(reqstrinfo);
					    	builder.setPositiveButton("确 定", null);
					    	builder.show();
			            }
			        });
                }
            }
        }.start();
	}
    
    final Handler cwjHandler = new Handler();
    /**
     * Runs updateUI when posted to cwjHandler, so the spinner adapters are replaced on the UI
     * thread after each load.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
        	updateUI();
        }
    };
    /****************tosp省事件监听器************************/
    private Spinner.OnItemSelectedListener toselectListener=new Spinner.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// pos and position hold the same index here; pos picks the city list from
			// Constants.pandc.
			pos = tosp.getSelectedItemPosition();
			toxianlusp_id = position;
			// Position 0 leaves the city spinner as it was and loads nothing.
			if(position>0){
				/* 创建ArrayAdapter对象 */
		        toadapter2 = new ArrayAdapter<String>(context,
		                android.R.layout.simple_spinner_item, Constants.pandc[pos]);
		        toadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        /* 绑定adapter并且取得Spinner组件 */
		        tosp2.setAdapter(toadapter2);
		        /* 添加tosp2选择事件监听器 */
		        tosp2.setOnItemSelectedListener(to2selectListener);
				// Selecting row 1 fires to2selectListener, so picking a province also starts a
				// district load for the city at row 1.
				tosp2.setSelection(1, true);
	        }
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0){
			
		}
	};
	
	/****************tosp2城市事件监听器************************/
    private Spinner.OnItemSelectedListener to2selectListener=new Spinner.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			toxianlusp2_id = position;
			
			// provincesid and citysid are shared with the go side and are read by UpdateDistrict
			// when its thread runs.
			provincesid = Constants.province_id[toxianlusp_id];
			citysid = Constants.cityes_id[toxianlusp_id][toxianlusp2_id];
	        if(position>0){
	        	// false routes the load result into todistrictarry and the to district spinner.
	        	isdistricton = false;
	   			UpdateDistrict();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0){
		}
	};
	
	/****************todistrict事件监听器************************/
    private Spinner.OnItemSelectedListener todistrictselectListener=new Spinner.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// Used as the index into todistrictarry[0] when the route string is built.
			todistrict_id = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0){
		}
	};
	
	/****************gosp省事件监听器************************/
    private Spinner.OnItemSelectedListener goselectListener=new Spinner.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			pos = gosp.getSelectedItemPosition();
			goxianlusp_id = position;
			if(position>0){
				/* 创建ArrayAdapter对象 */
		        goadapter2 = new ArrayAdapter<String>(context,
		                android.R.layout.simple_spinner_item, Constants.pandc[pos]);
		        goadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        /* 绑定adapter并且取得Spinner组件 */
		        gosp2.setAdapter(goadapter2);
		        /* 添加gosp2选择事件监听器 */
		        gosp2.setOnItemSelectedListener(go2selectListener);
				gosp2.setSelection(1, true);
	        }
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0){
			
		}
	};
	
	/****************gosp2城市事件监听器************************/
	private Spinner.OnItemSelectedListener go2selectListener=new Spinner.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			goxianlusp2_id = position;
			
			provincesid = Constants.province_id[goxianlusp_id];
			citysid = Constants.cityes_id[goxianlusp_id][goxianlusp2_id];
	        if(position>0){
	        	// true routes the load result into godistrictarry and the go district spinner.
	        	isdistricton = true;
	   			UpdateDistrict();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0){
		}
	};
	
	/****************godistrict事件监听器************************/
    private Spinner.OnItemSelectedListener godistrictselectListener=new Spinner.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			godistrict_id = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0){
		}
	};
    
    /**
     * Passed unchanged as the last argument of every district request.
     */
    private String districtid = "";
    
  //spinner 地区
    private void updateUI() {
    	// The side is read from isdistricton when this runs on the UI thread, not when the load
    	// started.
    	if(isdistricton){
    		goadapterdistrict = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, godistrictarry[1]);
    		goadapterdistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            /* 绑定adapter并且取得Spinner组件 */
    		godistrict.setAdapter(goadapterdistrict);
        	// The district listeners are attached only here, so the district positions stay 0
        	// until a district list has been loaded.
        	godistrict.setOnItemSelectedListener(godistrictselectListener);
    	}
    	else{
    		toadapterdistrict = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, todistrictarry[1]);
        		toadapterdistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                /* 绑定adapter并且取得Spinner组件 */
        	todistrict.setAdapter(toadapterdistrict);
            todistrict.setOnItemSelectedListener(todistrictselectListener);
    	}
    }
    
    @Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Only RESULT_OK replaces the attachment values; any other result leaves the earlier
		// values and the button text unchanged.
		if(resultCode==RESULT_OK){
			imagefile = data.getStringExtra("imagefile");
			files = data.getStringExtra("files");
			uplaodfiles = true;
			sound.setText("  预   览   ");
		}
	}
 }
