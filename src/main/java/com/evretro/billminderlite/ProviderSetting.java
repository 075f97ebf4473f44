/*
 * Content provider over the sysconf table. The matcher maps "system/#" to code 0 for a single row
 * and "system" to code 1 for the whole table. onCreate opens a writable database that every later
 * call reuses. Single-row delete, query and update add an _id condition taken from the last path
 * segment. Insert works only on the table URI. Delete and update throw SQLException when no row
 * changes, and insert throws when the new row id is below 1.
 */
package com.evretro.billminderlite;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ProviderSetting extends ContentProvider {
	private static final String authority = GlobalApplication.AUTHORITY_PREFIX + ".sysgiver.system";
	/**
	 * Base URI for new rows: insert appends the new row id, so id 3 gives ".../system/3".
	 */
	public static final Uri systemUri = Uri.parse("content://" + authority + "/system");
	public static final String[] columns = new String[]{"_id", "confid"};
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "system/#", 0);
		uriMatcher.addURI(authority, "system", 1);
	}
	private BillMinderDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Kept as a field, so the last query result is held between calls rather than per call.
	 */
	private Cursor cursor;
	private Context context;
	private ContentResolver resolver;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int numRowsDeleted = 0;
		switch (uriMatcher.match(uri)) {
			case 0:
				String id = uri.getLastPathSegment();
				if (selection != null) {
					// For "system/5" with selection "confid=?", this builds "confid=? AND _id=5".
					// The selection args still fill only the caller's placeholders.
					selection = selection + " AND " + "_id" + "=" + id;
				} else {
					selection = "_id" + "=" + id;
				}
				numRowsDeleted = database.delete("sysconf", selection, selectionArgs);
				break;
			default :
				throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		// Zero deleted rows counts as failure, so deleting an id that is not present throws
		// instead of returning 0.
		if (numRowsDeleted > 0) {
			return numRowsDeleted;
		} else {
			throw new SQLException("Failed to delete row");
		}		
	}

	@Override
	public String getType(Uri uri) {
		// Item URIs get the cursor.item MIME type and the table URI gets the cursor.dir type; any
		// other URI throws.
		String result = "";
		switch (uriMatcher.match(uri)) {
			case 0:
				result = "vnd.android.cursor.item/vnd.evretro.setting.system";
				break;
			case 1:
				result = "vnd.android.cursor.dir/vnd.evretro.setting.system";
				break;
			default :
				throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		long id = 0;
		// Only code 1 inserts. The item URI and unmatched URIs leave id at 0, which then reaches
		// the throw below. A failed SQLite insert returns -1 and ends the same way.
		switch (uriMatcher.match(uri)) {
			case 1:
				id = database.insert("sysconf", null, values);
				if (id > 0) {
					result = ContentUris.withAppendedId(systemUri, id);
				}
				break;
		}
		if (id < 1) {
			throw new SQLException("Failed to insert new row");			
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		this.context = getContext();
		this.resolver = context.getContentResolver();
		this.dbHelper = new BillMinderDbHelper(context);
		// Opened once here and kept for the provider's lifetime.
		this.database = dbHelper.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
			case 0:
				String id = uri.getLastPathSegment();
				if (selection != null) {
					selection = selection + " AND " + "_id" + "=" + id;
				} else {
					selection = "_id" + "=" + id;
				}
				cursor = database.query("sysconf", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 1:
				cursor = database.query("sysconf", projection, selection, selectionArgs, null, null, sortOrder);
				break;
		}
		if (cursor == null) {
			throw new IllegalArgumentException("jordan");
		}
		// The cursor is placed on its first row and registered for change notifications on the
		// requested URI.
		cursor.moveToFirst();
		cursor.setNotificationUri(resolver, uri);
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int numRowsUpdated = 0;
		switch (uriMatcher.match(uri)) {
			case 0:
				String id = uri.getLastPathSegment();
				if (selection != null) {
					selection = selection + " AND " + "_id" + "=" + id;
				} else {
					selection = "_id" + "=" + id;
				}
				numRowsUpdated = database.update("sysconf", values, selection, selectionArgs);
				break;
		}
		// Zero updated rows throws here, as in delete. The table URI matches no case in this
		// switch, so only the item URI can update without throwing.
		if (numRowsUpdated > 0) {
			return numRowsUpdated;
		} else {
			throw new SQLException("Failed to insert new row");
		}		
	}

}
