/*
 * Holds app-wide mutable state and server endpoint strings, builds the XML request bodies sent to
 * those endpoints, and sends multipart HTTP POSTs. Each xml builder emits one self-closing news
 * element inside a root element whose desc attribute names the request. Every string attribute
 * goes through escapeXml, and ackdate is stamped with the current time through TimeUtil. post()
 * writes form fields first and then file parts as multipart/form-data, and returns the response
 * body only on HTTP 200. The public static fields, such as consignmentid, are written and read by
 * other classes, for example the Bluetooth scanner handler.
 */
package com.renlatro.consignment.util;

import com.renlatro.client.model.FormFile;
import com.renlatro.client.util.TimeUtil;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

public class Constants {

	/** Flurry Key */
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	public static int PAGEINFO = 0;
	public static int PAGEID = 0;
	public static String version = "2.1";
	public static String info = "";
	public static boolean Type_Moblie_Cmwap = false;
	/**
	 * Overwritten by the Bluetooth scanner handler with each scanned code.
	 */
	public static String consignmentid = "";
	public static int ismianfinish=0;
	public static int ismianfinish2=0;
	public static String updatestatus="0";
	/**
	 * Public and non-final, so any caller can reassign an endpoint at run time.
	 */
	public static String searchrorderurl =  
		"http://www.consign.example/consignprotocol/SearchOrder_test.php";
	public static String searchconsignmenturl = "http://www.consign.example/consignprotocol/SearchYDT.php";
	public static String searchconsignmenturl2 = "http://www.consign.example/consignprotocol/ydt_position_list.php";
	public static String myconsignmenturl = "http://www.consign.example/consignprotocol/MyConsignMent.php";
	public static String consignmentuppdatestautsurl="http://www.consign.example/consignprotocol/ydt_airwaybill_status.php";
	public static String loginurl="http://www.consign.example/consignprotocol/Login.php";
	public static String updatemyuserinfourl = "http://www.consign.example/consignprotocol/updatemyuserinfo.php";
	public static String upload_dateurl = "http://www.consign.example/consignprotocol/image_upload_data.php";
	public static String spacelisturl = "http://www.consign.example/consignprotocol/ydt_space_list.php";
	public static String searchposistionurl = "http://www.consign.example/consignprotocol/ydt_user_position.php";
	
	// Escapes characters that would break an XML attribute value
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * pageid is an int and is written unescaped; for example, ("7", "A&1", 2) yields myuserid="7"
	 * consignmentid="A&amp;1" pageid="2".
	 */
	public static String searchconsignmentxml(String myuserid,
			String consignmentid, int pageid) {
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"SearchConsignMent\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"  consignmentid=\"" + escapeXml(consignmentid) + "\"" + "    pageid=\""
				+ pageid + "\"" + " ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;

	}
	/**
	 * Shares its desc value with searchconsignmentxml, searchposistionxml and myconsignmentxml;
	 * only the attribute set differs.
	 */
	public static String searchrorderxml(String myuserid,
			String keyword, String status,int pageid) {
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"SearchConsignMent\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"  keyword=\"" + escapeXml(keyword) + "\"" + "  status=\""
				+ escapeXml(status) + "\"" + "    pageid=\""
				+ pageid + "\"" + " ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;

	}
	
	public static String searchposistionxml(String myuserid,
			String keyword, String acktype,int pageid) {
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"SearchConsignMent\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"  keyword=\"" + escapeXml(keyword) + "\"" + "  acktype=\""
				+ escapeXml(acktype) + "\"" + "    pageid=\""
				+ pageid + "\"" + " ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;

	}

	public static String myconsignmentxml(String myuserid, String userid,
			int pageid) {
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"SearchConsignMent\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"" + " userid=\"" + escapeXml(userid) + "\"" + "    pageid=\""
				+ pageid + "\"" + " ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;
	}

	/**
	 * Parameter names differ from attribute names: consignmentid becomes ydt_id, ziconsignmentid
	 * becomes sub_ydt_id and newconsignmentid becomes ydt_new_id, and the attributes are written
	 * in a different order from the parameters.
	 */
	public static String consignmentuppdatestautsxml(String myuserid,
			String status, String order_no,String consignmentid,String ziconsignmentid,
			String newconsignmentid,String received_img,String received_sign,String received_type) {
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"ConsignMentUpdatestauts\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"" 
				+ "  order_no=\"" + escapeXml(order_no) + "\""
				+" ydt_id=\""+escapeXml(consignmentid)+"\" "
				+" ydt_new_id=\""+escapeXml(newconsignmentid)+"\""
				+" sub_ydt_id=\""+escapeXml(ziconsignmentid)+"\""
				+" received_img=\""+escapeXml(received_img)+"\""
				+" received_sign=\""+escapeXml(received_sign)+"\""
				+" received_type=\""+escapeXml(received_type)+"\" "
				+ " status=\""
				+ escapeXml(status)
				+ "\"" + "    ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;
	}

