/*
 * Serializable data holder for one vehicle entry, with fields for vehicle details, owner and
 * driver contacts, store details, outbound and return routes, a login name and password, email, a
 * settings string, and latitude and longitude. It has no logic: each field is reached only through
 * its own getter and setter, and no field depends on another. Every String field starts as "", so
 * a partly filled object returns non-null text until a setter stores null.
 */
package com.renlatro.client.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping fields changes that id, and older serialized copies
 * will then fail to load.
 */
public class CheInfo implements Serializable {
	
	private String chetype = "";//车类型
	/**
	 * cheid, pagecount and listcount are ints with no initializer. They read 0 until set, and that
	 * default cannot be told apart from a real 0.
	 */
	private int cheid;//门店车辆ID
	private String chepai = "";//门店车牌号
	private String jiashiyuan = "";//门店车辆的驾驶员
	private String labmoblie = "";//门店号码
	private String chezhuname = "";//车主姓名
	private int pagecount ;//服务器返回
	private String chezhumobile = "";//车主联系方式
	private String toxianlu = "";//去的路线
	private String goxianlu = "";//回的路线
	/**
	 * labaddress and lab_address further down are two separate fields with separate accessor
	 * pairs, getLabAddress and getLab_Address. Writing one leaves the other unchanged.
	 */
	private String labaddress = "";//门店地址
	private String chestatus = "";//车空载状态
	private String chewidth = "";//车辆宽度
	private String zaizhong = "";//车的载重
	private String info = "";//车的描述
	private int listcount;//服务器返回
	private String lab_address = "";//门店的Address
	private String jiashiusername = "";//公告车系统登录用户名
	private String jiashiuserpassword = "";//公告车系统登录密码
	private String email = "";//绑定邮箱账号
	private String sys_set = "";//公車系統默認設置
	/**
	 * Latitude and longitude are kept as text. Any caller that parses them must also handle the ""
	 * default.
	 */
	private String lat = "";//维度
	private String lon = "";//经度
	
	
	
	/**
	 * Like every accessor here, these store and return the reference as given, with no trimming or
	 * checking. Passing null replaces the "" default with null.
	 */
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getSys_set() {
		return sys_set;
	}
	public void setSys_set(String sys_set) {
		this.sys_set = sys_set;
	}
	/**
	 * 获取getCheType
	 * @return String:getCheType
	 */
	public String getCheType() {
		return chetype;
	}
	/**
	 * 设置CheType
	 */
	public void setCheType(String chetype) {
		this.chetype = chetype;
	}
	/**
	 * 获取getCheId
	 * @return int:getCheId
	 */
	public int getCheId() {
		return cheid;
	}
	/**
	 * 设置CheId
	 */
	public void setCheId(int cheid) {
		this.cheid = cheid;
	}
	/**
	 * 获取getChePai
	 * @return String:getChePai
	 */
	public String getChePai() {
		return chepai;
	}
	/**
	 * 设置ChePai
	 */
	public void setChePai(String chepai) {
		this.chepai = chepai;
	}
	/**
	 * 获取getJiaShiYuan
	 * @return String:getJiaShiYuan
	 */
	public String getJiashiYuan() {
		return jiashiyuan;
	}
	/**
	 * 设置JiaShiYuan
	 */
	public void setJiashiYuan(String jiashiyuan) {
		this.jiashiyuan = jiashiyuan;
	}
	/**
	 * 获取getLabMoblie
	 * @return String:getLabMoblie
	 */
	public String getLabMoblie() {
		return labmoblie;
	}
	/**
	 * 设置LabMoblie
	 */
	public void setLabMoblie(String labmoblie) {
		this.labmoblie = labmoblie;
	}
	/**
	 * 获取getCheZhuname
	 * @return String:getCheZhuname
	 */
	public String getCheZhuname() {
		return chezhuname;
	}
	/**
	 * 设置CheZhuname
	 */
	public void setCheZhuname(String chezhuname) {
		this.chezhuname = chezhuname;
	}
	/**
	 * 获取getPageCount
	 * @return int:getPageCount
	 */
	public int getPageCount() {
		return pagecount;
	}
	/**
	 * 设置PageCount
	 */
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}
	/**
	 * 获取getCheZhumobile
	 * @return String:getCheZhumobile
	 */
	public String getCheZhumobile() {
		return chezhumobile;
	}
	/**
	 * 设置CheZhumobile
	 */
	public void setCheZhumobile(String chezhumobile) {
		this.chezhumobile = chezhumobile;
	}
	/**
	 * 获取getToXianLu
	 * @return String:getToXianLu
	 */
	public String getToXianLu() {
		return toxianlu;
	}
	/**
	 * 设置ToXianLu
	 */
	public void setToXianLu(String toxianlu) {
		this.toxianlu = toxianlu;
	}
	/**
	 * 获取getGoXianLu
	 * @return String:getGoXianLu
	 */
	public String getGoXianLu() {
		return goxianlu;
	}
	/**
	 * 设置GoXianLu
	 */
	public void setGoXianLu(String goxianlu) {
		this.goxianlu = goxianlu;
	}
	
	/**
	 * Reads lab_address, not the labaddress field that getLabAddress returns.
	 */
	public String getLab_Address() {
		return lab_address;
	}
	/**
	 * 设置address
	 */
	public void setLab_Address(String lab_address) {
		this.lab_address = lab_address;
	}
	/**
	 * 获取getCheStatus
	 * @return String:getCheStatus
	 */
	public String getCheStatus() {
		return chestatus;
	}
	/**
	 * 设置CheStatus
	 */
	public void setCheStatus(String chestatus) {
		this.chestatus = chestatus;
	}
	/**
	 * 获取getCheWidth
	 * @return String:getCheWidth
	 */
	public String getCheWidth() {
		return chewidth;
	}
	/**
	 * 设置CheWidth
	 */
	public void setCheWidth(String chewidth) {
		this.chewidth = chewidth;
	}
	/**
	 * 获取getZaiZhong
	 * @return String:getZaiZhong
	 */
	public String getZaiZhong() {
		return zaizhong;
	}
	/**
	 * 设置ZaiZhong
	 */
	public void setZaiZhong(String zaizhong) {
		this.zaizhong = zaizhong;
	}
	/**
	 * 获取getInfo
	 * @return String:getInfo
	 */
	public String getInfo() {
		return info;
	}
	/**
	 * 设置Info
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 * 获取getListCount
	 * @return int:getListCount
	 */
	public int getListCount() {
		// Returns whatever was last set; nothing in this class computes or checks it against
		// pagecount.
		return listcount;
	}
	/**
	 * 设置ListCount
	 */
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}
	/**
	 * 获取getLabAddress
	 * @return String:getLabAddress
	 */
	public String getLabAddress() {
		return labaddress;
	}
	/**
	 * 设置LabAddress
	 */
	public void setLabAddress(String labaddress) {
		this.labaddress = labaddress;
	}
	/**
	 * The login name and password accessors do no checking and hold the value only as a plain
	 * String.
	 */
	public String getJiashiusername() {
		return jiashiusername;
	}
	public void setJiashiusername(String jiashiusername) {
		this.jiashiusername = jiashiusername;
	}
	public String getJiashiuserpassword() {
		return jiashiuserpassword;
	}
	public void setJiashiuserpassword(String jiashiuserpassword) {
		this.jiashiuserpassword = jiashiuserpassword;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
}
