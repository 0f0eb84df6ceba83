/*
 * Checks the launcher ListMain: each of its four rows opens its own module's Main while a loading
 * dialog is shown and then dismissed. It also checks that the receiver ListMain registers for
 * action "1001" stays single across pause and resume and is gone after destroy.
 */
package com.renlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatro.client.ListMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LauncherTest extends AppTest {

	@Test
	public void tappingARowOpensThatModulesHome() {
		Class<?>[] homes = {com.renlatro.client.Main.class, com.renlatro.chemanager.Main.class,
				com.renlatro.consignment.Main.class, com.renlatro.location.Main.class};
		// A new launcher is built for each row because each tap leaves the previous one starting a
		// module.
		for (int row = 0; row < 4; row++) {
			ListMain launcher = Robolectric.buildActivity(ListMain.class).setup().get();
			ListView list = launcher.findViewById(R.id.list_main);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
			android.view.View line = list.getAdapter().getView(row, null, list).findViewById(R.id.line_soft);
			assertEquals(new String[] {"配货通", "车管通", "运单通", "定位通"}[row],
					((TextView) ((android.view.ViewGroup) line.getParent()).findViewById(R.id.softname)).getText().toString());
			line.performClick();
			// Taken right after the click, this is the loading dialog shown while the module
			// starts.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
			Intent next = shadowOf(launcher).getNextStartedActivity();
			assertEquals(homes[row].getName(), next.getComponent().getClassName());
			settle();
			// The dialog must be closed once the start has been handled.
			assertFalse(loading.isShowing());
		}
	}

	@Test
	public void aScreenResumedAgainKeepsOneExitReceiverAndDropsItWhenDestroyed() {
		ActivityController<ListMain> launcher = Robolectric.buildActivity(ListMain.class).setup();
		settle();
		launcher.pause().resume().pause().resume();
		Intent exit = new Intent("1001");
		// Two pause and resume cycles still leave exactly one matching receiver.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size());
		launcher.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size());
	}
}
