/*
 * A Serializable bean passed whole in an intent. It holds profile text, three int counters that
 * default to 0, and a setter-only logo url. Every added field must be serializable or primitive
 * for the intent to work.
 */
package com.renlatro.client.model;

import java.io.Serializable;

/**
 * User record filled from a Userinfo reply and passed to the Userinfo screen as
 * Serializable. String fields start as "", so getters return non-null until a setter stores null.
 */
public class UserInfo implements Serializable {

	private int userid;//用户ID
	private String username = "";//用户名
	private String sex = "";//性别
	private String nickname = "";//昵称
	/**
	 * Stored as one comma-separated string; this class never splits it.
	 */
	private String statusmark = "";//认证标识，逗号分隔
	private String userlogourl = "";//头像地址
	/**
	 * fanscount, guanzhucount and shangjicount are each 0 until their setters run.
	 */
	private int fanscount;//粉丝数
	private int guanzhucount;//关注数
	private int shangjicount;//商机数
	private String address = "";//所在地
	private String mobile = "";//手机号码
	private String phone = "";//固定电话
	private String space = "";//最近位置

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
	public String getStatusMark() {
		return statusmark;
	}
	public void setStatusMark(String statusmark) {
		this.statusmark = statusmark;
	}
	/**
	 * The logo url has no getter in this class.
	 */
	public void setUserLogourl(String userlogourl) {
		this.userlogourl = userlogourl;
	}
	public int getFansCount() {
		return fanscount;
	}
	public void setFansCount(int fanscount) {
		this.fanscount = fanscount;
	}
	/**
	 * The accessor names use mixed case (GuanZhucount, ShangJicount) that differs from the field
	 * names.
	 */
	public int getGuanZhucount() {
		return guanzhucount;
	}
	public void setGuanZhucount(int guanzhucount) {
		this.guanzhucount = guanzhucount;
	}
	public int getShangJicount() {
		return shangjicount;
	}
	public void setShangJicount(int shangjicount) {
		this.shangjicount = shangjicount;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getSpace() {
		return space;
	}
	public void setSpace(String space) {
		this.space = space;
	}
}
