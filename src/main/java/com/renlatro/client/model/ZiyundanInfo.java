/*
 * Holds one stored waybill entry as a number string plus an int id; the string starts as an empty
 * string rather than null, and the id starts at 0.
 */
package com.renlatro.client.model;

/**登录用户存储运单OBJECT
 */
public class ZiyundanInfo {
	
	public String ziyundanhao="";
	public int id;
	
	//Accessors
	
	public String getZiyundanhao() {
		return ziyundanhao;
	}
	
	public void setZiyundanhao(String ziyundanhao) {
		this.ziyundanhao = ziyundanhao;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
}
