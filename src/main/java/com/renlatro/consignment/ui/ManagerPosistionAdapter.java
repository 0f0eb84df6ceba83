/*
 * Fills one list row per PosistionInfo for ManagerPosistion, with acktype choosing what the two
 * top labels show. Each getView call inflates a fresh managerposistion_row, fills it through a
 * ManagerPosistionWrapper and writes the row's list position into the selectid view. Tapping the
 * row's RelativeLayout reads that position back. When the record has both a latitude and a
 * longitude, it starts ItemizedOverlayview with the coordinates, position and time labels, acktype
 * and a "chepai" label.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.baiduapi.ItemizedOverlayview;
import com.renlatro.consignment.model.PosistionInfo;

import java.util.ArrayList;

public class ManagerPosistionAdapter extends ArrayAdapter {
	
	private static final String LOG_TAG = "ManagerPosistionAdapter";
	
	private ProgressDialog progressDialog = null;
	
	TextView username;
	
	TextView role;
	TextView mobile;
	TextView branch;
	TextView position;
	TextView updatetime;
	RelativeLayout relativelayoutid;
	TextView carnum;
	TextView selectid;
	
	PosistionInfo u;
	
	String consignment_id="";
	private String acktype="";
	
	LayoutInflater inflater;
	
	Activity context;	
	
	ArrayList<PosistionInfo> updates;
	
	public ManagerPosistionAdapter(Activity context,
			ArrayList<PosistionInfo> Updates,String acktype) {
		super(context, R.layout.managerposistion_row, Updates);
		this.inflater = LayoutInflater.from(context); 
		this.context=context;
		this.updates=Updates;
		this.acktype=acktype;
	}

	/**
	 * Ignores convertView and inflates a new row each time, so each row has its own wrapper and
	 * listener.
	 */
	public View getView(int positionid, View convertView, ViewGroup parent) {
		//inflate the layout
		View row=inflater.inflate(R.layout.managerposistion_row, null);
		ManagerPosistionWrapper wrapper=new ManagerPosistionWrapper(row);
		row.setTag(wrapper);
		row.setClickable(true);
		
		//gets the data in the array index posisiton
		u = updates.get(positionid);
		
			   username=wrapper.getUsername();
			   role=wrapper.getRole();
			// Only "1" shows user name over role; any other value, such as "2", shows the car
			// number over the user name.
			if(acktype.equals("1"))
			{
			   username.setText(u.getUserName());			   
			   role.setText(u.getRole());
			}
			else{
				   username.setText(u.getCarnum());		
				   role.setText(u.getUserName());
			}
				
			   
				relativelayoutid=wrapper.getRelativelayoutid();
				relativelayoutid.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						
						// 行内第一个子视图保存该行在列表中的位置
						LinearLayout parentlayout = (LinearLayout)v.getParent();
						// Assumes the parent's first child is the selectid view; its text, such as
						// "2", is parsed back into index 2 of updates.
						TextView selectid=(TextView)parentlayout.getChildAt(0);
						if(selectid!=null){
							// A record with an empty lat or lon string makes the tap do nothing.
							if(updates.get(Integer.parseInt((String) selectid.getText())).getLat().length()>0&&updates.get(Integer.parseInt((String) selectid.getText())).getLon().length()>0){
						    	Intent i = new Intent(context,ItemizedOverlayview.class);
						    	i.putExtra("lat", updates.get(Integer.parseInt((String) selectid.getText())).getLat());
						    	i.putExtra("lon", updates.get(Integer.parseInt((String) selectid.getText())).getLon());
						    	i.putExtra("labaddress", "当前位置："+updates.get(Integer.parseInt((String) selectid.getText())).getCurrent_position());
						    	i.putExtra("time", "定位时间："+updates.get(Integer.parseInt((String) selectid.getText())).getUpdatetime());
						    	i.putExtra("acktype", acktype);
						    	// "chepai" carries the same value the top label shows for this
						    	// acktype.
						    	if(acktype.equals("1"))
						    	 i.putExtra("chepai", updates.get(Integer.parseInt((String) selectid.getText())).getUserName());
						    	else
						    	 i.putExtra("chepai", updates.get(Integer.parseInt((String) selectid.getText())).getCarnum());	
						    	
						    	context.startActivity(i);	
							}
						}
						
						
					}
				});			   
				
				branch=wrapper.getBranch();
			   branch.setText(u.getBranch());
			   
			   position=wrapper.getPosition();
			   // The row shows the current city, while the map screen receives the full current
			   // position text.
			   position.setText("当前位置："+u.getCurrent_city());

			   
			   updatetime=wrapper.getUpdatetime();
			   updatetime.setText("定位时间："+u.getUpdatetime());
			   
			   mobile=wrapper.getMobile();
			   mobile.setText("电话:"+u.getMobile());
			   
			   selectid=wrapper.getSelectid();
			   selectid.setText(Integer.toString(positionid));

		return (row);
		
	}
	

	public boolean areAllItemsEnabled()
	{ return true; }
	
	public boolean isEnabled(int position)
	{ return true; }


}
