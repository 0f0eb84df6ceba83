package com.renlatro.consignment.model;

import java.io.Serializable;

/**
 * Order record from a searchrorder reply, passed to OrderInfoShow as Serializable. String
 * fields start as ""; the int fields default to 0.
 */
public class OrderInfo implements Serializable {

	private int userid;
	private String order_time = "";//下单时间
	private String order_listtime = "";
	private int pagecount;//服务器返回
	private int listcount;//服务器返回
	private String order_no = "";//订单号
	private String contact = "";//联系人
	private String status = "";//服务器键 stauts
	private String customer_no = "";//客户编号
	private String mobile = "";//手机
	private String phone = "";//电话
	private String note = "";//备注
	private String address = "";//地址
	private String company = "";//公司
	private String created_by = "";//创建人
	private String assigned_time = "";//分配时间
	private String assigned_user = "";//分配给

	public void setUserId(int userid) {
		this.userid = userid;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getOrder_listtime() {
		return order_listtime;
	}
	public void setOrder_listtime(String order_listtime) {
		this.order_listtime = order_listtime;
	}
	public int getPageCount() {
		return pagecount;
	}
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCustomer_no() {
		return customer_no;
	}
	public void setCustomer_no(String customer_no) {
		this.customer_no = customer_no;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCreated_by() {
		return created_by;
	}
	public void setCreated_by(String created_by) {
		this.created_by = created_by;
	}
	public String getAssigned_time() {
		return assigned_time;
	}
	public void setAssigned_time(String assigned_time) {
		this.assigned_time = assigned_time;
	}
	public String getAssigned_user() {
		return assigned_user;
	}
	public void setAssigned_user(String assigned_user) {
		this.assigned_user = assigned_user;
	}
}
