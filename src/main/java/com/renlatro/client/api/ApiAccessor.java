/*
 * Static client for a server that answers in XML. Most public methods build a request body with a
 * Constants helper, post it through BaseAuthenicationHttpClient.doRequest (uploads use
 * Constants.post), parse the reply with XMLParser, and copy attributes of the root's child nodes
 * into a return value or model object. Attribute names are compared one at a time inside an
 * Enumeration loop, so unknown attributes are ignored and numeric ones go through
 * Integer.parseInt. Login state lives in public static fields: verify and reguser fill them, and
 * getsessionid clears them when a reply reports session "0". Several list and detail queries also
 * store the reply's page id in Constants.PAGEID. Single-action methods drop a JEException from the
 * request and parse whatever is left, while list and detail methods let every exception reach the
 * caller.
 */
package com.renlatro.client.api;

import android.content.Intent;

import com.renlatro.client.GoLogin;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.model.FormFile;
import com.renlatro.client.model.JEException;
import com.renlatro.client.model.Message;
import com.renlatro.client.model.MyInfo;
import com.renlatro.client.model.NewsList;
import com.renlatro.client.model.Permission;
import com.renlatro.client.model.PhzInfo;
import com.renlatro.client.model.SendInfo;
import com.renlatro.client.model.SoftList;
import com.renlatro.client.model.SpaceInfo;
import com.renlatro.client.model.User;
import com.renlatro.client.model.UserInfo;
import com.renlatro.client.util.Constants;
import com.renlatro.client.util.strDeal;
import com.renlatro.client.xml.XMLNode;
import com.renlatro.client.xml.XMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Every member is static, so a value written by one call is seen by every later call in the
 * process.
 */
