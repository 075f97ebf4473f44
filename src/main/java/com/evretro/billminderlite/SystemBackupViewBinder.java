/*
 * Binds backup list rows by setting only tv_decode's text; returning false for every other view
 * keeps SimpleAdapter's default binding.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class SystemBackupViewBinder implements SimpleAdapter.ViewBinder {
	final ActivitySystemBackup activity;

	SystemBackupViewBinder(ActivitySystemBackup owner) {
		activity = owner;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean result = false;

		if (view.getId() == R.id.tv_decode) {
			((TextView) view).setText(textRepresentation);
			result = true;
		}

		return result;
	}
}
