/*
 * Binds rows of the main system menu: tv_decode gets its mapped text here, and false for other
 * views lets SimpleAdapter bind them by default.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class SystemMenuBinder implements SimpleAdapter.ViewBinder {

	final ActivitySystemMenu menu;

	SystemMenuBinder(ActivitySystemMenu caller) {
		menu = caller;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textValue) {

		boolean result = false;

		if (view.getId() == R.id.tv_decode) {	
			((TextView)view).setText(textValue);
			result = true;
		}

		return result;

	}

}
