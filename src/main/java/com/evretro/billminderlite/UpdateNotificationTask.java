/*
 * Runs the service's postAlertNotifications on AsyncTask's background thread. The arguments are
 * ignored and the result is always null.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;

final class UpdateNotificationTask extends AsyncTask<Object, Integer, Object>
{
	final ServiceUpdateNotification service;
	
	UpdateNotificationTask( ServiceUpdateNotification service )
	{
		this.service = service;
	}
	
	@Override
    protected final Object doInBackground(Object... content)
    {
		service.postAlertNotifications();
		return null;
    }
}
