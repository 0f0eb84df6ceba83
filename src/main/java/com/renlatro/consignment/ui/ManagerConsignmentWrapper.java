/*
 * Caches the views of one managerconsignment_row for ManagerConsignmentAdapter. Each getter
 * searches base by id on its first call and keeps the result, so later calls skip the search.
 */
package com.renlatro.consignment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;

//持有列表行中各控件的引用
public class ManagerConsignmentWrapper {
	
	TextView customer_no;
	
	TextView order_listtime;
	
	TextView contact;
	
	TextView company;
	
	TextView order_time;
	
	TextView order_no;
	
	TextView mobile;
	
	TextView phone;
	
	/**
	 * Receives the row's list position as text, which the adapter's click handler parses back into
	 * an index.
	 */
	TextView selectid;
	Button view;
	
	//the base view for the wrapper
	View base;
	
	/**
	 * base must be the inflated row; no lookup happens until a getter is called.
	 */
	ManagerConsignmentWrapper(View base) {
		this.base=base;
		
	}

	/**
	 * A null lookup result is not kept, so a missing id is searched again on every call and still
	 * returns null.
	 */
	TextView getMobile() {
		if (mobile==null) {
			mobile = (TextView)base.findViewById(R.id.mobile);
		}
		return(mobile);
		
	}
	
	TextView getPhone() {
		if (phone==null) {
			phone = (TextView)base.findViewById(R.id.phone);
		}
		return(phone);
		
	}	
	
	TextView getContact() {
		if (contact==null) {
			contact = (TextView)base.findViewById(R.id.contact);
		}
		return(contact);
		
	}
	
	TextView getCompany() {
		if (company==null) {
			company = (TextView)base.findViewById(R.id.company);
		}
		return(company);
		
	}	
	TextView getCustomer_no() {
		if (customer_no==null) {
			customer_no = (TextView)base.findViewById(R.id.customer_no);
		}
		return(customer_no);
		
	}	
	TextView getOrder_listtime() {
		if (order_listtime==null) {
			order_listtime = (TextView)base.findViewById(R.id.order_listtime);
		}
		return(order_listtime);
		
	}	
	TextView getOrder_time() {
		if (order_time==null) {
			order_time = (TextView)base.findViewById(R.id.order_time);
		}
		return(order_time);
		
	}	
	TextView getOrder_no() {
		if (order_no==null) {
			order_no = (TextView)base.findViewById(R.id.order_no);
		}
		return(order_no);
		
	}	
	TextView getSelectid() {
		if (selectid==null) {
			selectid = (TextView)base.findViewById(R.id.selectid);
		}
		return(selectid);
		
	}
	
}
