/*
 * Wraps one inflated list row and looks up each child view by id the first time it is asked for.
 * The view is then cached in a field, so later calls return the same object without another
 * findViewById. CheListAdapter creates one wrapper per row and reads the buttons and text fields
 * through these getters.
 */
package com.renlatro.client.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;

public class CheListWrapper {
		

	Button view,delete,edit;
	TextView chepai,chetype,cheid,chezhumobile,selectid;
	View base;
	
	/**
	 * Stores only the row; no lookup happens until a getter is called.
	 */
	CheListWrapper(View base) {  
	
		this.base=base;  
	}  
	Button getEdit() {  
		if (edit==null) {  
			edit=(Button)base.findViewById(R.id.edit);  
		}  
		return(edit);  
	}	
	Button getDelete() {  
		if (delete==null) {  
			delete=(Button)base.findViewById(R.id.delete);  
		}  
		return(delete);  
	}
	Button getView() {  
		if (view==null) {  
			view=(Button)base.findViewById(R.id.view);  
		}  
		return(view);  
	}
	TextView getChepai() {  
		if (chepai==null) {  
			chepai=(TextView)base.findViewById(R.id.chepai);  
		}  
		return(chepai);  
	}
	TextView getChetype() {  
		if (chetype==null) {  
			chetype=(TextView)base.findViewById(R.id.chetype);  
		}  
		return(chetype);  
	}
	TextView getCheid() {  
		if (cheid==null) {  
			cheid=(TextView)base.findViewById(R.id.cheid);  
		}  
		return(cheid);  
	}
	TextView getSelectid() {  
		if (selectid==null) {  
			selectid=(TextView)base.findViewById(R.id.selectid);  
		}  
		return(selectid);  
	}
}
