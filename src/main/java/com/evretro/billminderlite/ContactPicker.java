/*
 * Reads contact rows from ProviderContacts, turns them into item objects and string-keyed maps,
 * and builds SimpleAdapters over those maps for a picker list and a send list. handleAction
 * dispatches on an operation code: 1 loads the contacts linked to an id, 0 inserts a row when a
 * lookup finds none, 4 and 5 collect data rows of group 1 or 2 into the history, and 6 copies
 * counters and strings from a lookup row. createSendAdapter builds its list from that history, so
 * 4 or 5 runs first. refresh needs createPickerAdapter to have set the adapter field. Every query
 * reassigns the shared cursor field and closes it before handleAction returns.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.Vector;

final public class ContactPicker extends com.evretro.Group
{
	Context context;
	private ContentResolver resolver;
	private Cursor cursor;
	ContactEditor contact;
	private SimpleAdapter adapter;

	ContactPicker(Context context)
	{
		this.context = context;
		resolver = context.getContentResolver();
		contact = new ContactEditor(context);
	}
	
	/**
	 * The do/while reads a row before advancing, so it relies on the cursor holding at least one
	 * row; handleAction checks getCount before calling.
	 */
	private void loadContacts(long timestamp)
	{
		long rowId;
		long conId;
		String conUri;
		int i;
		HashMap<String, String> hmap;
		
		final int COL_CONTACT_URI = cursor.getColumnIndex("contacturi");
		final int COL_CONTACT_ID = cursor.getColumnIndex("contactid");
		final int COL_RECORD_ID = cursor.getColumnIndex("_id");

		clearItems();
		do
		{
			conUri = cursor.getString(COL_CONTACT_URI);
			conId  = cursor.getLong(COL_CONTACT_ID);
			rowId  = cursor.getLong(COL_RECORD_ID);
			// A fresh object per row keeps each added item distinct; the contact field ends up
			// holding the last row's object.
			contact = new ContactEditor(context);
			// Lookup by stored URI comes first; if it fails the contact is loaded by id and
			// written back with updateContactRecord. Rows where both fail are left out of the
			// list.
			if (contact.loadContactByUri(3, conUri, timestamp, rowId))
				items.add(contact);				
			else if (contact.loadContactField(4, conId))
			{
				items.add(contact);
				contact.updateContactRecord();
			}	
		}
		while (cursor.moveToNext());

		// The display maps are rebuilt from the items in the same order, so map i always describes
		// item i.
		clearRecords();
		for (i = 0; i < getItems().size(); i++)
		{
			hmap  = new HashMap<String, String>(); 
			hmap.put("rowid", String.valueOf(getItem(i).getLimit()));
			hmap.put("id", String.valueOf(getItem(i).getName()));
			hmap.put("name", getItem(i).getPath());
			// photoid carries the list position, not a photo id: the third item gets "2", and
			// PickerViewBinder uses it to fetch that item's image.
			hmap.put("photoid", String.valueOf(i));
			addRecord(hmap);
		}
	}

	protected final void handleAction(int operation, long _id)
	{
		Uri baseUri;
		String where;

		switch (operation)
		{
			case 1:
				// The id is kept as the timestamp so refresh can repeat this query later.
				setTimestamp(_id);
				where = "contactsid=" + _id;
				cursor = resolver.query(ProviderContacts.contactsUri, null, where, null, "contactname");
				if (cursor.getCount() > 0)
				{
					loadContacts(_id);
				}					
				else
					clearRecords();
				cursor.close();
				break;

			case 0:		
				baseUri = ContentUris.withAppendedId(ProviderContacts.contactsLookupUri, _id);
				cursor = resolver.query(baseUri, null, null, null, null);
				
				if (cursor.getCount() == 0)
				{
					// An insert happens only when the lookup has no row for this id; the new row's
					// result becomes the stored timestamp.
					contact.setOffset(_id);
					setTimestamp(contact.insertRow(110));
				}
				cursor.close();
				break;

			// Cases 4 and 5 share the same loop and differ only in the contactdatagroup value, 1
			// or 2, in the filter.
			case 4:
				where = "contactdata.contactsid=" + _id + " AND " + "contactdatagroup" + "=1"; 

				cursor = resolver.query(ProviderContacts.sendUri, null, where, null, null);
				
				try
				{
					// moveToFirst returning false means no rows, so the history is left unchanged.
					if (cursor.moveToFirst())
					{
						long rowId;
						long dataId;
						String contactData;
						int  dataType;
						String contactName;
						long photoId;
						
						final int COL_RECORD_ID = cursor.getColumnIndex("_id");
						final int COL_DATA_ID = cursor.getColumnIndex("contactdataid");
						final int COL_DATA_VALUE = cursor.getColumnIndex("contactdata");
						final int COL_DATA_TYPE = cursor.getColumnIndex("contactdatatype");
						final int COL_CONTACT_NAME = cursor.getColumnIndex("contactname");
						final int COL_CONTACT_PHOTO = cursor.getColumnIndex("contactphoto_id");

						while (!cursor.isAfterLast())
						{
							rowId  = cursor.getLong(COL_RECORD_ID);
							dataId  = cursor.getLong(COL_DATA_ID);
							contactData  = cursor.getString(COL_DATA_VALUE);
							dataType  = cursor.getInt(COL_DATA_TYPE);
							contactName  = cursor.getString(COL_CONTACT_NAME);
							photoId  = cursor.getLong(COL_CONTACT_PHOTO);
							addHistoryEntry(rowId, dataId, dataType, contactData, contactName, photoId);
				
							cursor.moveToNext();
						}
					}
				}
				finally
				{
					cursor.close();
				}
				break;

			case 5:
				where = "contactdata.contactsid=" + _id + " AND " + "contactdatagroup" + "=2"; 

				cursor = resolver.query(ProviderContacts.sendUri, null, where, null, null);
				
				try
				{
					if (cursor.moveToFirst())
					{
						long rowId;
						long dataId;
						String contactData;
						int  dataType;
						String contactName;
						long photoId;
						
						final int COL_RECORD_ID =  cursor.getColumnIndex("_id");
						final int COL_DATA_ID =  cursor.getColumnIndex("contactdataid");
						final int COL_DATA_VALUE =  cursor.getColumnIndex("contactdata");
						final int COL_DATA_TYPE =  cursor.getColumnIndex("contactdatatype");
						final int COL_CONTACT_NAME =  cursor.getColumnIndex("contactname");
						final int COL_CONTACT_PHOTO =  cursor.getColumnIndex("contactphoto_id");

						while (!cursor.isAfterLast())
						{
							rowId  = cursor.getLong(COL_RECORD_ID);
							dataId  = cursor.getLong(COL_DATA_ID);
							contactData  = cursor.getString(COL_DATA_VALUE);
							dataType  = cursor.getInt(COL_DATA_TYPE);
							contactName  = cursor.getString(COL_CONTACT_NAME);
							photoId  = cursor.getLong(COL_CONTACT_PHOTO);
							addHistoryEntry(rowId, dataId, dataType, contactData, contactName, photoId);	
							cursor.moveToNext();
						}
					}
				}
				finally
				{
					cursor.close();
				}
				break;

			case 6:
				baseUri = ContentUris.withAppendedId(ProviderContacts.contactsLookupUri, _id);
				cursor = resolver.query(baseUri, null, null, null, null);
				
				// The fields are set only when the lookup returns a row; otherwise they keep their
				// earlier values.
				if (cursor.getCount() > 0)
				{
					final int COL_CONTACT_MAIL = cursor.getColumnIndex("mail");
					final int COL_CONTACT_MESSAGE = cursor.getColumnIndex("message");
					final int COL_TOTAL_EMAIL = cursor.getColumnIndex("totalemail");
					final int COL_TOTAL_MOBILE = cursor.getColumnIndex("totalmobile");

					setIndex(cursor.getInt(COL_TOTAL_EMAIL));
					setSelectedCount(cursor.getInt(COL_TOTAL_MOBILE));
					description = cursor.getString(COL_CONTACT_MESSAGE);
					displayName  = cursor.getString(COL_CONTACT_MAIL);
				}
				cursor.close();
				break;

			default:
				break;
		}
	}

	/**
	 * Removes the lookup row by id, then every contacts and contact-data row whose contactsid
	 * matches.
	 */
	protected final void deleteContact(long _id)
	{
		Uri baseUri = ContentUris.withAppendedId(ProviderContacts.contactsLookupUri, _id);
		resolver.delete(baseUri, null, null);
		
		String where = "contactsid=" + _id;
		resolver.delete(ProviderContacts.contactsUri, where, null);
		resolver.delete(ProviderContacts.contactDataUri, where, null);
	}

	protected final SimpleAdapter createPickerAdapter()
	{
		setLayoutToContactsPicker();

		// from and to pair by position: id to tv_id, name to tv_contact_name, photoid to iv_image,
		// rowid to tv_rowid.
		String[] from = new String[]{"id", "name", "photoid", "rowid"};
		final int to[] = new int[]{R.id.tv_id, R.id.tv_contact_name, R.id.iv_image, R.id.tv_rowid};

		// The adapter is stored in the field so refresh can notify it.
		adapter =  new SimpleAdapter(context, getRecords(), R.layout.contacts_picker_lv, from, to);
		adapter.setViewBinder(new PickerViewBinder(this));
		
		return adapter;
	}

	protected final SimpleAdapter createSendAdapter()
	{
		String[] from = new String[]{"name", "data", "photoId"};
		final int to[] = new int[]{R.id.tv_contact_name, R.id.tv_contact_data, R.id.iv_image};
		// This local adapter shadows the field, so refresh never notifies the send list.
		SimpleAdapter adapter = null;
		Vector<String> history;
		
		history  = getHistory();
		// The selection array is sized to the history and every entry is selected in the loop, so
		// all entries start checked.
		setSelection(new boolean[history.size()]);
		initRecords();
		
		for (int i = 0; i < history.size(); i++)
		{
			HashMap<String, String> hmap = new HashMap<String, String>();
			// entry fields: rowId, dataId, dataType, data, name, photoId
			String tmpStr[] = history.get(i).split("_@_");
			int type = Integer.valueOf(tmpStr[2]);

			hmap.put("rowId", tmpStr[0]);
			hmap.put("dataId", tmpStr[1]);
			hmap.put("dataType", tmpStr[2]);
			// The numeric type field is used directly as a string resource id for the label.
			hmap.put("dataLabel", context.getString(type));
			hmap.put("data", tmpStr[3]);
			hmap.put("name", tmpStr[4]);
			hmap.put("photoId", tmpStr[5]);
        
			appendRecord(hmap);
			selectItem(i);
		}
			
		adapter =  new SimpleAdapter(context, getRecords(), R.layout.contacts_send_lv_checked, from, to);
		adapter.setViewBinder(new SendViewBinder(this));
			
		return adapter;
	}

	public final void refresh()
	{
		handleAction(1, getTimestamp());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns field 3, the data value, of each checked history entry, in history order.
	 */
	protected final Vector<String> getSelectedData()
	{
		Vector<String> vector = new Vector<String>(5, 2);
		
		for (int i = 0; i < history.size(); i++)
			if (selection[i])
				vector.add(((String) history.get(i)).split("_@_")[3]);
			
		return vector;
	}

}
