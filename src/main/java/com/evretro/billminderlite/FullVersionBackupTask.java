/*
 * Runs checker mode 4 with the lite app id, but only when checkDatabaseExists finds the
 * full-version package. If that check fails, a not-installed message is stored on the checker
 * instead. In both cases onPostExecute shows the checker's description.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class FullVersionBackupTask extends AsyncTask {
	final ActivitySystemBackup activity;

	FullVersionBackupTask(ActivitySystemBackup owner) {
		activity = owner;
	}


	@Override
	protected Object doInBackground(Object... keys) {
		boolean proVerInstalled;
		Boolean result;

		// The package name is "com.evretro." plus a string resource, so the resource must hold
		// only the suffix.
		proVerInstalled = activity.checker.checkDatabaseExists("com.evretro." + activity.getResources().getString(R.string.app_package_name_pro));
		if (proVerInstalled) {
			result = activity.checker.runUpgradeBackupOrRestore(4, activity.getResources().getString(R.string.app_id_lite));
		} else {
			// Stored on the checker so onPostExecute shows it; isReady then supplies the result.
			activity.checker.setDescription(activity.getResources().getString(R.string.msg_bk_no_install_full_ver));
			result = activity.checker.isReady();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.messageView.setText(activity.checker.getDescription());
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		activity.messageView.setText(activity.getResources().getString(R.string.msg_bk_process_backup));
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
