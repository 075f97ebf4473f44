/*
 * Dialog button handler that starts an ExportBackupTask for the backup activity; which button was
 * pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class ExportBackupClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	ExportBackupClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new ExportBackupTask(activity).execute(new String[0]);
	}
}
