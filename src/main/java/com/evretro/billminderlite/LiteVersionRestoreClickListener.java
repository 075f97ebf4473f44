/*
 * Dialog button handler that starts a LiteVersionRestoreTask for the backup activity; which button
 * was pressed is ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class LiteVersionRestoreClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	LiteVersionRestoreClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new LiteVersionRestoreTask(activity).execute(new String[0]);
	}

}
