/*
 * Fills one list row per OrderInfo for a manager's consignment list. Each getView call inflates a
 * fresh managerconsignment_row, reaches its text views through a ManagerConsignmentWrapper, and
 * writes the row's list position as text into the selectid view. Tapping the order number reads
 * that position back from the first child of the tapped view's parent layout. It then starts
 * OrderInfoShow with the matching OrderInfo under the "orderinfo" extra.
 */
package com.renlatro.consignment.ui;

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
import com.renlatro.consignment.model.OrderInfo;

import java.util.ArrayList;

public class ManagerConsignmentAdapter extends ArrayAdapter {
	
	private static final String LOG_TAG = "ManagerConsignmentAdapter";
	
	private ProgressDialog progressDialog = null;
	
	TextView customer_no;
	
	TextView order_listtime;
	
	TextView contact;
	
	TextView company;
	
	TextView order_time;
	
	TextView order_no;
	
	TextView mobile;
	
	TextView phone;
	
	TextView selectid;
	
	Button view;
	
	/**
	 * Set on each getView call, so between calls it and the view fields hold the last row bound.
	 */
	OrderInfo u;
	
	String consignment_id="";
	
	LayoutInflater inflater;
	
	Activity context;	
	
	ArrayList<OrderInfo> updates;
	
	public ManagerConsignmentAdapter(Activity context,
			ArrayList<OrderInfo> Updates) {
		super(context, R.layout.managerconsignment_row, Updates);
		this.inflater = LayoutInflater.from(context); 
		this.context=context;
		this.updates=Updates;
	}

	/**
	 * Ignores convertView and inflates a new row each time, so every row gets its own wrapper and
	 * click listener.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		//inflate the layout
		View row=inflater.inflate(R.layout.managerconsignment_row, null);
		ManagerConsignmentWrapper wrapper=new ManagerConsignmentWrapper(row);
		row.setTag(wrapper);
		row.setClickable(true);
		
		//gets the data in the array index posisiton
		u = updates.get(position);
		
			order_no=wrapper.getOrder_no();
			order_no.setText("订单:"+u.getOrder_no());	
			order_no.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// 行内第一个子视图保存该行在列表中的位置
					LinearLayout parentlayout = (LinearLayout)v.getParent();
					// Assumes the parent's first child is the selectid view; a row bound at
					// position 3 holds "3", so updates.get(3) is sent.
					TextView selectid=(TextView)parentlayout.getChildAt(0);
					if(selectid!=null){
				    	Intent all = new Intent(context,OrderInfoShow.class);
				    	all.putExtra("orderinfo", updates.get(Integer.parseInt((String) selectid.getText())));
				    	context.startActivity(all);	
					}
				}
			});
			
			order_time=wrapper.getOrder_time();
			order_time.setText(u.getOrder_time());
			
			order_listtime=wrapper.getOrder_listtime();
			order_listtime.setText(u.getOrder_listtime());
			customer_no=wrapper.getCustomer_no();
			customer_no.setText(u.getCustomer_no());
			company=wrapper.getCompany();
			company.setText(u.getCompany());
			contact=wrapper.getContact();
			contact.setText(u.getContact());
			phone=wrapper.getPhone();
			
			mobile=wrapper.getMobile();
			mobile.setText("电话:"+u.getMobile());
			
			selectid=wrapper.getSelectid();
			// The index, not the OrderInfo, is stored, so updates must keep the same order between
			// binding and a tap.
			selectid.setText(Integer.toString(position));
		return (row);
		
	}
	

	/**
	 * Every row reports enabled, so the list treats each position as selectable.
	 */
	public boolean areAllItemsEnabled()
	{ return true; }
	
	public boolean isEnabled(int position)
	{ return true; }



}
