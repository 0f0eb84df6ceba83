/*
 * Full-screen detail page for one order, received as the serializable extra "orderinfo". onCreate
 * reads the order, wires the back, LanHuo and ChuFa buttons, then calls loaduserinfo, which copies
 * the order's fields into text views. Both action buttons pass only the order number, as the extra
 * "order_no", to the screen they open.
 */
package com.renlatro.consignment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.consignment.model.OrderInfo;

public class OrderInfoShow extends ApplicationActivity

{
/** 静态变量 */
private static final String LOG_TAG = "OrderInfoShow";
private ImageButton back;
/**TextView*/	
TextView created_by,assigned_user,assigned_time,customer_no,order_no,order_time,company,contact,address,phone,mobile,note;
OrderInfo orderinfo = null;
private Button lanhuo_button,chufa_button;
TextView order_listtime;
protected void onCreate(Bundle savedInstanceState) {               

super.onCreate(savedInstanceState);        
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // requestWindowFeature above has to run before setContentView, which is why the layout is set
    // only after both window calls.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.orderinfoshow);
    
    // Both the buttons and loaduserinfo dereference orderinfo, so this extra has to be present
    // when the screen starts.
    orderinfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");
back = (ImageButton) findViewById(R.id.back); 
back.setOnClickListener(new OnClickListener(){
		public void onClick(View v) {
			finish();
		}
});

lanhuo_button = (Button) findViewById(R.id.lanhuo_button);
lanhuo_button.setOnClickListener(new OnClickListener(){
		public void onClick(View v) {
					Intent i = new Intent(OrderInfoShow.this, LanHuo.class);
					// Only the order number goes to LanHuo; ChuFa below gets the same single
					// extra.
					i.putExtra("order_no",orderinfo.getOrder_no());
					startActivity(i);
		}
});

chufa_button = (Button) findViewById(R.id.chufa_button);
chufa_button.setOnClickListener(new OnClickListener(){
		public void onClick(View v) {
					Intent i = new Intent(OrderInfoShow.this, ChuFa.class);
					i.putExtra("order_no",orderinfo.getOrder_no());
					startActivity(i);
		}
});

// Called last because it looks each view up in the layout loaded above.
loaduserinfo();    
}


/**
 * Pairs each layout view with the OrderInfo getter of the same name and keeps the view in a field.
 */
public void loaduserinfo(){
    
	order_no = (TextView) findViewById(R.id.order_no);
	order_no.setText(orderinfo.getOrder_no());
	order_time = (TextView) findViewById(R.id.order_time);
	order_time.setText(orderinfo.getOrder_time());
	customer_no = (TextView) findViewById(R.id.customer_no);
	customer_no.setText(orderinfo.getCustomer_no());
	company =  (TextView) findViewById(R.id.company);
	company.setText(orderinfo.getCompany());
	contact = (TextView) findViewById(R.id.contact);
	contact.setText(orderinfo.getContact());
	address = (TextView) findViewById(R.id.address);
	address.setText(orderinfo.getAddress());
	phone = (TextView) findViewById(R.id.phone);
	phone.setText(orderinfo.getPhone());
	mobile = (TextView) findViewById(R.id.mobile);
	mobile.setText(orderinfo.getMobile());
	note = (TextView) findViewById(R.id.note);
	note.setText(orderinfo.getNote());
	created_by = (TextView) findViewById(R.id.created_by);
	created_by.setText(orderinfo.getCreated_by());
	assigned_user = (TextView) findViewById(R.id.assigned_user);
	assigned_user.setText(orderinfo.getAssigned_user());
	assigned_time = (TextView) findViewById(R.id.assigned_time);
	assigned_time.setText(orderinfo.getAssigned_time());
}


public void onStart() {
	super.onStart();

}


public void onStop() {
	super.onStop();

}




}
