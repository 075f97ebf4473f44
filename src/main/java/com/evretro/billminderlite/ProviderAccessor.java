/*
 * Exposes the notify table of the database opened through BillMinderDbHelper as a content
 * provider, under an authority built from GlobalApplication.packageName. A static UriMatcher sorts
 * each incoming URI into the whole table (code 0) or one row addressed by a trailing numeric id
 * (code 1). Each data operation switches on that code before calling the writable SQLiteDatabase
 * that onCreate stores for the provider's lifetime. Row-addressed calls fold the id into the
 * caller's where clause. Insert, delete and update throw SQLException when no row is affected, and
 * query returns a cursor registered for change notification on the requested URI.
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

public class ProviderAccessor extends ContentProvider {
	private static final String authority = GlobalApplication.packageName + ".sysgiver.share";

	/**
	 * Base URI for the table; insert appends the new row id to it, so row 12 becomes
	 * .../notify/12, which the matcher reads as code 1.
	 */
	public static final Uri notifyUri = Uri.parse("content://" + authority +
	        "/notify");

	private static final UriMatcher uriMatcher;
	/**
	 * Column names of the notify table offered to callers as a projection; query passes the
	 * caller's own projection through and does not read this array.
	 */
	public static final String[] notifyColumns = 
		{
			"_id", 
			"target_id",
			"alerttime",
            "name",
            "DueDate",
            "type",
            "applid"
		};

	/**
	 * Set in onCreate and shared by every operation below, which use database without checking it,
	 * so onCreate must have run first.
	 */
	private Context context;
	private ContentResolver resolver;
	private SQLiteDatabase database;
	private BillMinderDbHelper dbHelper;
	
	static{
		// NO_MATCH makes any URI other than the two registered patterns return -1, which each
		// switch sends to its default branch. The # wildcard matches digits only, so the id taken
		// from the last segment is numeric.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "notify", 0);
		uriMatcher.addURI(authority, "notify/#", 1);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		
		switch (uriMatcher.match(uri)) {
			case 0: // the uri is that of all notification
	
				count = database.delete("notify", selection, selectionArgs);
				
				break;
			case 1:	// the uri contains the id
				// The row id is ANDed onto any caller selection, so type=1 on .../notify/5 becomes
				// type=1 AND _id=5; with no selection only the id filters.
				String id = uri.getLastPathSegment();
				if(selection != null) // if there is a selection string
					selection = selection + " AND " + "_id" + "=" + id;
				else
					selection = "_id" + "=" + id;
				
				count = database.delete("notify", selection, selectionArgs);
				
				break;
			default:
				throw new IllegalArgumentException("Delete failed");
		}
		
        // A delete that removes nothing, including one on an id that doesn't exist, is reported as
        // SQLException rather than a zero count.
        if(count <= 0){
            throw new SQLException("Delete on " + uri + " failed");
		}
    	return count;

	}

	@Override
	public String getType(Uri uri) {
		String type = null;

		// The directory MIME type is returned for the table URI and the item type for a single
		// row, following the vnd.android.cursor convention.
		switch (uriMatcher.match(uri)) {
		case 0:
			type = "vnd.android.cursor.dir/vnd.evretro.system.notify";
			break;
		case 1:
			type = "vnd.android.cursor.item/vnd.evretro.system.notify";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = 0;
		Uri returnUri = null;
		
		// Only the table URI accepts inserts; a row URI falls to the default and throws.
		switch (uriMatcher.match(uri)) {
			case 0:
			    // SQLiteDatabase.insert returns -1 on failure, so returnUri is built only for a
			    // positive row id and the check below turns -1 into an exception.
			    id = database.insert("notify", null, values);
			    if(id > 0)
			    	returnUri = ContentUris.withAppendedId(notifyUri, id);

			    break;
			    
			default:
			    throw new IllegalArgumentException("The Uri, " + uri + " is invalid.");
		}
         //fail when no row was inserted
        if(id < 1){
            throw new SQLException("Insert to " + uri + " failed.");
        }

		return returnUri;
	}

	@Override
	public boolean onCreate() {
		context = getContext();
		resolver = context.getContentResolver();
		dbHelper = new BillMinderDbHelper(context);
		// The writable handle is opened once here and reused by every later call.
		database = dbHelper.getWritableDatabase();
		
		return (database == null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		
		switch (uriMatcher.match(uri)) {
			case 0: // the uri is that of all notification 
				cursor = database.query(
						"notify", 
						projection, 
						selection, 
						selectionArgs, 
						null, 
						null, 
						sortOrder);
				break;
			case 1:	// the uri contains the id
				String id = uri.getLastPathSegment();
				if(selection != null) // if there is a selection string
					selection = selection + " AND " + "_id" + "=" + id;
				else
					selection = "_id" + "=" + id;
				
				cursor = database.query(
						"notify",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder);
				
				break;
			default:
				throw new IllegalArgumentException("Querry failed");
		}
		
    	// The cursor is moved to its first row, then tied to the requested URI so that a
    	// notifyChange on that URI marks its content as changed.
    	cursor.moveToFirst();
    	cursor.setNotificationUri(resolver, uri);
    	
    	return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
        // Only single-row URIs can be updated; the whole-table URI is rejected as invalid.
        switch (uriMatcher.match(uri)) {
            case 1:
				String id = uri.getLastPathSegment();
				if(selection != null) // if there is a selection string
					selection = selection + " AND " + "_id" + "=" + id;
				else
					selection = "_id" + "=" + id;
            	
            	count = database.update("notify", values, selection, selectionArgs);
            	break;
            default:
            	throw new IllegalArgumentException("The Uri, " + uri + " is invalid.");
         }
        // Zero updated rows, for example for an unknown id, is thrown as SQLException.
        if( count <= 0 )
      	  throw new SQLException("Update to " + uri + " failed.");
         return count;
	}

}
