/*
 * Shows a short toast for an SMS delivery report: "delivered" on RESULT_OK and "not delivered" on
 * RESULT_CANCELED. Any other result code shows nothing.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsStatusReceiver extends BroadcastReceiver
{
	final ActivityContactsSendSMS activity;
	
	SmsStatusReceiver( ActivityContactsSendSMS activity )
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			// The toast and its text use the activity's context, not the context argument passed
			// to the receiver.
			Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.sms_delivered), 
					Toast.LENGTH_SHORT).show();
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(activity.getBaseContext(),activity.getResources().getString(R.string.sms_not_delivered), 
					Toast.LENGTH_SHORT).show();
			break;                        
		}
	}
}
