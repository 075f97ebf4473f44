/*
 * Handles the confirm button of a category delete dialog: it calls delete on the activity's
 * category and statusHelper, returns RESULT_OK with no data and closes the activity.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.DialogInterface;

final class CategoryDialogListener implements DialogInterface.OnClickListener {
	final ActivityCategory activity;

	CategoryDialogListener(ActivityCategory activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.category.delete();
		activity.statusHelper.delete();
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();

	}
}
