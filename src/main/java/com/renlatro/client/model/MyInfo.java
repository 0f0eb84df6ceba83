/*
 * A plain bean with a setter and a getter for each field except email, which has only a getter.
 * The String fields start as "", so getters return non-null until a setter is given null. userid
 * is 0 until setUserId is called.
 */
package com.renlatro.client.model;

/**
 * The logged-in user's own record, filled from a myuserinfo reply for EditUser. String fields
 * start as ""; email is never set and so stays "".
 */
public class MyInfo {

	/**
	 * 0 until setUserId is called.
	 */
	private int userid;//用户ID
	private String username = "";//用户名
	private String sex = "";//性别
	private String nickname = "";//昵称
	private String shengfengzheng = "";//身份证
	private String yewuinfo = "";//业务介绍
	private String mobile = "";//手机号码
	private String phone = "";//固定电话
	private String xingmin = "";//姓名
	private String location = "";//所在地
	private String province = "";//省
	private String city = "";//市
	/**
	 * t_phone and e_card follow the same "" default and getter and setter pattern as the other
	 * fields.
	 */
	private String t_phone = "";
	private String e_card = "";
	/**
	 * With no setter, this can only change inside the class.
	 */
	private String email = "";//绑定邮箱

	/**
	 * The accessor names use camel case (getUserId, getShengFengZheng) while the fields are lower
	 * case, so a search by field name will not find them.
	 */
	public int getUserId() {
		return userid;
	}
	public void setUserId(int userid) {
		this.userid = userid;
	}
	public String getUserName() {
		return username;
	}
	public void setUserName(String username) {
		this.username = username;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getNickName() {
		return nickname;
	}
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	public String getShengFengZheng() {
		return shengfengzheng;
	}
	public void setShengFengZheng(String shengfengzheng) {
		this.shengfengzheng = shengfengzheng;
	}
	public String getYewuInfo() {
		return yewuinfo;
	}
	public void setYewuInfo(String yewuinfo) {
		this.yewuinfo = yewuinfo;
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
	public String getXingmin() {
		return xingmin;
	}
	public void setXingmin(String xingmin) {
		this.xingmin = xingmin;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getT_phone() {
		return t_phone;
	}
	public void setT_phone(String t_phone) {
		this.t_phone = t_phone;
	}
	public String getE_card() {
		return e_card;
	}
	public void setE_card(String e_card) {
		this.e_card = e_card;
	}
	public String getEmail() {
		return email;
	}
}
