/*
 * When the EULA dialog is dismissed without a button, this finishes the activity that showed it,
 * the same as refusing.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener
{
	private final Activity activity;
	
	EulaCancelListener(Activity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) 
	{
		activity.finish();
	}
}
