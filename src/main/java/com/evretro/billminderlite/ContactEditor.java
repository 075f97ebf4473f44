/*
 * Mirrors a system contact's phone numbers and e-mail addresses into the app's own contact tables
 * and lets the user choose which to keep. A load (loadContactByUri, which calls loadContactField
 * and syncContactRows) fills inherited Batch state with the contact's header fields, photo and two
 * entry lists: pending (group 1, phone numbers when read from the system) and completed (group 2,
 * e-mail addresses). buildAdapter turns those lists into flagged list records. saveSelectedRows
 * writes the flagged records to the data table, and flush deletes the cleared ones. Both then
 * rewrite the per-offset header totals. The offset and system contact ID set during loading are
 * the keys that every later write uses.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.SimpleAdapter;

import com.evretro.Batch;

import java.util.HashMap;
import java.util.Vector;

/**
 * Apart from the resolver and cursor, loaded and written values live in inherited Batch state
 * reached through its getters and setters.
 */
public final class ContactEditor extends Batch {
	
	private Context context;
	private ContentResolver resolver;
	/**
	 * Shared by most queries here and replaced on each one, so a method must finish reading it
	 * before calling another that queries; hasStoredRow and saveSelectedRows use a local cursor
	 * instead.
	 */
	private Cursor cursor;

	
	ContactEditor(Context context) {
		
		this.context = context;
		// The resolver is taken once here and reused for all queries, inserts, updates and
		// deletes.
		resolver = context.getContentResolver();
		
	}
	
