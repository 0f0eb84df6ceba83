/*
 * Serializable record for one posted item together with its author's profile: names, ids, counts,
 * contact numbers, addresses, media URLs, source, publishing area, company, contacts, and page and
 * list totals. Each field sits next to its own getter and setter, with no logic between them.
 */
package com.renlatro.client.model;

import java.io.Serializable;

public class NewsList implements Serializable {

	/**
	 * Only realname, audiosrc, source, pubarea, company and contacts start as "". Every other
	 * String starts as null and every int as 0.
	 */
	private String realname = "";
	public String getRealName() {
		return realname;
	}
	public void setRealName(String realname) {
		this.realname = realname;
	}
	private String nickname;
	public String getNickName() {
		return nickname;
	}
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	private int typeid;
	public int getTypeId() {
		return typeid;
	}
	public void setTypeId(int typeid) {
		this.typeid = typeid;
	}
	private int userid;
	public int getUserId() {
		return userid;
	}
	public void setUserId(int userid) {
		this.userid = userid;
	}
	private int newsid;
	public int getNewsId() {
		return newsid;
	}
	public void setNewsId(int newsid) {
		this.newsid = newsid;
	}
	private String statusmark;
	public String getStatusMark() {
		return statusmark;
	}
	public void setStatusMark(String statusmark) {
		this.statusmark = statusmark;
	}
	/**
	 * mblogs, followees and followers are plain counts with no range checks, so negative values
	 * are stored as given.
	 */
	private int mblogs;
	public int getMblogs() {
		return mblogs;
	}
	public void setMblogs(int mblogs) {
		this.mblogs = mblogs;
	}
	private int followees;
	public int getFollowees() {
		return followees;
	}
	public void setFollowees(int followees) {
		this.followees = followees;
	}
	private int followers;
	public int getFollowers() {
		return followers;
	}
	public void setFollowers(int followers) {
		this.followers = followers;
	}
	private String datetime;
	public String getDateTime() {
		return datetime;
	}
	public void setDateTime(String datetime) {
		this.datetime = datetime;
	}
	/**
	 * The accessors for content are spelled getConent and setConent, and callers must use that
	 * spelling.
	 */
	private String content;
	public String getConent() {
		return content;
	}
	public void setConent(String content) {
		this.content = content;
	}
	/**
	 * listcount and pagecount are ordinary fields on each item. Nothing here keeps them in step
	 * across the items of one page.
	 */
	private int listcount;
	public int getListCount() {
		return listcount;
	}
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}
	private int pagecount;
	public int getPageCount() {
		return pagecount;
	}
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}
	/**
	 * userlogourl and imageurl are held as text and are never parsed or checked as URLs.
	 */
	private String userlogourl;
	public String getUserlogoUrl() {
		return userlogourl;
	}
	public void setUserlogoUrl(String userlogourl) {
		this.userlogourl = userlogourl;
	}
	private String imageurl;
	public String getImageUrl() {
		return imageurl;
	}
	public void setImageUrl(String imageurl) {
		this.imageurl = imageurl;
	}
	private String mobile;
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	private String phone;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	private String space;
	public String getSpace() {
		return space;
	}
	public void setSpace(String space) {
		this.space = space;
	}
	private String audiosrc = "";
	public String getAudioSrc() {
		return audiosrc;
	}
	public void setAudioSrc(String audiosrc) {
		this.audiosrc = audiosrc;
	}
	/**
	 * toaddress and goaddress are two separate fields; setting one does not touch the other.
	 */
	private String toaddress;
	public String getToAddress() {
		return toaddress;
	}
	public void setToAddress(String toaddress) {
		this.toaddress = toaddress;
	}
	private String goaddress;
	public String getGoAddress() {
		return goaddress;
	}
	public void setGoAddress(String goaddress) {
		this.goaddress = goaddress;
	}
	private String source="";
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * These three fields are declared together before their accessors, unlike the rest of the
	 * class, where each field directly precedes its own pair.
	 */
	private String pubarea="";
	private String company="";
	private String contacts="";
	
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getPubarea() {
		return pubarea;
	}
	public void setPubarea(String pubarea) {
		this.pubarea = pubarea;
	}	
}
