/*
 * Broadcast receiver for three actions. The package's NOTIFY and CANCEL_NOTIFICATION actions start
 * ServiceNotification with all extras copied and mode 0 or 1 added. A completed boot starts
 * ServiceUpdateNotification.
 */
package com.evretro.billminderlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i;
		String packageName = context.getPackageName();
		// Action names carry the package name as a prefix, matching the NOTIFY intent built in
		// ServiceUpdateNotification.
		if (intent.getAction().equals(packageName + ".action.NOTIFY")) {
			i = new Intent(context, ServiceNotification.class);
			i.putExtras(intent.getExtras());
			i.putExtra("mode", 0);
			context.startService(i);
		} else if (intent.getAction().equals(packageName + ".action.CANCEL_NOTIFICATION")) {
			i = new Intent(context, ServiceNotification.class);
			i.putExtras(intent.getExtras());
			i.putExtra("mode", 1);
			context.startService(i);
		} else if (intent.getAction().toLowerCase().trim().equals("android.intent.action.boot_completed")) {
			i = new Intent(context, ServiceUpdateNotification.class);
			context.startService(i);
		}
		
	}
}