	/**
	 * Load the stored rows of a contact
	 * @param actionId : which rows to load
	 * @param contactId : ID of the contact for which to load data
	 * @param contactsId : ID of the contactsId for which to load data
	 * @return true if a minimum of one record was found, false otherwise
	 */
	private boolean syncContactRows(int actionId, long contactId, long contactsId) {
		// Actions 6 and 7 flag one slot per matching contacts or data row, 8 and 9 append stored
		// group 1 and group 2 rows to the pending and completed lists, and 10 reads the header
		// row; any other action returns false.
		switch (actionId) {
			case 6 :
				String selectionId = "contactid=" + contactId
					+ " AND contactsid=" + contactsId;
				cursor = resolver.query(ProviderContacts.contactsUri,
					null, selectionId, null, null);
				if (cursor.getCount() > 0) {
					int rowIdRow = cursor.getColumnIndex("_id");
					setRowId(cursor.getLong(rowIdRow));
					// Every matching row starts flagged, so nothing is marked for removal until a
					// flag is cleared.
					setFlags(new boolean[cursor.getCount()]);
					for (int i=0; i<cursor.getCount(); i++) setFlag(i);
					return true;
				}
				break;
			case 7 :
				String selectionData = "contactid=" + contactId
					+ " AND contactsid=" + contactsId;
				cursor = resolver.query(ProviderContacts.contactDataUri,
					null, selectionData, null, null);
				if (cursor.getCount() > 0) {
					setFlags(new boolean[cursor.getCount()]);
					for (int i=0; i<cursor.getCount(); i++) setFlag(i);
					return true;
				}
				break;
			case 8 : {
				String selectionPend = "contactid=" + contactId
					+ " AND contactsid=" + contactsId
				 	+ " AND contactdatagroup=1";
				cursor = resolver.query(ProviderContacts.contactDataUri,
					null, selectionPend, null, null);
				try {
					// moveToFirst is false on an empty result, which reaches the break and returns
					// false; the finally block still closes the cursor.
					if (cursor.moveToFirst()) {
						int rowIdColumn = cursor.getColumnIndex("_id");
						int dataIdColumn = cursor.getColumnIndex("contactdataid");
						int dataColumn = cursor.getColumnIndex("contactdata");
						int dataTypeColumn = cursor.getColumnIndex("contactdatatype");
						while (!cursor.isAfterLast()) {
							long rowId = cursor.getLong(rowIdColumn);
							String data = cursor.getString(dataColumn);
							long dataId = cursor.getLong(dataIdColumn);
							int dataType = cursor.getInt(dataTypeColumn);
							// Stored rows keep their own row ID in the entry, so flush can later
							// delete them by that ID.
							addPendingEntry(rowId, dataId, dataType, data);
							cursor.moveToNext();
						}
						return true;
					}
				} finally {
					cursor.close();
				}
				break;
			}
			case 9 : {
				String selectionComp = "contactid=" + contactId
					+ " AND contactsid=" + contactsId
					+ " AND contactdatagroup=2";
				cursor = resolver.query(ProviderContacts.contactDataUri,
					null, selectionComp, null, null);
				try {
					if (cursor.moveToFirst()) {
						int rowIdColumn = cursor.getColumnIndex("_id");
						int dataIdColumn = cursor.getColumnIndex("contactdataid");
						int dataColumn = cursor.getColumnIndex("contactdata");
						int dataTypeColumn = cursor.getColumnIndex("contactdatatype");
						while (!cursor.isAfterLast()) {
							long rowId= cursor.getLong(rowIdColumn);
							String data = cursor.getString(dataColumn);
							long dataId = cursor.getLong(dataIdColumn);
							int dataType = cursor.getInt(dataTypeColumn);
							addCompletedEntry(rowId, dataId, dataType, data);
							cursor.moveToNext();
						}
						return true;
					}
				} finally {
					cursor.close();
				}
				break;
			}
			case 10 : {
				boolean isSuccessful = false;
				// The header row is keyed by the contactsId appended to the lookup URI.
				Uri uriHeader = ContentUris.withAppendedId(
					ProviderContacts.contactsLookupUri, contactsId);
				cursor = resolver.query(
					uriHeader, null, null, null, null);
				if (cursor.getCount() > 0) {
					int mailColumn = cursor.getColumnIndex("mail");
					int messageColumn = cursor.getColumnIndex("message");
					int totalEmailColumn = cursor.getColumnIndex("totalemail");
					int totalMobileColumn = cursor.getColumnIndex("totalmobile");
					// The e-mail total goes into the mode and the mobile total into the count,
					// matching how updateRow(110) writes them back.
					setMode(cursor.getInt(totalEmailColumn));
					setCount(cursor.getInt(totalMobileColumn));
					prefix = cursor.getString(messageColumn);
					suffix = cursor.getString(mailColumn);
					isSuccessful = true;
				}
				cursor.close();
				return isSuccessful;
			}
		}
		return false;
	}
	
	/**
	 * Delete a stored row based on the ID provided
	 * @param actionId : integer constant to indicate on which table the deletion is to take place
	 * @param rowId : ID of the row to delete
	 * @return number of records deleted
	 */
	private int deleteContactRow(int actionId, long rowId) {
		int deleted = 0;
		// Each action deletes from one table by the row ID appended to its URI: 100 contacts, 110
		// header rows, 120 data rows; any other action deletes nothing and returns 0.
		switch (actionId) {
			case 100 :
				Uri uriContacts = ContentUris.withAppendedId(ProviderContacts.contactsUri, rowId);
				deleted = resolver.delete(uriContacts, null, null);
				break;
			case 110 :
				Uri uriSync = ContentUris.withAppendedId(ProviderContacts.contactsLookupUri, rowId);
				deleted = resolver.delete(uriSync, null, null);
				break;
			case 120 :
				Uri uriPendata = ContentUris.withAppendedId(ProviderContacts.contactDataUri, rowId);
				deleted = resolver.delete(uriPendata, null, null);
				break;
		}
		return deleted;
	}
	
