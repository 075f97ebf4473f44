/*
 * Short-lived service started by ReceiverBroadcast. Mode 0 hands the notification texts to
 * ShowNotificationTask. Mode 1 cancels the notification and opens ActivitySystemStartup in a new
 * task, carrying the bill's taskId. Each start request stops itself by its start id once the work
 * is handed off.
 */
package com.evretro.billminderlite;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceNotification extends Service {
	Intent lastIntent;
	GlobalApplication app; 

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = ((GlobalApplication)getApplication());
	}
		
	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		super.onStartCommand(intent, flags, startID);
		// mode 0 posts a notification, mode 1 cancels it and opens the app
		int mode = intent.getIntExtra("mode", -1);
		// A missing mode extra yields -1, which matches neither branch, so nothing is shown or
		// cancelled.
		if (mode == 0) {
			String taskId = intent.getStringExtra("notify_id");
			String notification = intent.getStringExtra("notification");
			String title = intent.getStringExtra("title");
			String description = intent.getStringExtra("description");
			new ShowNotificationTask(this).execute(taskId, notification, title, description);
		} else if (mode == 1) {
			int notificationId = intent.getIntExtra("notify_id", 0);
			NotificationManager notifier = 
					(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notifier.cancel(notificationId);
			Intent launchIntent = new Intent(this.getApplicationContext(), ActivitySystemStartup.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than from an activity.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			long taskId = intent.getLongExtra("taskId", -2);
			// When the incoming intent has no taskId extra, -2 is forwarded.
			launchIntent.putExtra("taskId", taskId);
			this.getApplicationContext().startActivity(launchIntent);
		}
		this.stopSelf(startID);
		return Service.START_STICKY;
	}
}
