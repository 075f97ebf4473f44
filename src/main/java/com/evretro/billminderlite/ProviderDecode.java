/*
 * Gives content-provider access to the category and image_decode tables of the shared database,
 * each reachable as a whole table or as one row by numeric id. A static UriMatcher assigns codes 0
 * to 3, and each data operation switches on the code before acting on the writable SQLiteDatabase
 * opened in onCreate. Query reads through all four paths and insert through the table paths, while
 * update and delete accept only single-row paths. Any insert, update or delete that changes no row
 * ends in SQLException.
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

public class ProviderDecode extends ContentProvider {
	private static final String authority = GlobalApplication.packageName + ".sysgiver.decode";

	/**
	 * Base URIs that insert extends with the new row id; the image path is backed by the
	 * image_decode table.
	 */
	public static final Uri categoryUri = Uri.parse("content://" + authority +
	        "/category");
	public static final Uri imageUri = Uri.parse("content://" + authority +
	        "/image");
	
	private static final UriMatcher uriMatcher;

    private Context context;
	private ContentResolver resolver;
	private SQLiteDatabase database;
	private BillMinderDbHelper dbHelper;

	
	static{
		// Even codes are table paths and odd codes single-row paths, category first and image
		// second.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "category", 0);
		uriMatcher.addURI(authority, "category/#", 1);
		uriMatcher.addURI(authority, "image", 2);
		uriMatcher.addURI(authority, "image/#", 3);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
        String id;

		// Only row URIs can be deleted; table URIs fall to the default and throw, so there is no
		// bulk delete through this provider.
		switch(uriMatcher.match(uri)) {
		case 1:
			// Wrapping the caller's selection in parentheses keeps the id filter applied to all of
			// it: a OR b on category/3 becomes (a OR b) AND _id=3.
			id = uri.getLastPathSegment();
			
			if(selection != null){ // if there is a selection string
				
				//append the string to the where clause
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			}else{
				selection = "_id" + "=" + id;
			}
				
			count = database.delete("category", selection, selectionArgs);

			break;
			
		case 3:

			id = uri.getLastPathSegment();
				
			if(selection != null)
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;
			
			count = database.delete("image_decode", selection, selectionArgs);
			break;
			
		default:
			throw new IllegalArgumentException("Unsupported URI in delete: " + uri);
		}
		
        // Deleting an id that no longer exists raises SQLException rather than returning 0.
        if(count <= 0){
			throw new SQLException("Failed to delete row");
        }
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		
			case 0:
				type = "vnd.android.cursor.dir/vnd.evretro.decode.category";
				break;
		  		
			case 1:
				type = "vnd.android.cursor.item/vnd.evretro.decode.category";
				break;
		  		
			case 2:
				type = "vnd.android.cursor.dir/vnd.evretro.decode.image";
				break;
		  		
			case 3:
		  		type = "vnd.android.cursor.item/vnd.evretro.decode.image";
				break;
			default:
		  		throw new IllegalArgumentException("Unsupported URI : " + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = 0;
		Uri noteUri = null;
		
		// Inserts land only on the table URIs; the returned URI is the table URI plus the new id,
		// e.g. .../image/15.
		switch(uriMatcher.match(uri)) {
		case 0:
			id = database.insert("category", null, values);
			
			// insert returns -1 when the row can't be written, leaving noteUri null and tripping
			// the exception below.
			if(id > 0)
				noteUri = ContentUris.withAppendedId(categoryUri, id);
		    break;
		    
		case 2:
	    	id = database.insert("image_decode", null, values);
	    	
	    	if(id > 0)
	    		noteUri = ContentUris.withAppendedId(imageUri, id);
	    	
			break;
		    
		default:
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		//fail when no row was inserted
        if(id < 1){
            throw new SQLException("Failed to insert new row");
        }
		
		return noteUri;
	}

	@Override
	public boolean onCreate() {
		context = getContext();
		resolver = context.getContentResolver();
		dbHelper = new BillMinderDbHelper(context);
		

	    database = dbHelper.getWritableDatabase();

		// Returns true once the writable handle is stored for the other methods.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	    String id;
	    Cursor cursor;

		// All four paths can be read; row paths add the parenthesised id filter the same way
		// delete does.
		switch(uriMatcher.match(uri)) {
		case 0:
			
			cursor = database.query(
						"category",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder
					);
			
			break;
		
		case 1:
			id = uri.getLastPathSegment();
			
			if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;
				
			cursor = database.query(
						"category",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder
					);
			
			break;
			
		case 2:

			cursor = database.query(
						"image_decode",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder
					);
			break;
			
		case 3:

			id = uri.getLastPathSegment();
			if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;

			cursor = database.query(
						"image_decode",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder
					);
			
			break;
			
		default:
			throw new IllegalArgumentException("Unsupported URI in query : " + uri);

		}
	
		// The cursor is moved to its first row and tied to the requested URI for change
		// notification before it is returned.
		cursor.moveToFirst();
	    cursor.setNotificationUri(resolver, uri);
	
	    return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		String id;
        // Like delete, update requires a row URI; table URIs throw IllegalArgumentException.
        switch(uriMatcher.match(uri)) {
		case 1:
			id = uri.getLastPathSegment();
			
			if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;
			
			count = database.update(
						"category",
						values,
						selection,
						selectionArgs
					);
	    	
	    	break;
	    	
		case 3:
			id = uri.getLastPathSegment();
			
			if(selection != null) // if there is a selection string
				selection = "(" + selection + ") AND " + "_id" + "=" + id;
			else
				selection = "_id" + "=" + id;
			
			count = database.update(
						"image_decode",
						values,
						selection,
						selectionArgs
					);

            break;
                
            default:
                throw new IllegalArgumentException("Unsupported URI in update: " + uri);

        }
        
        // A zero count, whether from an unknown id or from a selection that excludes the row,
        // becomes SQLException.
        if(count <= 0){
            throw new SQLException("Failed to update row");
        }

        return count;
	}

}
