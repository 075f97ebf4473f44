package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app against the vendor service replacement (stubs/service/VendorService.java), which the pom's argLine reaches
 * through stubs/hosts. The service is used if it already runs, else started here as its own process.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	/**
	 * Only a service started here is stopped at the end.
	 */
	private static boolean wasRunning;

	@BeforeClass
	public static void startService() throws Exception {
		wasRunning = answers();
		if (!wasRunning)
			launch();
	}

	@AfterClass
	public static void stopService() throws Exception {
		if (!wasRunning)
			stop();
	}

	private static void launch() throws Exception {
		File pid = new File("target/service/pid");
		pid.getParentFile().mkdirs();
		// A leftover pid file is removed first, so the wait below ends only when this run's
		// service writes its own.
		Files.deleteIfExists(pid.toPath());
		// The java launcher runs the single source file directly, with no compile step.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/service/VendorService.java")
				.redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/service/log"))).start();
		// Waits up to 120 × 500 ms = 60 s for the service to answer and write its pid.
		for (int i = 0; i < 120 && !(answers() && pid.exists()); i++)
			Thread.sleep(500);
		assertTrue("VendorService did not start, see target/service/log", answers());
	}

	private static void stop() throws Exception {
		// The pid file the service writes; stop is also called in the middle of a test.
		long pid = Long.parseLong(new String(Files.readAllBytes(new File("target/service/pid").toPath())).trim());
		ProcessHandle service = ProcessHandle.of(pid).orElse(null);
		if (service != null) {
			service.destroy();
			// Waits up to 30 s for the process to end, so the next request finds no service.
			service.onExit().get(30, TimeUnit.SECONDS);
		}
	}

	/** Whether the service answers a help contents request (this also warms it up for the app's 1 s timeouts). */
	private static boolean answers() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/9110helpcontents.php").openConnection();
			c.setConnectTimeout(1000);
			// The long read timeout lets the first, slow request finish.
			c.setReadTimeout(10000);
			c.setRequestMethod("POST");
			return c.getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	@Before
	public void runTasksInPlace() {
		// AsyncTasks run on the calling thread, so a screen's data is loaded when open returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** From the bill list: the settings button, then the menu's Help row. */
	private static ListView helpMenuList() {
		ActivityMainTaskList list = AppDriver.launch();
		list.settingButton.performClick();
		ListView settings = AppDriver.follow(list).findViewById(R.id.lv_setting_main);
		// Settings row 0 is Help.
		return open(settings, 0).findViewById(R.id.lv_setting_main);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row as the user does and returns the screen that it opened, or null. */
	private static Activity open(ListView list, int position) {
		// Passes the row view and its id, as a tap by the user does.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		// The list's context is the screen that holds it.
		return AppDriver.follow((Activity) list.getContext());
	}

	@Test
	public void newInstallRegistersGetsAnIdAndTheReleaseNotesShow() {
		ActivitySystemStartup startup = AppDriver.start();
		// The positive button of the first start dialog starts the startup screen again.
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		ActivitySystemStartup again = (ActivitySystemStartup) AppDriver.follow(startup);
		ActivitySystemReleaseNotes notes = (ActivitySystemReleaseNotes) AppDriver.follow(again);

		assertTrue(notes.app.manager.getOffset() > 0);
		assertEquals(3, notes.listView.getAdapter().getCount());
		assertEquals("Version 1.0", text(row(notes.listView, 0), R.id.tv_title));
	}

	@Test
	public void helpContentsListTheTopicsAndOpeningOneShowsItsSteps() {
		ActivitySettingHelpContents contents = (ActivitySettingHelpContents) open(helpMenuList(), 1);
		assertEquals(9, contents.listView.getAdapter().getCount());
		View heading = row(contents.listView, 0);
		assertEquals("Bills", text(heading, R.id.tv_text));
		assertEquals(contents.getResources().getColor(R.color.red_attention),
				((TextView) heading.findViewById(R.id.tv_id)).getCurrentTextColor());
		// A heading row opens nothing.
		assertNull(open(contents.listView, 0));

		ActivitySettingHelpView topic = (ActivitySettingHelpView) open(contents.listView, 1);
		assertEquals("Adding a bill", ((TextView) topic.findViewById(R.id.tv_topic)).getText().toString());
		assertEquals(4, topic.listView.getAdapter().getCount());
		assertEquals("On the bill list, tap the add button.", text(row(topic.listView, 0), R.id.tv_text));
	}

	@Test
	public void theHelpMenuShowsTheReleaseNotesEulaAndPrivacyDocuments() {
		ListView menu = helpMenuList();
		String[] firstTitles = { "Version 1.0", "License", "What is sent" };
		for (int i = 0; i < 3; i++) {
			// Rows 2, 3 and 4 each open the documents screen with a different document.
			ActivitySystemReleaseNotes document = (ActivitySystemReleaseNotes) open(menu, 2 + i);
			assertEquals(firstTitles[i], text(row(document.listView, 0), R.id.tv_title));
		}
	}

	@Test
	public void dailyReportIsAnsweredAndLeavesNoPlanLevel() {
		GlobalApplication app = (GlobalApplication) org.robolectric.RuntimeEnvironment.getApplication();
		// 300 reports are pending before launch; the daily report brings the count back to 0.
		app.settings.setPendingCount(300);
		ActivityMainTaskList list = AppDriver.launch();

		assertTrue(list.app.session.isPremium());
		assertEquals(0, new InstallSyncClient(list).getPendingCount());
		assertTrue(list.app.session.isNewSession());
	}

	@Test
	public void withTheServiceStoppedEachScreenShowsItsConnectionMessage() throws Exception {
		ActivitySettingHelpContents contents;
		ListView menu = helpMenuList();
		// Loaded while the service still runs, so a topic can be opened from it after the stop.
		ListView loaded = ((ActivitySettingHelpContents) open(menu, 1)).listView;
		stop();
		try {
			contents = (ActivitySettingHelpContents) open(menu, 1);
			ActivitySystemReleaseNotes eula = (ActivitySystemReleaseNotes) open(menu, 3);
			ActivitySettingHelpView topic = (ActivitySettingHelpView) open(loaded, 1);

			String timeout = contents.getString(R.string.msg_net_connection_timeout);
			assertEquals(timeout, contents.emptyView.getText().toString());
			assertEquals(timeout, topic.emptyView.getText().toString());
			assertEquals(timeout, eula.emptyView.getText().toString());
			assertEquals(0, contents.listView.getAdapter().getCount() + topic.listView.getAdapter().getCount()
					+ eula.listView.getAdapter().getCount());
			assertEquals(View.VISIBLE, contents.actionButton.getVisibility());
		} finally {
			// The service is started again even when an assertion fails, so the later tests have
			// it.
			launch();
		}
		// The action button loads again, now with the service back.
		contents.actionButton.performClick();
		AppDriver.idle();
		assertEquals(9, contents.listView.getAdapter().getCount());
	}
}
