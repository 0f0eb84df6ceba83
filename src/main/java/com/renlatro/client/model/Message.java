/*
 * Serializable data holder for one message entry, holding an id, request status, title, telephone,
 * URL, content and type. Each field has a getter and setter and there is no other logic. No field
 * has an initializer, so Strings read null and the id reads 0 until set.
 */
package com.renlatro.client.model;

import java.io.Serializable;

public class Message implements Serializable {
	
	private int messageid;
	/**
	 * Request status and type are free-form Strings; this class defines no allowed values for
	 * either.
	 */
	private String messagereqstatus;
	private String messagetitle;
	private String messagetel;
	/**
	 * The field is spelled messagurl, but its accessors are getMessageUrl and setMessageUrl.
	 */
	private String messagurl;
	private String messagecontent;
	private String messagetype;
	
	/**
	 * 获取messageId
	 * @return int:messageId
	 */
	public int getMessageId() {
		return messageid;
	}
	/**
	 * 设置messageId
	 */
	public void setMessageId(int messageid) {
		this.messageid = messageid;
	}
	/**
	 * 获取messageReqstatus
	 * @return String:messageReqstatus
	 */
	public String getMessageReqstatus() {
		return messagereqstatus;
	}
	/**
	 * 设置messageReqstatus
	 */
	public void setMessageReqstatus(String messagereqstatus) {
		this.messagereqstatus = messagereqstatus;
	}
	/**
	 * 获取messageTitle
	 * @return String:messageTitle
	 */
	public String getMessageTitle() {
		return messagetitle;
	}
	/**
	 * 设置messageTitle
	 */
	public void setMessageTitle(String messagetitle) {
		this.messagetitle = messagetitle;
	}
	/**
	 * 获取messageTel
	 * @return String:messageTel
	 */
	public String getMessageTel() {
		return messagetel;
	}
	/**
	 * 设置messageTel
	 */
	public void setMessageTel(String messagetel) {
		this.messagetel = messagetel;
	}
	public void setMessageUrl(String messagurl){
		this.messagurl = messagurl;
	}
	public String getMessageUrl(){
		return messagurl;
	}
	
	
	public String getMessageContent() {
		return messagecontent;
	}
	/**
	 * 设置messageContent
	 */
	public void setMessageContent(String messagecontent) {
		this.messagecontent = messagecontent;
	}
	/**
	 * 获取messageType
	 * @return String:messageType
	 */
	public String getMessageType() {
		return messagetype;
	}
	/**
	 * 设置messageType
	 */
	public void setMessageType(String messagetype) {
		this.messagetype = messagetype;
	}
}
