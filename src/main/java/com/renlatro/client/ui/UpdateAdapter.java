/*
 * Builds one list row per NewsList item and wires the row's clicks. getView inflates a fresh row,
 * uses an UpdateWrapper to find its views, and fills them: the hidden position and user id, the
 * nickname, area and time, the body text (shortened and, for some items, prefixed with a route),
 * and the status-mark icons. A tap on the body or on "more" turns the stored position text back
 * into an index and opens Sjshow with that item. A tap on the icon reads the user id text into the
 * userid field, then getUserinfo fetches that user on a background thread behind a progress dialog
 * and opens Userinfo.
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
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.NewsList;
import com.renlatro.client.model.UserInfo;
import com.renlatro.client.util.HttpDownloader;
import com.renlatro.client.util.TimeUtil;
import com.renlatro.client.util.strDeal;

import java.util.ArrayList;
import java.util.Date;

public class UpdateAdapter extends ArrayAdapter  {
      private final static String LOG_TAG = UpdateAdapter.class.getSimpleName();
      LayoutInflater inflater;
      /**
       * These view fields are reassigned on every getView call, so they only ever point at the
       * views of the row built most recently.
       */
      ImageView userIcon;
      ImageView mark;
      ImageView mark1;
      ImageView mark2;
      ImageView mark3;
      ImageView mark4;
      TextView selectid; 
      TextView user_id; 
      TextView datetime;
      TextView more;
      TextView xianlu;
      TextView pubarea;
      TextView username;
      /**
       * Set by the icon click handler just before getUserinfo runs, and read by that method's
       * worker thread; the click must store the id first.
       */
      int userid;
      TextView updateBody;
      String Conentstr;
      /**
       * The same list that is handed to the superclass; the click handlers index into it with the
       * position text kept in each row.
       */
      ArrayList<NewsList> updates;
      UserInfo userinfo;
      NewsList newsItem;
      Activity context;
      
      public UpdateAdapter(Activity context,
      ArrayList<NewsList> Updates) {
      // The superclass gets the same row layout id and list, so its item count follows this list.
      super(context, R.layout.update_row, Updates);
      this.inflater =LayoutInflater.from(context);
      this.context = context;
      this.updates = Updates;
      }
      
      /**
       * Holds the dialog shown by getUserinfo so the worker thread can dismiss it; each new call
       * replaces the reference.
       */
      private ProgressDialog progressDialog = null;
      private String filessrc = "";
            
      @Override
      public View getView(int position,View convertView,ViewGroup parent) {
              // convertView is never reused: each call inflates a new row, so marks made visible
              // for one item cannot carry over into another row.
              View row = inflater.inflate(R.layout.update_row, null);
              UpdateWrapper wrapper = new UpdateWrapper(row);
              row.setTag(wrapper);
              row.setClickable(true);
              
              // The click handlers do not use this shared field. They look the item up again from
              // the position text, because by the time a click happens the field holds whichever
              // item was bound last.
              newsItem = updates.get(position);          
              selectid = wrapper.getSelectid();
              // The row index is stored as text so the handlers can recover it: row 3 stores "3",
              // and a click calls updates.get(3).
              selectid.setText(Integer.toString(position));
              user_id = wrapper.getUserid();
              // The user id text sits beside the icon in the layout, and the icon click handler
              // parses it back to an int.
              user_id.setText(Integer.toString(newsItem.getUserId()));
              username = wrapper.getUsername();
              username.setText(newsItem.getNickName());
              pubarea = wrapper.getPubarea();
              pubarea.setText(newsItem.getPubarea());
              more = wrapper.getMore();
              datetime = wrapper.getDatetime();
              datetime.setText(newsItem.getDateTime());
              xianlu = wrapper.getXianLu();
              // Content longer than 40 characters is cut to its first 40 plus "..", and "more" is
              // shown. For example, 55 characters become 40 + "..".
              if (newsItem.getConent().length()>40)
              {
            	  Conentstr = newsItem.getConent().substring(0,40)+"..";
            	  more.setVisibility(View.VISIBLE);
              }
              else
              {
            	  Conentstr = newsItem.getConent();   
              } 
             
              updateBody = wrapper.getUpdateBody();
              //来源为0且有线路时在内容前加上线路
              if (newsItem.getSource().equals("0")&&(newsItem.getToAddress().length()>0||newsItem.getGoAddress().length()>0))
              {
            	  updateBody.setText("["+newsItem.getToAddress()+"->"+newsItem.getGoAddress()+"]  "+Conentstr);
              }
              else
              {
                  updateBody.setText(Conentstr);   
              }
              
              // Assumes the clicked view's parent is a LinearLayout whose child at index 2 is the
              // selectid TextView; changing the child order in the row layout changes which view
              // is read.
              updateBody.setOnClickListener(new View.OnClickListener() {
  		    	     public void onClick(View v) {
  		    	        LinearLayout subviewlinearLayout = (LinearLayout)v.getParent();
  		    	        TextView selectid = (TextView) subviewlinearLayout.getChildAt(2);	    	        
  		    	        if (selectid!=null)
  		    	        {
  		    	        	Intent i = new Intent(context, Sjshow.class);
  		    	    		// parseInt turns the stored position text back into the list index;
  		    	    		// the whole NewsList object goes to Sjshow under the key "newslist".
  		    	    		i.putExtra("newslist", updates.get(Integer.parseInt((String) selectid.getText())));
  		    	    		context.startActivity(i); 
  		    	        }
  		    	     }
              });
              // Same lookup as the body handler, so "more" must share the body's parent layout.
              more.setOnClickListener(new View.OnClickListener() {
  		    	     public void onClick(View v) {
  		    	        LinearLayout subviewlinearLayout = (LinearLayout)v.getParent();
  		    	        TextView selectid = (TextView) subviewlinearLayout.getChildAt(2);	    	        
  		    	        if (selectid!=null)
  		    	        {
  		    	        	Intent i = new Intent(context, Sjshow.class);
  		    	    		i.putExtra("newslist", updates.get(Integer.parseInt((String) selectid.getText())));
  		    	    		context.startActivity(i); 
  		    	        }
  		    	     }
              });
              mark = wrapper.getMark();
              mark1 = wrapper.getMark1();
              mark2 = wrapper.getMark2();
              mark3 = wrapper.getMark3();
              mark4 = wrapper.getMark4();
              
              // StatusMark is a comma-separated list of codes 0 to 4. For "0,3", mark and mark3
              // become visible. Other numbers fall through to default and are ignored, and a
              // non-numeric entry makes parseInt throw NumberFormatException.
              if (newsItem.getStatusMark().length()>0)
              {
                   String[] Markarry = strDeal.split(newsItem.getStatusMark(),",");
                   for(int k = 0; k < Markarry.length; k++){
                       switch (Integer.parseInt(Markarry[k]))
                       {
	              		    case 0:
	              		    	   mark.setVisibility(View.VISIBLE);
	              			       break;
	              			case 1:
	              				   mark1.setVisibility(View.VISIBLE);
	              	               break;
	              			case 2:
	             				   mark2.setVisibility(View.VISIBLE);
	              	               break;
	              			case 3:
	             				   mark3.setVisibility(View.VISIBLE);
	              	               break;
	              			case 4:
	             				   mark4.setVisibility(View.VISIBLE);
	              	               break;
	              			default:    
	              	               break;
	                    }
                   }
              }
              
              //头像
              userIcon = wrapper.getUserIcon();
              // Reads child 1 of the icon's parent as the user id text, stores it in the userid
              // field, and only then calls getUserinfo, which reads that field.
              userIcon.setOnClickListener(new View.OnClickListener() {
		    	     public void onClick(View v) {
		    	        LinearLayout subviewlinearLayout = (LinearLayout)v.getParent();
		    	        TextView title = (TextView) subviewlinearLayout.getChildAt(1);	    	        
		    	        if (title!=null)
		    	        {
		    	    		userid = Integer.parseInt((String) title.getText()); 
			            	 getUserinfo(); 
		    	        }
		    	     }
              });
              return(row);      
      }
      
      /**
       * Returning true here and in isEnabled marks every row as enabled, so the list treats each
       * row as selectable.
       */
      public boolean areAllItemsEnabled() {
    	     return true;
      }
     
      public boolean isEnabled(int position) {
    	     return true;
      }
      
      /**
       * Shows an indeterminate dialog on the calling thread, then a new thread asks ApiAccessor
       * for the user in the userid field, passing ApiAccessor.userid as the first argument. A
       * non-null result is sent to Userinfo under the key "userinfo", which Userinfo.onCreate
       * reads. A null result or any exception skips the launch, and the dialog is dismissed in
       * every case.
       */
      private void getUserinfo() {
      	//显示进度框
          progressDialog = ProgressDialog.show(context, "请稍等...","正在获取用户信息...", true);
                 
          //新线程来读取
          new Thread() {
                 public void run() {
	                 try{
	                	 userinfo = ApiAccessor.getUserinfo(ApiAccessor.userid,userid);
	                	 if (userinfo!=null)
	                	 {
			         			Intent i = new Intent(context, Userinfo.class);
			        		    i.putExtra("userinfo", userinfo);
			        		    context.startActivity(i); 
	                	 }
	                 }catch(Exception e){
	                      
	                 }
	                 //读取完毕
	                 progressDialog.dismiss();
                 }
          }.start();
      }
      
      private void getaudiosrc() {
        	//显示进度框
            progressDialog = ProgressDialog.show(context, "请稍等...","正在读取网络信息...", true);
                   
            //新线程来读取
            new Thread() {
                   public void run() {
  	                 try{
  	                	 HttpDownloader httpDownloader = new  HttpDownloader();
  	                	 String files = TimeUtil.toString(new Date().getTime()).replaceAll(":", "-")+".amr";
  	                	 int result = httpDownloader.downFile(filessrc, "distributiondown/",files);
  	                	 if (result == 0){  
  	                		Intent all = new Intent(context, MusicPlayer.class);
	                	    all.putExtra("files", "/mnt/sdcard/distributiondown/"+files);
	 			            context.startActivity(all);                                
  	                	 }  
  	                 } catch(Exception e){
  	                      
  	                 }
  	                 //读取完毕
  	                 progressDialog.dismiss();
                   }
            }.start();
      }
}