	/**
	 * Count the existing table records using the reference id provided
	 * @param actionId : integer constant to indicate on which table to perform the count
	 * @param contactId : ID of the contact
	 * @param contactsId : ID of the contactsId
	 * @return number of records that matched the conditions
	 */
	private int countContactRows(int actionId, long contactId, long contactsId) {
		// Only actions 7, 8 and 9 return a count; action 6 falls through to return 0 and only
		// records the matching contacts row ID through setRowId.
		switch (actionId) {
			case 6 :
				String selection = "contactid=" + contactId
					+ " AND contactsid=" + contactsId;
				cursor = resolver.query(ProviderContacts.contactsUri,
					null, selection, null, null);
				if (cursor.getCount() > 0) {
					int rowIdRow = cursor.getColumnIndex("_id");
					setRowId(cursor.getLong(rowIdRow));
				}
				break;
			case 7 :
				String selectionData = "contactid=" + contactId
					+ " AND contactsid=" + contactsId;
				cursor = resolver.query(ProviderContacts.contactDataUri,
					null, selectionData, null, null);
				int dataCount = cursor.getCount();
				cursor.close();
				return dataCount;
			case 8 :
				// Pending and completed counts filter by contactsId and group alone, so they cover
				// every contact ID stored under that offset.
				String selectionPend = "contactsid=" + contactsId
					+ " AND contactdatagroup=1";
				cursor = resolver.query(ProviderContacts.contactDataUri,
					null, selectionPend, null, null);
				int pendingCount = cursor.getCount();
				cursor.close();
				return pendingCount;
			case 9 :
				String selectionComp = "contactsid=" + contactsId
					+ " AND contactdatagroup=2";
				cursor = resolver.query(ProviderContacts.contactDataUri,
					null, selectionComp, null, null);
				int completeCount = cursor.getCount();
				cursor.close();
				return completeCount;
		}
		return 0;
	}
	
