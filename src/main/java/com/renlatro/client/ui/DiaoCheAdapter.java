/*
 * Fills one diaoche_row view per CheInfo record and opens a detail screen when parts of a row are
 * tapped. getView writes the row's list position into four text views of that row. Each click
 * handler reads the number back from a sibling view, stores it in selectedrow and calls
 * showCheinfo, which sends the record at that index to SearchCheinfo. The index is read from the
 * row instead of the field cheItem because the view fields are overwritten on every getView call.
 */
package com.renlatro.client.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.model.UserInfo;

import java.util.ArrayList;

public class DiaoCheAdapter extends ArrayAdapter {
    private static final String LOG_TAG = "DiaoCheAdapter";
    /**
     * Overwritten on every getView call, so they refer only to the most recently built row; click
     * handlers must not rely on them.
     */
    TextView chepai,cheid,cheid2,cheid3,iconcheid,chetype,chewidth,chezaizhong,chestatus,labaddress;
    ImageView userIcon;
    CheInfo cheItem;
	private ProgressDialog progressDialog = null;
	Activity context;
    LayoutInflater inflater;
    ArrayList<CheInfo> updates;
    /**
     * Set by a click handler just before showCheinfo reads it.
     */
    int selectedrow;
	UserInfo userinfo;
    /**
     * Keeps its own reference to the list so showCheinfo can fetch the full record by index.
     */
    public DiaoCheAdapter(Activity context,ArrayList<CheInfo> Updates) {
        super(context, R.layout.diaoche_row, Updates);
        inflater = LayoutInflater.from(context);
        this.context = context;
        updates=Updates;
    }
	
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
  
    /**
     * Inflates a new row on every call without reusing convertView, then fills the text views from
     * the record at position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.diaoche_row, null);
        final DiaoCheWrapper wrapper = new DiaoCheWrapper(row);
        row.setTag(wrapper);
 		row.setClickable(true);
        //获取当前车源信息
        cheItem = updates.get(position);
        //车牌号
 		chepai = wrapper.getChePai();
		chepai.setText(cheItem.getChePai());
		//车牌号的点击事件
 		chepai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//父布局的第一个子视图保存着行号
				LinearLayout layout = (LinearLayout) v.getParent();
				TextView title = (TextView) layout.getChildAt(0);
				if (title != null) {
					// Works only if the first child of the tapped view's parent is one of the
					// position views: the row at position 4 holds "4", giving selectedrow 4. A
					// parent with no children skips the tap.
					selectedrow = Integer.parseInt((String) title.getText());
		//调用获取用户信息的方法
					showCheinfo();
				}
			}
		});
 		
        //车辆类型
 		chetype = wrapper.getCheType();
		chetype.setText("车辆类型:"+cheItem.getCheType());
    	chetype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent();
				TextView title = (TextView) layout.getChildAt(0);
				if (title != null) {
					selectedrow = Integer.parseInt((String) title.getText());
					showCheinfo();
				}
			}
		});
    	//车辆长度
 		chewidth = wrapper.getCheWidth();
		chewidth.setText("车辆长度:"+cheItem.getCheWidth());
    	chewidth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent();
				TextView title = (TextView) layout.getChildAt(0);
				if (title != null) {
					selectedrow = Integer.parseInt((String) title.getText());
					showCheinfo();
				}
			}
		});
    	//车辆载重
 		chezaizhong = wrapper.getCheZaiZhong();
		chezaizhong.setText("车辆载重:"+cheItem.getZaiZhong()+"吨");
    	chezaizhong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent();
				TextView title = (TextView) layout.getChildAt(0);
				if (title != null) {
					selectedrow = Integer.parseInt((String) title.getText());
					showCheinfo();
				}
			}
		});

    	//车辆状态
 		chestatus = wrapper.getCheStatus();
		chestatus.setText(cheItem.getCheStatus());
    	chestatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent();
				TextView title = (TextView) layout.getChildAt(0);
				if (title != null) {
					selectedrow = Integer.parseInt((String) title.getText());
					showCheinfo();
				}
			}
		});

    	//当前位置
 		labaddress = wrapper.getLabAddress();
 		labaddress.setText("当前位置:"+cheItem.getLabAddress());
 		labaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent();
				TextView title = (TextView) layout.getChildAt(0);
				if (title != null) {
					selectedrow = Integer.parseInt((String) title.getText());
					showCheinfo();
				}
			}
		});
    	
 		
 		// The same position goes into four views because the click handlers find it by sibling
 		// index, so the layout decides which of these each handler reads.
 		cheid = wrapper.getCheId();
		cheid.setText(String.valueOf(position));
		cheid2 = wrapper.getCheId2();
		cheid2.setText(String.valueOf(position));
		cheid3 = wrapper.getCheId3();
		cheid3.setText(String.valueOf(position));
        iconcheid = wrapper.getIconCheId();
        iconcheid.setText(String.valueOf(position));

        userIcon = wrapper.getUserIcon();
        userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent();
				// Unlike the text handlers, this reads the second child of the icon's parent, so
				// the position view there must sit at index 1.
				TextView title = (TextView) layout.getChildAt(1);
				if (title != null) {
					selectedrow = Integer.parseInt((String) title.getText());
					showCheinfo();
				}
			}
        });
        return (row);
    }
    /**
     * The record at index selectedrow in this adapter's list is passed to SearchCheinfo under the
     * "cheinfo" key.
     */
    private void showCheinfo(){
        Intent i = new Intent(context, SearchCheinfo.class);
        i.putExtra("cheinfo", updates.get(selectedrow));
        context.startActivity(i);
    }


}
