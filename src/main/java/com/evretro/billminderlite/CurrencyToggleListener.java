/*
 * Handles the 12/24-hour toggle on the currency settings screen: it sets the shared format flag,
 * then redraws the time row, stores the choice and redraws the date-time label.
 */
package com.evretro.billminderlite;

import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

final class CurrencyToggleListener implements CompoundButton.OnCheckedChangeListener {
	final CurrencyViewBinder parent;

	CurrencyToggleListener(CurrencyViewBinder owner) {
		parent = owner;
	}

	/**
	 * getChildAt(2) counts only the rows currently on screen, so the time row must be the third
	 * visible row; with fewer visible rows it returns null.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Set first so that the formatTime and formatDateTime calls below use the new mode.
		com.evretro.DateFormats.setUse24Hour(isChecked);

		// update time first
		((TextView) ((ListView) parent.parent.findViewById(R.id.lv_body_region))
				.getChildAt(2).findViewById(R.id.tv_data))
				.setText(com.evretro.DateFormats.formatTime(parent.parent.startTime));

		// update database
		parent.parent.app.database.setUse24Hour(Boolean.valueOf(isChecked));

		// update date & time
		parent.parent.dateTimeView.setText(com.evretro.DateFormats.formatDateTime(parent.parent.startTime));
	}
}
