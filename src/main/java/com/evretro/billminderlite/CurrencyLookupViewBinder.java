/*
 * Binds currency lookup rows by handling only the tv_data view, which gets the row text as its tag
 * instead of as displayed text.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;

final class CurrencyLookupViewBinder implements SimpleAdapter.ViewBinder {
	final ActivitySettingCurrencyLookup parent;

	CurrencyLookupViewBinder(ActivitySettingCurrencyLookup owner) {
		parent = owner;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean result = false;

		// Any other view returns false, so SimpleAdapter binds it the default way.
		if (view.getId() == R.id.tv_data) {
			view.setTag(textRepresentation);
			result = true;
		}
		return result;
	}
}
