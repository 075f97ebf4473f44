/*
 * Binds rows of the currency settings list: the id and label become text, and the next arrow and
 * the 12/24-hour toggle appear only when their column holds "Y". The toggle gets a
 * CurrencyToggleListener, which reaches the activity through this binder's parent field.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

final class CurrencyViewBinder implements SimpleAdapter.ViewBinder {
	final ActivitySettingCurrency parent;

	CurrencyViewBinder(ActivitySettingCurrency owner) {
		parent = owner;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean result = false;

		if (view.getId() == R.id.tv_id) {
			((TextView) view).setText(textRepresentation);
			result = true;
		} else if (view.getId() == R.id.tv_label) {
			((TextView) view).setText(textRepresentation);
			result = true;
		} else if (view.getId() == R.id.iv_next) {
			// Only an exact "Y" shows the arrow; "y", "N" or an empty value hide it with GONE, so
			// it takes no space.
			if (textRepresentation.equals("Y")) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			result = true;
		} else if (view.getId() == R.id.tb_timeformat) {
			if (textRepresentation.equals("Y")) {
				ToggleButton am;

				// The view is tb_timeformat itself, so this lookup returns that same view.
				am = (ToggleButton) view.findViewById(R.id.tb_timeformat);
				am.setVisibility(View.VISIBLE);
				// Checked before this bind's listener is attached, so this new listener is not
				// fired by the initial state.
				am.setChecked(com.evretro.DateFormats.isUse24Hour());
				am.setOnCheckedChangeListener(new CurrencyToggleListener(this));
			} else {
				view.setVisibility(View.GONE);
			}
			result = true;
		}
		return result;
	}
}
