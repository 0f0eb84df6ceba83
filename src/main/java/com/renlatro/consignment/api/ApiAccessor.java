/*
 * Sends XML requests to fixed server URLs through BaseAuthenicationHttpClient.doRequest and turns
 * the XML replies into model objects: one NewsList for a status update, or lists of NewsList,
 * SpaceInfo, OrderInfo or PosistionInfo for the searches. Each request method builds its body with
 * a Constants helper, trims it, posts it, and parses the reply with a fresh XMLParser kept in the
 * shared static parser field. It then maps each attribute of each child of the root onto a setter
 * chosen by the attribute's name. Attributes with other names are skipped, and numeric ones go
 * through Integer.parseInt, so a non-numeric value throws NumberFormatException to the caller. A
 * separate helper reads a whole local file into a byte array.
 */
package com.renlatro.consignment.api;

import com.renlatro.client.api.BaseAuthenicationHttpClient;
import com.renlatro.client.model.JEException;
import com.renlatro.client.model.SpaceInfo;
import com.renlatro.client.model.ZiyundanInfo;
import com.renlatro.client.xml.XMLNode;
import com.renlatro.client.xml.XMLParser;
import com.renlatro.consignment.model.NewsList;
import com.renlatro.consignment.model.OrderInfo;
import com.renlatro.consignment.model.PosistionInfo;
import com.renlatro.consignment.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class ApiAccessor {
	private static final String LOG_TAG = "ApiAccessor";	
	/**
	 * Shared by every request method: each call replaces it with a parser over its own reply
	 * before parsing, so after a call it refers to the parser of the most recent reply.
	 */
	private static XMLParser parser;
	/**
	 * Public static state reachable by any caller through the class; the strings start empty, the
	 * flag false and the buffer null.
	 */
	public static String reqstrinfo="";
	public static boolean loading = false;
	public static byte[] imgesbuffer=null;
	public static String upadaimagesurl="";
	// A request failure is thrown to the caller
	public static NewsList consignmentuppdatestauts(int myuserid,String status,String order_no,String consignmentid,String ziconsignmentid,
			String newconsignmentid,String received_img,String received_sign,String received_type) throws Exception{
		String url = Constants.consignmentuppdatestautsurl;
		String xmlString = null;
		// The user id is sent as its decimal text, so 42 becomes "42", and the built XML has
		// surrounding whitespace trimmed before it is posted.
		String datapost =Constants.consignmentuppdatestautsxml(Integer.toString(myuserid),status,order_no,consignmentid,ziconsignmentid,newconsignmentid,received_img,received_sign,received_type).trim();
		try {			
			xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);					
		} catch (JEException e) {
			throw e;
		}
		parser = new XMLParser(xmlString);
		XMLNode root=parser.parse();	     
        Vector nodes = root.getChildNodes();
        XMLNode tNode;
        // A single NewsList collects attributes from all child nodes, so if two children carry the
        // same attribute the later child's value wins; a root with no children returns an object
        // holding only its field defaults.
        NewsList newslist = new NewsList();
        for (int i = 0; i < nodes.size(); i++) {
              tNode = (XMLNode)nodes.elementAt(i); 
                Enumeration keys=tNode.getAttributes().keys();
                while(keys.hasMoreElements()){
                    String key=(String)keys.nextElement();
                     String value=tNode.getAttribute(key);
                      // Here the consignment id comes from an attribute named ydt_id, not
                      // consignmentid as in the search.
                      if (key.equals("ydt_id")) {
                    	  newslist.setConsignmentId(value);
                      } else if (key.equals("spaceinfo")) { 
                    	  newslist.setSpaceInfo(value);
					  } else if (key.equals("update")) {
 						   // The reply's update attribute is stored as the space time, and the
 						   // status comes from the attribute spelled stauts.
 						   newslist.setSpaceTime(value);
					 } else if (key.equals("stauts")) {
 						   newslist.setStauts(value);
					 } else if (key.equals("reqstrinfo")) {
 						newslist.setReqstrinfo(value); 
					 }else if (key.equals("reqstatus")) {
 						   newslist.setReqstatus(value);
					 } 
                }
         }
        return newslist;
	}
	 
		/**
		 * Runs a consignment search against one of two URLs: type 0 selects searchconsignmenturl
		 * and any other value selects searchconsignmenturl2, while the request body is built the
		 * same way for both.
		 */
		public static ArrayList<NewsList> getMySearchConsignMent(int type,int myuserid,String keyword,int pageNo) throws Exception {
			String url;
			if(type==0){
			     url = Constants.searchconsignmenturl;
			}else{
			     url = Constants.searchconsignmenturl2;				
			}
			 
			String datapost =Constants.searchconsignmentxml(Integer.toString(myuserid),keyword,pageNo).trim();
			// As in the status update, request errors propagate to the caller.
			String xmlString = BaseAuthenicationHttpClient.doRequest(url,datapost);
			  
			
			parser = new XMLParser(xmlString);
			XMLNode root=parser.parse();	     
	        Vector nodes = root.getChildNodes();
	        XMLNode tNode;
	        ArrayList< NewsList > ret =new ArrayList<NewsList>();
	        for (int i = 0; i < nodes.size(); i++) {	        	
	        	// A new NewsList per child node, so the result has one entry per child in document
	        	// order, and a root without children yields an empty list rather than null.
	        	NewsList newslist = new NewsList();
	              tNode = (XMLNode)nodes.elementAt(i); 
	                Enumeration keys=tNode.getAttributes().keys();
	                while(keys.hasMoreElements()){
	                    String key=(String)keys.nextElement();
	                     String value=tNode.getAttribute(key);
	                      if (key.equals("consignmentid")) {
	                    	  newslist.setConsignmentId(value);
	                      } else if (key.equals("lastupdate")) { 
	                    	  newslist.setLastupdate(value);
						  } else if (key.equals("userid")) {
	 						   // userid, pagecount, pageid and listcount are parsed as integers;
	 						   // text such as "3" gives 3, while an empty or non-numeric value
	 						   // aborts the whole search with NumberFormatException.
	 						   newslist.setUserId(Integer.parseInt(value));
						 } else if (key.equals("pagecount")) {
	 						newslist.setPageCount(Integer.parseInt(value)); 
						 }else if (key.equals("pageid")) {
		 						// pageid is not kept on the item but written to the shared
		 						// Constants.PAGEID, so after the call it holds the value from the
		 						// last child node that carried one.
		 						Constants.PAGEID=(Integer.parseInt(value)); 
							 }else if (key.equals("listcount")) {
		 						   newslist.setListCount(Integer.parseInt(value));
						 }else if (key.equals("spaceinfo")) {
	 						   newslist.setSpaceInfo(value);
						 }else if (key.equals("spacetime")) {
	 						   newslist.setSpaceTime(value);
						 }else if (key.equals("status")) {
	 						   // The search reads status from an attribute named status, while the
	 						   // status update reads one named stauts.
	 						   newslist.setStauts(value);
						 }  
	                }
	                ret.add(newslist);
	             
	         }
	        return ret;
		}
	
	
	/**
	 * Fetches the space updates for one consignment filtered by status and page, returning one
	 * SpaceInfo per child node in document order.
	 */
	public static ArrayList<SpaceInfo> getUpdatesSpaceList(int myuserid,String status,String consignmentid,int pageNo) throws Exception {
		String url = Constants.spacelisturl;
		String xmlString = null;
		
		String datapost =Constants.spacelistxml(Integer.toString(myuserid),status,consignmentid,pageNo).trim();
		xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
	
		parser = new XMLParser(xmlString);
		XMLNode root=parser.parse();	     
        Vector nodes = root.getChildNodes();
        XMLNode tNode;
        ArrayList<SpaceInfo> ret = new ArrayList<SpaceInfo>();
        for (int i = 0; i < nodes.size(); i++) {
        	  SpaceInfo spaceinfo = new SpaceInfo();
              tNode = (XMLNode)nodes.elementAt(i); 
                Enumeration keys=tNode.getAttributes().keys();
                while(keys.hasMoreElements()){
                    String key=(String)keys.nextElement();
                     String value=tNode.getAttribute(key);
                      if (key.equals("spaceinfo")) {
                    	  spaceinfo.setSpaceInfo(value);
                      } else if (key.equals("spacetime")) { 
                    	  spaceinfo.setSpaceTime(value);
					  } else if (key.equals("chepai")) {
                    	  spaceinfo.setChePai(value);
					  }else if (key.equals("pagecount")) {
                    	  spaceinfo.setPageCount(Integer.parseInt(value)); 
					  }else if (key.equals("listcount")) {
                    	  spaceinfo.setListCount(Integer.parseInt(value));
					  }
                }
                ret.add(spaceinfo);
         }
        return ret;
	}
	
	//搜索请车单
	public static ArrayList<OrderInfo> getsearchrorder(int myuserid,String keyword,String status,int pageNo) throws Exception {
		// Searches orders by keyword, status and page, building one OrderInfo per child node; the
		// order status is read from the attribute spelled stauts, and every other field except
		// userid, pagecount and listcount is stored as raw text.
		String url = Constants.searchrorderurl;
		String xmlString = null;
		
		String datapost =Constants.searchrorderxml(Integer.toString(myuserid),keyword,status,pageNo).trim();
		xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
	 
        XMLNode tNode;
        ArrayList<OrderInfo> ret = new ArrayList<OrderInfo>();
 		parser = new XMLParser(xmlString);
		XMLNode root=parser.parse();	     
        Vector nodes = root.getChildNodes();
        for (int i = 0; i < nodes.size(); i++) {
        	OrderInfo orderinfo = new OrderInfo();
            tNode = (XMLNode)nodes.elementAt(i); 
                Enumeration keys=tNode.getAttributes().keys();
                while(keys.hasMoreElements()){
                    String key=(String)keys.nextElement();
                     String value=tNode.getAttribute(key);
                      if (key.equals("userid")) {
                    	  orderinfo.setUserId(Integer.parseInt(value));
					 } else if (key.equals("order_time")){
						 orderinfo.setOrder_time(value);
					 }else if (key.equals("order_listtime")){
						 orderinfo.setOrder_listtime(value); 
					 }else if (key.equals("pagecount")) {
 						orderinfo.setPageCount(Integer.parseInt(value)); 
					 }else if (key.equals("listcount")) {
 						 orderinfo.setListCount(Integer.parseInt(value));
					 }else if (key.equals("order_no")) {
	 						 orderinfo.setOrder_no(value);
					 }else if (key.equals("contact")) {
 						 orderinfo.setContact(value);
					 }else if (key.equals("stauts")) {
						 orderinfo.setStatus(value);
					 }else if (key.equals("customer_no")) {
						 orderinfo.setCustomer_no(value);
					 }else if (key.equals("mobile")) {
						 orderinfo.setMobile(value);
					 }else if (key.equals("phone")) {
						 orderinfo.setPhone(value);
					 }else if (key.equals("note")) {
						 orderinfo.setNote(value);
					 }else if (key.equals("address")) {
						 orderinfo.setAddress(value);
					 }else if (key.equals("company")) {
						 orderinfo.setCompany(value);
					 }else if (key.equals("created_by")) {
						 orderinfo.setCreated_by(value);
					 }else if (key.equals("assigned_time")) {
						 orderinfo.setAssigned_time(value);
 					 }else if (key.equals("assigned_user")) {
 						 orderinfo.setAssigned_user(value);
 					 }
                }
                ret.add(orderinfo);
         }
        return ret;
	}
	
	
	//搜索司机位置
	public static ArrayList<PosistionInfo> getsearchposistion(int myuserid,String keyword,String status,int pageNo) throws Exception {
		// Searches position records by keyword, status and page, one PosistionInfo per child node;
		// lat, lon and updatetime stay as the reply's text, and only userid, pagecount and
		// listcount are parsed to integers.
		String url = Constants.searchposistionurl;
		String xmlString = null;
		String datapost =Constants.searchposistionxml(Integer.toString(myuserid),keyword,status,pageNo).trim();
		xmlString = BaseAuthenicationHttpClient.doRequest(url, datapost);
	      
        
        XMLNode tNode;
        ArrayList<PosistionInfo> ret = new ArrayList<PosistionInfo>();
       
        
		parser = new XMLParser(xmlString);
		XMLNode root=parser.parse();	     
        Vector nodes = root.getChildNodes();
        for (int i = 0; i < nodes.size(); i++) {
        	 PosistionInfo posistioninfo = new  PosistionInfo();
            tNode = (XMLNode)nodes.elementAt(i); 
                Enumeration keys=tNode.getAttributes().keys();
                while(keys.hasMoreElements()){
                    String key=(String)keys.nextElement();
                     String value=tNode.getAttribute(key);
                      if (key.equals("userid")) {
                    	  posistioninfo.setUserId(Integer.parseInt(value));
					 } else if (key.equals("username")){
						 posistioninfo.setUserName(value);
					 }else if (key.equals("role")){
						 posistioninfo.setRole(value); 
					 }else if (key.equals("pagecount")) {
 						posistioninfo.setPageCount(Integer.parseInt(value)); 
					 }else if (key.equals("listcount")) {
 						 posistioninfo.setListCount(Integer.parseInt(value));
					 }else if (key.equals("carnum")) {
	 						 posistioninfo.setCarnum(value);
					 }else if (key.equals("branch")) {
 						 // The branch setter is spelled SetBranch on PosistionInfo, unlike the
 						 // other setters.
 						 posistioninfo.SetBranch(value);
					 }else if (key.equals("current_position")) {
							 posistioninfo.setCurrent_position(value);
					 }else if (key.equals("lat")) {
							 posistioninfo.setLat(value);
					 }else if (key.equals("mobile")) {
						 posistioninfo.setMobile(value);
					 }else if (key.equals("lon")) {
							 posistioninfo.setLon(value);
 					 }else if (key.equals("current_city")) {
						 posistioninfo.setCurrent_city(value);
 					 }else if (key.equals("updatetime")) {
						 posistioninfo.setUpdatetime(value);
 					 }
                }
                ret.add(posistioninfo);
         }
        
        return ret;
	}
	
	 
	  
	  
	  // Reads the whole file; read errors yield whatever was read so far
	  public static byte[] read(String file){
			// Bytes pass through the DataOutputStream straight into baos, whose contents are
			// returned; a missing file gives an empty array, and a 2500-byte file might arrive in
			// chunks of 1024, 1024 and 452.
			ByteArrayOutputStream baos=new ByteArrayOutputStream();  
			DataOutputStream dos=new DataOutputStream(baos);  
			    // try-with-resources closes the file stream on every path, including when read
			    // throws partway through.
			    try (FileInputStream fis=new FileInputStream(file)) {  
			        byte[] buffer=new byte[1024];  
			        int len=0;  
			        // read returns the number of bytes filled, at most 1024, or -1 at end of file.
			        // Only the first len bytes of the buffer are copied.
			        while((len=fis.read(buffer))!=-1){  
			            dos.write(buffer, 0, len);  
			        }  
			    } catch (FileNotFoundException e) {  
			    } catch (IOException e) {  
			    }  
			    return baos.toByteArray();  
			     
			}
		/**
		 * Created once when the class loads and shared by every caller through the class.
		 */
		public static ArrayList<ZiyundanInfo> updates = new ArrayList<ZiyundanInfo>();	

}
