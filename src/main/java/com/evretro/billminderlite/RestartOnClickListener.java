/*
 * Dialog button handler that closes the backup activity with RESULT_OK and a "restart" extra of 1,
 * so the caller gets a restart flag in its result.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartOnClickListener implements DialogInterface.OnClickListener {
	final ActivitySystemBackup activity;

	RestartOnClickListener(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		Intent returnIntent = new Intent();
		returnIntent.putExtra("restart", 1);

		// set to RESULT_OK
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.finish();

	}
}
