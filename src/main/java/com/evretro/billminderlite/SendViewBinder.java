/*
 * Binds send list rows: tv_id gets its text, and iv_image loads a contact photo through a fresh
 * DecodeRecord on each bind.
 */
package com.evretro.billminderlite;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class SendViewBinder implements SimpleAdapter.ViewBinder
{
	final ContactPicker owner;
	
	SendViewBinder(ContactPicker contactPicker)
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
			DecodeRecord contact = new DecodeRecord(owner.context);
			// bindText is the entry's photo id, used as a ContactsContract data row id. loadRecord
			// always returns true, so a miss still sets the default_photo bitmap.
			if (contact.loadRecord(1, Integer.valueOf(bindText)))
			{
				((ImageView) view).setImageBitmap((Bitmap) contact.readValue());
			}
			valueSet = true;
		}
		
		return valueSet;
	}
}
