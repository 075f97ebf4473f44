/*
 * Serves three tables of the shared database, contacts, contactslookup and contactdata, through
 * one content provider whose static UriMatcher maps each path, with or without a trailing numeric
 * id, to a code from 1 to 7. Each data operation switches on that code and runs against the
 * writable SQLiteDatabase opened in onCreate, narrowing the caller's where clause to one row when
 * the URI carries an id. Code 7, the send path, is read-only and left-joins contactdata to
 * contacts. Insert and update throw SQLException when no row is affected, while delete returns
 * whatever count it gets.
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

public class ProviderContacts extends ContentProvider {
	private static final String authority = GlobalApplication.packageName + ".sysgiver.contacts";

	/**
	 * Base URIs for the tables; insert appends the new row id to the matching one, e.g.
	 * .../contacts/7.
	 */
	public static final Uri contactsUri = Uri.parse("content://" + authority +
	        "/contacts");
	public static final Uri contactDataUri = Uri.parse("content://" + authority +
	        "/contactdata");
	public static final Uri contactsLookupUri = Uri.parse("content://" + authority +
	        "/contactslookup");
	
	/**
	 * send has no table of its own: query serves it from the contactdata/contacts join, and none
	 * of the write methods accepts it.
	 */
	public static final Uri sendUri = Uri.parse("content://" + authority +
	        "/send");

	private static final UriMatcher uriMatcher;
	
	/**
	 * Projection forced on the send query whatever the caller asks for. Both joined tables have an
	 * _id column (the single-row paths filter each by it), so the alias picks contactdata's and
	 * still exposes it under the plain name _id.
	 */
	public static final String[] contactDataColumns = 
			{
				"contactdata._id AS _id",
				"contactdata",
				"contactdatatype",
				"contactlabel",
				"contactdataid",
				"contactname",
				"contactphoto_id"
			};
	
	/**
	 * Projection over the contactdata/contacts join that qualifies every column by its table and
	 * aliases it back to its bare name.
	 */
	public static final String[] joinedColumns =
		{
			"contactdata._id AS _id",
			"contacts.contactname AS contactname",
    		"contactdata.contactdata AS contactdata",
    		"contactdata.target_id AS target_id",
    		"contactdata.contactlabel AS contactlabel",
    		"contactdata.contactphoto_id AS contactphoto_id"
		};

	private Context context;
	private ContentResolver resolver;
	private SQLiteDatabase database;
	private BillMinderDbHelper dbHelper;
	
	static{
		// Codes don't follow path order: contactslookup uses 4 for the table and 3 for one row,
		// while contacts and contactdata use the lower code for the table. Any new case in the
		// switches must use these same numbers.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "contacts", 1);
		uriMatcher.addURI(authority, "contacts/#", 2);
		uriMatcher.addURI(authority, "contactslookup", 4);
		uriMatcher.addURI(authority, "contactslookup/#", 3);
		uriMatcher.addURI(authority, "contactdata", 5);
		uriMatcher.addURI(authority, "contactdata/#", 6);
		uriMatcher.addURI(authority, "send", 7);
	}

	
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	int count;
		// Read before the switch because the row cases share it; for table URIs it just holds the
		// last path segment, such as contacts, and is not used.
		String id = uri.getLastPathSegment();
		
		switch (uriMatcher.match(uri)) {
	        case 1: // the uri is that of all contacts
				count = database.delete("contacts", selection, selectionArgs);
				break;
	        case 2:	// the uri contains the id
	            // Narrows to one row: a selection name='x' on contacts/4 becomes name='x' AND
	            // _id=4.
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
				count = database.delete("contacts", selection, selectionArgs);
				break;
	        case 3:
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
				count = database.delete("contactslookup", selection, selectionArgs);
				break;
	        case 5:
				count = database.delete("contactdata", selection, selectionArgs);
				break;
	        case 6:
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
				count = database.delete("contactdata", selection, selectionArgs);
				break;
            default:
                throw new IllegalArgumentException("Delete failed");
	    }

	    // Unlike insert and update, a delete that matches no rows returns 0 instead of throwing.
	    return count;
    }

    @Override
    public String getType(Uri uri) {
    	String type;
      
    	switch (uriMatcher.match(uri)) {
      		case 1:
      			type = "vnd.android.cursor.dir/vnd.evretro.contact.contact";
      			break;
      		case 2:
      			type = "vnd.android.cursor.item/vnd.evretro.contact.contact";
      			break;
      		case 3:
      			type = "vnd.android.cursor.item/vnd.evretro.contact.contactslookup";
      			break;
      		case 4:
      			type = "vnd.android.cursor.dir/vnd.evretro.contact.contactslookup";
      			break;
      		case 5:
      			type = "vnd.android.cursor.dir/vnd.evretro.contact.contactdata";
      			break;
      		case 6:
      			type = "vnd.android.cursor.item/vnd.evretro.contact.contactdata";
      			break;
            // send reports the contactdata directory type, matching the contactdata rows its query
            // returns.
            case 7:
                type = "vnd.android.cursor.dir/vnd.evretro.contact.contactdata";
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
      	// Only the three table URIs take inserts (codes 1, 4 and 5); row URIs and send throw
      	// IllegalArgumentException.
      	switch (uriMatcher.match(uri)) {
      		case 1:
      			id = database.insert("contacts", null, values);
      			if(id > 0)
      				noteUri = ContentUris.withAppendedId(contactsUri, id);
      			break;
      		
      		case 4:
      			id = database.insert("contactslookup", null, values);
      			if(id > 0)
      				noteUri = ContentUris.withAppendedId(contactsLookupUri, id);
      			break;

      		case 5:
      			id = database.insert("contactdata", null, values);
      			if(id > 0)
      				noteUri = ContentUris.withAppendedId(contactDataUri, id);
      			break;
      			
      		default:
                throw new IllegalArgumentException("The Uri, " + uri + " is invalid.");
      	}
      
      	//fail when no row was inserted
        if(id < 1){
            throw new SQLException("Insert to " + uri + " failed.");
        }
        
      	return noteUri;
    }

    @Override
    public boolean onCreate() {
    	context = getContext();
      	resolver = context.getContentResolver();
      	dbHelper = new BillMinderDbHelper(context);

      	database = dbHelper.getWritableDatabase();

      	return (database == null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
    	Cursor cursor = null;
	
		// Row paths (2, 3 and 6) append an _id filter; table paths pass the caller's arguments
		// straight to the database.
		switch (uriMatcher.match(uri)) {
	        case 1: // the uri is that of all contacts
				cursor = database.query(
							"contacts",
							projection,
							selection,
							selectionArgs,
							null,
							null,
							sortOrder
						);
				break;
	        case 2:	// the uri contains the id
	            String id = uri.getLastPathSegment();
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
				cursor = database.query(
							"contacts",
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
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
				cursor = database.query(
							"contactslookup",
							projection,
							selection,
							selectionArgs,
							null,
							null,
							sortOrder
						);
				break;
				
	        case 4:
	            cursor = database.query(
	            			"contactslookup",
	            			projection,
							selection,
							selectionArgs,
							null,
							null,
							sortOrder
	            		);
				break;
				
	        case 5:
	            cursor = database.query(
            				"contactdata",
            				projection,
	            			selection,
	            			selectionArgs,
	            			null,
	            			null,
	            			sortOrder
	            		);
				break;
				
	        case 6:
	            id = uri.getLastPathSegment();
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
				cursor = database.query(
							"contactdata",
							projection,
							selection,
							selectionArgs,
							null,
							null,
							sortOrder
						);
				break;
                
            case 7:
                // The left join keeps every contactdata row even when no contacts row matches on
                // both contactsid and contactid. The caller's projection is replaced by
                // contactDataColumns, and the caller's selection runs against the joined rows, so
                // a column present in both tables, such as contactid, has to be qualified by table
                // name.
                cursor = database.query(
                            "contactdata LEFT JOIN contacts ON contactdata.contactsid=contacts.contactsid AND contactdata.contactid=contacts.contactid",
                            contactDataColumns,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder
                        );
                break;

	        default:
	            throw new IllegalArgumentException("Querry failed");
		}
	
	    // Positions the cursor on its first row and registers it for change notification on the
	    // requested URI before handing it back.
	    cursor.moveToFirst();
	    cursor.setNotificationUri(resolver, uri);
	
	    return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
    		String[] selectionArgs) {
        int count = 0;
        String id;
        // Every path except send can be written here, including the table paths 1, 4 and 5, which
        // update each row the selection matches, or all rows when it is null.
        switch (uriMatcher.match(uri)) {
	        case 1: // the uri is that of all contacts
	            count = database.update(
	            			"contacts",
	            			values,
	            			selection,
	            			selectionArgs
	            		);
	             
	            break;
	        case 2:	// the uri contains the id
	             
				id = uri.getLastPathSegment();
	             
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	               
	            count = database.update(
	            			"contacts",
	            			values,
	            			selection,
	            			selectionArgs
	            		);
	            
				break;
	        case 3:
	            id = uri.getLastPathSegment();
	            if(selection != null)
	            	selection = selection + " AND " + "_id" + "=" + id;
	            else
	            	selection = "_id" + "=" + id;
	            count = database.update(
            			"contactslookup",
            			values,
            			selection,
            			selectionArgs
            		);
				
				break;
				
	        case 4:
		        count = database.update(
		        			"contactslookup",
		        			values,
							selection,
							selectionArgs
		        		);
				break;
				
	        case 5:
		        count = database.update(
            				"contactdata",
		        			values,
            				selection,
            				selectionArgs
            			);
				break;
				
	        case 6:
				// contactdata/# is filtered on contactid here, not on _id as in query and delete,
				// so contactdata/9 updates every contactdata row whose contactid is 9.
				id = uri.getLastPathSegment();
            
            	if(selection != null)
            		selection = selection + " AND " + "contactid" + "=" + id;
            	else
            		selection = "contactid" + "=" + id;
            		            
            	count = database.update(
            				"contactdata",
            				values,
            				selection,
            				selectionArgs
            			);
            	
				break;
	        default:
	            throw new IllegalArgumentException("The Uri, " + uri + " is invalid.");
	    }
	    
	    // An update touching no rows throws SQLException, so callers must expect an exception, not
	    // a zero count, for an unknown id.
	    if( count <= 0 )
	    	  throw new SQLException("Update to " + uri + " failed.");
	    
	    return count;
    }
}