	/**
	 * Every one of the fourteen string parameters becomes an escaped attribute; their order in the
	 * output differs from the parameter order.
	 */
	public static String updatemyuserinfoxml(String myuserid, String action,
			String password, String mobile, String phone, String nickname,
			String username, String xingmin, String email,
			String shengfengzheng,String sex,String yewuinfo,String t_phone,String e_card) {
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"updatemyuserinfo\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"" + "  action=\"" + escapeXml(action) + "\"" + " username=\""
				+ escapeXml(username) + "\"" + " password=\"" + escapeXml(password) + "\"" + " sex=\""
				+ escapeXml(sex) + "\"" 
				+ " nickname=\"" + escapeXml(nickname) + "\"" + "  xingmin=\"" + escapeXml(xingmin)
				+ "\"" + "  email=\"" + escapeXml(email) + "\"" + "  shengfengzheng=\""
				+ escapeXml(shengfengzheng) + "\"" + " yewuinfo=\"" + escapeXml(yewuinfo)
				+ "\""+"  mobile=\""+escapeXml(mobile)+"\""+"  phone=\""+escapeXml(phone)+"\""+" t_phone=\""+escapeXml(t_phone)+"\""+
				" e_card=\""+escapeXml(e_card)+"\""+"  ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;
	}
	
	public static String spacelistxml(String myuserid,String status,String consignmentid,int pageid){
		String xmlreturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xmlreturn = xmlreturn + "<root desc=\"spacelist\">";
		xmlreturn = xmlreturn + "<news Version=\"1.0\"  myuserid=\"" + escapeXml(myuserid)
				+ "\"" + " status=\"" + escapeXml(status) + "\"" + " consignmentid=\""
				+ escapeXml(consignmentid) + "\"" + " pageid=\"" + pageid + "\""
				+ "  ackdate=\""
				+ TimeUtil.toString(new Date().getTime()) + "\" />";
		xmlreturn = xmlreturn + " </root>";
		return xmlreturn;
	}
	
	/**
	 * Field names, field values and file names are written without escaping, and a null params or
	 * files value fails inside the try and surfaces as a RuntimeException.
	 */
	public static String post(String actionUrl, Map<String, String> params,
			FormFile[] files) {
		try {
			String BOUNDARY = "---------7d4a6d158c9"; // 数据分隔线
			String MULTIPART_FORM_DATA = "multipart/form-data";
			URL url = new URL(actionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
					+ "; boundary=" + BOUNDARY);
			StringBuilder sb = new StringBuilder();
			// Each field becomes one part; for example, the entry a=1 gives
			// "--<boundary>\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n".
			for (Map.Entry<String, String> entry : params.entrySet()) {// 构建表单字段内容
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
			}
			DataOutputStream outStream = new DataOutputStream(conn
					.getOutputStream());
			// These bytes use the platform default charset.
			outStream.write(sb.toString().getBytes());// 发送表单字段数据
			// An empty files array sends only the fields and the closing marker. Each file part
			// has its own boundary line and headers, then the raw data, then a CRLF.
			for (FormFile file : files) {// 发送文件数据
				StringBuilder sb1 = new StringBuilder();
				sb1.append("Content-Disposition: form-data;name=\"" + file.getFormname() + "\";filename=\""
						+ file.getFilname() + "\"\r\n");
				sb1.append("Content-Type: " + file.getContentType() + "\r\n\r\n");
				outStream.write(("--" + BOUNDARY + "\r\n" + sb1.toString()).getBytes());
				outStream.write(file.getData(), 0, file.getData().length);
				outStream.write("\r\n".getBytes());
			}
			// The boundary followed by two dashes ends the multipart body, even when there are no
			// parts at all.
			byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();// 数据结束标志
			outStream.write(end_data);
			outStream.flush();
			// Only status 200 is accepted; any other code, including other 2xx codes such as 201,
			// leads to the exception below.
			if (conn.getResponseCode() == 200) {
				InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
				int ch;
				StringBuilder reply = new StringBuilder();
				// The reply is read one character at a time through the UTF-8 reader until the end
				// of the stream.
				while ((ch = is.read()) != -1) {
					reply.append((char) ch);
				}

				is.close();
				outStream.close();
				conn.disconnect();
				return reply.toString();
			} else {
				conn.disconnect();
				// This exception is caught by the handler below and wrapped again, so callers get
				// a RuntimeException whose cause is this one.
				throw new RuntimeException("请求url失败");
			}

		} catch (Exception e) {
			// Checked failures such as a malformed URL or an I/O error also reach callers as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	
}
