/*
 * Runs the checker's mode 1 backup-or-restore off the UI thread, with the restore message and
 * progress bar shown first and the checker's description shown when it ends.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class LocalRestoreTask extends AsyncTask {
	final ActivitySystemBackup activity;

	LocalRestoreTask(ActivitySystemBackup owner) {
		activity = owner;
	}


	@Override
	protected Object doInBackground(Object... keys) {
		return activity.checker.runBackupOrRestore(1);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result object is not used; the outcome text comes from the checker.
		activity.messageView.setText(activity.checker.getDescription());
		activity.progressBar.setVisibility(View.GONE);
	}


	@Override
	protected void onPreExecute() {
		activity.messageView.setText(activity.getResources().getString(R.string.msg_bk_process_restore));
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
