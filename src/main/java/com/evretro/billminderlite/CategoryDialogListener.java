package com.evretro.billminderlite;

import android.content.DialogInterface;

final class CategoryDialogListener implements DialogInterface.OnClickListener {
	final ActivityCategory activity;

	CategoryDialogListener(ActivityCategory activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.category.isComplete();
		activity.statusHelper.hasItems();
		activity.setResult(-1, null);
		activity.finish();

	}
}
