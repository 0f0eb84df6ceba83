/*
 * Caches the views of one managerposistion_row for ManagerPosistionAdapter, each getter searching
 * base by id on its first call and keeping the result for later calls.
 */
package com.renlatro.consignment.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlatro.R;

//持有列表行中各控件的引用
public class ManagerPosistionWrapper {
	
	TextView username;
	TextView role;
	TextView mobile;
	
	TextView branch;
	TextView position;
	TextView updatetime;
	/**
	 * The row area that the adapter makes tappable to open the map.
	 */
	RelativeLayout relativelayoutid;
	TextView carnum;
	TextView selectid;
	
	//the base view for the wrapper
	View base;
	
	/**
	 * base must be the inflated row; lookups wait until a getter is called.
	 */
	ManagerPosistionWrapper(View base) {
		this.base=base;
		
	}
	TextView getMobile() {
		if (mobile==null) {
			mobile = (TextView)base.findViewById(R.id.mobile);
		}
		return(mobile);
		
	}
	/**
	 * The view with this id must be a RelativeLayout, or the cast fails; a null lookup is not kept
	 * and is retried on each call.
	 */
	RelativeLayout getRelativelayoutid() {
		if (relativelayoutid==null) {
			relativelayoutid = (RelativeLayout)base.findViewById(R.id.relativelayoutid);
		}
		return(relativelayoutid);
		
	}	
	
	TextView getUsername() {
		if (username==null) {
			username = (TextView)base.findViewById(R.id.username);
		}
		return(username);
		
	}
	
	TextView getRole() {
		if (role==null) {
			role = (TextView)base.findViewById(R.id.role);
		}
		return(role);
		
	}
	
	TextView getBranch() {
		if (branch==null) {
			branch = (TextView)base.findViewById(R.id.branch);
		}
		return(branch);
		
	}
	TextView getPosition() {
		if (position==null) {
			position = (TextView)base.findViewById(R.id.position);
		}
		return(position);
		
	}
	
	TextView getUpdatetime() {
		if (updatetime==null) {
			updatetime = (TextView)base.findViewById(R.id.updatetime);
		}
		return(updatetime);
		
	}		
	TextView getSelectid() {
		if (selectid==null) {
			selectid = (TextView)base.findViewById(R.id.selectid);
		}
		return(selectid);
		
	}
	
}
