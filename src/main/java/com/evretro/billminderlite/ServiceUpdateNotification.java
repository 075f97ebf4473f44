/*
 * Service that reschedules bill alert alarms. onCreate sets up DateFormats from the app's stored
 * language, country, date and time settings. Each start hands its work to UpdateNotificationTask
 * and then stops itself. postAlertNotifications reads every pending alert from the accessor
 * provider and deletes alerts whose time has passed. For each remaining alert it sets an
 * RTC_WAKEUP alarm that broadcasts the package's NOTIFY action, which ReceiverBroadcast handles.
 */
package com.evretro.billminderlite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.evretro.DateFormats;

import java.util.Locale;
import java.util.TimeZone;

public class ServiceUpdateNotification extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {		
		super.onCreate();
		// At boot the app starts here, not through ActivitySystemStartup, so the alert texts need
		// its date formats set the same way
		GlobalApplication app = (GlobalApplication)getApplication();
		// The stored language code is lower-cased before the Locale is built; the country code is
		// passed as stored.
		DateFormats.initialize(TimeZone.getDefault(), new Locale(app.manager.getLanguageCode().toLowerCase(), app.manager.getCountryCode()),
				app.manager.getDateFormat(), app.manager.getTimeFormat(), app.manager.getUse24Hour());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		super.onStartCommand(intent, flags, startID);
		new UpdateNotificationTask(this).execute();
		// stopSelf(startID) stops the service only if this is the latest start request, so
		// overlapping starts keep it alive.
		this.stopSelf(startID);
		return Service.START_STICKY;
	}	

	/**
	 * Needs DateFormats to be initialized first, because each description formats the due date
	 * with it.
	 */
	public final void postAlertNotifications() {
		Context context = this.getApplicationContext();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(
				ProviderAccessor.notifyUri, 
				ProviderAccessor.notifyColumns, 
				null, null, null);
		// An empty result skips the loop; the cursor is closed in either case.
		if (cursor.moveToFirst()) {
			int idCol = cursor.getColumnIndex("_id");
			int alertTimeCol = cursor.getColumnIndex("alerttime");
			int targetIdCol = cursor.getColumnIndex("target_id");
			int nameCol = cursor.getColumnIndex("name");
			int dueDateCol = cursor.getColumnIndex("DueDate");
			do {
				int id = cursor.getInt(idCol);
				long targetId = cursor.getLong(targetIdCol);
				long dateTime = cursor.getLong(alertTimeCol);
				long dated = cursor.getLong(dueDateCol);
				String name = cursor.getString(nameCol);
				// alert time is stored in seconds
				dateTime = dateTime * 1000;
				// Example: an alerttime of 90 becomes 90000 ms, long before now, so that row is
				// deleted through its item URI instead of being scheduled.
				if (dateTime < System.currentTimeMillis()) {
					Uri uri = ContentUris.withAppendedId(ProviderAccessor.notifyUri, id);
					resolver.delete(uri, null, null);
				} else {
					String notification = context.getResources().getString(R.string.msg_aa_alert_title);				
					String description = context.getResources().getString(R.string.msg_aa_alert_on) + " " + DateFormats.formatDate(dated) + ".";
					Intent intent;
					PendingIntent pIntent;
					String packageName = context.getPackageName();
					intent = new Intent(packageName + ".action.NOTIFY");
					// targetId is sent as a string under notify_id, and the bill name becomes the
					// notification title.
					intent.putExtra("notify_id", "" + targetId);
					intent.putExtra("notification", notification);
					intent.putExtra("description", description);
					intent.putExtra("title", name);
					// Using the alert row id as the request code gives one PendingIntent per
					// alert. FLAG_UPDATE_CURRENT refreshes its extras, and setting the same
					// PendingIntent again replaces the earlier alarm instead of adding a second
					// one.
					pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime, pIntent);	
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
