/*
 * Sets the ID view's text directly from its string form and returns false for every other view, so
 * SimpleAdapter binds those in its default way.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class ContactViewBinder implements SimpleAdapter.ViewBinder {
	
	final ContactEditor contactEditor;
	
	
	ContactViewBinder(ContactEditor contactEditor) {
		this.contactEditor = contactEditor;
	}
	


	@Override
	public final boolean setViewValue(
		View view, Object data, String textRepresentation) {
		
		if (view.getId() == R.id.tv_id) {
			((TextView) view).setText(textRepresentation);
			return true;
		}
		return false;
	}
	
}
