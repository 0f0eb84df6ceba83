/*
 * Serializable data holder for one application record, which ties an applicant to a store vehicle
 * and carries up to five route strings, a state code and its own id. It has only getters and
 * setters, with no logic. Unlike CheInfo, no field has an initializer, so Strings read null and
 * ints read 0 until they are set.
 */
package com.renlatro.client.model;

import java.io.Serializable;

public class GuaKaoInfo implements Serializable{
	
	/**
	 * The applicant id and name are set independently; nothing keeps them consistent with each
	 * other.
	 */
	private int shenqinguserid;//申请人ID
	private String shenqingusername;//申请人名字
	private String chetype;//车类型
	private int cheid;//门店车辆ID
	private String chepai;//门店车牌号
	private String jiashiyuan;//门店车辆的驾驶员
	private String labmoblie;//门店号码
	private String chezhuname;//车主姓名
	private int pagecount;//服务器返回
	private int listcount;//服务器返回
	private String chezhumobile;//车主联系方式
	/**
	 * The five route slots are separate fields rather than a list. Any slot that is never set
	 * stays null.
	 */
	private String xianlu;//挂靠线路
	private String xianlu2;//挂靠线路
	private String xianlu3;//挂靠线路
	private String xianlu4;//挂靠线路
	private String xianlu5;//挂靠线路
	private String labaddress;//门店地址
	private String chewidth;//车辆宽度
	private String zaizhong;//车的载重
	private String info;//车的描述
	/**
	 * state is a bare int, and this class defines no allowed values for it.
	 */
	private int state;//挂靠状态
	private int id;//挂靠Id
	
	

	/**
	 * id is this record's own id and is distinct from cheid, which identifies the vehicle.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getShenQingUserName() {
		return shenqingusername;
	}
	public void setShenQingUserName(String shenqingusername) {
		this.shenqingusername = shenqingusername;
	}
	public int getShenQingUserId() {
		return shenqinguserid;
	}
	public void setShenQingUserId(int shenqinguserid) {
		this.shenqinguserid = shenqinguserid;
	}
	public String getCheType() {
		return chetype;
	}
	public void setCheType(String chetype) {
		this.chetype = chetype;
	}
	public int getCheId() {
		return cheid;
	}
	public void setCheId(int cheid) {
		this.cheid = cheid;
	}
	public String getChePai() {
		return chepai;
	}
	public void setChePai(String chepai) {
		this.chepai = chepai;
	}
	public String getJiashiYuan() {
		return jiashiyuan;
	}
	public void setJiashiYuan(String jiashiyuan) {
		this.jiashiyuan = jiashiyuan;
	}
	public String getLabMoblie() {
		return labmoblie;
	}
	public void setLabMoblie(String labmoblie) {
		this.labmoblie = labmoblie;
	}
	public String getCheZhuname() {
		return chezhuname;
	}
	public void setCheZhuname(String chezhuname) {
		this.chezhuname = chezhuname;
	}
	public int getPageCount() {
		return pagecount;
	}
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}
	public int getListCount() {
		return listcount;
	}
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}
	public String getCheZhumobile() {
		return chezhumobile;
	}
	public void setCheZhumobile(String chezhumobile) {
		this.chezhumobile = chezhumobile;
	}
	/**
	 * getXianLu returns the first route slot; the numbered getters return slots two to five.
	 */
	public String getXianLu() {
		return xianlu;
	}
	public void setXianLu(String xianlu) {
		this.xianlu = xianlu;
	}
	public String getXianLu2() {
		return xianlu2;
	}
	public void setXianLu2(String xianlu2) {
		this.xianlu2 = xianlu2;
	}
	public String getXianLu3() {
		return xianlu3;
	}
	public void setXianLu3(String xianlu3) {
		this.xianlu3 = xianlu3;
	}
	public String getXianLu4() {
		return xianlu4;
	}
	public void setXianLu4(String xianlu4) {
		this.xianlu4 = xianlu4;
	}
	public String getXianLu5() {
		return xianlu5;
	}
	public void setXianLu5(String xianlu5) {
		this.xianlu5 = xianlu5;
	}
	public String getCheWidth() {
		return chewidth;
	}
	public void setCheWidth(String chewidth) {
		this.chewidth = chewidth;
	}
	public String getZaiZhong() {
		return zaizhong;
	}
	public void setZaiZhong(String zaizhong) {
		this.zaizhong = zaizhong;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getLabAddress() {
		return labaddress;
	}
	public void setLabAddress(String labaddress) {
		this.labaddress = labaddress;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
