/*
 * Binds picker list rows: tv_id gets its text, iv_image gets the bitmap of the ContactPicker item
 * at the row's position, and other views return false for default binding.
 */
package com.evretro.billminderlite;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class PickerViewBinder implements SimpleAdapter.ViewBinder
{
	final ContactPicker owner;
	
	PickerViewBinder(ContactPicker contactPicker)
	{
		owner = contactPicker;
	}

	@Override
	public final boolean setViewValue(View view, Object data, String bindText)
	{
		boolean valueSet = false;
		
		if (view.getId() == R.id.tv_id)
		{			
			((TextView) view).setText(bindText);
			valueSet = true;
		}
		else if (view.getId() == R.id.iv_image)
		{			
			// the photo id text holds the item's position in the list
			((ImageView) view).setImageBitmap((Bitmap) owner.getItem(Integer.valueOf(bindText)).getSource().readValue());
			valueSet = true;
		}
		
		return valueSet;
	}
}
