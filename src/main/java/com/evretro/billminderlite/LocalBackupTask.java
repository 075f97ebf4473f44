/*
 * Runs the checker's mode 0 backup-or-restore off the UI thread, with the backup message and
 * progress bar shown first and the checker's description shown when it ends.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class LocalBackupTask extends AsyncTask {
	final ActivitySystemBackup activity;

	LocalBackupTask(ActivitySystemBackup owner) {
		activity = owner;
	}


	@Override
	protected Object doInBackground(Object... keys) {
		return activity.checker.runBackupOrRestore(0);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result object is not used; the outcome text comes from the checker.
		activity.messageView.setText(activity.checker.getDescription());
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		activity.messageView.setText(activity.getResources().getString(R.string.msg_bk_process_backup));
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
