package com.evretro.billminderlite;

import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Applies a 12-hour toggle change to the helper, the visible time row, the database and the
 * header.
 */
final class DateTimeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DateTimeViewBinder parent;

	DateTimeToggleListener(DateTimeViewBinder w) {
		parent = w;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Set first so the formatting calls below use the new setting.
		com.evretro.DateTimeHelper.setUse12Hour(isChecked);

		// update time first
		((TextView) ((ListView) parent.time.findViewById(R.id.lv_body_region))
				.getChildAt(1).findViewById(R.id.tv_data))
				.setText(com.evretro.DateTimeHelper.formatTime(parent.time.unixTime));

		// update database
		parent.time.app.database.saveUse12Hour(Boolean.valueOf(isChecked));

		// update date & time
		parent.time.datetimeView.setText(com.evretro.DateTimeHelper.formatDateTime(parent.time.unixTime));
	}
}
