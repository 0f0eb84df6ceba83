/*
 * Binds each CheInfo in the list to a freshly inflated chelist_row view, filling in its type,
 * plate, vehicle id and row position through a CheListWrapper. The view button takes the text of
 * child 3 of its parent layout, parses it as an int index into the same list, and starts
 * SearchCheinfo with that CheInfo as the "cheinfo" extra. Every row is reported as enabled.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.model.User;
import com.renlatro.client.util.Constants;

import java.util.ArrayList;

public class CheListAdapter extends ArrayAdapter {
	
	/** Tag for logging */
	private static final String LOG_TAG = "CheListAdapter";
	private ProgressDialog progressDialog = null;
	
	//接收查询参数并转换
	private String statusstr,chetypestr="";
	private String chewidthstr,zaizhongstr,goxianlustr,toxianlustr,labaddressstr;
	
	User user = null;
	LayoutInflater inflater;
	Activity context;
	ArrayList<CheInfo>  updates;
	CheInfo cheItem;
	TextView chetype,chepai,chezhumobile,che_id,getcheid,selectid;
	Button view,delete,edit;
	int cheid;
	public CheListAdapter(Activity context, ArrayList<CheInfo> Updates){	
		super(context,R.layout.chelist_row,Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.updates = Updates;
	
				
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so each row gets its own wrapper
		// and listeners.
		View row=inflater.inflate(R.layout.chelist_row,null);  
		CheListWrapper wrapper=new CheListWrapper(row);  
		row.setTag(wrapper); 
		row.setClickable(true);
		//为了显示此组中那一行
		cheItem=updates.get(position);
		//参数传到下一个查看车辆详细信息
		view=wrapper.getView();
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				    TextView tv1 = (TextView)((LinearLayout)v.getParent()).getChildAt(3);//得到该父控件中的第几个子控件的值
				    
						if (tv1 != null) {
							
							Intent i = new Intent(CheListAdapter.this.context, SearchCheinfo.class);
							//查看单车信息			
							i.putExtra("cheinfo",updates.get(Integer.parseInt((String) tv1.getText())));						
							context.startActivity(i);
						}
				
				
			}
		});

		//显示车辆信息	
		
		chetype=wrapper.getChetype();
		// The label comes from Constants.chetypestr at the index that Constants.returntypearryid
		// returns for the type code and Constants.chetypestr_id.
		chetypestr=Constants.chetypestr[Constants.returntypearryid(cheItem.getCheType(),Constants.chetypestr_id)];
		chetype.setText(chetypestr);
		//当前车牌
		chepai= wrapper.getChepai();
		chepai.setText(new StringBuilder().append(cheItem.getChePai()).append(" ").toString());
		//车ID
		che_id =  wrapper.getCheid();
		che_id.setText(new StringBuilder().append(cheItem.getCheId()).toString());

		//行号，点击时用于取回对应车辆
		selectid=  wrapper.getSelectid();
		// Writes the row position as text so the view button's click handler can map the row back
		// to its CheInfo.
		selectid.setText(new StringBuilder().append(position).toString());	
		
		return row;  

					

	
	}
	/**
	 * Together with isEnabled, this reports every row as enabled, so all list rows stay
	 * selectable.
	 */
	public boolean areAllItemsEnabled () {
		return true;
	}
	public boolean isEnabled (int position) {
		return true;
	}
}
