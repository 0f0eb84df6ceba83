/*
 * Shows a paged list of CheInfo records that match a filter built from spinners and a weight
 * field, and lets the user page through it. Spinner listeners only store selected positions in the
 * *_id fields. getUpdates reads those positions on a worker thread, maps them through the
 * Constants arrays into the request, and stores the result in updates. A non-empty result goes to
 * updateList, which swaps the page footer and list adapter on the main thread. An empty or failed
 * result restores pageid from shownpage and posts a notice, so pageid must be set before each
 * getUpdates call.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.Lianxi;
import com.renlatro.client.Main;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class DiaoChe extends ApplicationActivity {
    private static final String LOG_TAG = "DiaoChe";
    private ArrayList<CheInfo> updates;
    private ListView updateList;
    private EditText chepai;
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	private EditText nickname,username,mobile;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the worker thread in getUpdates run on the main thread, where dialogs and views may be
	 * touched.
	 */
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
    //底部菜单Id
    private static final int MENU_REFRESH = Menu.FIRST + 1;
    private static final int MENU_MESSAGES = Menu.FIRST + 2;
    /**
     * Works out to Menu.FIRST + 3, one above MENU_MESSAGES (Menu.FIRST + 2), so the three menu ids
     * stay distinct; changing MENU_REFRESH shifts this value as well.
     */
    private static final int MENU_HOME = MENU_REFRESH + 2;
    public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
    private GestureDetector detector;
    private int pos;
    private LinearLayout page_list,search_off_on;
    private ImageButton searchImageoff,searchImageon;
    public String searchtxt = "";
    /**
     * Page asked of the server, starting at 1; moved by the footer links, reset to 1 by the search
     * button, and rolled back to shownpage when a fetch brings nothing.
     */
    public int pageid = 1;
    /** The page that the list and its footer show. */
    private int shownpage = 1;
    public boolean searchstats = false;
    private Button searchImage;
    private Context context;
    private EditText chezaizhong;
    private Spinner chetype;
    private Spinner chewidth;
    private Spinner toxianlusp;
    private Spinner toxianlusp2;
    private Spinner tolabsp;
    private Spinner tolabsp2;
    private Spinner goxianlusp;
    private Spinner goxianlusp2;

    /**
     * Selected positions of the matching spinners, each 0 until its listener fires; getUpdates
     * uses them as indices into the Constants arrays, so each must stay inside the array it
     * indexes.
     */
    private int chetype_id=0;
    private int chewidth_id=0;
    private int toxianlusp_id=0;
    private int toxianlusp2_id=0;
    private int tolabsp_id=0;
    private int tolabsp2_id=0;
    private int chestatus_id=0;
    private int goxianlusp_id=0;
    private int goxianlusp2_id=0;
    private TextView searlabe;

	ArrayAdapter<String> toxianluadapter,toxianluadapter2,tolabadapter,tolabadapter2,chetypeadapter,chewidthadapter;
	ArrayAdapter<String> goxianluadapter,goxianluadapter2;
    
    /**
     * Binds each spinner to its adapter and listener, wires the search and panel toggle buttons,
     * then starts the first fetch with every index at 0 and pageid at 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diaoche);
		Constants.context=this;
        page_list= (LinearLayout) findViewById(R.id.page_list);
        search_off_on= (LinearLayout) findViewById(R.id.search_off_on);
        
		toxianluadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		toxianluadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		toxianlusp = (Spinner) findViewById(R.id.toxianluprovince);
		toxianlusp.setAdapter(toxianluadapter);
		toxianlusp.setOnItemSelectedListener(toselectListener);
		
		// The three city spinners start on Constants.city and get a per-province list from
		// Constants.pandc once their province spinner reports a selection.
		toxianluadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.city);
		toxianluadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		toxianlusp2 = (Spinner) findViewById(R.id.toxianlucity);
		toxianlusp2.setAdapter(toxianluadapter2);
		toxianlusp2.setOnItemSelectedListener(to2selectListener);
		
		tolabadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		tolabadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tolabsp = (Spinner) findViewById(R.id.tolabprovince);
		tolabsp.setAdapter(tolabadapter);
		tolabsp.setOnItemSelectedListener(tolabselectListener);
		
		tolabadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.city);
		tolabadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tolabsp2 = (Spinner) findViewById(R.id.tolabcity);
		tolabsp2.setAdapter(tolabadapter2);
		tolabsp2.setOnItemSelectedListener(tolab2selectListener);
 		
		goxianluadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.province);
		goxianluadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		goxianlusp = (Spinner) findViewById(R.id.goxianluprovince);
		goxianlusp.setAdapter(goxianluadapter);
		goxianlusp.setOnItemSelectedListener(goselectListener);

		goxianluadapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.city);
		goxianluadapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		goxianlusp2 = (Spinner) findViewById(R.id.goxianlucity);
		goxianlusp2.setAdapter(goxianluadapter2);
		goxianlusp2.setOnItemSelectedListener(go2selectListener);
		
		chetypeadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.chetypestr);
		chetypeadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chetype = (Spinner) findViewById(R.id.chetype_editche);
		chetype.setAdapter(chetypeadapter);
		chetype.setOnItemSelectedListener(chetypeselectListener);

		chewidthadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.chewidthstr);
		chewidthadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chewidth = (Spinner) findViewById(R.id.chewidth_editche);
		chewidth.setAdapter(chewidthadapter);
		chewidth.setOnItemSelectedListener(chewidthselectListener);
		
		chezaizhong = (EditText) findViewById(R.id.zaizhong_editche);

        context = this;
        searchImage = (Button)findViewById(R.id.searchImage);
        searchImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// A new search restarts at page 1, so a changed filter is not asked for a page
                	// number left over from paging the previous results.
                	pageid=1;
                	getUpdates();
                }
        });
        
        searchImageoff = (ImageButton)findViewById(R.id.searchImageoff);
        // searchImageon is only assigned further down, which works because this listener runs
        // after onCreate has finished; the two toggles hide or show the filter panel and search
        // button and swap which toggle is visible.
        searchImageoff.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	search_off_on.setVisibility(View.GONE);
                	searchImage.setVisibility(View.GONE);
                	searchImageon.setVisibility(View.VISIBLE);
                	searchImageoff.setVisibility(View.GONE);
                }
        });
        
        searchImageon = (ImageButton)findViewById(R.id.searchImageon);
        searchImageon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	search_off_on.setVisibility(View.VISIBLE);
                	searchImage.setVisibility(View.VISIBLE);
                	searchImageoff.setVisibility(View.VISIBLE);
                	searchImageon.setVisibility(View.GONE);
                }
        });
        
		updateList = (ListView)findViewById(R.id.search_list);
		registerForContextMenu(updateList);
        getUpdates();
    }
    
    /**
     * Footer currently in page_list; updateList removes it by this reference before buildFooter
     * replaces it, so it has to keep pointing at the footer on screen.
     */
    public LinearLayout lay=null;
    
    /**
     * Builds the paging bar from pageid and the page count carried by the first record, so updates
     * must be non-empty; updateList only calls it after such a result. With pageid 1 and a count
     * of 3, only the info "[1/3]" and the next link are added; on page 3 of 3, only the previous
     * link and the info.
     */
    private View buildFooter() {
		LinearLayout.
		LayoutParams params = new LinearLayout.LayoutParams(25,400);
		lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		TextView pageinfo = new TextView(this);
		TextView prepage = new TextView(this);
		// The footer links only move pageid and refetch; if that page comes back empty or fails,
		// getUpdates puts pageid back to shownpage.
		prepage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pageid=pageid-1;
					getUpdates();
				}
		});
		TextView nextpage = new TextView(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageid=pageid+1;
				getUpdates();
			}
		});
		prepage.setBackgroundResource(R.drawable.btn_whitelink);
		prepage.setText("上一页");
		prepage.setTextColor(this.getResources().getColor(R.color.css_a));
		prepage.getPaint().setFakeBoldText(true);
		nextpage.setBackgroundResource(R.drawable.btn_whitelink);
		nextpage.setText("下一页");
		nextpage.setTextColor(this.getResources().getColor(R.color.css_a));
		nextpage.getPaint().setFakeBoldText(true);
		pageinfo.setTextColor(Color.BLACK);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);
		if(pageid>1){
			lay.addView(prepage);
		}
		lay.addView(pageinfo);
		if(pageid<updates.get(0).getPageCount()){
			lay.addView(nextpage);
		}
		String pagestr = " 页信息: [" + pageid + "/" + updates.get(0).getPageCount()+" ] ";
		pageinfo.setText(pagestr);
		return lay;

	}
    
	/**
	 * Shows a blocking progress dialog on the calling thread, which must be the main thread, then
	 * queries the server on a new thread. Each location filter is sent as a province id and a city
	 * id joined by "-": with province index 2 and city index 0 the value is
	 * province_id[2]+"-"+cityes_id[2][0]. The weight text is passed as typed, without checks.
	 */
	private void getUpdates() {
            progressDialog = ProgressDialog.show(DiaoChe.this,    
                    "请稍等...", "获取数据列表...", true);
            new Thread() {
                public void run() {
                    try {
                        updates = ApiAccessor.getUpdatesDiaoCheList(ApiAccessor.userid,Constants.chetypestr_id[chetype_id],Constants.province_id[tolabsp_id]+"-"+Constants.cityes_id[tolabsp_id][tolabsp2_id],
                        		Constants.chewidthstr_id[chewidth_id],
                        		chezaizhong.getText().toString(),
                        		Constants.province_id[toxianlusp_id]+"-"+Constants.cityes_id[toxianlusp_id][toxianlusp2_id],
                        		Constants.province_id[goxianlusp_id]+"-"+Constants.cityes_id[goxianlusp_id][goxianlusp2_id],
                        		pageid);
                        // On a null or empty result the current list and footer are left as they
                        // are, and so is the page they show. The notice is posted to the handler
                        // because dialogs must be shown from the main thread.
                        if(updates!=null && updates.size()>0){
                        	// Recorded before updateList posts its work, so a later failed fetch
                        	// can fall back to the page that was last shown.
                        	shownpage=pageid;
                        	updateList();
                        }else{
                        	   pageid=shownpage;
                        	   handler.post(new Runnable() {
                        	        public void run() {
            						new AlertDialog.Builder(DiaoChe.this)
            						.setTitle("温馨提示")
            						.setMessage("对不起,暂无信息！")
            						.setPositiveButton("确 定", null).show();
                        	        }
                        	   });
                        }
                    } catch (Exception e) {
                    	// A failed request also rolls pageid back, so the next footer tap counts
                    	// from the page actually on screen; a failed move from page 2 to 3 leaves
                    	// pageid at 2.
                    	pageid=shownpage;
                    	handler.post(new Runnable() {
                    		public void run() {
                    			new AlertDialog.Builder(DiaoChe.this)
                    			.setTitle("温馨提示")
                    			.setMessage("网络错误,请稍后再试！")
                    			.setPositiveButton("确 定", null).show();
                    		}
                    	});
                    	progressDialog.dismiss();
                    }
                    progressDialog.dismiss();
                }
            }.start();
    }

    /**
     * Called from the worker thread, so all view changes are posted to the main thread. The old
     * footer is removed before buildFooter runs because buildFooter overwrites lay and the
     * reference to the footer still in page_list would be lost. Each page gets a new adapter and
     * is scrolled back to the top.
     */
    private void updateList() {
    		handler.post(new Runnable() {
    			public void run() {
					page_list.removeView(lay);
					page_list.addView(buildFooter());
    				updateList.setAdapter(new DiaoCheAdapter(DiaoChe.this,updates));
    				updateList.setSelection(0);
    			}
    		});
    }

  //选中车型 
    private android.widget.AdapterView.OnItemSelectedListener chetypeselectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                // Only the index is stored; it is mapped through Constants.chetypestr_id at the
                // next fetch, so picking a type does not fetch by itself.
                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 chetype_id=position;
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };

  //选中车长
    private android.widget.AdapterView.OnItemSelectedListener chewidthselectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                // Stored as an index into Constants.chewidthstr_id and read at the next fetch.
                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 chewidth_id=position;
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                }
    
    };

  //起点省份 
    private android.widget.AdapterView.OnItemSelectedListener tolabselectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                // Besides storing the province index, swaps in a city adapter built from
                // Constants.pandc for that province, so the city spinner lists only its entries.
                // The city index is later read as cityes_id[province][city], so it has to come
                // from the same province's list.
                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 tolabsp_id=position;
                                        
           		 pos = tolabsp.getSelectedItemPosition();
                 tolabadapter2 = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item,
                                Constants.pandc[pos]);
                tolabadapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
               tolabsp2.setAdapter(tolabadapter2);
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };
  //起点城市 
    private android.widget.AdapterView.OnItemSelectedListener tolab2selectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                // Position in the current province's city list; paired with tolabsp_id when
                // getUpdates builds the "-" joined value.
                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 tolabsp2_id=position;
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };
    
  //到达省份 
    private android.widget.AdapterView.OnItemSelectedListener toselectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                // Same scheme as the other province spinners: stores the index and rebuilds the
                // city spinner of this pair from Constants.pandc.
                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 toxianlusp_id=position;
                                        
           		 pos = toxianlusp.getSelectedItemPosition();
                 toxianluadapter2 = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item,
                                Constants.pandc[pos]);
                toxianluadapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                toxianlusp2.setAdapter(toxianluadapter2);
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };
    
    //到达城市 
    private android.widget.AdapterView.OnItemSelectedListener to2selectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 toxianlusp2_id=position;
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };

  //出发省份 
    private android.widget.AdapterView.OnItemSelectedListener goselectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                // pos is shared by all three province listeners and only carries the position of
                // the call in progress, which equals the position argument.
                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 goxianlusp_id=position;
                                        
           		 pos = goxianlusp.getSelectedItemPosition();
                 goxianluadapter2 = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item,
                                Constants.pandc[pos]);
                goxianluadapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                goxianlusp2.setAdapter(goxianluadapter2);
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };
    
    //出发城市
    private android.widget.AdapterView.OnItemSelectedListener go2selectListener = 
        new  android.widget.AdapterView.OnItemSelectedListener(){

                @Override
                    public void onItemSelected(AdapterView<?> parent,
                                    View v, int position, long id) {
           		 goxianlusp2_id=position;
                    }

                @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    
                }
    
    };

    /**
     * A result under COMPOSE_UPDATE_REQUEST_CODE with RESULT_OK refetches the current page with
     * the current filters; other request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COMPOSE_UPDATE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getUpdates();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }  
    
    /**
     * The item ids added here are the ones onOptionsItemSelected switches on, so both must change
     * together.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_REFRESH, 0, "发 布").setIcon(R.drawable.refresh).setAlphabeticShortcut('F');
        menu.add(0, MENU_MESSAGES, 0, "联 系").setIcon(R.drawable.sym_call_outgoing).setAlphabeticShortcut('L');
        menu.add(0, MENU_HOME, 0, "主菜单").setIcon(R.drawable.home).setAlphabeticShortcut('H');
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // Opens Fabu with an empty imagefile extra.
        case MENU_REFRESH:
            Intent i = new Intent(this, Fabu.class);
            i.putExtra("imagefile","");
            startActivity(i);
            break;
        case MENU_MESSAGES:
            i = new Intent(this, Lianxi.class);
            startActivity(i);
            break;
		// finish() closes this screen after starting Main, so going back from Main does not return
		// here.
		case MENU_HOME:
            i = new Intent(this, Main.class);
            startActivity(i);
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
