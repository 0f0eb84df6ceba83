/*
 * Turns each NewsList entry into a row showing its consignment id, a time, an optional space line
 * and a status icon, and writes the row position into the row's selectid view. Tapping the id
 * reads that position back to pick the entry. With type 0 this opens SearchConsignMent with the
 * entry's id; with type 1 it opens SpaceList with the entry's status and id. MySearchConsignMent
 * passes 0 and SearchConsignMent passes 1.
 */
package com.renlatro.consignment.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.consignment.model.NewsList;

import java.util.ArrayList;

public class MySearchConsignMentAdapter extends ArrayAdapter {
	private static final String LOG_TAG = "MySearchConsignMentAdapter";
	private ProgressDialog progressDialog =null;
    LayoutInflater inflater;
    Activity context;
    ArrayList<NewsList> updates;
    String consignment_id="";
    int type=0;
    public MySearchConsignMentAdapter(Activity context, ArrayList<NewsList> Updates,int type) {
	super(context, R.layout.mysearchconsignment_row, Updates);
	inflater = LayoutInflater.from(context);
	this.context = context;
	updates = Updates;
	this.type=type;
    }
    /**
     * Scratch references reassigned on every getView call. The click listener does not use them;
     * it finds the position view through the tapped view's parent.
     */
    TextView consignmentid;
    TextView selectid;
    TextView lastupdate;
    TextView spaceinfo;
    ImageView stauts;
    NewsList u;
    public View getView(int position, View convertView, ViewGroup parent) {
	// A fresh row is inflated on every call and convertView is not reused, so each row gets its
	// own wrapper.
	View row = inflater.inflate(R.layout.mysearchconsignment_row, null);
	MySearchConsignMentWrapper wrapper = new MySearchConsignMentWrapper(row);
	row.setTag(wrapper);
	row.setClickable(true);

	u = updates.get(position);
	consignmentid = wrapper.getConsignmentid();
	consignmentid.setText("运单"+u.getConsignmentId());
	consignmentid.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
            // the first child of the row holds the row position
            TextView selectid=(TextView)(((LinearLayout)v.getParent()).getChildAt(0));
        	if(selectid!= null){
				if(type==0){
		        	Intent all = new Intent(context,SearchConsignMent.class);
		        	// Parses the stored position back into an index: a row whose position text
		        	// reads "3" uses updates.get(3).
		        	all.putExtra("consignmentid", updates.get(Integer.parseInt((String) selectid.getText())).getConsignmentId());
		        	context.startActivity(all);
				}else if(type==1){
		        	Intent all = new Intent(context,SpaceList.class);
		        	all.putExtra("status", updates.get(Integer.parseInt((String) selectid.getText())).getStauts());
		        	all.putExtra("consignmentid", updates.get(Integer.parseInt((String) selectid.getText())).getConsignmentId());
		        	context.startActivity(all);				
				}
		    }
        }
    });
	lastupdate = wrapper.getLastupdate();
	lastupdate.setText(u.getLastupdate());
	spaceinfo= wrapper.getSpaceinfo();
	// Type 1 overwrites the time with the space time and makes spaceinfo visible. Type 0 keeps the
	// layout's own visibility for it.
	if(type==1){
		lastupdate.setText(u.getSpaceTime());
		spaceinfo.setText(u.getSpaceInfo());
		spaceinfo.setVisibility(View.VISIBLE);
	}
	stauts = wrapper.getStauts();
	

	// Status values "1" to "5" each select their own icon. Any other value leaves the background
	// as inflated.
	if(u.getStauts().equals("1")){ 
		stauts.setBackgroundResource(R.drawable.status1); 
	}
	if(u.getStauts().equals("2")){ stauts.setBackgroundResource(R.drawable.status2); }
	if(u.getStauts().equals("3")){ stauts.setBackgroundResource(R.drawable.status3); }
	if(u.getStauts().equals("4")){ stauts.setBackgroundResource(R.drawable.status4); }
	if(u.getStauts().equals("5")){ stauts.setBackgroundResource(R.drawable.status5); }

	selectid = wrapper.getSelectid();
	// The click handler reads this text to find the entry, so it must hold this row's position.
	selectid.setText(Integer.toString(position));
	return row;
    }

    /**
     * Every row reports itself enabled, so any row can take clicks.
     */
    public boolean areAllItemsEnabled ()
    {
        return true;
    }

    public boolean isEnabled (int position)
    {
        return true;
    }

}
