/*
 * Handles a dialog button on the main task list by opening the donation activity for a result,
 * passing a fixed title and the localized list label for its back control.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;
import android.content.Intent;

final class DonationClickListener implements DialogInterface.OnClickListener {
	final ActivityMainTaskList activity;
	
	DonationClickListener(ActivityMainTaskList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.launchIntent = new Intent(activity.getApplicationContext(), ActivityPayPalDonatePlan.class);
		activity.launchIntent.putExtra("title", "Donation");
		activity.launchIntent.putExtra("back", activity.getString(R.string.list));
		// The intent is kept on the activity, and request code 215 identifies this launch when the
		// result comes back.
		activity.startActivityForResult(activity.launchIntent, 215);		
	}
}
