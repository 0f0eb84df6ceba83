package com.renlatro.client.model;

/**
 * Location record. It is not Serializable, unlike CheInfo and GuaKaoInfo.
 */
public class SpaceInfo {
	/**
	 * 时空定位信息
	 */
	private String spaceinfo;
	/**
	 * The time and type are raw strings, and every String field is null until set.
	 */
	private String spacetime;
	private String type;
	private String chepai;//车牌
	/**
	 * The page and list counts default to 0 when unset.
	 */
	private int pagecount;//服务器返回
	private int listcount;//服务器返回
	
	
	/**
	 * 获取spaceInfo
	 * @return String:spaceInfo
	 */
	public String getSpaceInfo() {
		return spaceinfo;
	}
	/**
	 * 设置spaceInfo
	 */
	public void setSpaceInfo(String spaceinfo) {
		this.spaceinfo = spaceinfo;
	}
	/**
	 * 获取spaceTime
	 * @return String:spaceTime
	 */
	public String getSpaceTime() {
		return spacetime;
	}
	/**
	 * 设置spaceTime
	 */
	public void setSpaceTime(String spacetime) {
		this.spacetime = spacetime;
	}
	/**
	 * 获取type
	 * @return String:type
	 */
	public String getType() {
		return type;
	}
	/**
	 * 设置type
	 */
	public void setType(String type) {
		this.type = type;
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
	 * 获取chePai
	 * @return String:chePai
	 */
	public String getChePai() {
		return chepai;
	}
	/**
	 * 设置chePai
	 */
	public void setChePai(String chepai) {
		this.chepai = chepai;
	}
	
	
}
