/*
 * Turns a tap on the category image list into this activity's result: the name at the tapped
 * position is returned under "sourceId" with RESULT_OK, and the activity closes.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityCategoryImageLookup activity;

	CategoryItemClickListener(ActivityCategoryImageLookup owner) {
		activity = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent result;

	    result = new Intent();
	    // The position indexes the image adapter directly, so it must match the list the adapter
	    // is showing.
	    result.putExtra("sourceId", activity.imageAdapter.getName(position));
	    
		// set to RESULT_OK
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
