package com.renlatro.client.model;

/**
 * Feature flags per user, filled by User.setpermission. Unlike most of the models, this class is
 * not Serializable.
 */
public class Permission {

	/**
	 * Every flag is an int that defaults to 0, so a fresh Permission reads 0 everywhere.
	 * User.setpermission assigns only the values 0, 1 or 2.
	 */
	private int fabu;//是否具有发布信息权限
	private int usershezhe;//是否具有用户设置权限
	private int shiming;//是否具有实名认证权限
	private int mobliebangding;//是否具有绑定手机权限
	private int lixifangshi;//是否具有联系方式设置权限
	private int mycheliang;//车辆信息查看
	private int mychedui;//车队功能
	private int phone400;//400列表
	private int zhuanxian;//专线功能
	private int guakaoche;//挂靠车功能
	
	
	/**
	 * 获取faBu
	 * @return int:faBu
	 */
	public int getFaBu() {
		return fabu;
	}
	/**
	 * 设置faBu
	 */
	public void setFaBu(int fabu) {
		this.fabu = fabu;
	}
	/**
	 * 获取userSheZhe
	 * @return int:userSheZhe
	 */
	public int getUserSheZhe() {
		return usershezhe;
	}
	/**
	 * 设置userSheZhe
	 */
	public void setUserSheZhe(int usershezhe) {
		this.usershezhe = usershezhe;
	}
	/**
	 * 获取shiMing
	 * @return int:shiMing
	 */
	public int getShiMing() {
		return shiming;
	}
	/**
	 * 设置shiMing
	 */
	public void setShiMing(int shiming) {
		this.shiming = shiming;
	}
	/**
	 * 获取moblieBangDing
	 * @return int:moblieBangDing
	 */
	public int getMoblieBangDing() {
		return mobliebangding;
	}
	/**
	 * 设置moblieBangDing
	 */
	public void setMoblieBangDing(int mbilebangding) {
		this.mobliebangding = mbilebangding;
	}
	/**
	 * 获取liXiFangShi
	 * @return int:liXiFangShi
	 */
	public int getLiXiFangShi() {
		return lixifangshi;
	}
	/**
	 * 设置liXiFangShi
	 */
	public void setLiXiFangShi(int lixifangshi) {
		this.lixifangshi = lixifangshi;
	}
	/**
	 * 获取myCheLiang
	 * @return int:myCheLiang
	 */
	public int getMyCheLiang() {
		return mycheliang;
	}
	/**
	 * 设置myCheLiang
	 */
	public void setMyCheLiang(int mycheliang) {
		this.mycheliang = mycheliang;
	}
	/**
	 * 获取myCheDui
	 * @return int:myCheDui
	 */
	public int getMyCheDui() {
		return mychedui;
	}
	/**
	 * 设置myCheDui
	 */
	public void setMyCheDui(int mychedui) {
		this.mychedui = mychedui;
	}
	/**
	 * 获取phone400
	 * @return int:phone400
	 */
	public int getPhone400() {
		return phone400;
	}
	/**
	 * 设置phone400
	 */
	public void setPhone400(int phone400) {
		this.phone400 = phone400;
	}
	/**
	 * 获取zhuanXian
	 * @return int:zhuanXian
	 */
	public int getZhuanXian() {
		return zhuanxian;
	}
	/**
	 * 设置zhuanXian
	 */
	public void setZhuanXian(int zhuanxian) {
		this.zhuanxian = zhuanxian;
	}
	/**
	 * 获取guaKaoChe
	 * @return int:guaKaoChe
	 */
	public int getGuaKaoChe() {
		return guakaoche;
	}
	/**
	 * 设置guaKaoChe
	 */
	public void setGuaKaoChe(int guakaoche) {
		this.guakaoche = guakaoche;
	}
}
