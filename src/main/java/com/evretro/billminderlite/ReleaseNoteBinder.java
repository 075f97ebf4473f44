/*
 * Writes the sequence number of a release note row into its text view, and returns false for every
 * other view so that SimpleAdapter binds those itself.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class ReleaseNoteBinder implements SimpleAdapter.ViewBinder {

	final InstallSyncClient owner;

	ReleaseNoteBinder(final InstallSyncClient outer) {
		owner = outer;
	}

	@Override
	public final boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean bound = false;

		if (view.getId() == R.id.tv_seq) {
			((TextView) view).setText(textRepresentation);
			bound = true;
		}
		return bound;
	}

}
