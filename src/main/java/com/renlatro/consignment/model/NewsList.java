/*
 * Holds the fields of one consignment entry as filled by the XML reply parsing: private fields
 * with a getter and a setter each and no other logic. Every String field starts as the empty
 * string and every int as zero, so a field the reply never mentions reads as "" or 0 rather than
 * null. The class is Serializable so instances can be written with Java serialization.
 */
package com.renlatro.consignment.model;

import java.io.Serializable;

public class NewsList implements Serializable {
	private int userid;
	private String realname ="";
	private String statusmark="";
	private int typeid;
	private int newsid;
	private int mblogs;
	private int followees;
	private int followers;
	private String datetime ="";
	private String content ="";
	private String userlogourl="";
	private String imageurl="";

	private String mobile="";
	private String phone="";

	private String space="";
	private String toaddress="";
	private String goaddress="";
	private String source="";
	private String pubarea="";

	private String company="";
	private String contacts="";
 
 
	/**
	 * Set from the ydt_id attribute by the status update and from the consignmentid attribute by
	 * the search.
	 */
	private String consignmentid="";
	 
	private int cheid=0;

	private String lastupdate="";
	

	private String spaceinfo="";
	
	/**
	 * Both the spacetime attribute of a search reply and the update attribute of a status-update
	 * reply end up here.
	 */
	private String spacetime="";
	
	/**
	 * Spelled stauts in its field and accessors; it is filled from a reply attribute named stauts
	 * in the status update and status in the search.
	 */
	private String stauts="";

	private String chepai="";
 	/**
 	 * Paging totals come from Integer.parseInt on the reply's listcount and pagecount, so they
 	 * stay 0 when the reply omits them.
 	 */
 	private int listcount;
	private int pagecount;
	/**
	 * reqstatus and reqstrinfo are filled from the status-update reply only; the search does not
	 * set them.
	 */
	private String reqstatus="";	
	private String reqstrinfo="";	

	public String getRealName() {
		return realname;
	}
	public void setRealName(String realname) {
		this.realname = realname;
	}
	
	public int getTypeId() {
		return typeid;
	}
	public void setTypeId(int typeid) {
		this.typeid = typeid;
	}

	/**
	 * Filled from the userid attribute after Integer.parseInt.
	 */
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
	
	public String getStatusMark(){	
		return statusmark;
	}
	public void setStatusMark(String statusmark){	
		this.statusmark = statusmark;
	}
	public int getMblogs(){
		return mblogs;
	}
	public void setMblogs(int mblogs){	
		this.mblogs = mblogs;
	} 
	public int getFollowees(){
		return followees;
	}
	public void setFollowees(int followees){	
		this.followees = followees;
	}
	public int getFollowers(){ 
		return followers;
	}
	public void setFollowers(int followers){	
		this.followers = followers;
	}
	
	public String getDateTime(){ 
		return datetime;
	}
	public void setDateTime(String datetime){	
		this.datetime = datetime;
	}
	/**
	 * getConent and setConent read and write the content field.
	 */
	public String getConent(){ 
		return content;
	}
	public void setConent(String content){	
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
	public String getUserlogoUrl(){
		return userlogourl;
	}
	public void setUserlogoUrl(String userlogourl){
		this.userlogourl=userlogourl;
	}
	public String getImageUrl(){
		return imageurl;
	}
	public void setImageUrl(String imageurl){
		this.imageurl=imageurl;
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
	public String getToAddress() {
		return toaddress;
	}
	public void setToAddress(String toaddress) {
		this.toaddress = toaddress;
	}
	
	public String getGoAddress() {
		return goaddress;
	}
	public void setGoAddress(String goaddress) {
		this.goaddress = goaddress;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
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
	 
	 public String getSpaceInfo(){
			return spaceinfo;
		}
	public void setSpaceInfo(String spaceinfo){
			this.spaceinfo=spaceinfo;
		}
	
	
	 public String getConsignmentId(){
			return consignmentid;
		}
	public void setConsignmentId(String consignmentid){
			this.consignmentid=consignmentid;
		}
	
	
	public int getCheId(){
		return cheid;
	}
	public void setCheId(int cheid){
		this.cheid=cheid;
	}
	/**
	 * lastupdate holds the reply's raw text; no date parsing happens here or in the caller.
	 */
	public String getLastupdate(){
		return lastupdate;
	}
	public void setLastupdate(String lastupdate){
		this.lastupdate=lastupdate;
	}
	public String getSpaceTime(){
		return spacetime;
	}
	
	/**
	 * Setters store any text as given, with no trimming or validation; passing null replaces the
	 * empty-string default with null.
	 */
	public void setSpaceTime(String spacetime){
		this.spacetime=spacetime;
	}
	
	public String getStauts(){
		return stauts;
	}
	
	public void setStauts(String stauts){
		this.stauts=stauts;
	}
	public String getReqstatus() {
		return reqstatus;
	}
	public void setReqstatus(String reqstatus) {
		this.reqstatus=reqstatus;
	}
	public String getReqstrinfo() {
		return reqstrinfo;
	}
	public void setReqstrinfo(String reqstrinfo) {
		this.reqstrinfo = reqstrinfo;
	}
	
	public String getChePai(){
		return chepai;
	}
	
	public void setChePai(String chepai){
		this.chepai=chepai;
	}

	 
	 
}
