/*
 * Holds one user record as private fields, each read and written through a get/set pair with no
 * checks or conversion. The empty constructor leaves every String field null and every int field 0
 * until a setter runs, so callers must set the fields they read or handle those defaults. Counts
 * such as followers, followees, mblogs, listcount and pagecount are plain ints, so no range is
 * enforced and negative values are stored as given.
 */
package com.renlatro.client.model;

public class UserList {
	
	private String datetime;
	private String content;
	private int followers;
	private int followees;
	private String nickname;
	private int mblogs;
	private int typeid;
	private int userid;
	private int newsid;
	private String statusmark;
	private int listcount;
	private int pagecount;
	private String userlogourl;
	private String xingmin;
	private String space;
	private String mobile;
	private String phone;
	private String imageurl;

	/**
	 * Assigns nothing, so a fresh object returns null for nickname, content, phone and the other
	 * text fields and 0 for every id and count.
	 */
	public UserList() {
		
	}
	
	//Accessors
	
	
	public String getNickName() {
		return nickname;
	}
	
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	
	public String getXingmin() {
		return xingmin;
	}
	
	public void setXingmin(String xingmin) {
		this.xingmin = xingmin;
	}
	
	public int getTypeId() {
		return typeid;
	}
	
	public void setTypeId(int typeid) {
		this.typeid = typeid;
	}
	
	public int getUserId() {
		return userid;
	}
	
	public void setUserId(int userid) {
		this.userid = userid;
	}

	
	public int getNewsId() {
		return newsid;
	}

	public void setNewsId(int newsid) {
		this.newsid = newsid;
	}
	
	public String getStatusMark() {
		return statusmark;
	}
	
	public void setStatusMark(String statusmark) {
		this.statusmark = statusmark;
	}
	
	
	public int getMblogs() {
		return mblogs;
	}
	
	public void setMblogs(int mblogs) {
		this.mblogs = mblogs;
	}
	
	public int getFollowees() {
		return followees;
	}
	
	public void setFollowees(int followees) {
		this.followees = followees;
	}

	public int getFollowers() {
		return followers;
	}
	
	public void setFollowers(int followers) {
		this.followers = followers;
	}
	
	public String getDateTime() {
		return datetime;
	}
	
	public void setDateTime(String datetime) {
		this.datetime = datetime;
	}
	
	/**
	 * The pair getConent/setConent reads and writes the content field, so callers must use these
	 * names exactly as spelled.
	 */
	public String getConent() {
		return content;
	}
	
	public void setConent(String content) {
		this.content = content;
	}
	
	public int getListCount() {
		return listcount;
	}
	
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}

	public int getPageCount() {
		return pagecount;
	}
	
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}

	public String getUserlogoUrl() {
		return userlogourl;
	}
	
	public void setUserlogoUrl(String userlogourl) {
		this.userlogourl = userlogourl;
	}
	
	public String getImageUrl() {
		return imageurl;
	}
	
	public void setImageUrl(String imageurl) {
		this.imageurl = imageurl;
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
