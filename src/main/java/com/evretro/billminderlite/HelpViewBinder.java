/*
 * Binds the seq, text and id values of a help row as plain text, with no colouring, for the
 * adapter made by createAdapter.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class HelpViewBinder implements SimpleAdapter.ViewBinder {
	final HelpListLoader helper;
	
	HelpViewBinder(HelpListLoader helper){
		super();
		this.helper = helper;
	}
	
	
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {

		if (view.getId() == R.id.tv_seq) {
			((TextView)view).setText(textRepresentation);
			return true;
		}

		if (view.getId() == R.id.tv_text) {
			((TextView)view).setText(textRepresentation);
			return true;
		}
		
		if (view.getId() == R.id.tv_id) {
			((TextView)view).setText(textRepresentation);
			return true;
		}

		// Views other than these three are left to SimpleAdapter's default binding.
		return false;
	}
	
}
