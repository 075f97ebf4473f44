/*
 * Dialog button handler that starts an OldDatabaseRestoreTask for the backup activity; which
 * button was pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class OldDatabaseRestoreClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	OldDatabaseRestoreClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new OldDatabaseRestoreTask(activity).execute(new String[0]);
	}
}
