/*
 * Drives the alarm and notification path under Robolectric. Bills with an alert option are saved
 * through AppDriver, and each bill's scheduled AlarmManager alarm is found by the notify_id extra
 * of its saved intent. That alarm's broadcast goes to the manifest receiver, and then to the
 * service the receiver starts. Alert rows in ProviderAccessor.notifyUri are counted per bill to
 * see which alerts remain. The tests cover a fired alarm, a tapped notification reaching the bill
 * details, and a boot broadcast rearming alarms.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	/**
	 * Passed unchanged to BillRecord.applyOffset as the alert option, where 0 means no alert.
	 */
	static final int ONE_DAY_BEFORE = 30001;

	Application app = RuntimeEnvironment.getApplication();
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * The due date is today plus dueIn days, so 0 is today and 3 is three days ahead; every bill
	 * here is 10.0 with category 0.
	 */
	long addBill(String name, int dueIn, int alert) {
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, dueIn);
		return AppDriver.addBill(app, name, 10.0, due, 0L, alert);
	}

	ScheduledAlarm alarmOf(long billId) {
		// Compares the bill id, as a decimal string, with the notify_id extra of each alarm's
		// saved intent; returns null when no alarm carries it.
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (String.valueOf(billId).equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notify_id"))) {
				return alarm;
			}
		}
		return null;
	}

	int alertRows(long billId) {
		// Counts the alert rows whose target_id is this bill, so 0 means its alert is gone.
		Cursor rows = app.getContentResolver().query(ProviderAccessor.notifyUri, null, "target_id=" + billId, null, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	/** Runs the service that the last broadcast started, as the system would. */
	void runService() throws Exception {
		// The first idle lets work the receiver posted run before the started service is read; the
		// second delivers what the service posted.
		AppDriver.idle();
		Intent start = shadowOf(app).getNextStartedService();
		// The service class comes from the started intent's component, and startCommand passes
		// flags 0 and start id 1.
		Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
			.create().startCommand(0, 1);
		AppDriver.idle();
	}

	/** Hands a broadcast to the manifest's receiver for it, as the system does, and runs the service it starts. */
	void deliver(Intent broadcast) throws Exception {
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
		// Exactly one receiver must match, so the test fails if the manifest has no filter for the
		// broadcast or has two.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
		runService();
	}

	Notification fire(long billId) throws Exception {
		deliver(shadowOf(alarmOf(billId).operation).getSavedIntent());
		// The notification is looked up under the bill id cast to int.
		return shadowOf(notifications).getNotification((int) billId);
	}

	@Test
	public void firedAlarmShowsTheBillAndDropsOnlyItsAlertRow() throws Exception {
		AppDriver.launch();
		addBill("No alert", 1, 0);
		long water = addBill("Water", 3, ONE_DAY_BEFORE);
		long gas = addBill("Gas", 5, ONE_DAY_BEFORE);

		Notification shown = fire(water);
		assertEquals("Water", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.msg_aa_alert_title), shown.tickerText.toString());
		// Firing removes Water's alert row, while Gas, due two days later, keeps its own.
		assertEquals(0, alertRows(water));
		assertEquals(1, alertRows(gas));
	}

	@Test
	public void tappedNotificationOpensTheBillDetails() throws Exception {
		AppDriver.launch();
		addBill("No alert", 1, 0);
		long water = addBill("Water", 3, ONE_DAY_BEFORE);
		// The notification's content intent is delivered like any other broadcast; afterwards no
		// notification is left showing.
		deliver(shadowOf(fire(water).contentIntent).getSavedIntent());
		assertEquals(0, shadowOf(notifications).size());

		Intent open = shadowOf(app).getNextStartedActivity();
		// Builds the startup screen from the intent the tap started; as in AppDriver.launch, the
		// release notes may come first and are left with back.
		Activity screen = Robolectric.buildActivity(ActivitySystemStartup.class, open).setup().get();
		AppDriver.idle();
		Activity next = AppDriver.follow(screen);
		if (next instanceof ActivitySystemReleaseNotes) {
			next.onBackPressed();
			AppDriver.returnResult(screen, next);
			next = AppDriver.follow(screen);
		}
		// The details screen is the one the list started; ActivityMainTaskList.onCreate opens a
		// bill when its intent carries a taskId above 0.
		ActivityMainTaskInfo info = (ActivityMainTaskInfo) AppDriver.follow(next);
		assertEquals("Water", ((TextView) info.findViewById(R.id.tv_task_name)).getText().toString());
	}

	@Test
	public void bootRearmsFutureAlertsAndDropsPastOnes() throws Exception {
		AppDriver.launch();
		// Past is due today and Future in three days; the test expects only Future's alarm to come
		// back after the reboot.
		long past = addBill("Past", 0, ONE_DAY_BEFORE);
		long future = addBill("Future", 3, ONE_DAY_BEFORE);
		long at = alarmOf(future).triggerAtTime;
		// a reboot clears the alarms
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		}

		deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(alarmOf(future));
		// the notify row keeps the alert time in seconds
		assertEquals(at / 1000 * 1000, alarmOf(future).triggerAtTime);
		assertEquals(1, alertRows(future));
		assertNull(alarmOf(past));
		assertEquals(0, alertRows(past));
		// Also checks that the rearmed alert time lies ahead of now.
		assertTrue(at > System.currentTimeMillis());
	}
}
