package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void firstLaunchShowsEulaThenReleaseNotesThenTheList() {
		// The first start shows the EULA dialog before anything else.
		ActivitySystemStartup startup = AppDriver.start();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		// Accepting starts the startup screen again, and that new instance opens the release
		// notes.
		ActivitySystemStartup again = (ActivitySystemStartup) AppDriver.follow(startup);
		ActivitySystemReleaseNotes notes = (ActivitySystemReleaseNotes) AppDriver.follow(again);
		// No notes arrive, so the notes' empty view holds the connection-timeout message.
		assertEquals(notes.getString(R.string.msg_net_connection_timeout), notes.emptyView.getText().toString());
		notes.onBackPressed();
		// Startup opens the list only after the notes' result is handed back.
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
		// Refusing finishes startup and leaves eula.accepted unset in the "eula" preferences, so
		// the next start asks again.
		assertFalse(startup.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));

		startup = AppDriver.start();
		// Cancelling, as with the back key, also closes the app. Idling lets the cancel callback
		// run.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AppDriver.idle();
		assertTrue(startup.isFinishing());
	}

	@Test
	public void aPhoneWithWifiAndNoMobileNetworkTriesToRegister() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Mobile network info is null while wifi is connected and active. This is the case the
		// test covers.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		ActivitySystemStartup startup = AppDriver.start();
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		ActivitySystemReleaseNotes notes = (ActivitySystemReleaseNotes) AppDriver.follow(AppDriver.follow(startup));
		// Registration is tried, and am reaches level 1. The notes still time out.
		assertEquals(1, notes.app.am.getLevel());
		assertEquals(notes.getString(R.string.msg_net_connection_timeout), notes.emptyView.getText().toString());
	}
}
