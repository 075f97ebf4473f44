/*
 * Renders each format pattern as a sample of the activity's start time and keeps the raw pattern
 * as the view's tag, so a selection can read the unmodified pattern back.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class DateFormatViewBinder implements SimpleAdapter.ViewBinder {
	final ActivitySettingDateFormat parent;

	DateFormatViewBinder(ActivitySettingDateFormat owner) {
		parent = owner;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {

		String format = textRepresentation;

		// convert to 12/24 hour format per user settings
		if (parent.isDateFormat == false && com.evretro.DateFormats.isUse24Hour()) {
			format = format.replace('h', 'H').replaceAll(" *a+ *", "");
		}
		((TextView) view).setText(com.evretro.DateFormats.formatDateTimeWithPattern(parent.startTime, format));
		view.setTag(textRepresentation);

		// Returns true for every view, so all bound views are handled here and must be TextViews.
		return true;
	}
}
