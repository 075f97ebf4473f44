/*
 * Drives the settings screens under Robolectric and checks that choices last across a restart of
 * the app. openSetting reaches a setting from the list through the settings menu and a submenu.
 * pick chooses a value on the picker that a row opens and returns it to the screen. restart reruns
 * the application's onCreate so settings are read back from storage, then launches again. Other
 * tests recreate a screen while its picker is open, set and clear a passcode that is asked at
 * start, and open the about screen.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The one application that every test reads from and restarts.
	 */
	private final GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();

	private static void tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// getChildAt needs the rows laid out; the position is passed as the click's position as
		// well.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** From the list: settings button, then row {@code menuRow} (0 Help, 1 General), then row {@code row} of that menu. */
	private static Activity openSetting(ActivityMainTaskList list, int menuRow, int row) {
		list.settingButton.performClick();
		Activity menu = AppDriver.follow(list);
		tapRow(menu, R.id.lv_setting_main, menuRow);
		Activity subMenu = AppDriver.follow(menu);
		tapRow(subMenu, R.id.lv_setting_main, row);
		return AppDriver.follow(subMenu);
	}

	/** Picks row {@code choice} on the picker that row {@code row} of the settings screen opens. */
	private static void pick(Activity screen, int listId, int row, int choice) {
		tapRow(screen, listId, row);
		Activity picker = AppDriver.follow(screen);
		tapRow(picker, R.id.lv_body_listview, choice);
		AppDriver.returnResult(screen, picker);
	}

	/** A new process: the settings are read back from storage and the app starts from its launcher. */
	private ActivityMainTaskList restart() {
		// Rerunning onCreate rereads the stored settings, as a new process would.
		app.onCreate();
		return AppDriver.launch();
	}

	@Test
	public void pickedDateFormatAndCurrencyShowInTheListAfterRestart() {
		Calendar due = Calendar.getInstance();
		AppDriver.addBill(app, "Rent", 1234.5, due);
		ActivityMainTaskList list = AppDriver.launch();

		Activity dateTime = openSetting(list, 1, 0);
		// Choice 3 of the date format picker, which the check below shows is year-month-day.
		pick(dateTime, R.id.lv_body_region, 0, 3);
		assertTrue(text(dateTime, R.id.tv_value_datetime).matches("\\d{4}-\\d\\d-\\d\\d .*"));

		Activity currency = openSetting(list, 1, 1);
		pick(currency, R.id.lv_body_region, 0, 2);
		// The currency row shows a sample amount in the picked format.
		assertEquals("€1,234,567.89", text(((ListView) currency.findViewById(R.id.lv_body_region)).getChildAt(0), R.id.tv_data));

		list = restart();
		View row = list.taskListView.getAdapter().getView(0, null, list.taskListView);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(due.getTime()), text(row, R.id.tv_task_duedate));
		// 1234.5 in the picked currency reads €1,234.50.
		assertEquals("€1,234.50", text(row, R.id.tv_task_amount));
	}

	@Test
	public void pickedTimeFormatAndTwentyFourHourTurnedOffStayAfterRestart() {
		Activity dateTime = openSetting(AppDriver.launch(), 1, 0);
		ListView rows = (ListView) dateTime.findViewById(R.id.lv_body_region);
		ToggleButton toggle = (ToggleButton) rows.getChildAt(2).findViewById(R.id.tb_timeformat);
		toggle.performClick();
		assertTrue(text(dateTime, R.id.tv_value_datetime).matches(".* \\d{1,2}:\\d\\d"));
		// The second click brings the toggle back to where it started, which the restart check
		// shows is off.
		toggle.performClick();
		// Choice 1 of the time format picker gives a 12-hour time with AM or PM.
		pick(dateTime, R.id.lv_body_region, 1, 1);
		assertTrue(text(rows.getChildAt(1), R.id.tv_data).matches("\\d\\d:\\d\\d [AP]M"));

		rows = (ListView) openSetting(restart(), 1, 0).findViewById(R.id.lv_body_region);
		assertFalse(((ToggleButton) rows.getChildAt(2).findViewById(R.id.tb_timeformat)).isChecked());
		assertTrue(text(rows.getChildAt(1), R.id.tv_data).matches("\\d\\d:\\d\\d [AP]M"));
	}

	@Test
	public void aDateFormatOrCurrencyPickedWhileTheScreenIsRecreatedShowsInItsRow() {
		ActivityMainTaskList list = AppDriver.launch();
		list.settingButton.performClick();
		Activity menu = AppDriver.follow(list);
		tapRow(menu, R.id.lv_setting_main, 1);
		Activity general = AppDriver.follow(menu);
		ListView rows = pickWhileRecreated(general, 0, ActivitySettingDateTime.class, 3);
		assertTrue(text(rows.getChildAt(0), R.id.tv_data).matches("\\d{4}-\\d\\d-\\d\\d"));
		rows = pickWhileRecreated(general, 1, ActivitySettingCurrency.class, 2);
		assertEquals("€1,234,567.89", text(rows.getChildAt(0), R.id.tv_data));
	}

	/** Opens row {@code row} of the general menu and its picker, recreates the screen under the picker (a rotation), then picks. */
	private static ListView pickWhileRecreated(Activity general, int row, Class<? extends Activity> type, int choice) {
		tapRow(general, R.id.lv_setting_main, row);
		// Built from the intent the menu started, so an ActivityController is held and the screen
		// can be recreated.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, Shadows.shadowOf(general).getNextStartedActivity()).setup();
		tapRow(screen.get(), R.id.lv_body_region, 0);
		Activity picker = AppDriver.follow(screen.get());
		// Recreated while the picker is open, as on a rotation; screen.get() returns the new
		// instance from here on.
		screen.pause().stop().recreate();
		tapRow(picker, R.id.lv_body_listview, choice);
		// The picker's result goes to the recreated screen, which must still show it in its row.
		AppDriver.returnResult(screen.get(), picker);
		screen.restart().resume();
		AppDriver.idle();
		return (ListView) screen.get().findViewById(R.id.lv_body_region);
	}

	private static Activity setPasscode(Activity screen, String first, String second) {
		((EditText) screen.findViewById(R.id.et_passcode)).setText(first);
		((EditText) screen.findViewById(R.id.et_passcode2)).setText(second);
		// Back submits both fields; on success the screen finishes.
		screen.findViewById(R.id.bt_back).performClick();
		return screen;
	}

	private static void enterPasscode(String code) {
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_edit)).setText(code);
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void passcodeSetInSettingsIsAskedAtTheNextStartAndNotOnceTurnedOff() {
		Activity passcode = openSetting(AppDriver.launch(), 1, 2);
		passcode.findViewById(R.id.tb_passcode_lock).performClick();
		// " 4321 " is accepted as a match for "4321", so the spaces around a code are ignored.
		assertTrue(setPasscode(passcode, "4321", " 4321 ").isFinishing());

		app.onCreate();
		ActivitySystemStartup startup = AppDriver.start();
		// Startup first opens another screen; once it closes, startup asks for the passcode in a
		// dialog.
		Activity notes = AppDriver.follow(startup);
		notes.onBackPressed();
		AppDriver.returnResult(startup, notes);
		enterPasscode("1234");
		assertEquals(app.getString(R.string.msg_error_passcode_not_match), ShadowToast.getTextOfLatestToast());
		// A wrong code starts no screen.
		assertNull(Shadows.shadowOf(startup).getNextStartedActivity());
		enterPasscode("4321");

		Activity passcodeOff = openSetting((ActivityMainTaskList) AppDriver.follow(startup), 1, 2);
		passcodeOff.findViewById(R.id.tb_passcode_lock).performClick();
		passcodeOff.findViewById(R.id.bt_back).performClick();
		// With the lock turned off, the launch reaches the list.
		assertNotNull(restart());
	}

	@Test
	public void passcodeFieldsThatDifferOrAreBlankAreRefused() {
		Activity passcode = openSetting(AppDriver.launch(), 1, 2);
		passcode.findViewById(R.id.tb_passcode_lock).performClick();

		setPasscode(passcode, "1234", "1243");
		assertEquals(app.getString(R.string.msg_error_passcode_not_match), ShadowToast.getTextOfLatestToast());
		// After a mismatch the first field is cleared.
		assertEquals("", text(passcode, R.id.et_passcode));
		// A space and an empty field count as no passcode.
		setPasscode(passcode, " ", "");
		assertEquals(app.getString(R.string.msg_aa_enter_passcode), ShadowToast.getTextOfLatestToast());
		assertFalse(passcode.isFinishing());
		// Neither refused attempt stored a lock.
		assertFalse(new InstallSyncClient(app).isLocked());
	}

	@Test
	public void aboutShowsTheAppAndOpensTheWebsite() {
		Activity about = openSetting(AppDriver.launch(), 0, 0);
		assertEquals(app.getString(R.string.app_name), text(about, R.id.tv_app_name));
		assertEquals("1.0", text(about, R.id.tv_version_name));

		about.findViewById(R.id.tv_website).performClick();
		Intent web = Shadows.shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The website link opens a view intent for the app's website string.
		assertEquals(app.getString(R.string.app_company_website), web.getDataString());
	}
}
