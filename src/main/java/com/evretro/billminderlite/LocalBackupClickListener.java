/*
 * Dialog button handler that starts a LocalBackupTask for the backup activity; which button was
 * pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class LocalBackupClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	LocalBackupClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new LocalBackupTask(activity).execute(new String[0]);
	}
}
