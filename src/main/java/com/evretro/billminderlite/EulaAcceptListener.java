/*
 * Handles the EULA accept button. It records acceptance in the given preferences, starts
 * ActivitySystemStartup, then finishes the activity that showed the dialog.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener 
{
	private final SharedPreferences prefs;
	private final Activity activity;
	
	EulaAcceptListener(SharedPreferences prefs, Activity activity) 
	{
		this.prefs = prefs;
		this.activity = activity;
	}
	
	@Override
    public final void onClick(final DialogInterface dialog, final int which) 
    {
		// commit() writes synchronously, so the flag is stored before the startup activity
		// launches. EulaDialogHelper.checkEula reads this same key.
		prefs.edit().putBoolean("eula.accepted", true).commit();
		
		if ( activity instanceof DialogHost)
		{
		}
		Intent startup = new Intent(activity.getApplicationContext(), ActivitySystemStartup.class);
		activity.startActivity(startup);
		
		activity.finish();
    }
}
