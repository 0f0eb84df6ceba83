package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.api.BaseAuthenicationHttpClient;
import com.renlatro.client.model.JEException;

import org.junit.Test;

import stubserver.FreightServer;

public class SessionTest extends AppTest {

	@Test
	public void registeredUserLogsIn() throws Exception {
		assertEquals(0, ApiAccessor.reguser("zhangsan", "张三", "secret", "1-1-903", "13800000000", "", ""));
		int registered = ApiAccessor.userid;
		assertTrue(registered > 0);
		ApiAccessor.userid = -1;
		ApiAccessor.sessionid = "";
		ApiAccessor.getpermission = null;

		assertEquals(0, ApiAccessor.verify("zhangsan", "secret"));
		assertEquals(registered, ApiAccessor.userid);
		assertTrue(ApiAccessor.permission >= 0);
		assertTrue(ApiAccessor.getpermission != null);
		assertFalse(ApiAccessor.sessionid.isEmpty());
	}

	@Test
	public void wrongPasswordGivesTheServersReason() throws Exception {
		assertNotEquals(0, ApiAccessor.verify("hongda", "wrong"));
		assertEquals("用户名或密码错误", ApiAccessor.reqstrinfo);
		assertEquals(-1, ApiAccessor.userid);
	}

	@Test
	public void sessionTheServerForgotClearsTheLogin() throws Exception {
		assertEquals(0, ApiAccessor.verify("hongda", "123456"));
		assertTrue(ApiAccessor.userid > 0);
		FreightServer.reset();
		ApiAccessor.getMyUserinfo(ApiAccessor.userid);
		assertEquals(-1, ApiAccessor.userid);
		assertEquals(-1, ApiAccessor.permission);
		assertNull(ApiAccessor.getpermission);
	}

	@Test
	public void unreachableServerIsThrownAsJEException() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			BaseAuthenicationHttpClient.doRequest(com.renlatro.client.util.Constants.loginurl, "<news/>");
			fail("no failure");
		} catch (JEException expected) {
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
