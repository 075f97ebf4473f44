/*
 * Stores and loads an image reference, a status code plus a label string, in the ProviderDecode
 * image table and turns it into a Bitmap or Drawable. loadRecord fills the fields: codes 10, 11
 * and 12 pick a named default drawable, 1 reads a contact photo blob from ContactsContract, and 0
 * reads a stored row with a fallback to row 0. readValue then interprets the status: 1 decodes the
 * byte data, 9 decodes a drawable bitmap by label, and 0 returns the drawable itself. insertRow,
 * updateRow and deleteRow address the table by the current row id.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

public final class DecodeRecord extends com.evretro.Blob
{
	private Context context;
	private ContentResolver resolver;

	DecodeRecord(Context context)
	{
		this.context = context;
		resolver = context.getContentResolver();
	}
	
	@Override
	protected final long insertRow()
	{
		Uri uri = resolver.insert(ProviderDecode.imageUri, buildValues());
		// The provider returns the new row's URI; its last path segment is the row id.
		return Long.valueOf(uri.getLastPathSegment()).longValue();
	}

	@Override
	protected final int updateRow()
	{
		Uri uri = ContentUris.withAppendedId(ProviderDecode.imageUri, getRowId());
		return resolver.update(uri, buildValues(), null, null);
	}

	@Override
	protected final int deleteRow()
	{
		Uri uri = ContentUris.withAppendedId(ProviderDecode.imageUri, getRowId());
		return resolver.delete(uri, null, null);
	}

	private ContentValues buildValues()
	{
		ContentValues values = new ContentValues();
		// Only status and label are persisted; the photo bytes are never written to the table.
		values.put("source", getStatus());
		values.put("sourceid", getLabel());

		return values;
	}

	protected final boolean loadRecord(int operation, long _id)
	{
        Uri uri;
        Cursor cursor;
 		long uniqueId;

		switch (operation)
		{
			case 11:
				setStatus(0);
				setLabel("default_recurrence");
				break;
				
			case 12:
				setStatus(0);
				setLabel("default_paid");
				break;
				
			case 10:
				setStatus(0);
				setLabel("default_alert");
				break;

			case 1:
				String columns[] = new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO};
				String selection = ContactsContract.Data._ID + "=" + _id;
				cursor = resolver.query(ContactsContract.Data.CONTENT_URI, columns, selection, null, null);
				
				// The default photo is set before the query so a missing row still leaves a usable
				// status 9 and label.
				setStatus(9);
				setLabel("default_photo");
				
				try
				{
					if (cursor.moveToFirst())
					{
						final int COL_PHOTO = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO);
						setRowId(_id);
						// Only the status changes on success; the label stays "default_photo".
						setStatus(1);
						setData(cursor.getBlob(COL_PHOTO));
					}
					else
					{
						setStatus(9);
						setLabel("default_photo");
					}
				}
				finally
				{
					cursor.close();
				}
				
				break;
				
			case 0:		
				uri = ContentUris.withAppendedId(ProviderDecode.imageUri, _id);
				cursor = resolver.query(uri, null, null, null, null);
				// When the id has no stored row, row 0 is read instead.
				if (cursor == null || cursor.getCount() == 0)
				{
					if (cursor != null)
						cursor.close();
					// fall back to the stored default image record
					uri = ContentUris.withAppendedId(ProviderDecode.imageUri, 0);
					cursor = resolver.query(uri, null, null, null, null);
				}
				
				cursor.moveToFirst();
				final int C_ID = cursor.getColumnIndex("_id");
				final int SOURCE = cursor.getColumnIndex("source");
				final int SOURCE_ID = cursor.getColumnIndex("sourceid");

				uniqueId = cursor.getLong(C_ID);
				
				setRowId(uniqueId);
				setStatus(cursor.getInt(SOURCE));
				setLabel(cursor.getString(SOURCE_ID));
				
				cursor.close();		
				break;

			default:
				break;
		}

		// True for every operation code, so the result does not tell a caller whether a row was
		// found.
		return true;
	}

	@Override
	public final Object readValue()
	{
		Object object = null;
		int resultId = 0;
		
		// Any status other than 0, 1 or 9 returns null.
		switch (status)
		{		
			case 1:
				object = BitmapFactory.decodeByteArray(data, 0, data.length);
				break;
				
			case 9:
				// getIdentifier returns 0 when no drawable has that name.
				resultId = context.getResources().getIdentifier(label, "drawable", context.getPackageName());
				object = BitmapFactory.decodeResource(context.getResources(), resultId);
				break;
				
			case 0:
				resultId = context.getResources().getIdentifier(label, "drawable", context.getPackageName());
				object = context.getResources().getDrawable(resultId);
				break;

			default:
				break;
		}
		
		return object;
	}
}
