/*
 * Serializable data holder for one software list entry, with a name, description, logo and id
 * reached through plain getters and setters.
 */
package com.renlatro.client.model;

import java.io.Serializable;

public class SoftList implements Serializable {

	private String softname;
	private String softinfo;
	private int id;
	/**
	 * The logo is kept as text, exactly as the caller supplies it. No field has an initializer, so
	 * Strings start null and the id starts at 0.
	 */
	private String softlogo;
	
	/**
	 * 获取softName
	 * @return String:softName
	 */
	public String getSoftName() {
		return softname;
	}
	/**
	 * 设置softName
	 */
	public void setSoftName(String softname) {
		this.softname = softname;
	}
	/**
	 * 获取softInfo
	 * @return String:softInfo
	 */
	public String getSoftInfo() {
		return softinfo;
	}
	/**
	 * 设置softInfo
	 */
	public void setSoftInfo(String softinfo) {
		this.softinfo = softinfo;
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
	 * 获取softLogo
	 * @return String:softLogo
	 */
	public String getSoftLogo() {
		return softlogo;
	}
	/**
	 * 设置softLogo
	 */
	public void setSoftLogo(String softlogo) {
		this.softlogo = softlogo;
	}
	
}
