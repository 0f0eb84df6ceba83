/*
 * Shows a paged, searchable list of orders with a footer for moving between pages. getUpdates()
 * fetches one page on a worker thread using the search text, typeid from the radio group and
 * pageid; a non-empty result goes to updateList(), which on the UI thread swaps in a new footer
 * and a new ManagerConsignmentAdapter. Search, radio changes and the footer links set pageid or
 * typeid first and then call getUpdates(), which puts pageid back to shownpage when the fetch
 * fails or returns nothing.
 */
package com.renlatro.consignment.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;
import com.renlatro.consignment.model.OrderInfo;

import java.util.ArrayList;

public class ManagerConsignment extends ApplicationActivity {
    private static final String LOG_TAG = "ManagerConsignment";
    public static final int COMPOSE_UPDATE_REQUEST_CODE = 1339;
    private ListView updateList;
    /**
     * Last fetched page; buildFooter reads the page count from its first element, so it must be
     * non-empty whenever a footer is built.
     */
    private ArrayList<OrderInfo> updates;
    
    private Handler handler = new Handler();
    private ProgressDialog progressDialog = null;
    private TextView searlabe;
    public String searchtxt="";
    private LinearLayout page_list;
    /**
     * Page the next fetch asks for, starting at 1; callers change it before getUpdates and the
     * fetch may roll it back.
     */
    public int pageid =1;
    /** The page that the list and its footer show. */
    private int shownpage = 1;
    private Button searchBtn=null;
    /**
     * List type sent with each fetch, "0" until the radio group changes it.
     */
    private String typeid="0";
    private ImageButton back;
	private ImageButton searchImage;
	private TextView searchTextView;
	public RadioGroup mRadioGroup;
	public RadioButton mRadio0;
	public RadioButton mRadio1;
	private EditText search_field;
	/**
	 * The footer currently in page_list, kept so updateList can remove it before adding the next
	 * one.
	 */
	public LinearLayout lay=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);       
        setContentView(R.layout.managerconsignment);
        Constants.context = this;
        
        page_list=(LinearLayout)findViewById(R.id.page_list);
        updateList = (ListView) findViewById(R.id.myconsignment_list);
        registerForContextMenu(updateList);
        searchTextView = (TextView) findViewById(R.id.searchTextView);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new search always starts again at page 1.
				pageid = 1;
				getUpdates();
				
			}
		});
		
		
		mRadioGroup = (RadioGroup)findViewById(R.id.listtype);
		mRadio0 = (RadioButton)findViewById(R.id.Radio0);
		mRadio1 = (RadioButton)findViewById(R.id.Radio1);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio0 sends type "0" and Radio1 sends "1". Each change reloads from page 1.
				if (checkedId == mRadio0.getId()) {
					typeid="0";
					pageid = 1;
		    		getUpdates();
				}
				if (checkedId == mRadio1.getId()) {
					typeid="1";
					pageid = 1;
		    		getUpdates();
				}
			}
		});
        
        back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loads page 1 of type "0" with the current search text as soon as the screen opens.
		getUpdates();
    }

    
    //构建分页
    private View buildFooter() {
    	// Builds a new footer on each call and keeps it in lay for the next removal.
    	lay = new LinearLayout(this);
    	new LinearLayout.LayoutParams(25,400);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		TextView pageinfo = new TextView(this);
		TextView prepage = new TextView(this);
		prepage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Steps back one page and reloads; if that fetch fails or is empty, pageid returns to
			// the page still shown. Showing page 2, a click asks for page 1, and a success makes 1
			// the shown page.
			pageid = pageid-1;
			getUpdates();
			}
		});
		TextView nextpage = new TextView(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Steps forward one page; showing 2 of 3, a click asks for 3, and a failure puts
			// pageid back to 2.
			pageid = pageid+1;
			getUpdates();
			}
		});
		
		prepage.setBackgroundResource(R.drawable.btn_whitelink);
		prepage.setText("上一页");
		prepage.setTextColor(getResources().getColor(R.color.css_a));
		prepage.getPaint().setFakeBoldText(true); //字体加粗
		
		nextpage.setBackgroundResource(R.drawable.btn_whitelink);
		nextpage.setText("下一页");
		nextpage.setTextColor(getResources().getColor(R.color.css_a));
		nextpage.getPaint().setFakeBoldText(true); //字体加粗 
		
		pageinfo.setTextColor(Color.BLACK);
		pageinfo.setGravity(Gravity.CENTER_VERTICAL);
		lay.setGravity(Gravity.CENTER);
		// The previous link appears only past page 1 and the next link only before the last page:
		// page 1 of 3 shows the info and next, page 3 of 3 shows previous and the info.
		if(pageid>1){
			lay.addView(prepage);
		}
		lay.addView(pageinfo);
		if(pageid<updates.get(0).getPageCount()){
			lay.addView(nextpage);
		}
		// The '/' is a char but joins as text because the left side is already a String, giving "
		// 页信息: [2/3 ] " for page 2 of 3.
		String pagestr = " 页信息: ["+pageid+'/'+updates.get(0).getPageCount()+" ] ";
		pageinfo.setText(pagestr);
		return lay;
    }
    
      
    //获得订单列表
    private void getUpdates() {
        // Shown on the calling thread, which is the UI thread for every caller here, before the
        // worker starts.
        progressDialog = ProgressDialog.show(ManagerConsignment.this, "请稍等...",
                "获取数据列表...", true);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread with four inputs: the client user id, the search
                    // text, typeid and pageid.
                    updates = com.renlatro.consignment.api.ApiAccessor.getsearchrorder(ApiAccessor.userid,searchTextView.getText().toString(),typeid,pageid);               
                    // A null or empty result keeps the previous list and footer, and the page they
                    // show, and only shows a notice.
                    if (updates != null && updates.size() > 0) {
                        shownpage = pageid;
                        //刷新列表
                        updateList();
                    } else {
                        pageid = shownpage;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(ManagerConsignment.this)
                                        .setTitle("温馨提示").setMessage("对不起,暂无信息！")
                                        .setPositiveButton("确 定",
                                                null).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    pageid = shownpage;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(ManagerConsignment.this)
                                    .setTitle("温馨提示").setMessage("网络错误,请稍后再试！")
                                    .setPositiveButton("确 定", null).show();
                        }
                    });
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }
        }.start();
    }

     //刷新列表
    private void updateList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
            	// Removes the old footer before adding the new one, so page_list holds only one
            	// footer.
            	page_list.removeView(lay);
            	page_list.addView(buildFooter());
                updateList.setAdapter(new ManagerConsignmentAdapter(ManagerConsignment.this,updates));
                // Scrolls back to the first row of the new page.
                updateList.setSelection(0);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request code 1339 reloads, and it reloads the current
        // pageid; other request codes go to the superclass.
        if (requestCode == COMPOSE_UPDATE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
            	getUpdates();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
