/*
 * Draws each of the user's vehicles as a row showing its type, plate and id, plus buttons that
 * open a detail, edit or delete screen for that vehicle. Every row is a fresh inflate of
 * mychelist_row, with a CheListWrapper to reach its views. The row's own position is written into
 * a text view. Each button handler reads that position back from its parent layout, picks the
 * CheInfo from updates, and passes it as the cheinfo extra to Cheinfo, EditChe or DeleteChe.
 * Delete asks for confirmation first.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class MyCheListAdapter extends ArrayAdapter {
	private static final String LOG_TAG = "MyCheListAdapter";
	private ProgressDialog progressDialog=null;
	TextView getcheid,che_id,chetype,selectid,chepai,chezhumobile;
    Button view,edit,delete;
    private String goxianlustr,toxianlustr,chewidthstr,zaizhongstr,statusstr,labaddressstr;
    private String chetypestr="";
    User user=null;
	LayoutInflater inflater;
	Activity context;
	ArrayList<CheInfo> updates;
	int cheid;
	CheInfo cheItem;
	public MyCheListAdapter(Activity context, ArrayList<CheInfo> Updates) {
		super(context, R.layout.mychelist_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		updates = Updates;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new row and attaches new listeners to
		// it.
		View row = inflater.inflate(R.layout.mychelist_row, null);
		CheListWrapper wrapper = new CheListWrapper(row);
		row.setTag(wrapper);
		row.setClickable(true);
		// The fields cheItem, view, edit, delete and the text views hold only the row built most
		// recently.
		cheItem= updates.get(position);
		
		view=wrapper.getView();
		view.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				// Child 3 of the button's parent layout must be the text view holding the row
				// position; a different child order breaks the cast or picks the wrong item.
				TextView content =(TextView)( (LinearLayout)v.getParent()).getChildAt(3);	
				if(content != null) {
					Intent i = new Intent(context, Cheinfo.class);
					// The position text is parsed back into an index into updates, so the button
					// on row 4 opens updates.get(4) whichever row was drawn last.
					i.putExtra("cheinfo",updates.get(Integer.parseInt((String)content.getText())));
					context.startActivity(i);
				}
			}
        });	
		
		
		edit=wrapper.getEdit();	
		edit.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				TextView content =(TextView)( (LinearLayout)v.getParent()).getChildAt(3);	
				if(content != null) {
					Intent i = new Intent(context, EditChe.class);
					i.putExtra("cheinfo",updates.get(Integer.parseInt((String)content.getText())));
					context.startActivity(i);
				}
			}
        });	
		
		delete=wrapper.getDelete();	
		delete.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				LinearLayout linearlayout=(LinearLayout)v.getParent();
				 // getcheid is a shared field, set on this click and read when the dialog is
				 // confirmed.
				 getcheid =(TextView)linearlayout.getChildAt(3);		
				 new AlertDialog.Builder(context)
				 .setTitle("温馨提示")
				.setMessage("您确认要删除该车辆?")
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                		if(getcheid != null) {
        					Intent i = new Intent(context, DeleteChe.class);
        					
        					i.putExtra("cheinfo",updates.get(Integer.parseInt((String)getcheid.getText())));
        					context.startActivity(i);
        				}
                    }
			      })
	        .setNegativeButton("取 消", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    }
			      })
			     .show();
			}
        });	
		
		

		chetype = wrapper.getChetype();
		// The index that returntypearryid returns for the type within chetypestr_id is used
		// directly on chetypestr, so the two arrays have to line up.
		chetypestr=Constants.chetypestr[Constants.returntypearryid(cheItem.getCheType(),Constants.chetypestr_id)];
		chetype.setText(chetypestr);
		
		chepai = wrapper.getChepai();
		chepai.setText(cheItem.getChePai()+" "); 
		
		che_id = wrapper.getCheid();
		che_id.setText(cheItem.getCheId()+""); 
		
		selectid = wrapper.getSelectid();
		// position is an int, and appending an empty string makes it a String, because
		// setText(int) would look up a string resource instead.
		selectid.setText(position+""); 
		
		
			
		
		

		
	

		return row;
	}
	
	/**
	 * Every row counts as enabled, so the list lets each one take clicks and focus.
	 */
	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}
	


	
	
}
