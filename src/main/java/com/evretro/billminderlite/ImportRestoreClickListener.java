/*
 * Dialog button handler that starts an ImportRestoreTask for the backup activity; which button was
 * pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class ImportRestoreClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	ImportRestoreClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new ImportRestoreTask(activity).execute(new String[0]);
	}
}