	/**
	 * Load phone numbers, e-mail addresses or the header of a contact from the system contacts
	 * @param columnId : which data to load
	 * @param contactId : ID of the system contact
	 * @return true if a minimum of one record was found, false otherwise
	 */
	protected final boolean loadContactField(int columnId, long contactId) {	
		// Column 1 reads phone numbers into the pending list, 2 reads e-mail addresses into the
		// completed list, and 4 reads the contact's header fields; any other value returns false.
		switch(columnId) {
			case 1 : {
					cursor = resolver.query(Phone.CONTENT_URI,
						new String[] {Phone._ID, Phone.NUMBER, Phone.TYPE},
						Phone.CONTACT_ID + "=" + contactId, null, null);
					try {
						if (cursor.moveToFirst()) {
							int rowIdColumn = cursor.getColumnIndex(Phone._ID);
							int dataColumn = cursor.getColumnIndex(Phone.NUMBER);
							int dataTypeColumn = cursor.getColumnIndex(Phone.TYPE);
							while (!cursor.isAfterLast()) {
								long dataId = cursor.getLong(rowIdColumn);
								String data = cursor.getString(dataColumn);
								int dataType = cursor.getInt(dataTypeColumn);
								// getTypeLabelResource maps the phone type to a string resource
								// ID, which is stored in place of the raw type; buildAdapter later
								// passes it to getString for the label.
								int stringId = Phone.getTypeLabelResource(dataType);
								// Entries read from the system contacts carry row ID 0, not a
								// stored row ID.
								addPendingEntry(0L, dataId, stringId, data);
								cursor.moveToNext();
							}
							return true;
						}
					} finally {
						cursor.close();
					}
				break;
			}
			case 2 : {
					cursor = resolver.query(Email.CONTENT_URI,
						new String[] {Email._ID, Email.DATA, Email.TYPE},
						Email.CONTACT_ID + "=" + contactId, null, Email.IS_SUPER_PRIMARY + " DESC");
					try {
						if (cursor.moveToFirst()) {
							int rowIdColumn = cursor.getColumnIndex(Email._ID);
							int dataColumn = cursor.getColumnIndex(Email.DATA);
							int dataTypeColumn = cursor.getColumnIndex(Email.TYPE);
							while (!cursor.isAfterLast()) {
								long dataId = cursor.getLong(rowIdColumn);
								String data = cursor.getString(dataColumn);
								int dataType = cursor.getInt(dataTypeColumn);
								int stringId = Email.getTypeLabelResource(dataType);
								addCompletedEntry(0L, dataId, stringId, data);
								cursor.moveToNext();
							}
							return true;
						}
					} finally {
						cursor.close();
					}
				break;
			}
			case 4 : {
					cursor = resolver.query(Contacts.CONTENT_URI,
						new String[] {Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY },
						Contacts._ID + "=" + contactId, null, null);
					try {
						if (cursor.moveToFirst()) {
							int rowIdColumn = cursor.getColumnIndex(Contacts._ID);
							int dataColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME_PRIMARY);
							int dataIdColumn = cursor.getColumnIndex(Contacts.PHOTO_ID);
							int dataUriColumn = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
							// The Batch fields serve as holders: createdAt takes the system
							// contact ID, path the display name, length the photo ID and name the
							// lookup key; updateContactRecord, insertRow(100) and updateRow(100)
							// write them back under those meanings.
							setCreatedAt(cursor.getLong(rowIdColumn));
							setPath(cursor.getString(dataColumn));							
							setLength(cursor.getLong(dataIdColumn));
							setName(cursor.getString(dataUriColumn));
							importContact(getLength());
							return true;
						}
					} finally {
						cursor.close();
					}
				break;
			}
		}
		return false;
	}
	
	/**
	 * Load the photo of the contact
	 * @param photoId : ID of the photo
	 * @return always false
	 */
	private boolean importContact(long photoId) {
		// The loaded photo becomes the source only when loadRecord succeeds.
		DecodeRecord contactImport = new DecodeRecord(context);
		if (contactImport.loadRecord(1, photoId)) {
			setSource(contactImport);
		}
		return false;
	}
	
	/**
	 * Load a system contact by its URI or lookup key
	 * @param callerId : which kind of load to perform
	 * @param contactUri : contact URI or lookup key
	 * @param contactId : stored as the offset
	 * @param contactsId : stored as the limit
	 * @return true if the contact was found, false otherwise
	 */
	protected final boolean loadContactByUri(int callerId, String contactUri, long contactId, long contactsId) {
		boolean isSuccessful = false;
		// Offset and limit are set before any query, so the follow-up loads and later writes can
		// use them even when the contact is not found.
		setOffset(contactId);
		setLimit(contactsId);
		// Caller 0 loads by a full contact URI, then pulls phone numbers, e-mail addresses and the
		// stored header; 3 loads only the header fields by lookup key; 5 loads by lookup key, then
		// restores stored group 1 and 2 entries and the header; others return false.
		switch (callerId) {
			case 0 : {
				Uri contactMeta = Uri.parse(contactUri);
				cursor = resolver.query(contactMeta,
					new String[] {Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY },
					null, null, null);
				try {
					if (cursor.moveToFirst()) {
						int rowIdColumn = cursor.getColumnIndex(Contacts._ID);
						int dataColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME_PRIMARY);
						int dataIdColumn = cursor.getColumnIndex(Contacts.PHOTO_ID);
						int dataUriColumn = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
						setCreatedAt(cursor.getLong(rowIdColumn));
						setPath(cursor.getString(dataColumn));							
						setLength(cursor.getLong(dataIdColumn));
						setName(cursor.getString(dataUriColumn));
						importContact(getLength());
						
						isSuccessful = true;
					}
				} finally {
					cursor.close();
				}
				// These follow-up loads run after the header cursor is closed because they replace
				// the shared cursor field, and they run even if no contact row was found.
				loadContactField(1, getCreatedAt());
				loadContactField(2, getCreatedAt());
				syncContactRows(10, getCreatedAt(), getOffset());
				break;
			}
			case 3 : {
				// getLookupUri builds a lookup URI from the lookup key held in contactUri and the
				// contact ID 110.
				Uri lookupUri = Contacts.getLookupUri(110L, contactUri);
				cursor = resolver.query(lookupUri,
					new String[] {Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY },
					null, null, null);
				try {
					if (cursor.moveToFirst()) {
						int rowIdColumn = cursor.getColumnIndex(Contacts._ID);
						int dataColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME_PRIMARY);
						int dataIdColumn = cursor.getColumnIndex(Contacts.PHOTO_ID);
						int dataUriColumn = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
						setCreatedAt(cursor.getLong(rowIdColumn));
						setPath(cursor.getString(dataColumn));							
						setLength(cursor.getLong(dataIdColumn));
						setName(cursor.getString(dataUriColumn));
						importContact(getLength());
					
						isSuccessful = true;
					}
				} finally {
					cursor.close();
				}
				break;
			}
			case 5 : {
				Uri uriSync = Contacts.getLookupUri(110L, contactUri);
				cursor = resolver.query(uriSync,
					new String[] {Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY },
					null, null, null);
				try {
					if (cursor.moveToFirst()) {
						int rowIdColumn = cursor.getColumnIndex(Contacts._ID);
						int dataColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME_PRIMARY);
						int dataIdColumn = cursor.getColumnIndex(Contacts.PHOTO_ID);
						int dataUriColumn = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
						setCreatedAt(cursor.getLong(rowIdColumn));
						setPath(cursor.getString(dataColumn));							
						setLength(cursor.getLong(dataIdColumn));
						setName(cursor.getString(dataUriColumn));
						importContact(getLength());
					
						isSuccessful = true;
					}
				} finally {
					cursor.close();
				}
				
				// contactId is the system contact ID just read and contactsId is the offset, the
				// same pair saveSelectedRows stores data rows under.
				syncContactRows(8, getCreatedAt(), getOffset());
				syncContactRows(9, getCreatedAt(), getOffset());
				syncContactRows(10, getCreatedAt(), getOffset());
				break;
			}
		}
		return isSuccessful;	
	}
	
	/**
	 * Rewrites lookup key, display name and photo ID on every contacts row for the current system
	 * contact ID, whatever its offset, and returns the number of rows changed.
	 */
	protected final int updateContactRecord() {
		ContentValues values = new ContentValues();
		values.put("contacturi", getName());
		values.put("contactname", getPath());
		values.put("contactphoto_id", getLength());
		return resolver.update(ProviderContacts.contactsUri, values, "contactid=" + getCreatedAt(), null);
	}

	@Override
	protected final long insertRow(int callerId) {
		// Each case returns the new row's ID parsed from the last path segment of the returned
		// URI, -1 when the insert returns null, and 0 for an unknown callerId.
		switch (callerId) {
			case 100 :
				ContentValues contactValues = new ContentValues();
				contactValues.put("contactsid", getOffset());
				contactValues.put("contactid", getCreatedAt());
				contactValues.put("contacturi", getName());
				contactValues.put("contactname", getPath());
				contactValues.put("contactphoto_id", getLength());
				Uri rowId = resolver.insert(ProviderContacts.contactsUri, contactValues);
				if (rowId != null) return Long.valueOf(rowId.getLastPathSegment());
				return -1L;
			case 120 :
				// Data rows take the values saveSelectedRows set just before: counter is the
				// system data ID, key the text, hash the label, code the label resource ID, and
				// level the group.
				ContentValues imlValues = new ContentValues();
				imlValues.put("contactsid", getOffset());
				imlValues.put("contactdataid", getCounter());
				imlValues.put("contactdata", getKey());
				imlValues.put("contactlabel", getHash());
				imlValues.put("contactdatatype", getCode());
				imlValues.put("contactdatagroup", getLevel());
				imlValues.put("contactid", getCreatedAt());
				Uri pendataRow = resolver.insert(ProviderContacts.contactDataUri, imlValues);
				if (pendataRow != null) return Long.valueOf(pendataRow.getLastPathSegment());
				return -1L;
			case 110 :
				ContentValues syncValues = new ContentValues();
				// The header row takes the offset as its own ID, the key updateRow(110) and
				// syncContactRows(10) later use.
				syncValues.put("_id", getOffset());
				Uri rowSync = resolver.insert(ProviderContacts.contactsLookupUri, syncValues);
				if (rowSync != null) return Long.valueOf(rowSync.getLastPathSegment());
				return -1L;
		}
		return 0;
	}

	@Override
	protected final boolean hasStoredRow() {
		boolean exists = false;
		// Records the stored row's ID in rowId when a contacts row already exists for this
		// offset and system contact.
		Cursor c = resolver.query(ProviderContacts.contactsUri, null
			, "contactsid=" + getOffset() + " AND contactid=" + getCreatedAt()
			, null, null);
		if (c.getCount() > 0) {
			int rowIdRow = c.getColumnIndex("_id");
			setRowId(c.getLong(rowIdRow));
			exists = true;
		}
		c.close();
		return exists;
	}

	@Override
	protected final boolean saveSelectedRows() {
		// Only flagged records are written; record i is the i-th item of getRecords, in the order
		// buildAdapter added them.
		for (int i=0; i<getFlags().length; i++) {
			if (isFlagSet(i)) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> data = (HashMap<String, String>) getRecords().get(i);
				setCounter(data.get("dataId"));
				setKey(data.get("data"));
				setHash(data.get("dataLabel"));
				setCode(data.get("dataType"));
				// Records before the version index are pending and go to group 1, the rest to
				// group 2. With 2 pending and 3 completed entries, indices 0 and 1 get level 1,
				// and indices 2 to 4 get level 2.
				setLevel(i < getVersion() ? 1 : 2);
				boolean exists = false;
				// A data row is matched by offset and system data ID, so saving the same entry
				// again updates it instead of adding a second row.
				Cursor c = resolver.query(ProviderContacts.contactDataUri, null
					, "contactsid=" + getOffset() + " AND contactdataid=" + getCounter()
					, null, null);
				if (c.getCount() > 0) {
					exists = true;
				}
				c.close();
				
				if (exists) updateRow(120);
				else insertRow(120);
			}
		}
		int totalMobiles = countContactRows(8, getCreatedAt(), getOffset());
		setCount(totalMobiles);
		int totalEmails = countContactRows(9, getCreatedAt(), getOffset());
		setMode(totalEmails);
		updateRow(110);
		return false;
	}

	@Override
	protected final boolean flush() {
		// Flags stay null until a load or buildAdapter creates them; in that case no row is
		// deleted, but the counts and header are still refreshed.
		if (null != getFlags()) {
			for (int i=0; i<getFlags().length; i++) {
				if (isFlagClear(i)) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> data = (HashMap<String, String>) getRecords().get(i);
					String rowId = data.get("rowId");
					// A cleared record is deleted by the stored row ID kept in its entry.
					deleteContactRow(120, Long.valueOf(rowId));
				}
			}
		}
		int remainingCount = countContactRows(7, getCreatedAt(), getOffset());
		// When no data rows remain for this contact and offset, the contacts row whose ID equals
		// the limit is deleted as well.
		if (remainingCount <= 0) deleteContactRow(100, getLimit());
		int totalMobiles = countContactRows(8, getCreatedAt(), getOffset());
		setCount(totalMobiles);
		int totalEmails = countContactRows(9, getCreatedAt(), getOffset());
		setMode(totalEmails);
		updateRow(110);
		
		return true;
	}

	@Override
	protected final int updateRow(int callerId) {
		// 100 updates name and photo by system contact ID, 120 updates one data row matched by
		// offset and data ID, and 110 updates the header row keyed by the offset; any other caller
		// updates nothing and returns 0.
		switch (callerId) {
			case 100 :
				ContentValues contactValues = new ContentValues();
				contactValues.put("contactname", getPath());
				contactValues.put("contactphoto_id", getLength());
				Uri uriContacts = ProviderContacts.contactsUri;
				int contactCount = resolver.update(uriContacts, contactValues,
					"contactid=" + getCreatedAt(), null);
				return contactCount;
			case 120 :
				ContentValues dataValues = new ContentValues();
				dataValues.put("contactdataid", getCounter());
				dataValues.put("contactdata", getKey());
				dataValues.put("contactlabel", getHash());
				dataValues.put("contactdatatype", getCode());
				dataValues.put("contactdatagroup", getLevel());
				int dataCount = resolver.update(ProviderContacts.contactDataUri, dataValues,
					"contactsid=" + getOffset() + " AND contactdataid=" + getCounter(), null);
				return dataCount;
			case 110 :
				ContentValues syncValues = new ContentValues();
				syncValues.put("totalmobile", getCount());
				syncValues.put("totalemail", getMode());
				Uri syncUri = ContentUris.withAppendedId(ProviderContacts.contactsLookupUri, getOffset());
				int syncCount = resolver.update(syncUri, syncValues, null, null);
				return syncCount;
		}
		return 0;
	}

	protected final SimpleAdapter buildAdapter() {
		// Must run after a load has filled the pending and completed lists; every record starts
		// flagged, so saving straight away keeps all entries.
		Vector<String> pendingEntries = getPendingEntries();
		Vector<String> completedEntries = getCompletedEntries();
		// The version marks the split between pending and completed records; saveSelectedRows uses
		// it to choose the group.
		setVersion(pendingEntries.size());
		setFlags(new boolean[pendingEntries.size() + completedEntries.size()]);
		initRecords();
		HashMap<String, String> datum;
		for (int i=0; i<pendingEntries.size(); i++) {
			datum = new HashMap<String, String>();
			String pendingEntry = pendingEntries.get(i);
			// Each entry must split on _@_ into four parts: row ID, system data ID, label string
			// resource ID and data text; fewer parts or a non-numeric third part throws.
			String[] pendingParts = pendingEntry.split("_@_");
			int stringId = Integer.valueOf(pendingParts[2]);
			datum.put("rowId", pendingParts[0]);
			datum.put("dataId", pendingParts[1]);
			datum.put("dataType", pendingParts[2]);
			datum.put("dataLabel", context.getString(stringId));
			datum.put("data", pendingParts[3]);
			addRecord(datum);
			setFlag(i);
		}
		
		for (int i=0; i<completedEntries.size(); i++) {
			datum = new HashMap<String, String>();
			String completedEntry = completedEntries.get(i);
			String[] completedParts = completedEntry.split("_@_");
			int stringId = Integer.valueOf(completedParts[2]);
			datum.put("rowId", completedParts[0]);
			datum.put("dataId", completedParts[1]);
			datum.put("dataType", completedParts[2]);
			datum.put("dataLabel", context.getString(stringId));
			datum.put("data", completedParts[3]);
			addRecord(datum);
			// Completed flags follow the pending ones, so with 2 pending entries the first
			// completed record uses flag index 2.
			setFlag(pendingEntries.size() + i);
		}
		
		String[] from = new String[] {"dataId", "dataLabel", "data"};
		// Each list row shows the data ID, label and text in three text views; ContactViewBinder
		// handles the ID view.
		int[] to = new int[] {R.id.tv_id, R.id.tv_label, R.id.tv_data};
		
		SimpleAdapter dataAdapter = new SimpleAdapter(
			context, getRecords(), R.layout.contacts_edit_lv, from, to);
		dataAdapter.setViewBinder(new ContactViewBinder(this));
		return dataAdapter;
	}	
	
}