public class ApiAccessor{
	private static final String LOG_TAG = "ApiAccessor";
	/**
	 * Starts at -1 and stays there until a login reply (userid attribute) or a registration reply
	 * (myuserid attribute) supplies a number. getsessionid puts it back to -1 when the server
	 * reports session "0".
	 */
	public static int userid = -1;
	public static String username = "";
	/**
	 * Filled from the guakaocount attribute of login and registration replies. -1 means no reply
	 * has set it yet, or getsessionid has reset the session.
	 */
	public static int guakaocount = -1;
	/**
	 * Only getsessionid writes this, taking the sessonid attribute of a reply whose value is
	 * anything but "0".
	 */
	public static String sessionid = "";   
	/**
	 * Holds the raw permission number. verify and reguser set it together with getpermission, the
	 * object that User.setpermission builds from it, and getsessionid clears both together.
	 */
	public static int permission = -1;  
	/**
	 * Kept as text exactly as the server sends it. It starts at "5", changes only when a login or
	 * registration reply has labupdate_interval, and is left as is by getsessionid.
	 */
	public static String labupdate_interval = "5";
	public static Permission getpermission = null;
	/**
	 * Last reqstrinfo text from a login or registration reply. The methods that return reqstrinfo
	 * use a local variable of the same name, so they never change this field.
	 */
	public static String reqstrinfo = "";
	public static boolean loading = false;
	//验证登陆
	public static int verify(String username, String password) throws Exception {
		//加载服务器返回XML数据
		String url = Constants.loginurl;
		String datapost = Constants.loginxml(username, password).trim();
		String xmlString = null;
		// Becomes the return value. It stays 1 when no child node carries reqstatus, and otherwise
		// holds the last reqstatus read.
		int reqstatus = 1;
		try {
			// A JEException is dropped here. xmlString then stays null and is still handed to the
			// parser. Other exceptions reach the caller.
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);			
		}catch (JEException e) {
		}		
		// Only the nodes returned by root.getChildNodes are examined; their own children are never
		// visited. When two nodes carry the same attribute, the one read later overwrites the
		// static field.
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){
					// Integer.parseInt throws NumberFormatException on non-numeric text. Nothing
					// here catches it, so it reaches the caller, and any static fields already set
					// earlier in the loop keep their new values.
					reqstatus = Integer.parseInt(value);
				}else if(key.equals("userid")){
					userid = Integer.parseInt(value);
				}else if(key.equals("permission")){
					permission = Integer.parseInt(value);
					// permission and getpermission are updated in the same branch, so code that
					// reads either one sees the same reply.
					getpermission = new User().setpermission(permission);
				}else if(key.equals("guakaocount")){
					guakaocount = Integer.parseInt(value);
				}else if(key.equals("labupdate_interval")){
					// Stored as the raw string with no parsing, so a non-numeric interval is not
					// caught here.
					labupdate_interval = value;
				}else if(key.equals("reqstrinfo")){
					reqstrinfo = value;
				}
			}
		}
		return reqstatus;
	}
	//注册
	public static int reguser(String username, String nickname, 
			String password, String location, String moblie, String t_phone,String e_card) throws Exception {	
		//加载服务器返回XML数据
		String url = Constants.updatemyuserinfourl;
		// Registration posts to the same URL as edituser. It sends "0" as the user id and "0" as
		// the action, where edituser sends the caller's id and "1". Fields not collected at
		// registration go as empty strings.
		String datapost = Constants.updatemyuserinfoxml("0",
				"0", password,moblie, "", nickname, username,
				location, "", "", "", "", "", t_phone, e_card).trim();
		String xmlString = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		}catch (JEException e) {
		}		
		// Parsing matches verify, except the user id comes from the myuserid attribute instead of
		// userid. The result is reqstatus, or 1 when the reply has none.
		int reqstatus = 1;
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){
					reqstatus = Integer.parseInt(value);
				}else if(key.equals("myuserid")){
					userid = Integer.parseInt(value);
				}else if(key.equals("permission")){
					permission = Integer.parseInt(value);
					getpermission = new User().setpermission(permission);
				}else if(key.equals("guakaocount")){
					guakaocount = Integer.parseInt(value);
				}else if(key.equals("labupdate_interval")){
					labupdate_interval = value;
				}else if(key.equals("reqstrinfo")){
					reqstrinfo = value;
				}
			}
		}
		return reqstatus;
	}

	// 修改个人信息,返回说明
	public static String edituser(String myuserid,String action,String password,String mobile,
		String phone,String nickname,String username,String location,String xingmin,
		String email,String shengfengzheng,String sex,String yewuinfo,String t_phone,String e_card) throws Exception {		
		//加载服务器返回XML数据
		String url = Constants.updatemyuserinfourl;
		// The profile fields are passed in the order updatemyuserinfoxml takes them, with t_phone
		// and e_card last. A mix-up in this order would send values under the wrong names.
		String datapost = Constants.updatemyuserinfoxml(myuserid,"1",password,mobile,
				phone,nickname,username,location,xingmin,
				email,shengfengzheng,sex,yewuinfo,t_phone , e_card).trim();
		String xmlString = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		}catch (JEException e) {
		}	
		// This local shadows the static reqstrinfo, so an edit never changes the login message.
		// The method returns "" when the reply has no reqstrinfo attribute.
		String reqstrinfo = "";
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				// reqstatus is recognised but its value is dropped. The caller learns the outcome
				// only from the reqstrinfo text.
				if(key.equals("reqstatus")){}
				else if(key.equals("reqstrinfo")){
					reqstrinfo = value;
				}
			}
		}
		return reqstrinfo;
	}	
	//获得省、市、区信息
	public static String[][] district(String myuserid, String provincesid,
			String citysid, String districtid) throws Exception {
		String[] districtidarry = null;//id
		String[] districtnamearry = null;//name
		
		//加载服务器返回XML数据
		String url = Constants.districturl;
		// The request always carries "0" in the user id position, whatever myuserid holds. The
		// three location ids pass to districtxml as given.
		String datapost = Constants.districtxml("0", provincesid, citysid, districtid).trim();
		String xmlString = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		}catch (JEException e) {
		}		
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				// endsWith matches any attribute whose name ends in districtid, not only that
				// exact name. If several attributes match, the last one enumerated wins, and the
				// same holds for districtname below.
				if(key.endsWith("districtid")){
					// strDeal.split turns the comma-separated list into an array. The names go
					// through the same split, so ids and names line up by position only when both
					// lists have the same number of items.
					districtidarry = strDeal.split(value,",");
				}else if(key.endsWith("districtname")){
					districtnamearry = strDeal.split(value,",");
				}
			}
		}
		String[][]districtarry;
		// The result is String[2][n]. Row 0 holds ids and row 1 holds names, and column j pairs
		// them. For example, ids "1,2,3" with names "a,b,c" (split on commas) give
		// {{"1","2","3"},{"a","b","c"}}. Counts that differ, or zero items, give the single
		// placeholder pair id "0" / name "请选择", as does a reply without either attribute.
		if (districtidarry != null && districtnamearry != null && districtidarry.length == districtnamearry.length && districtidarry.length > 0){
			// The dimensions {2, n} ask Array.newInstance for a 2 by n String array. Both rows are
			// replaced right after by the split arrays, so the result refers to those arrays
			// instead of the freshly allocated rows.
			int[] ds = { 2,districtidarry.length };
			districtarry = (String[][]) Array.newInstance(String.class, ds);
			districtarry[0] = districtidarry;
			districtarry[1] = districtnamearry;
		}else{
			districtarry = new String[][] { { "0" }, { "请选择" } };
		}
		return districtarry;
	}
	
	//发信息	[myuserid,type,content,imagefile,toaddress,goaddress]
	public static String fabuxinxi(int myuserid,int type,String content,String imagefile,String toaddress,String goaddress) throws Exception {	
		//加载服务器返回XML数据
		String url = Constants.fabuurl;
		// Both ids are sent as decimal text. Content, image file name and the two addresses pass
		// through unchanged.
		String datapost = Constants.fabuxml(Integer.toString(myuserid), Integer.toString(type), 
				content, imagefile, toaddress, goaddress).trim();
		String xmlString = null;
		// The method returns reqstrinfo, or "" when the reply has no such attribute. reqstatus is
		// read past without use, as in edituser.
		String reqstrinfo = "";
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
		} catch (JEException e) {
		}
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){}
				else if(key.equals("reqstrinfo")){
					reqstrinfo = value;
				}
			}
		}
		return reqstrinfo;

	}
	//修改车辆
	public static String edituserche(int myuserid, String action, int cheid, String chetype,
			String chepai,String jiashiyuan,String labmoblie,String toxianlu,String goxianlu,
			String tolab,String chestatus,String sys_set,String chewidth,String zaizhong,String info) throws Exception {		
		//加载服务器返回XML数据
		String url = Constants.updatecheinfourl;
		// Both ids are converted to decimal text. action is forwarded with the vehicle fields, so
		// one method serves each operation that updatecheinfoxml tells apart by action.
		String datapost = Constants.updatecheinfoxml(Integer.toString(myuserid),action, 
				Integer.toString(cheid), chetype, chepai, jiashiyuan, labmoblie, toxianlu,
				goxianlu, tolab, chestatus, sys_set, chewidth, zaizhong, info).trim();
		String xmlString = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		}catch (JEException e) {
		}	
		// This local reqstrinfo shadows the static field. The method returns "" if the reply lacks
		// the attribute.
		String reqstrinfo = "";
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){}
				else if(key.equals("reqstrinfo")){
					reqstrinfo = value;
				}
			}
		}
		return reqstrinfo;
	}
	//软件更新
	public static String getversion(String systemtype,String softname,String version) throws Exception {		
		//加载服务器返回XML数据
		String url = Constants.mainversionurl;
		String datapost = Constants.Versionxml(systemtype,softname,version).trim();
		String xmlString = null;
		String status = "";
		// Holds the download URL from reqversionurl. It is emptied below when reqstatus is "1", so
		// an empty result covers both cases: no URL sent, or status "1".
		String reqversionurl ="";
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		}catch (JEException e) {
		}	
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){
					status = value;
				}else if(key.equals("reqversionurl")){
					reqversionurl = value;
				}else if(key.equals("updatestatus")){
					// updatestatus goes straight into the shared Constants field, not the return
					// value. Callers read it there after this method returns.
					Constants.updatestatus = value;
				}
			}
		}
		// status starts as "", so a reply without reqstatus keeps the URL. Example: reqstatus "0"
		// with a URL returns that URL, while reqstatus "1" returns "" even if a URL was sent.
		if(status.equals("1")){
			reqversionurl = "";
		}
		return reqversionurl;
	}
	//获得软件列表
	public static ArrayList<SoftList> getListMain(int myuserid) throws Exception {		
		//读取本地list_main.xml数据
		String xmlString = null;
		try {
			// The list comes from list_main.xml on the class path, not from the server. If the
			// resource is missing, getResourceAsStream returns null and the InputStreamReader
			// constructor throws NullPointerException, which the IOException catch below does not
			// handle.
			InputStream input = ApiAccessor.class.getClassLoader().getResourceAsStream("list_main.xml");
			BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			// Only the first line is read, so the resource's XML must sit on one line. Anything
			// after the first line break is ignored.
			xmlString = in.readLine();
			in.close();
		}catch (IOException ex) {
			// After an IOException the trace is printed and xmlString stays null. Parsing still
			// goes ahead with that value.
			ex.printStackTrace();
		}
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<SoftList> ret = new ArrayList<SoftList>();
		for (int i = 0; i < nodes.size(); i++) {
			// A new SoftList is made for each child node and added even when none of its
			// attributes match. The list size therefore equals the node count.
			SoftList softlist = new SoftList();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("id")){
					softlist.setId(Integer.parseInt(value));
				}else if(key.equals("softlogo")){
					softlist.setSoftLogo(value);
				}else if(key.equals("softname")){
					softlist.setSoftName(value);
				}else if(key.equals("softinfo")){
					softlist.setSoftInfo(value);
				}
			}
			ret.add(softlist);
		}
		return ret;
	}
	//上传图片
	public static String uploadfiles(int myuserid, String filename, String filepath) throws Exception {		
		//加载服务器返回XML数据
		String url = Constants.uploadurl;
		String xmlString = null;
		String imagefile = "";
		Map<String, String> map = new HashMap<String, String>();    
		// read(filepath) loads the whole file into memory. A missing or unreadable file gives an
		// empty or partial byte array instead of an error. The part is always labelled
		// upload_field with type image/jpg, whatever the file holds.
		FormFile[] formfile = {new FormFile(filename, read(filepath), "upload_field", "image/jpg")} ;
		// myuserid travels as a plain form field next to the file part.
		map.put("myuserid",Integer.toString(myuserid));
		try {
			// Any exception from the post is dropped, leaving xmlString null. The println writes
			// the reply, path and file name to standard output.
			xmlString = Constants.post(url, map, formfile);
			System.out.println(xmlString+filepath+filename);
		} catch (Exception e) {}
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				// The result is the imagefile attribute, or "" when the reply has none. reqstatus
				// and reqstrinfo are matched but their values are not used.
				if(key.equals("imagefile")){
					imagefile = value;
				}else if(key.equals("reqstatus")){

				}else if(key.equals("reqstrinfo")){

				}
			}
		}
		return imagefile;
	}
	
	//找货
	public static ArrayList<NewsList> getSearHuoUpdates(int myuserid, String toaddress,
			String goaddress,int pageNo) throws Exception {	
		 // The URL is chosen here, and getUpdatesList does the request and parsing.
		 String url = Constants.searchhuourl;
		 return getUpdatesList(url, myuserid,toaddress, goaddress,pageNo);
	}
	/**
	 * The body is always built with searchhuoxml, so the url argument changes only the endpoint,
	 * not the request format. Nothing is caught here, so a JEException, network error or
	 * NumberFormatException reaches the caller.
	 */
	private static ArrayList<NewsList> getUpdatesList(String url, int myuserid, String toaddress,
			String goaddress,int pageNo)
			throws Exception {	
		String datapost = Constants.searchhuoxml(Integer.toString(myuserid),toaddress,
				goaddress,pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<NewsList> ret = new ArrayList<NewsList>();
		for (int i = 0; i < nodes.size(); i++) {
			// A fresh NewsList is made for each child node. Page data such as pagecount and
			// listcount is stored on each item that carries it.
			NewsList newslist = new NewsList();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("newsid")){
					newslist.setNewsId(Integer.parseInt(value));
				}else if(key.equals("typeid")){
					newslist.setTypeId(Integer.parseInt(value));
				}else if(key.equals("userid")){
					newslist.setUserId(Integer.parseInt(value));
				}else if(key.equals("pagecount")){
					newslist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					// pageid goes to the shared Constants.PAGEID instead of the item. The last
					// node that carries pageid sets its value for later readers.
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("listcount")){
					newslist.setListCount(Integer.parseInt(value));
				}else if(key.equals("statusmark")){
					newslist.setStatusMark(value);
				}else if(key.equals("nickname")){
					newslist.setNickName(value);
				}else if(key.equals("realname")){
					newslist.setRealName(value);
				}else if(key.equals("content")){
					newslist.setConent(value);
				}else if(key.equals("datetime")){
					newslist.setDateTime(value);
				}else if(key.equals("userlogourl")){
					newslist.setUserlogoUrl(value);
				}else if(key.equals("imageurl")){
					newslist.setImageUrl(value);
				}else if(key.equals("mobile")){
					newslist.setMobile(value);
				}else if(key.equals("phone")){
					newslist.setPhone(value);
				}else if(key.equals("audiosrc")){
					newslist.setAudioSrc(value);
				}else if(key.equals("toaddress")){
					newslist.setToAddress(value);
				}else if(key.equals("goaddress")){
					newslist.setGoAddress(value);
				}else if(key.equals("source")){
					newslist.setSource(value);
				}else if(key.equals("pubarea")){
					newslist.setPubarea(value);
				}else if(key.equals("company")){
					newslist.setCompany(value);
				}else if(key.equals("contacts")){
					newslist.setContacts(value);
				}	
			}
			ret.add(newslist);
		}
		return ret;
	}
	
	//找车
	public static ArrayList<NewsList> getUpdatesCheList(
			int myuserid, String toaddress, String goaddress, int pageNo)
			throws Exception {	
		String url = Constants.searchcheurl;
		// The flow and attribute mapping match getUpdatesList, apart from the endpoint and body
		// builder. realname, source, pubarea, company and contacts are not read here, so those
		// NewsList fields keep their defaults.
		String datapost = Constants.searchchexml(Integer.toString(myuserid), 
				toaddress, goaddress, pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<NewsList> ret = new ArrayList<NewsList>();
		for (int i = 0; i < nodes.size(); i++) {
			NewsList newslist = new NewsList();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("newsid")){
					newslist.setNewsId(Integer.parseInt(value));
				}else if(key.equals("typeid")){
					newslist.setTypeId(Integer.parseInt(value));
				}else if(key.equals("userid")){
					newslist.setUserId(Integer.parseInt(value));
				}else if(key.equals("pagecount")){
					newslist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					// As in the other list queries, this overwrites whatever page id the previous
					// query left in Constants.PAGEID.
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("listcount")){
					newslist.setListCount(Integer.parseInt(value));
				}else if(key.equals("statusmark")){
					newslist.setStatusMark(value);
				}else if(key.equals("nickname")){
					newslist.setNickName(value);
				}else if(key.equals("content")){
					newslist.setConent(value);
				}else if(key.equals("datetime")){
					newslist.setDateTime(value);
				}else if(key.equals("userlogourl")){
					newslist.setUserlogoUrl(value);
				}else if(key.equals("imageurl")){
					newslist.setImageUrl(value);
				}else if(key.equals("mobile")){
					newslist.setMobile(value);
				}else if(key.equals("phone")){
					newslist.setPhone(value);
				}else if(key.equals("audiosrc")){
					newslist.setAudioSrc(value);
				}else if(key.equals("toaddress")){
					newslist.setToAddress(value);
				}else if(key.equals("goaddress")){
					newslist.setGoAddress(value);
				}	
			}
			ret.add(newslist);
		}
		return ret;
	}
	
	//找配货站资源
	public static ArrayList<PhzInfo> getUpdateSearchPhzList(int myuserid, 
			 String location, String linefrom, String lineto, 
			String keyword, int pageNo) throws Exception {	
		String url = Constants.searchphzurl;
		// location, the two line endpoints, keyword and page number go to searchphzxml, with only
		// myuserid turned into text. No exception is caught.
		String datapost = Constants.searchphzxml(Integer.toString(myuserid),
				location, linefrom, lineto,keyword, pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<PhzInfo> ret = new ArrayList<PhzInfo>();
		for (int i = 0; i < nodes.size(); i++) {
			PhzInfo phzinfo = new PhzInfo();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("userid")){
					phzinfo.setUserId(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					// Like the other paged lists, this shares Constants.PAGEID, so page state from
					// one list type replaces another's.
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("listcount")){
					phzinfo.setListCount(Integer.parseInt(value));
				}else if(key.equals("pagecount")){
					phzinfo.setPageCount(Integer.parseInt(value));
				}else if(key.equals("today_goods")){
					// today_goods and today_cars are kept as strings; unlike the counts below,
					// they are not parsed.
					phzinfo.setToday_goods(value);
				}else if(key.equals("today_cars")){
					phzinfo.setToday_cars(value);
				}else if(key.equals("contact")){
					phzinfo.setContact(value);
				}else if(key.equals("address")){
					phzinfo.setAddress(value);
				}else if(key.equals("userlogourl")){
					phzinfo.setUserlogoUrl(value);
				}else if(key.equals("sex")){
					phzinfo.setSex(value);
				}else if(key.equals("mobile")){
					phzinfo.setMobile(value);
				}else if(key.equals("phone")){
					phzinfo.setPhone(value);
				}else if(key.equals("comname")){
					phzinfo.setComname(value);
				}else if(key.equals("location")){
					phzinfo.setLocation(value);
				}else if(key.equals("intro")){
					phzinfo.setIntro(value);
				}else if(key.equals("mainlines")){
					phzinfo.setMainlines(value);
				}	
			}
			ret.add(phzinfo);
		}
		return ret;
	}
	//获取空间
	public static ArrayList<SpaceInfo> getUpdatesSpaceList(int myuserid, int userid,String type,int cheid,int pageNo) throws Exception {	
		String url = Constants.spacelisturl;
		// Only myuserid is converted to text here. userid, type, cheid and pageNo pass to
		// spacelistxml as they are.
		String datapost = Constants.spacelistxml(Integer.toString(myuserid), userid, type, cheid, pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<SpaceInfo> ret = new ArrayList<SpaceInfo>();
		for (int i = 0; i < nodes.size(); i++) {
			SpaceInfo spaceinfo = new SpaceInfo();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				// No pageid attribute is read, so this query leaves Constants.PAGEID as it was.
				if(key.equals("spaceinfo")){
					spaceinfo.setSpaceInfo(value);
				}else if(key.equals("spacetime")){
					spaceinfo.setSpaceTime(value);
				}else if(key.equals("type")){
					spaceinfo.setType(value);
				}else if(key.equals("pagecount")){
					spaceinfo.setPageCount(Integer.parseInt(value));
				}else if(key.equals("listcount")){
					spaceinfo.setListCount(Integer.parseInt(value));
				}
			}
			ret.add(spaceinfo);
		}
		return ret;
	}
	//发货列表
	public static ArrayList<SendInfo> getsearchposistion(int myuserid, int pageNo) throws Exception {	
		// This builds the same request to the same URL as getSendList and maps the same attributes
		// into SendInfo items.
		String url = Constants.sendlisturl;
		String datapost = Constants.sendlistxml(Integer.toString(myuserid), pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<SendInfo> ret = new ArrayList<SendInfo>();
		for (int i = 0; i < nodes.size(); i++) {
			SendInfo sendlist = new SendInfo();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("id")){
					sendlist.setId(Integer.parseInt(value));
				}else if(key.equals("status")){
					sendlist.setStatus(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("pagecount")){
					sendlist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("listcount")){
					sendlist.setListCount(Integer.parseInt(value));
				}else if(key.equals("sendtime")){
					sendlist.setSendTime(value);
				}else if(key.equals("sendtitle")){
					sendlist.setSendTitle(value);
				}	
			}
			ret.add(sendlist);
		}
		return ret;
	}
	//发货列表
	public static ArrayList<SendInfo> getSendList(int myuserid, int pageNo) throws Exception {	
		// Each child node becomes one SendInfo. sendcontent is not read here, only in getSendInfo.
		String url = Constants.sendlisturl;
		String datapost = Constants.sendlistxml(
				Integer.toString(myuserid), pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<SendInfo> ret = new ArrayList<SendInfo>();
		for (int i = 0; i < nodes.size(); i++) {
			SendInfo sendlist = new SendInfo();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("id")){
					sendlist.setId(Integer.parseInt(value));
				}else if(key.equals("status")){
					sendlist.setStatus(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("pagecount")){
					sendlist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("listcount")){
					sendlist.setListCount(Integer.parseInt(value));
				}else if(key.equals("sendtime")){
					sendlist.setSendTime(value);
				}else if(key.equals("sendtitle")){
					sendlist.setSendTitle(value);
				}	
			}
			ret.add(sendlist);
		}
		return ret;
	}
	
	//发货内容
	public static SendInfo getSendInfo(int myuserid, int id) throws Exception {	
		// A single SendInfo collects attributes from every child node. When several nodes carry
		// the same attribute, the last one read wins, and the object is returned even if nothing
		// matched.
		SendInfo sendinfo = new SendInfo();	
		String url = Constants.sendcontenturl;
		String datapost = Constants.sendinfoxml(
				Integer.toString(myuserid), id).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("id")){
					sendinfo.setId(Integer.parseInt(value));
				}else if(key.equals("status")){
					sendinfo.setStatus(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					// Even this single-item call updates Constants.PAGEID when the reply carries
					// pageid.
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("pagecount")){
					sendinfo.setPageCount(Integer.parseInt(value));
				}else if(key.equals("listcount")){
					sendinfo.setListCount(Integer.parseInt(value));
				}else if(key.equals("sendtime")){
					sendinfo.setSendTime(value);
				}else if(key.equals("sendtitle")){
					sendinfo.setSendTitle(value);
				}else if(key.equals("sendcontent")){
					sendinfo.setSendContent(value);
				}	
			}
		}
		return sendinfo;
	}	
	//找车
	public static ArrayList<CheInfo> getUpdatesDiaoCheList(int myuserid, String chetype, 
			String labaddress,String chewidth,String zaizhong, String toxianlu, 
			String goxianlu,int pageNo) throws Exception {	
		String url = Constants.diaocheurl;
		// The search fields pass to diaochexml as given, with myuserid and the page number added.
		// Request failures are not caught.
		String datapost = Constants.diaochexml(
				Integer.toString(myuserid), chetype, labaddress, chewidth,
				zaizhong, toxianlu, goxianlu, pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<CheInfo> ret = new ArrayList<CheInfo>();
		for (int i = 0; i < nodes.size(); i++) {
			// One CheInfo per node. labaddress and lab_address are separate attributes with
			// separate setters, so both can be filled from one node.
			CheInfo chelist = new CheInfo();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("cheid")){
					chelist.setCheId(Integer.parseInt(value));
				}else if(key.equals("chetype")){
					chelist.setCheType(value);
				}else if(key.equals("pagecount")){
					chelist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("chepai")){
					chelist.setChePai(value);
				}else if(key.equals("jiashiyuan")){
					chelist.setJiashiYuan(value);
				}else if(key.equals("labmoblie")){
					chelist.setLabMoblie(value);
				}else if(key.equals("chezhuname")){
					chelist.setCheZhuname(value);
				}else if(key.equals("chezhumobile")){
					chelist.setCheZhumobile(value);
				}else if(key.equals("toxianlu")){
					chelist.setToXianLu(value);
				}else if(key.equals("goxianlu")){
					chelist.setGoXianLu(value);
				}else if(key.equals("chetype")){
					chelist.setCheType(value);
				}else if(key.equals("chestatus")){
					chelist.setCheStatus(value);
				}else if(key.equals("listcount")){
					// listcount is read here, which getCheList does not do.
					chelist.setListCount(Integer.parseInt(value));
				}else if(key.equals("chewidth")){
					chelist.setCheWidth(value);
				}else if(key.equals("zaizhong")){
					chelist.setZaiZhong(value);
				}else if(key.equals("info")){
					chelist.setInfo(value);
				}else if(key.equals("labaddress")){
					chelist.setLabAddress(value);
				}else if(key.equals("lab_address")){
					chelist.setLab_Address(value);
				}
				else if(key.equals("jiashiusername")){
					chelist.setJiashiusername(value);
				}
				else if(key.equals("jiashiuserpassword")){
					chelist.setJiashiuserpassword(value);
				}
				else if(key.equals("email")){
					chelist.setEmail(value);
				}
				else if(key.equals("sys_set")){
					chelist.setSys_set(value);
				}else if(key.equals("lat")){
					// lat and lon are kept as the strings the server sent; no numeric parsing
					// happens here.
					chelist.setLat(value);
				}else if(key.equals("lon")){
					chelist.setLon(value);
				}	
			}
			// This query reads no pageid, so Constants.PAGEID is left untouched.
			ret.add(chelist);
		}
		return ret;
	}
	
	//上级车辆
	public static ArrayList<NewsList> getSjListUpdates(int myuserid, int usreid, int pageNo) throws Exception {	
		String url = Constants.shangjilisturl;
		// usreid passes to shangjilistxml as an int, while myuserid goes as text.
		String datapost = Constants.shangjilistxml(Integer.toString(myuserid), usreid, pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<NewsList> ret = new ArrayList<NewsList>();
		for (int i = 0; i < nodes.size(); i++) {
			// The attribute mapping matches getUpdatesCheList, including pageid going to
			// Constants.PAGEID.
			NewsList newslist = new NewsList();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("newsid")){
					newslist.setNewsId(Integer.parseInt(value));
				}else if(key.equals("typeid")){
					newslist.setTypeId(Integer.parseInt(value));
				}else if(key.equals("userid")){
					newslist.setUserId(Integer.parseInt(value));
				}else if(key.equals("pagecount")){
					newslist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("pageid")){
					Constants.PAGEID = Integer.parseInt(value);
				}else if(key.equals("listcount")){
					newslist.setListCount(Integer.parseInt(value));
				}else if(key.equals("statusmark")){
					newslist.setStatusMark(value);
				}else if(key.equals("nickname")){
					newslist.setNickName(value);
				}else if(key.equals("content")){
					newslist.setConent(value);
				}else if(key.equals("datetime")){
					newslist.setDateTime(value);
				}else if(key.equals("userlogourl")){
					newslist.setUserlogoUrl(value);
				}else if(key.equals("imageurl")){
					newslist.setImageUrl(value);
				}else if(key.equals("mobile")){
					newslist.setMobile(value);
				}else if(key.equals("phone")){
					newslist.setPhone(value);
				}else if(key.equals("audiosrc")){
					newslist.setAudioSrc(value);
				}else if(key.equals("toaddress")){
					newslist.setToAddress(value);
				}else if(key.equals("goaddress")){
					newslist.setGoAddress(value);
				}	
			}
			ret.add(newslist);
		}
		return ret;
	}
	
	//我发布的车辆
	public static ArrayList<CheInfo> getCheList(int myuserid, int userid, int pageNo) throws Exception {	
		String url = Constants.chelisturl;
		// The CheInfo mapping is the same as in getUpdatesDiaoCheList except that listcount is not
		// read, so ListCount keeps its default.
		String datapost = Constants.chelistxml(Integer.toString(myuserid), userid, pageNo).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		ArrayList<CheInfo> ret = new ArrayList<CheInfo>();
		for (int i = 0; i < nodes.size(); i++) {
			// Items are added in node order, one per child node, even if a node carries none of
			// the listed attributes.
			CheInfo chelist = new CheInfo();
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("cheid")){
					chelist.setCheId(Integer.parseInt(value));
				}else if(key.equals("chetype")){
					chelist.setCheType(value);
				}else if(key.equals("pagecount")){
					chelist.setPageCount(Integer.parseInt(value));
				}else if(key.equals("chepai")){
					chelist.setChePai(value);
				}else if(key.equals("jiashiyuan")){
					chelist.setJiashiYuan(value);
				}else if(key.equals("labmoblie")){
					chelist.setLabMoblie(value);
				}else if(key.equals("chezhuname")){
					chelist.setCheZhuname(value);
				}else if(key.equals("chezhumobile")){
					chelist.setCheZhumobile(value);
				}else if(key.equals("toxianlu")){
					chelist.setToXianLu(value);
				}else if(key.equals("goxianlu")){
					chelist.setGoXianLu(value);
				}else if(key.equals("chetype")){
					chelist.setCheType(value);
				}else if(key.equals("chestatus")){
					chelist.setCheStatus(value);
				}else if(key.equals("chewidth")){
					chelist.setCheWidth(value);
				}else if(key.equals("zaizhong")){
					chelist.setZaiZhong(value);
				}else if(key.equals("info")){
					chelist.setInfo(value);
				}else if(key.equals("labaddress")){
					chelist.setLabAddress(value);
				}else if(key.equals("lab_address")){
					chelist.setLab_Address(value);
				}
				else if(key.equals("jiashiusername")){
					chelist.setJiashiusername(value);
				}
				else if(key.equals("jiashiuserpassword")){
					chelist.setJiashiuserpassword(value);
				}
				else if(key.equals("email")){
					chelist.setEmail(value);
				}
				else if(key.equals("sys_set")){
					chelist.setSys_set(value);
				}
				else if(key.equals("email")){
					chelist.setEmail(value);
				}
				else if(key.equals("sys_set")){
					chelist.setSys_set(value);
				}else if(key.equals("lat")){
					chelist.setLat(value);
				}else if(key.equals("lon")){
					chelist.setLon(value);
				}	
			}
			ret.add(chelist);
		}
		return ret;
	}
	//上传GPS位置
	public static String labuploadgps(int myuserid,String lat, String lon,String CellId, String LAC)
			throws Exception {		
		String url = Constants.labuploadurl;
		// "LAB" is always the second argument. lat and lon are sent as the strings given, together
		// with cell id and LAC.
		String datapost = Constants.labuploadgpsxml(Integer.toString(myuserid),"LAB",lat,lon,CellId,LAC).trim();
		String xmlString = null;
		// Starts as null, so the result is null when the reply has no reqstatus, and the raw
		// reqstatus text otherwise.
		String reqstatus = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		}catch (JEException e) {
		}	
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){
					reqstatus = value;
				}
			}
		}
		return reqstatus;
	}
	//上传基站位置
	public static String labuploadlab(int myuserid,String CellId, String LAC)
			throws Exception {		
		String url = Constants.labuploadurl;
		// Nothing is parsed here. The raw reply text is returned, or null when doRequest throws
		// JEException.
		String datapost = Constants.labuploadlabxml(Integer.toString(myuserid),"LAB",CellId,LAC).trim();
		String xmlString = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
		} catch (JEException e) {
		}
		return xmlString;
	}
	//上传百度定位信息
	public static String baidulabuploadlab(int myuserid, String mcc,
			String mnc, String lac, String cellid, String gps_lon,
			String gps_lat, String addr, String range, String offset_lon,
			String offset_lat, String flag, String source)throws Exception {		
		String url = Constants.baidulabuploadurl;
		// All the location fields go through as strings, in the order baidulabuploadlabxml takes
		// them. As in labuploadlab, the reply comes back unparsed, and a JEException yields null.
		String datapost = Constants.baidulabuploadlabxml(Integer
				.toString(myuserid), mcc, mnc, lac, cellid, gps_lon, gps_lat,
				addr, range, offset_lon, offset_lat, flag, source).trim();
		String xmlString = null;
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
		} catch (JEException e) {
		}
		return xmlString;
	}
	//用户信息
	public static UserInfo getUserinfo(int myuserid, int userid)
			throws Exception {	
		// Fields from every child node merge into this one UserInfo. fanscount, guanzhucount and
		// shangjicount go through parseInt and throw on non-numeric text.
		UserInfo userinfo =  new UserInfo();
		String url = Constants.userinfourl;
		String datapost = Constants.userinfoxml(Integer.toString(myuserid),
				userid).trim();
		String xmlString = null;
		// No catch here, so request failures reach the caller instead of giving an empty UserInfo.
		xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();

		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("userid")){
					userinfo.setUserId(Integer.parseInt(value));
				}else if(key.equals("username")){
					userinfo.setUserName(value);
				}else if(key.equals("sex")){
					userinfo.setSex(value);
				}else if(key.equals("nickname")){
					userinfo.setNickName(value);
				}else if(key.equals("statusmark")){
					userinfo.setStatusMark(value);
				}else if(key.equals("userlogourl")){
					userinfo.setUserLogourl(value);
				}else if(key.equals("fanscount")){
					userinfo.setFansCount(Integer.parseInt(value));
				}else if(key.equals("guanzhucount")){
					userinfo.setGuanZhucount(Integer.parseInt(value));
				}else if(key.equals("shangjicount")){
					userinfo.setShangJicount(Integer.parseInt(value));
				}else if(key.equals("address")){
					userinfo.setAddress(value);
				}else if(key.equals("mobile")){
					userinfo.setMobile(value);
				}else if(key.equals("phone")){
					userinfo.setPhone(value);
				}else if(key.equals("space")){
					userinfo.setSpace(value);
				}
			}
		}
		return userinfo;
	}
	//我的信息
	public static MyInfo getMyUserinfo(int myuserid)
			throws Exception {	
		// Like getUserinfo, this merges all nodes into a single object. It reads the profile
		// fields that edituser sends, such as shengfengzheng, yewuinfo, t_phone and e_card.
		MyInfo userinfo =  new MyInfo();
		String url = Constants.myuserinfourl;
		String datapost = Constants.myuserinfoxml(
				Integer.toString(myuserid)).trim();
		String xmlString = null;
		xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("userid")){
					userinfo.setUserId(Integer.parseInt(value));
				}else if(key.equals("username")){
					userinfo.setUserName(value);
				}else if(key.equals("sex")){
					userinfo.setSex(value);
				}else if(key.equals("nickname")){
					userinfo.setNickName(value);
				}else if(key.equals("shengfengzheng")){
					userinfo.setShengFengZheng(value);
				}else if(key.equals("yewuinfo")){
					userinfo.setYewuInfo(value);
				}
				else if(key.equals("mobile")){
					userinfo.setMobile(value);
				}else if(key.equals("phone")){
					userinfo.setPhone(value);
				}else if(key.equals("xingmin")){
					userinfo.setXingmin(value);
				}else if(key.equals("xingmin")){
					userinfo.setXingmin(value);
				}else if(key.equals("location")){
					userinfo.setLocation(value);
				}else if(key.equals("province")){
					userinfo.setProvince(value);
				}else if(key.equals("city")){
					userinfo.setCity(value);
				}else if(key.equals("t_phone")){
					userinfo.setT_phone(value);
				}else if(key.equals("e_card")){
					userinfo.setE_card(value);
				}
				
			}
		}
		return userinfo;
	}
	/**
	 * Parses a reply the caller already holds and looks only at its sessonid attribute; it sends
	 * no request of its own.
	 */
	public static void getsessionid(String xmlString){
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("sessonid")){
					// This local named sessionid shadows the static field, which is why the else
					// branch writes ApiAccessor.sessionid explicitly.
					String sessionid = value;
					// A value of "0" resets userid, username, guakaocount, permission, reqstrinfo
					// and getpermission to their starting values. sessionid itself and
					// labupdate_interval keep their old values.
					if(sessionid.equals("0")){
						userid = -1;
						username ="";
						guakaocount = -1;
						permission = -1;
						reqstrinfo = "";
						getpermission = null;
						// Opening GoLogin needs a context. When Constants.context is null the
						// fields are still reset, but no screen is started.
						if(Constants.context != null){
							Intent intent = new Intent(Constants.context, GoLogin.class);
							Constants.context.startActivity(intent);
						}
					}else{
						// Any value other than "0" is stored as is, including an empty string.
						ApiAccessor.sessionid  = sessionid;
					}
				}
			}
		}
	}
	//获得错误消息，更新消息
	public static Message getmessage(int myuserid, String systemtype, String softname)
			throws Exception {	
		String url = Constants.messageurl;
		String datapost = Constants.messagexml(Integer.toString(myuserid),
				systemtype,softname).trim();
		String xmlString = null;
		// As in verify, a JEException is dropped and the null reply is still parsed.
		try {
			xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
		} catch (JEException e) {
		}
		XMLParser parser = new XMLParser(xmlString);
		XMLNode root = parser.parse();
		// The Message object is created before parsing, so the method returns one even when the
		// reply has none of the attributes below; unmatched fields keep their defaults.
		Message message = new Message();
		Vector nodes = root.getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			XMLNode tNode = (XMLNode)nodes.elementAt(i);
			//获得节点所有属性值
			Enumeration keys = tNode.getAttributes().keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = tNode.getAttribute(key);
				if(key.equals("reqstatus")){
					message.setMessageReqstatus(value);
				}else if(key.equals("messagetitle")){
					message.setMessageTitle(value);
				}else if(key.equals("messagetel")){
					message.setMessageTel(value);
				}else if(key.equals("messageurl")){
					message.setMessageUrl(value);
				}else if(key.equals("messagecontent")){
					message.setMessageContent(value);
				}
			}
		}
		return message;
	}
	/**
	 * Reads the file in 1024-byte chunks into an in-memory buffer and returns the bytes. A missing
	 * file returns an empty array; a read error returns the bytes copied before it, since both
	 * exceptions are swallowed. Example: a 2500-byte file is read as 1024, 1024 and 452 bytes
	 * before fis.read returns -1.
	 */
	public static byte[] read(String file) {//路径+文件名
		    ByteArrayOutputStream baos= new ByteArrayOutputStream();
		    // The DataOutputStream passes each write straight through to baos; only plain byte
		    // writes are used here.
		    DataOutputStream dos=new DataOutputStream(baos);
		    try {
		        FileInputStream fis = new FileInputStream(file);
		        byte[]b=new byte[1024];
		        int len;
		        while ((len=fis.read(b))!=-1) {
		            dos.write(b, 0, len);
		        }
		        fis.close();
		    } catch (FileNotFoundException e) {
		    } catch (IOException e) {
		    }
		    // toByteArray returns everything written so far, which on an early exception is a
		    // partial file.
		    return baos.toByteArray();
	}
		
}
