/*
 * Runs checker mode 6 with the old lite database name from resources, and opens the activity's
 * dialog 99 once the restore succeeds.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class OldDatabaseRestoreTask extends AsyncTask {
	final ActivitySystemBackup activity;

	OldDatabaseRestoreTask(ActivitySystemBackup owner) {
		activity = owner;
	}


	@Override
	protected Object doInBackground(Object... keys) {
		return activity.checker.runUpgradeBackupOrRestore(6, activity.getResources().getString(R.string.app_database_oldlite));
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.messageView.setText(activity.checker.getDescription());
		activity.progressBar.setVisibility(View.GONE);
		// Read after the run, so it reflects this restore; on failure only the description is
		// shown.
		if (activity.checker.isReady()) {
			activity.showDialog(99); // on success show dialog 99
		}
	}

	@Override
	protected void onPreExecute() {
		activity.messageView.setText(activity.getResources().getString(R.string.msg_bk_process_restore));
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
