package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void firstLaunchShowsEulaThenReleaseNotesThenTheList() {
		ActivitySystemStartup startup = AppDriver.start();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		ActivitySystemStartup again = (ActivitySystemStartup) AppDriver.follow(startup);
		ActivitySystemReleaseNotes notes = (ActivitySystemReleaseNotes) AppDriver.follow(again);
		assertEquals(notes.getString(R.string.msg_net_connection_timeout), notes.emptyView.getText().toString());
		notes.onBackPressed();
		AppDriver.returnResult(again, notes);
		ActivityMainTaskList list = (ActivityMainTaskList) AppDriver.follow(again);
		assertNotNull(list);
		assertTrue(list.addButton.isEnabled());
	}

	@Test
	public void refusingOrCancellingTheEulaClosesTheApp() {
		ActivitySystemStartup startup = AppDriver.start();
		AppDriver.pressDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(startup.isFinishing());
		assertFalse(startup.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));

		startup = AppDriver.start();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AppDriver.idle();
		assertTrue(startup.isFinishing());
	}

	private static void enterPasscode(String code) {
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_edit)).setText(code);
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void setPasscodeMustBeEnteredBeforeTheListOpens() {
		GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
		app.settings.setPin("2468");
		app.getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
		ActivitySystemStartup startup = AppDriver.start();
		Activity notes = AppDriver.follow(startup);
		notes.onBackPressed();
		AppDriver.returnResult(startup, notes);

		enterPasscode("1357");
		assertEquals(app.getString(R.string.msg_error_passcode_not_match), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(startup).getNextStartedActivity());
		assertFalse(startup.isFinishing());

		enterPasscode("2468");
		assertTrue(AppDriver.follow(startup) instanceof ActivityMainTaskList);
	}
}
