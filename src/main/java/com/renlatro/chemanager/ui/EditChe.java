/*
 * Edits one vehicle from a list handed in by the launching screen and sends the changes to the
 * server through ApiAccessor. onCreate reads the list and the selected index from the intent,
 * fills the plate, province, city and district spinners and the two radio groups, then posts
 * updateList to load the stored status, position mode and notes. Province, city and district picks
 * cascade: a province pick rebuilds the city spinner, a city pick fetches that city's districts on
 * a worker thread, and updateUI rebuilds the district spinner on the UI thread. Submitting and
 * reloading run on worker threads and report through the Handler; choosing another plate or a
 * successful reload restarts this activity with a new intent rather than refreshing in place.
 */
package com.renlatro.chemanager.ui;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class EditChe extends Activity{
	    private static final String LOG_TAG = "EditChe";	
	    /**
	     * Created on the main thread along with the activity, so runnables posted here from the
	     * worker threads in EditChe and getchelist run on the UI thread, where dialogs and views
	     * may be touched.
	     */
	    private Handler handler = new Handler();
		private ProgressDialog progressDialog = null;
		
		/**
		 * The vehicle being edited, taken from updates_che at index cheindex; every field not
		 * shown on this screen is sent back unchanged from it.
		 */
		CheInfo updates = null;
		/**
		 * Set by the submit thread to the server reply or to the network error text, then read by
		 * the dialog runnable posted to handler.
		 */
		public String reqstrinfo = "";
		
		int submittype = 0;//提交类型
		
		private EditText info;
		

		
		private TextView jiashiusername_labe;//填写用户名
		
		private EditText labmoblie;
		private TextView labmoblie_labe;
		
		private TextView jiashiuserpassword_labe;//填写用户密码

	

		private TextView jiashiuserfupassword_labe;
		
		private ImageButton fabuxinxilogo;//填写车牌信息提示图标
		private ImageButton fabuchelogo;//填写车辆信息提示图标
		
		
		private EditText chepai;//车牌号码
		private EditText jiashiyuan;//驾驶员
		private Button EditButton;//修改按钮
		private Button cancel_button;//取消按钮
		private TextView title;//标题
		
		public RadioGroup mRadioGroup;	
		public RadioButton mRadio0;
		public RadioButton mRadio1;
		public LinearLayout sdweizhiliner;
		public LinearLayout zdweizhiliner;
		public RadioGroup wRadioGroup;	
		public RadioButton wRadio0;
		public RadioButton wRadio1;
		
		private Context context; 
		
		
		
		
		
		private int tolabsp_id = 0;
		private int tolabsp2_id = 0;
		/**
		 * 0 or 1 from the status radio group, seeded from getCheStatus in updateList and sent as a
		 * string on submit.
		 */
		private int chestatus_id = 0;
		/**
		 * Index of the plate in updates_che; starts equal to cheindex and is passed as cheid
		 * whenever the activity relaunches itself, so the same vehicle stays selected.
		 */
		private int selectchepai_id = 0;
		private int cheindex = 0;
		
		private int pos;
		private String[] selectchepaistr = null;//车牌列表

		private String provincesid;
		private String citysid;

		private Spinner tolabdistrict;
		private int tolabdistrict_id = 0;
		/**
		 * District id taken from the stored address by returncityid; updateUI searches each
		 * fetched district list for it and never changes it.
		 */
		private  int tolabdistrictid  = 0;
		
	    /**
	     * 0 shows sdweizhiliner and 1 shows zdweizhiliner; set by the position radio group and
	     * sent as a string on submit.
	     */
	    private int sys_set = 0;

		ArrayAdapter<String> tolabadapter;		
		ArrayAdapter<String> tolabadapter2;		
		ArrayAdapter<String> tolabadapterdistrict;
		ArrayAdapter<String> selectchepaiadapter;
		

		private ArrayList<CheInfo> updates_che;
		
		private Spinner tolabsp;
		private Spinner tolabsp2;		
		private Spinner selectchepai;//选择车牌

		/**
		 * Row 0 holds district ids and row 1 the matching names, index for index; this single
		 * placeholder row is what the spinner and submit use before a city's districts arrive or
		 * after a fetch fails.
		 */
		private String[][] tolabdistrictarry = {{"0"},{"请选择"}};
		
	    /**
	     * Also created on the main thread, so mUpdateResults posted from the UpdateDistrict worker
	     * runs updateUI on the UI thread.
	     */
	    final Handler cwjHandler = new Handler();
	    
	    // Create runnable for posting
	    final Runnable mUpdateResults = new Runnable() {
	        public void run() {                 
	            updateUI();
	        }
	    };   
	    
	    
	    private boolean istangchu = false;
	    private AdapterView.OnItemSelectedListener selectchepaiselectListener = new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				// onCreate sets selectchepai_id to cheindex and selects that item, so the first
				// callback matches and does not relaunch; without this check the screen would
				// restart forever.
				if(selectchepai_id!=position){
					selectchepai_id = position;
					Intent i = new Intent(EditChe.this,
							EditChe.class);
					i.putExtra("updates_che", updates_che);
					i.putExtra("cheid", selectchepai_id);
					startActivity(i);
					finish();
				}	
			}
			public void onNothingSelected(AdapterView arg0) {
			}
		};	
	    
		
		private AdapterView.OnItemSelectedListener tolabselectListener = new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				// Another province starts from its first city.
				if(position!=tolabsp_id)
					tolabsp2_id = position > 0 ? 1 : 0;
				tolabsp_id = position;
				pos = tolabsp.getSelectedItemPosition();
				// pos equals position here; the city list is Constants.pandc[pos], so pandc must
				// share its province indexes with Constants.province.
				tolabadapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Constants.pandc[pos]);
				tolabadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				tolabsp2.setAdapter(tolabadapter2);
				// On first load the city index comes from returncityid, so the stored city is shown.
				tolabsp2.setSelection(tolabsp2_id);
		     }
		     public void onNothingSelected(AdapterView arg0) {
		     }
		 };
		 private AdapterView.OnItemSelectedListener tolab2selectListener = new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				tolabsp2_id = position;
				// Province and city ids come from Constants.province_id and cityes_id at the
				// spinners' indexes, and UpdateDistrict sends these two fields to the server.
				provincesid = Constants.province_id[tolabsp_id];
				citysid = Constants.cityes_id[tolabsp_id][tolabsp2_id];
				// At position 0 nothing is fetched, so the district spinner keeps its previous
				// list and tolabdistrict_id its previous index.
				if(position>0)
				UpdateDistrict();
		     }
		     public void onNothingSelected(AdapterView arg0) {
		     }
		 };
		 
			private AdapterView.OnItemSelectedListener tolabdistrictselectListener = new AdapterView.OnItemSelectedListener() { 
				public void onItemSelected(AdapterView parent, View v, int position, long id) {
					// Only the index is kept; submit looks up the id in row 0 of tolabdistrictarry
					// at send time.
					tolabdistrict_id = position;
			     }
			     public void onNothingSelected(AdapterView arg0) {
			     }
			 };
		 
		private String districtid = "";	
			
    	@Override
		protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
		     // Both extras are required: a missing cheid fails on unboxing and an index outside
		     // updates_che fails in get, before any view is set.
		     updates_che = (ArrayList<CheInfo>)this.getIntent().getSerializableExtra(
						"updates_che");
		    cheindex = (Integer)getIntent().getExtras().get("cheid");
		    this.selectchepai_id = cheindex;

		     
		     updates = updates_che.get(cheindex);
		     selectchepaistr = new String[updates_che.size()];
		     for(int i=0;i<updates_che.size();i++){
		    	 selectchepaistr[i] = updates_che.get(i).getChePai();
		     }
		 
			setContentView(R.layout.chemanager_editche);
			// Constants.context is static, so each new EditChe replaces the value left by the
			// previous one.
			Constants.context = this;
		     
		    // Returns the province index, the city index and the district id for the stored address.
		    int[] labspint = Constants.returncityid(updates.getLabAddress());
		    tolabsp_id = labspint[0];
		    tolabsp2_id = labspint[1];
		    tolabdistrictid = labspint[2];
	    tolabadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.province);
		tolabadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    tolabsp = (Spinner) findViewById(R.id.tolabprovince);
		tolabsp.setAdapter(tolabadapter);
		tolabsp.setOnItemSelectedListener(tolabselectListener);
		// The province callback fires after onCreate with position equal to tolabsp_id, so the
		// city index from returncityid is not reset to the first city.
		tolabsp.setSelection(tolabsp_id);
		
		// Built from the stored province so the city spinner has items before the province
		// callback replaces its adapter.
		tolabadapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.pandc[tolabsp_id]);
		tolabadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    tolabsp2 = (Spinner) findViewById(R.id.tolabcity);
		tolabsp2.setAdapter(tolabadapter2);
		tolabsp2.setOnItemSelectedListener(tolab2selectListener);
		
		// The district spinner gets no adapter here; updateUI attaches one once UpdateDistrict has
		// fetched the list for the selected city.
		tolabadapterdistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.district);
		tolabadapterdistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    tolabdistrict = (Spinner) findViewById(R.id.tolabdistrict);
		
		selectchepaiadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, selectchepaistr);
		selectchepaiadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectchepai = (Spinner) findViewById(R.id.selectchepai);
		selectchepai.setAdapter(selectchepaiadapter);
		selectchepai.setOnItemSelectedListener(selectchepaiselectListener);
		selectchepai.setSelection(cheindex);

		mRadioGroup=(RadioGroup)findViewById(R.id.editchetype);
	      mRadio0=(RadioButton)findViewById(R.id.editcheRadio0);  
	      mRadio1=(RadioButton)findViewById(R.id.editcheRadio1);  
	      
	      mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {    
	          public void onCheckedChanged(RadioGroup group, int checkedId) {  //checkId是按钮的id 
	              if (checkedId == mRadio0.getId()){    
	            	  chestatus_id = 0; 
	              }    
	              if (checkedId == mRadio1.getId()) {    
	            	  chestatus_id = 1;
	              }   
	          }});
	      
		sdweizhiliner=(LinearLayout)findViewById(R.id.sdweizhiliner);
		zdweizhiliner=(LinearLayout)findViewById(R.id.zdweizhiliner);
	      wRadioGroup=(RadioGroup)findViewById(R.id.weizhitype);
	      wRadio0=(RadioButton)findViewById(R.id.weizhiRadio0);  
	      wRadio1=(RadioButton)findViewById(R.id.weizhiRadio1);
	      // Keeps sys_set and the two layouts in step: whichever button is checked, exactly one of
	      // sdweizhiliner and zdweizhiliner is visible.
	      wRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {    
	          public void onCheckedChanged(RadioGroup group, int checkedId) {  //checkId是按钮的id 
	              if (checkedId == wRadio0.getId()){    
	            	  sys_set = 0; 
	            	  zdweizhiliner.setVisibility(View.GONE);
	            	  sdweizhiliner.setVisibility(View.VISIBLE); 
	              }    
	              if (checkedId == wRadio1.getId()) {    
	            	  sys_set = 1;
	            	  sdweizhiliner.setVisibility(View.GONE);
	            	  zdweizhiliner.setVisibility(View.VISIBLE); 
	              }   
	          }});
	      
		    context = this;
		    EditButton = (Button) findViewById(R.id.editche_button);
		    EditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditChe();
					
				}        	
		    });
		    cancel_button = (Button) findViewById(R.id.cancel_button);
		    cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}        	
		    });	  
		    // Posted rather than run directly, so the stored values are applied after onCreate
		    // returns, when both radio listeners are already attached.
		    updateList();
		}
    	
    	
		private void EditChe(){
		// Only location, status, position mode and notes come from the screen; every other
		// argument to edituserche is the stored value from updates. The location is province id,
		// city id and district id joined with dashes, e.g. ids p, c and d give p-c-d.
		progressDialog = ProgressDialog.show(EditChe.this, 
				"请稍等...", "车辆信息修改中...", true);    
	        new Thread() {
	            public void run() {
	    		    
	    		    boolean sent = true;
	    		    try{
	                reqstrinfo = ApiAccessor.edituserche(ApiAccessor.userid,"1",updates.getCheId(),updates.getCheType(),updates.getChePai(),updates.getJiashiYuan(),
	                		updates.getLabMoblie(),updates.getToXianLu(),updates.getGoXianLu(),Constants.province_id[tolabsp_id]+"-"+Constants.cityes_id[tolabsp_id][tolabsp2_id]+"-"+tolabdistrictarry[0][tolabdistrict_id],Integer.toString(chestatus_id),Integer.toString(sys_set),updates.getCheWidth(),updates.getZaiZhong(),info.getText().toString());               
	    		    }catch (Exception e) {
	    		    	sent = false;
	    		    	reqstrinfo = "网络错误,请稍后再试！";
	    	        }    		    
	                progressDialog.dismiss();
	                // Copied to a final local so the dialog listener can read it; true only when
	                // edituserche returned without throwing, so closing the network error dialog
	                // does not reload.
	                final boolean reload = sent;
	                // The reply or the network error is shown; closing a reply reloads the list. An
	                // empty reply shows nothing.
	                if(reqstrinfo.length()>0){
				    	handler.post(new Runnable() {
				               public void run() {
				            	   new AlertDialog.Builder(EditChe.this).setTitle("温馨提示").setMessage(reqstrinfo)
				            	   .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
				            		   public void onClick(DialogInterface dialog, int whichButton) {
				            			   if(reload)
				            				   getchelist();
				            		   }
				            	   }).show();
				               }
						});			
	                }
	            }
	        }.start();
		}
		
		private void updateList() {
		    handler.post(new Runnable() {
		               public void run() {
			             
			              // Any status other than "0" is treated as 1; likewise any position mode
			              // other than "0" below is treated as 1.
			              if(updates.getCheStatus().equals("0")){ 
			            	  chestatus_id = 0;
			            	  // setChecked fires the group listener, which sets the same value
			            	  // again.
			            	  mRadio0.setChecked(true);
			              }else{
			            	  chestatus_id = 1;
			            	  mRadio1.setChecked(true);
			              }

			              if(updates.getSys_set().equals("0")){ 
			            	  sys_set = 0;
			            	  zdweizhiliner.setVisibility(View.GONE);
			            	  sdweizhiliner.setVisibility(View.VISIBLE); 
			            	  wRadio0.setChecked(true);
			              }else{
			            	  sys_set = 1;
			            	  sdweizhiliner.setVisibility(View.GONE);
			            	  zdweizhiliner.setVisibility(View.VISIBLE); 
			            	  wRadio1.setChecked(true);
			              }			              
				          // info is looked up only here, so it stays null until this runnable has
				          // run; EditChe reads it on submit.
				          info=(EditText)findViewById(R.id.info_editche);
				          info.setText(updates.getInfo());


		                   
		               }
		     }); 
		}
		
		private void getchelist() {
			progressDialog = ProgressDialog.show(EditChe.this, 
					"请稍等...", "获取数据列表...", true);    
		        new Thread() {
		            public void run() {
		    		    try{
		    		    	// Fetches the current vehicle list again; a non-empty list relaunches
		    		    	// this screen with it and with the plate index selectchepai_id.
		    		    	updates_che = ApiAccessor.getCheList(ApiAccessor.userid,ApiAccessor.userid,1);
		    		        if (updates_che !=null && updates_che.size() > 0) { 
		    					Intent i = new Intent(EditChe.this,
		    							EditChe.class);
		    					i.putExtra("updates_che", updates_che);
		    					i.putExtra("cheid", selectchepai_id);
		    					startActivity(i);
		    					finish();
		    		        }else{ 
		    		        	// dialogs must be shown on the UI thread
		    		        	handler.post(new Runnable() {
		    		        		public void run() {
		    		        			new AlertDialog.Builder(EditChe.this).setTitle("温馨提示")
		    		        			.setMessage("对不起,暂无车辆信息,请尽快登记！")
		    		        			.setPositiveButton("确 定", null).show();
		    		        		}
		    		        	});
		    		        }

		    		    }catch (Exception e) {
		    		    	handler.post(new Runnable() {
		    		    		public void run() {
		    		    			new AlertDialog.Builder(EditChe.this).setTitle("温馨提示")
		    		    			.setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
		    		    		}
		    		    	});
		    	        }    		    
		                // Reached after each branch, so the progress dialog closes on relaunch, on
		                // an empty list and on error alike.
		                progressDialog.dismiss();
		            }
		        }.start();
			}
		
	    private void UpdateDistrict() {
			progressDialog = ProgressDialog.show(EditChe.this,"请稍等...", "数据加载中...", true);   		
	        new Thread(){
	            public void run() {
	            	 try {
	            		 // districtid is passed as the fourth argument; the result replaces
	            		 // tolabdistrictarry as a whole, ids in row 0 and names in row 1.
	            		 tolabdistrictarry = ApiAccessor.district(Integer.toString(ApiAccessor.userid),provincesid,citysid,districtid);       
	                 } catch (Exception e) {
	                	 // The previous city's districts don't belong to this one.
	                	 tolabdistrictarry = new String[][]{{"0"},{"请选择"}};
	                 }
	                // Posted even after a failure, so the spinner is rebuilt from the current array.
	                cwjHandler.post(mUpdateResults);
	                progressDialog.dismiss();
	            }
	        }.start();
	    }	    
	    /**
	     * Runs on the UI thread via cwjHandler. For example, ids {"0","5","7"} with
	     * tolabdistrictid 7 give index 2, which becomes both the spinner selection and
	     * tolabdistrict_id for submit.
	     */
	    private void updateUI() {
		    tolabdistrict_id=0;
		    for(int i=0;i<tolabdistrictarry[0].length;i++){
		    	// Finds the row whose id equals tolabdistrictid; if none matches, the first row is taken.
		    	if(tolabdistrictarry[0][i].equals(Integer.toString(tolabdistrictid))){
		    		tolabdistrict_id=i;
		    		break;
		    	}
		    }
		    tolabadapterdistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tolabdistrictarry[1]);
			tolabadapterdistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		    tolabdistrict = (Spinner) findViewById(R.id.tolabdistrict);
		    tolabdistrict.setAdapter(tolabadapterdistrict);        
		    tolabdistrict.setSelection(tolabdistrict_id);
			// Attached after setSelection; tolabdistrict_id already holds the matched index, and
			// the listener only changes it when another row is picked.
			tolabdistrict.setOnItemSelectedListener(tolabdistrictselectListener);
		}     

	    
	    /**
	     * onStart and onStop only call through to Activity.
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
