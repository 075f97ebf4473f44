/*
 * Handles the EULA refuse button by finishing the activity that showed the dialog. Acceptance
 * stays unrecorded, so checkEula shows the dialog again on the next check.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaRefuseListener implements DialogInterface.OnClickListener 
{
	private final Activity activity;

	EulaRefuseListener(final Activity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) 
	{
		activity.finish();
	}
}
