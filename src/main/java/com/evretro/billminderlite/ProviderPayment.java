/*
 * Exposes the pymthist table as a content provider at a payment path, either as the whole table or
 * as one row by numeric id. A static UriMatcher yields code 0 or 1, and each data operation
 * switches on it and works on the writable SQLiteDatabase opened in onCreate. Single-row calls add
 * a parenthesised _id condition to the caller's selection. Only insert throws when no row is
 * affected; delete and update return their counts, including 0.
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

public class ProviderPayment extends ContentProvider {
	private static final String authority = GlobalApplication.packageName + ".sysgiver.payment";

	/**
	 * Insert appends the new pymthist row id to this URI to form the item URI it returns.
	 */
	public static final Uri paymentUri = Uri.parse("content://" + authority
			+ "/payment");
	
	private static final UriMatcher uriMatcher;

    private Context context;
	private ContentResolver resolver;
	private SQLiteDatabase database;
	private BillMinderDbHelper dbHelper;

	
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "payment", 0);
		uriMatcher.addURI(authority, "payment/#", 1);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Read for every URI but used only by the row case; for the table URI it is just the final
		// path segment.
		String id = uri.getLastPathSegment();		

		switch(uriMatcher.match(uri)) {
		
		case 0:
			// The table URI deletes every row the selection matches, or every row when the
			// selection is null.
			count = database.delete("pymthist", selection, selectionArgs);
			break;
			
		case 1:
            if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;
			
			count = database.delete("pymthist", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Invalid delete URI : " + uri);
		}
		
		// A count of 0 is returned as is, not thrown.
		return count;
		
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case 0:
			type = "vnd.android.cursor.dir/vnd.evretro.payment";
			break;
		case 1:
			type = "vnd.android.cursor.item/vnd.evretro.payment";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = 0;
		Uri paymentUriLatest = null;
		// Only the table URI takes inserts; a row URI throws IllegalArgumentException.
		switch(uriMatcher.match(uri)) {
		case 0:
			id = database.insert("pymthist", null, values);
            //create the uri for the inserted payment
			if(id > 0)
				paymentUriLatest = ContentUris.withAppendedId(paymentUri, id); 
	   		break;
		default:
			throw new IllegalArgumentException("Invalid insert URI : " + uri);
		}
		//fail when no row was inserted
        if(id < 1){
            throw new SQLException("Failed to insert new row");
        }
		return paymentUriLatest;
		
	}

	@Override
	public boolean onCreate() {
		context = getContext();
		resolver = context.getContentResolver();
		dbHelper = new BillMinderDbHelper(context);
		

	    database = dbHelper.getWritableDatabase();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	    String id = uri.getLastPathSegment();
	    Cursor cursor;

		switch(uriMatcher.match(uri)) {
		
		case 0:
			cursor = database.query(
						"pymthist",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder
					);

	   		break;
	   		
		case 1:
			// Here the id condition is qualified as pymthist._id, so a selection x=1 on payment/8
			// runs as (x=1) AND pymthist._id=8.
			if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "pymthist" + "." + "_id" + "=" + id;
			else
				selection = "pymthist" + "." + "_id" + "=" + id;
				
	        cursor = database.query(
						"pymthist",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder
					);
		    
	        break;
	        
		default:
			throw new IllegalArgumentException("Invalid query URI : " + uri);
		}
		
		// On an empty result moveToFirst just returns false and the cursor stays before the first
		// row.
		cursor.moveToFirst();
    	
        //watch the uri for changes
        cursor.setNotificationUri(resolver, uri);
        
		return cursor;
		
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int count = 0;
		String id = uri.getLastPathSegment();

		// Both table and row URIs can be updated; the table form applies the values to every row
		// the selection matches.
		switch(uriMatcher.match(uri)) {
		
		case 0:
			count = database.update(
					"pymthist", 
					values, 
					selection, 
					selectionArgs
				);
				
			break;
			
		case 1:
            if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;
				
			count = database.update(
					"pymthist", 
					values, 
					selection, 
					selectionArgs
				);
			
			break;
	        
		default:
			throw new IllegalArgumentException("Invalid update URI : " + uri);
		}
        
        // Zero updated rows is returned rather than thrown.
        return count;
	}

}
