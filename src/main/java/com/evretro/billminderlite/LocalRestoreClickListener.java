/*
 * Dialog button handler that starts a LocalRestoreTask for the backup activity; which button was
 * pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class LocalRestoreClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	LocalRestoreClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new LocalRestoreTask(activity).execute(new String[0]);
	}
}
