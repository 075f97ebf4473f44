/*
 * Dialog button handler that starts a FullVersionBackupTask for the backup activity; which button
 * was pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class FullVersionBackupClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	FullVersionBackupClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new FullVersionBackupTask(activity).execute(new String[0]);
	}

}
