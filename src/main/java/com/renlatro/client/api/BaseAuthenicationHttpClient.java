/*
 * The one path for every request. Both doRequest overloads pick a Content-Type and hand bytes to
 * post, which opens the connection (through the WAP proxy when Constants says so), writes the
 * body, and reads the whole reply as UTF-8. ApiAccessor.getsessionid sees every successful reply
 * before the caller does. Every failure, including a non-200 status, leaves as a JEException.
 */
package com.renlatro.client.api;

import com.renlatro.client.model.JEException;
import com.renlatro.client.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Transport for every server call: POSTs a body to a URL and returns the reply text. Each reply
 * is handed to ApiAccessor.getsessionid, which keeps the session id or, on sessonid "0", ends the
 * login. Any failure is thrown as a JEException wrapping its cause.
 */
public class BaseAuthenicationHttpClient {
	//发送XML请求
	public static String doRequest(String url, String body) throws JEException {
		byte[] data;
		try {
			// getBytes(String) declares UnsupportedEncodingException, so it is wrapped like every
			// other failure.
			data = body.getBytes("UTF-8");
		} catch (Exception e) {
			throw new JEException(e);
		}
		return post(url, data, "text/xml; charset=UTF-8");
	}
	//发送二进制数据(图片)
	public static String doRequest(String url, byte[] body) throws JEException {
		// The bytes are sent unchanged, with a generic binary content type.
		return post(url, body, "application/octet-stream");
	}
	private static String post(String actionUrl, byte[] body, String contentType) throws JEException {
		try {
			URL url = new URL(actionUrl);
			HttpURLConnection conn;
			// WAP access points reach the network only through the operator's proxy on port 80.
			if (Constants.Type_Moblie_Wap) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Constants.Proxy_host, 80));
				conn = (HttpURLConnection)url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection)url.openConnection();
			}
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream outStream = conn.getOutputStream();
			outStream.write(body);
			outStream.flush();
			outStream.close();
			// This RuntimeException is caught below and rewrapped, so callers only ever handle
			// JEException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new RuntimeException("请求url失败");
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The reply is read in 1024-byte chunks until read returns -1, and is kept whole in
			// memory.
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) != -1) {
				bytes.write(b, 0, len);
			}
			is.close();
			conn.disconnect();
			// The reply is decoded as UTF-8 whatever charset the server sends.
			String reply = new String(bytes.toByteArray(), "UTF-8");
			// This runs before the return, so session state is already updated when the caller
			// parses the reply.
			ApiAccessor.getsessionid(reply);
			return reply;
		} catch (Exception e) {
			throw new JEException(e);
		}
	}
}
