/*
 * Handles the 12/24-hour toggle on the date-time settings screen: it sets the shared format flag,
 * then redraws the time row, stores the choice and redraws the date-time label from unixTime.
 */
package com.evretro.billminderlite;

import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

final class DateTimeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DateTimeViewBinder parent;

	DateTimeToggleListener(DateTimeViewBinder owner) {
		parent = owner;
	}

	/**
	 * getChildAt(1) counts only the rows currently on screen, so the time row must be the second
	 * visible row; with fewer visible rows it returns null.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Set first so that the formatTime and formatDateTime calls below use the new mode.
		com.evretro.DateFormats.setUse24Hour(isChecked);

		// update time first
		((TextView) ((ListView) parent.parent.findViewById(R.id.lv_body_region))
				.getChildAt(1).findViewById(R.id.tv_data))
				.setText(com.evretro.DateFormats.formatTime(parent.parent.unixTime));

		// update database
		parent.parent.app.database.setUse24Hour(Boolean.valueOf(isChecked));

		// update date & time
		parent.parent.datetimeView.setText(com.evretro.DateFormats.formatDateTime(parent.parent.unixTime));
	}
}
