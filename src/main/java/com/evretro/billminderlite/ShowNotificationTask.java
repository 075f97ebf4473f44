/*
 * Posts a bill's notification on a background thread, then removes the bill's matching alert row
 * from the provider. The broadcast intent it builds stays in service.lastIntent, a field shared
 * with ServiceNotification.
 */
package com.evretro.billminderlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;

final class ShowNotificationTask extends AsyncTask<String, Integer, Integer> 
{
	final ServiceNotification service;
	
	ShowNotificationTask( ServiceNotification service )
	{
		this.service = service;
	}
	
	@Override
    protected final Integer doInBackground(String...content) 
    {
    	try
    	{
			NotificationManager notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// content must hold four strings in this order: id, ticker, title, text. With fewer,
			// the index throws, and that exception is not among those caught here.
			String notificationId	= content[0];
			String tickerText 		= content[1];
			String notifyTitle 		= content[2];
			String notifyText 		= content[3];
			long when = System.currentTimeMillis();
			
			// The same id string is parsed as an int for the notification and request code, and as
			// a long for taskId. A non-numeric id throws NumberFormatException, a subclass of
			// IllegalArgumentException, so it is swallowed below and nothing is posted.
			int id = Integer.parseInt( notificationId );
			
			String intentName	= service.getApplicationContext().getPackageName()+".action.CANCEL_NOTIFICATION";
			service.lastIntent = new Intent(intentName);
			service.lastIntent.putExtra("notify_id", id);
			service.lastIntent.putExtra("taskId", Long.parseLong( notificationId ));
			
			// Using the id as request code keeps each bill's pending intent separate. Tapping the
			// notification sends the cancel broadcast carrying notify_id and taskId.
			PendingIntent actionIntent	= PendingIntent.getBroadcast(service.getApplicationContext(), id, service.lastIntent, 0);
	
			// Notification.Builder stands for the old constructor + setLatestEventInfo (gone from SDK 23)
			Notification notification = new Notification.Builder(service.getApplicationContext())
				.setSmallIcon(R.drawable.default_app_icon).setTicker(tickerText).setWhen(when)
				.setContentTitle(notifyTitle).setContentText(notifyText).setContentIntent(actionIntent).build();
			// Sound, vibration and lights all come from the system defaults.
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			
	        notificationManager.notify(id, notification);
	        // the bill's own alert row (notify_id is the bill id, not the row id), as BillRecord.cancelAlert finds it
	        service.getContentResolver().delete( ProviderAccessor.notifyUri, "target_id=? AND type=0", new String[]{ notificationId });
    	}
    	catch(SQLException e)
    	{
    		
    	}
    	catch(IllegalArgumentException  e)
    	{
    		
    	}
    	
    	// The result is always null.
    	return null;
    }
}
