package com.renlatro.consignment.model;

/**
 * Driver position record from a searchposistion reply. String fields start as ""; the int
 * fields default to 0.
 */
public class PosistionInfo {

	private int userid;
	private String username = "";//姓名
	private String role = "";//角色
	private int pagecount;//服务器返回
	private int listcount;//服务器返回
	private String carnum = "";//车牌号
	private String branch = "";//网点
	private String current_position = "";//当前位置
	private String lat = "";//纬度
	private String mobile = "";//电话
	private String lon = "";//经度
	private String current_city = "";//当前城市
	private String updatetime = "";//定位时间

	public void setUserId(int userid) {
		this.userid = userid;
	}
	public String getUserName() {
		return username;
	}
	public void setUserName(String username) {
		this.username = username;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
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
	public String getCarnum() {
		return carnum;
	}
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
	public String getBranch() {
		return branch;
	}
	public void SetBranch(String branch) {
		this.branch = branch;
	}
	public String getCurrent_position() {
		return current_position;
	}
	public void setCurrent_position(String current_position) {
		this.current_position = current_position;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getCurrent_city() {
		return current_city;
	}
	public void setCurrent_city(String current_city) {
		this.current_city = current_city;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
