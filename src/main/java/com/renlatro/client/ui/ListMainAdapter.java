/*
 * Shows a list of SoftList entries, one mainlist_row per item, with an icon, name, id and info
 * text. getView fills each row through a ListMainWrapper and loads the icon from the app's assets
 * by the item's logo name. Clicking a row's line_soft area reads the id back from the row's text
 * and stores it in soft_id. It then calls getMain, which starts the module activity for that id on
 * a worker thread.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.Main;
import com.renlatro.client.model.SoftList;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A custom ArrayAdapter that displays the mainlist rows.
 */

public class ListMainAdapter extends ArrayAdapter {
	private static final String LOG_TAG = "ListMainMainAdapter";

	Activity context;
    LayoutInflater inflater;
    ArrayList<SoftList> updates;
    View row = null;
    /**
     * Id of the most recently clicked row. It is shared by all rows and read by getMain's thread.
     */
    int soft_id = 0;
    
	TextView softname, softinfo,softid;
	LinearLayout linesoft;
	ImageView softicon;
    SoftList softItem;

	private ProgressDialog progressDialog = null;

    public ListMainAdapter(Activity context, ArrayList<SoftList> Updates){
		super(context, R.layout.mainlist_row, Updates);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.updates = Updates;
	}
    
    //重载方法让不灰色
    public boolean areAllItemsEnabled() {
		return true;
	}
	
	//重载方法让不灰色
	public boolean isEnabled(int position) {
		return true;
	}

    public View getView(final int position, View convertView, ViewGroup parent) {
		row = convertView;
		ListMainWrapper wrapper = null;	
		// A fresh row is inflated on every call, so convertView is never reused and each row gets
		// its own wrapper.
		row = inflater.inflate(R.layout.mainlist_row, null);			
		wrapper = new ListMainWrapper(row);
		row.setTag(wrapper);
		row.setClickable(true);
		softItem = updates.get(position);
		
		softicon = wrapper.getSoftIcon();
		// If opening or reading the asset throws, the exception is ignored and the row is still
		// returned with its text.
		try (InputStream logo = context.getAssets().open(softItem.getSoftLogo())) {
			Bitmap pngBM = BitmapFactory.decodeStream(logo);
			softicon.setImageBitmap(pngBM);
		} catch (Exception e) {
		}
		
		softname = wrapper.getSoftName();
		softname.setText(softItem.getSoftName());
		softid = wrapper.getSoftId();
		softid.setText(softItem.getId()+"");
		softinfo = wrapper.getSoftInfo();
		softinfo.setText(softItem.getSoftInfo());
		
		linesoft = wrapper.getLineSoft();
		linesoft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relies on the layout: line_soft's parent must have the id TextView as its first
				// child. For example, the text "2" gives soft_id 2.
				LinearLayout linesofts = (LinearLayout)v.getParent();
				// Semi-transparent white, alpha 0x88, marks the clicked row.
				linesofts.setBackgroundColor(0x88ffffff);
				TextView softidText = (TextView)linesofts.getChildAt(0);
				// Text that is not a number makes parseInt throw here.
				soft_id = Integer.parseInt((String)softidText.getText());
				getMain();
			}
		});
		return (row);
	}
    
  //选择软件后跳转
  		private void getMain(){
  			// Ids 0 to 3 open a module's Main and finish this activity. Any other id starts
  			// nothing. Either way the progress dialog is dismissed.
  			progressDialog = ProgressDialog.show(context, "请稍等...", "正在加载数据", true);
  			new Thread() {
  	            public void run() {
  	            	switch (soft_id) {
  	                case 0: //默认终端系统
  	                	Intent all = new Intent(context,Main.class);
  	            		context.startActivity(all);
  	           			// Finishing the list activity takes it off the back stack, so Back does
  	           			// not return to the list.
  	           			context.finish(); 
  	                    break;
  	                case 1: //车管家
  	                	Intent carmanager = new Intent(context,com.renlatro.chemanager.Main.class);
  	                	context.startActivity(carmanager);
	           			context.finish(); 
  	                    break;
  	                case 2:
  	                	Intent consignment = new Intent(context,com.renlatro.consignment.Main.class);
  	                	context.startActivity(consignment);
	           			context.finish(); 
  	                	break;
  	                case 3:
  	                	Intent location = new Intent(context,com.renlatro.location.Main.class);
  	                	context.startActivity(location);
	           			context.finish(); 
		  	            break;
  	                default:
  	                    break;
  	                }
  	                progressDialog.dismiss();
  	            }
  	        }.start();
  			
  		}
}
