/*
 * Fills the three text views of a help row from SimpleAdapter's string values and colours the id
 * view red when the id is 0, black otherwise.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Reads its colours through the loader's context, so the loader must hold a valid context while
 * rows are bound.
 */
final class AttentionViewBinder implements SimpleAdapter.ViewBinder {
	final HelpListLoader helper;
	
	AttentionViewBinder(HelpListLoader helper){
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
			// an id of 0 is highlighted in red, everything else in black
			int rowId=Integer.valueOf(textRepresentation);
			if(rowId==0)
				((TextView)view).setTextColor(helper.context.getResources().getColor(R.color.red_attention));
			else
				((TextView)view).setTextColor(helper.context.getResources().getColor(R.color.black));
			
			return true;
		}

		// Returning false lets SimpleAdapter bind any other view its default way.
		return false;
	}
	
}
