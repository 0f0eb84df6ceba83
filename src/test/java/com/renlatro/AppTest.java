/*
 * Puts every Robolectric test on the same footing and gives the tests their waiting tools. Before
 * each test, startApp waits out app threads left by earlier tests and records the threads still
 * alive. It then starts and resets FreightServer, grants the manifest's permissions and clears the
 * static state in ApiAccessor and Constants. waitFor runs the main looper until a condition holds
 * or fifteen seconds pass. settle builds on it by also waiting until no app thread born in this
 * test is alive. goOffline and goOnline switch the proxy port that the app's requests go through.
 */
package com.renlatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FreightServer;

/**
 * Common ground of the tests: the replacement server (reached through http.proxyHost, set by the
 * build), the manifest's permissions granted as at install, and the app's static login state
 * cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Threads that were running before this test began (a scanner link of an earlier test, say). */
	private static Set<Thread> earlier;

	/** The replacement server's port, as the build sets it. */
	private static final String PORT = System.getProperty("http.proxyPort", "18080");

	@Before
	public void startApp() throws Exception {
		// A worker an earlier test left talking to the server would answer into this test (ApiAccessor's
		// login fields are static). A Bluetooth test's scanner connection may stay blocked on its socket.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.isAlive()
				&& t.getClass().getName().matches("com\\.renlatro\\.(?!consignment\\.util\\.BluetoothChatService).*")));
		// Taken after the wait, so settle can ignore threads that predate this test, such as the
		// Bluetooth connection exempted above.
		earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
		goOnline();
		FreightServer.start(Integer.parseInt(PORT));
		FreightServer.reset();
		grantPermissions();
		// These static fields outlive a test, so each is put back to the logged-out value the
		// tests assert, such as userid -1 and getpermission null.
		ApiAccessor.userid = -1;
		ApiAccessor.username = "";
		ApiAccessor.sessionid = "";
		ApiAccessor.permission = -1;
		ApiAccessor.getpermission = null;
		ApiAccessor.reqstrinfo = "";
		ApiAccessor.loading = false;
		Constants.context = null;
		Constants.Type_Moblie_Wap = false;
	}

	/** Points the app at a port where nothing answers, as when the network is down. */
	public static void goOffline() {
		// Nothing listens on port 1, so every request fails until goOnline or the next test's
		// startApp.
		System.setProperty("http.proxyPort", "1");
	}

	/** Points the app at the replacement server again (each test starts so). */
	public static void goOnline() {
		System.setProperty("http.proxyPort", PORT);
	}

	/** Grants every permission the manifest asks for, as an install does. */
	public static void grantPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// requestedPermissions is the manifest's list of requested permissions, and all of them
		// are granted at once.
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
	}

	/** Runs the main looper until the app's own worker threads have ended and nothing is left for it to do. */
	public static void settle() {
		// A one-element array lets the lambda keep its count from one poll to the next.
		int[] quiet = {0};
		waitFor(() -> {
			// Layout passes (a spinner's selection, say) wait for the next frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			boolean busy = Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.isAlive() && !earlier.contains(t) && t.getClass().getName().startsWith("com.renlatro."));
			// Any live app thread born in this test resets the count, so three quiet polls in a
			// row are needed, about 150 ms of looper time. A thread that a looper task starts
			// meanwhile restarts the count.
			quiet[0] = busy ? 0 : quiet[0] + 1;
			return quiet[0] >= 3;
		});
	}

	/** Runs the main looper until the condition holds, while the app's worker threads talk to the server. */
	public static void waitFor(BooleanSupplier condition) {
		// Every wait is capped at fifteen seconds. The 20 ms sleeps let worker threads run between
		// idles.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored so it is not lost, and polling continues until
				// the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached");
	}
}
