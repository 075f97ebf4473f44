/*
 * Content provider over the bill table and three total tables: bill_total_category,
 * bill_total_group and bill_total_date. Nine URI patterns map to codes 0 to 8. Task, category,
 * group and date each have a table form and an item form ending in a numeric id; tasklist has only
 * a table form. Item URIs narrow the caller's selection by wrapping it in brackets and ANDing an
 * _id test on the last path segment. The tasklist, task item and category queries join category
 * and use fixed column lists, while the other queries pass the caller's projection through. All
 * calls share the writable database opened in onCreate.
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

public class ProviderTask extends ContentProvider {
	private static final String authority = GlobalApplication.AUTHORITY_PREFIX + ".sysgiver.task";
	/**
	 * Base for new bill URIs: insert on the task table appends the row id, so id 12 gives
	 * ".../task/12".
	 */
	public static final Uri taskUri = Uri.parse("content://" + authority + "/task");
	public static final Uri taskListUri = Uri.parse("content://" + authority + "/tasklist");
	public static final Uri groupUri = Uri.parse("content://" + authority + "/group");
	public static final Uri categoryUri = Uri.parse("content://" + authority + "/category");
	public static final Uri dateUri = Uri.parse("content://" + authority + "/date");
	/**
	 * Projection used by the tasklist query. bill._id is qualified because the joined category
	 * table also has an _id column.
	 */
	public static final String[] billColumns = new String[]{
		"bill._id", "name", "duedate", "amount", 
		"imageid", "catname", "alertopt", "recuropt", "status", "taskdata01"
	};
	/**
	 * Aliasing groupoption as _id gives the group cursor an _id column, which Android's
	 * CursorAdapter needs.
	 */
	public static final String[] groupColumns = 
		new String[]{
		"groupoption AS _id", "count", "amount", "name", "imageid"
	};
	public static final String[] groupTotalsColumns =
		new String[]{
		"groupoption AS _id", "count", "amount", "name", "imageid"
	};
	/**
	 * SUM columns for a caller's projection; the aggregates collapse the matched rows into one
	 * row.
	 */
	public static final String[] sumColumns =
		new String[]{"SUM(amount) AS amount", "SUM(count) AS count"};
	/**
	 * bill_total_category is keyed by category id and joined to category, so its _id and the
	 * category name, image and type are table-qualified.
	 */
	public static final String[] categoryColumns =
		new String[]{
		"bill_total_category._id AS _id", "count", "amount", "category.catname AS catname", "category.imageid", "category.cattype"
	};
	
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "tasklist", 0);
		uriMatcher.addURI(authority, "task/#", 1);
		uriMatcher.addURI(authority, "task", 2);
		uriMatcher.addURI(authority, "category/#", 3);
		uriMatcher.addURI(authority, "category", 4);
		uriMatcher.addURI(authority, "group/#", 5);
		uriMatcher.addURI(authority, "group", 6);
		uriMatcher.addURI(authority, "date/#", 7);
		uriMatcher.addURI(authority, "date", 8);
	}
	private BillMinderDbHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;
	private ContentResolver resolver;
	/**
	 * Full detail projection for one bill; only the task/# query uses it. The category name and
	 * image come from the joined category table.
	 */
	private final String[] billDetailColumns = new String[]{
		"bill._id", "name", "duedate", "amount", 
		"notes", "catid", "status", "lastpaiddate", "linkid", 
		"alertopt", "alertname", "alertdate", 
		"recuropt", "recurname", "recurenddate",  
		"contactsid", "category.catname", "category.imageid", "taskdata01", "taskdata02", "taskdata03"
	};
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int numRowsDeleted = 0;
		String deleteId;
		switch (uriMatcher.match(uri)) {
			case 1:
				deleteId = uri.getLastPathSegment();
				if (selection != null) {
					// For "task/7" with selection "status=?", this yields "(status=?) AND _id=7".
					// The brackets keep an OR in the caller's text from escaping the id test.
					selection = "(" + selection + ") AND " + "_id" + "=" + deleteId;
				} else {
					selection = "_id" + "=" + deleteId;
				}
				numRowsDeleted = database.delete("bill", selection, selectionArgs);
				break;
			case 2:
				// The table form deletes whatever the selection matches; a null selection deletes
				// every bill row.
				numRowsDeleted = database.delete("bill", selection, selectionArgs);
				break;
			case 3:
				deleteId = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + deleteId;
				} else {
					selection = "_id" + "=" + deleteId;
				}
				numRowsDeleted = database.delete("bill_total_category", selection, selectionArgs);
				break;
			case 7:
				deleteId = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + deleteId;
				} else {
					selection = "_id" + "=" + deleteId;
				}
				numRowsDeleted = database.delete("bill_total_date", selection, selectionArgs);
				break;
			// Only task, task/#, category/# and date/# accept deletes. The tasklist URI, both
			// group URIs and the category and date table forms throw.
			default :
				throw new IllegalArgumentException("Invalid delete URI : " + uri);
		}
		// Zero deleted rows throws SQLException, so deleting an id that no longer exists fails
		// instead of returning 0.
		if (numRowsDeleted > 0) {
			return numRowsDeleted;
		} else {
			throw new SQLException("Failed to delete row");
		}
		
	}

	@Override
	public String getType(Uri uri) {
		String result = "";
		// Item URIs map to a cursor.item type; table and tasklist URIs map to cursor.dir.
		switch (uriMatcher.match(uri)) {
			case 0:
				result = "vnd.android.cursor.dir/vnd.evretro.task.tasklist";
				break;
			case 1:
				result = "vnd.android.cursor.item/vnd.evretro.task.task";
				break;
			case 2:
				result = "vnd.android.cursor.dir/vnd.evretro.task.task";
				break;
			case 3:
				result = "vnd.android.cursor.item/vnd.evretro.task.category";
				break;
			case 4:
				result = "vnd.android.cursor.dir/vnd.evretro.task.category";
				break;
			case 5:
				result = "vnd.android.cursor.item/vnd.evretro.task.group";
				break;
			case 6:
				result = "vnd.android.cursor.dir/vnd.evretro.task.group";
				break;
			case 7:
				result = "vnd.android.cursor.item/vnd.evretro.task.date";
				break;
			case 8:
				result = "vnd.android.cursor.dir/vnd.evretro.task.date";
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
		// Only the task and date table URIs insert. An id of 0, or the -1 SQLite returns on
		// failure, reaches the throw below.
		switch (uriMatcher.match(uri)) {
			case 2:
				id = database.insert("bill", null, values);
				if (id > 0) { 
					result = ContentUris.withAppendedId(taskUri, id);
				}
				break;
			case 8:
				id = database.insert("bill_total_date", null, values);
				if (id > 0) {
					result = ContentUris.withAppendedId(dateUri, id);
				}
				break;
			default :
				throw new IllegalArgumentException("Invalid insert URI : " + uri);
		}
		if (id < 1) {
			throw new SQLException("Failed to insert new row");			
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		context = getContext();
		resolver = context.getContentResolver();
		this.dbHelper = new BillMinderDbHelper(context);
		// Opened once and shared by every call for the provider's lifetime.
		this.database = dbHelper.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String id;
		Cursor cursor;
		switch (uriMatcher.match(uri)) {
			case 0:
				// tasklist ignores the caller's projection and sort order and always returns
				// billColumns ordered by duedate.
				cursor = database.query("bill LEFT JOIN category ON bill.catid=category._id ", 
					billColumns, selection, selectionArgs,
					null, null, "duedate");
				break;
			case 1:
				id = uri.getLastPathSegment();
				if (selection != null) {
					// The id test is written as bill._id because the join to category also brings
					// in an _id column.
					selection = "(" + selection + ") AND " + "bill" + "." + "_id" + "=" + id;
				} else {
					selection = "bill" + "." + "_id" + "=" + id;
				}
				cursor = database.query("bill LEFT JOIN category ON bill.catid=category._id ", 
					billDetailColumns, selection, selectionArgs,
					null, null, sortOrder);
				break;
			case 2:
				// The plain task table keeps the caller's projection but always sorts by duedate,
				// ignoring sortOrder.
				cursor = database.query("bill", projection, selection, selectionArgs,
					null, null, "duedate");
				break;
			case 3:
				id = uri.getLastPathSegment();
				// both joined tables have an _id column, so it must be qualified
				if (selection != null) {
					selection = "(" + selection + ") AND " + "bill_total_category" + "." + "_id" + "=" + id;
				} else {
					selection = "bill_total_category" + "." + "_id" + "=" + id;
				}
				cursor = database.query("bill_total_category LEFT JOIN category ON bill_total_category._id=category._id ", 
					categoryColumns, selection, selectionArgs,
					null, null, sortOrder);
				break;
			case 4:
				// The category table form returns every total row the selection matches, together
				// with the joined category name, image and type.
				cursor = database.query("bill_total_category LEFT JOIN category ON bill_total_category._id=category._id ", 
					categoryColumns, selection, selectionArgs,
					null, null, sortOrder);
				break;
			case 5: 
				id = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + id;
				} else {
					selection = "_id" + "=" + id;
				}				
				// Group items take the caller's projection and sort as given. The group table form
				// below forces groupColumns and applies no sort.
				cursor = database.query("bill_total_group", projection, selection, selectionArgs,
					null, null, sortOrder);
				break;
			case 6:
				cursor = database.query("bill_total_group", 
					groupColumns, selection, selectionArgs,
					null, null, null);
				break;
			case 7:
				id = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + id;
				} else {
					selection = "_id" + "=" + id;
				}
				cursor = database.query("bill_total_date", projection, selection, selectionArgs,
					null, null, sortOrder);
				break;					
			case 8:
				// The date table form drops the caller's sort order, so its rows come back in no
				// set order.
				cursor = database.query("bill_total_date", projection, selection, selectionArgs,
					null, null, null);
				break;				
			default :
				throw new IllegalArgumentException("Invalid query URI : " + uri);
		}
		// Every matched case assigns a cursor and unmatched URIs throw first, so cursor is set
		// here. It is moved to its first row and watches the request URI for change notifications.
		cursor.moveToFirst();
		cursor.setNotificationUri(resolver, uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String updateId;
		int numRowsUpdated = 0;
	
		// Unlike delete, update returns the count even when it is 0, and it also accepts group
		// items (code 5).
		switch (uriMatcher.match(uri)) {
			case 1:
				updateId = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + updateId;
				} else {
					selection = "_id" + "=" + updateId;
				}				
				numRowsUpdated = database.update("bill", values, selection, selectionArgs);
				break;
			case 2:
				// With a null selection, the table form updates every bill row.
				numRowsUpdated = database.update("bill", values, selection, selectionArgs);
				break;
			case 3:
				updateId = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + updateId;
				} else {
					selection = "_id" + "=" + updateId;
				}				
				numRowsUpdated = database.update("bill_total_category", values, selection, selectionArgs);
				break;
			case 5:
				updateId = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + updateId;
				} else {
					selection = "_id" + "=" + updateId;
				}
				numRowsUpdated = database.update("bill_total_group", values, selection, selectionArgs);
				break;
			case 7:
				updateId = uri.getLastPathSegment();
				if (selection != null) {
					selection = "(" + selection + ") AND " + "_id" + "=" + updateId;
				} else {
					selection = "_id" + "=" + updateId;
				}				
				numRowsUpdated = database.update("bill_total_date", values, selection, selectionArgs);
				break;
			// The tasklist URI and the category, group and date table forms reject updates.
			default :
				throw new IllegalArgumentException("Invalid update URI : " + uri);
		}
		return numRowsUpdated;
	}

}
