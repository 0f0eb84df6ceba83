package com.renlatro.client.model;

import java.io.Serializable;

/**
 * Sent-item record. Its Strings are null until set.
 */
public class SendInfo implements Serializable{
	
	private String sendcontent;//发送内容
	private String sendtitle;//发送标题
	/**
	 * Held as text, with no time parsing here.
	 */
	private String sendtime;//发送时间
	/**
	 * Plain int status. Its values are not defined in this class.
	 */
	private int status;//发送状态
	private int id;
	/**
	 * The page and list counts default to 0 when unset.
	 */
	private int pagecount;//服务器返回
	private int listcount;
	
	
	
	/**
	 * 获取SendContent
	 * @return String:SendContent
	 */
	public String getSendContent() {
		return sendcontent;
	}
	/**
	 * 设置SendContent
	 */
	public void setSendContent(String sendcontent) {
		this.sendcontent = sendcontent;
	}
	/**
	 * 获取sendTitle
	 * @return String:sendTitle
	 */
	public String getSendTitle() {
		return sendtitle;
	}
	/**
	 * 设置sendTitle
	 */
	public void setSendTitle(String sendtitle) {
		this.sendtitle = sendtitle;
	}
	/**
	 * 获取sendTime
	 * @return String:sendTime
	 */
	public String getSendTime() {
		return sendtime;
	}
	/**
	 * 设置sendTime
	 */
	public void setSendTime(String sendtime) {
		this.sendtime = sendtime;
	}
	/**
	 * 获取status
	 * @return int:status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * 设置status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * 获取id
	 * @return int:id
	 */
	public int getId() {
		return id;
	}
	/**
	 * 设置id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * 获取pageCount
	 * @return int:pageCount
	 */
	public int getPageCount() {
		return pagecount;
	}
	/**
	 * 设置pageCount
	 */
	public void setPageCount(int pagecount) {
		this.pagecount = pagecount;
	}
	/**
	 * 获取listCount
	 * @return int:listCount
	 */
	public int getListCount() {
		return listcount;
	}
	/**
	 * 设置listCount
	 */
	public void setListCount(int listcount) {
		this.listcount = listcount;
	}
	
}
