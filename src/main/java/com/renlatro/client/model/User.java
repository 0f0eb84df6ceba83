/*
 * Holds a user's public fields and turns a numeric user type into a Permission object.
 * setpermission builds a fresh Permission, sets its flags from a switch on usertype, stores it in
 * getpermission and returns it. As a result, getpermission stays null until setpermission has been
 * called.
 */
package com.renlatro.client.model;

public class User {
	public int userid;
	public String username;
	public String password;
	public String userlogo;
	/**
	 * This int is never read by setpermission, which takes the user type as a separate argument.
	 */
	public int permission;
	public int guakaocount;
	
	public Permission getpermission;

	public Permission setpermission(int usertype) {
		Permission userpermission = new Permission();
		// Types 0 to 4 each set all ten flags. Any other value falls to default and returns a
		// Permission whose flags are all 0, because its int fields start at 0.
		switch (usertype) {
		case 4:
			userpermission.setFaBu(0);
			userpermission.setUserSheZhe(0);
			userpermission.setShiMing(0);
			userpermission.setMoblieBangDing(0);
			userpermission.setLiXiFangShi(0);
			// Type 4 is the only case that uses the value 2, which it sets on the vehicle, fleet,
			// 400, line and affiliation flags.
			userpermission.setMyCheLiang(2);
			userpermission.setMyCheDui(2);
			userpermission.setPhone400(2);
			userpermission.setZhuanXian(2);
			userpermission.setGuaKaoChe(2);
			break;
		case 3:
			userpermission.setFaBu(0);
			userpermission.setUserSheZhe(0);
			userpermission.setShiMing(0);
			userpermission.setMoblieBangDing(0);
			userpermission.setLiXiFangShi(0);
			userpermission.setMyCheLiang(0);
			userpermission.setMyCheDui(0);
			userpermission.setPhone400(1);
			userpermission.setZhuanXian(0);
			userpermission.setGuaKaoChe(0);
			break;
		case 2:
			userpermission.setFaBu(0);
			userpermission.setUserSheZhe(0);
			userpermission.setShiMing(0);
			userpermission.setMoblieBangDing(0);
			userpermission.setLiXiFangShi(0);
			userpermission.setMyCheLiang(0);
			userpermission.setMyCheDui(1);
			userpermission.setPhone400(0);
			userpermission.setZhuanXian(0);
			// Type 2 matches type 1 except that Phone400 is 0 here instead of 1.
			userpermission.setGuaKaoChe(1);
			break;
		case 1:
			userpermission.setFaBu(0);
			userpermission.setUserSheZhe(0);
			userpermission.setShiMing(0);
			userpermission.setMoblieBangDing(0);
			userpermission.setLiXiFangShi(0);
			userpermission.setMyCheLiang(0);
			userpermission.setMyCheDui(1);
			userpermission.setPhone400(1);
			userpermission.setZhuanXian(0);
			userpermission.setGuaKaoChe(1);
			break;
		case 0:
			userpermission.setFaBu(0);
			userpermission.setUserSheZhe(0);
			userpermission.setShiMing(0);
			userpermission.setMoblieBangDing(0);
			// Type 0 differs from type 1 only here: LiXiFangShi is 1.
			userpermission.setLiXiFangShi(1);
			userpermission.setMyCheLiang(0);
			userpermission.setMyCheDui(1);
			userpermission.setPhone400(1);
			userpermission.setZhuanXian(0);
			userpermission.setGuaKaoChe(1);
			break;
		default:
			break;
		}
		// Overwrites any earlier Permission, so each call replaces the stored flags rather than
		// merging with them.
		this.getpermission = userpermission;
		return userpermission;
	}

}
