/*
 * A Serializable bean passed whole inside an intent. Every field, now or added later, must be
 * serializable or primitive for that to work. Some fields, such as listcount, address, userlogourl
 * and phone, have only setters here. The String fields default to "" and the int fields to 0.
 */
package com.renlatro.client.model;

import java.io.Serializable;

/**
 * Freight-station (配货站) record from a searchphz reply, passed to Phzshow as Serializable.
 * String fields start as ""; the int fields default to 0.
 */
public class PhzInfo implements Serializable {

	/**
	 * 0 until setUserId is called.
	 */
	private int userid;//用户ID
	/**
	 * listcount can be set but has no getter in this class.
	 */
	private int listcount;//服务器返回
	/**
	 * pagecount has both a setter and a getter, unlike listcount.
	 */
	private int pagecount;//服务器返回
	private String today_goods = "";//今日货源
	private String today_cars = "";//今日车源
	private String contact = "";//联系人
	private String address = "";//地址
	/**
	 * Like address and phone, userlogourl can be set here but not read back.
	 */
	private String userlogourl = "";//头像地址
	private String sex = "";//性别
	private String mobile = "";//手机号码
	private String phone = "";//固定电话
	private String comname = "";//配货站名称
	private String location = "";//所在地
	private String intro = "";//介绍
	private String mainlines = "";//主营线路

	public int getUserId() {
		return userid;
	}
	public void setUserId(int userid) {
		this.userid = userid;
	}
	/**
	 * No matching getter exists, so this value is only carried when the object is serialized.
	 */
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}
	/**
	 * Returns 0 if setPageCount was never called.
	 */
	public int getPageCount() {
		return pagecount;
	}
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}
	public String getToday_goods() {
		return today_goods;
	}
	public void setToday_goods(String today_goods) {
		this.today_goods = today_goods;
	}
	public String getToday_cars() {
		return today_cars;
	}
	public void setToday_cars(String today_cars) {
		this.today_cars = today_cars;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setUserlogoUrl(String userlogourl) {
		this.userlogourl = userlogourl;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getComname() {
		return comname;
	}
	public void setComname(String comname) {
		this.comname = comname;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getMainlines() {
		return mainlines;
	}
	public void setMainlines(String mainlines) {
		this.mainlines = mainlines;
	}
}
