/*
 * Runs content-provider queries for group and category summaries and keeps the latest result in
 * one cursor field. createAdapter wraps that cursor in a SimpleCursorAdapter with the matching
 * cell binder. loadGroup also copies one category's count and amount into the inherited BillTotals
 * state, whose category id deleteRow uses. A load call must come before createAdapter or
 * closeCursor, and each load replaces the cursor field.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SimpleCursorAdapter;

import com.evretro.BillTotals;

public final class GroupCursorLoader extends BillTotals
{   
	/**
	 * Package-visible so the cell binders can build DecodeRecord and read resources through it.
	 */
	Context context;
	private Cursor cursor;
	private ContentResolver resolver;
	
	GroupCursorLoader(Context context)
	{
		this.context	= context;
		this.resolver	= context.getContentResolver();
	}
	
	/**
	 * Closes only the cursor from the most recent load.
	 */
	public final void closeCursor()
	{
		cursor.close();
	}
	
	protected final boolean loadAllGroups() 
	{
		cursor = resolver.query(ProviderTask.groupUri, null, null, null, null);
		return true;
	}
	
	protected final boolean loadSortedGroups(int sortby)
	{
		// This is the default sort: any sortby other than 2 or 3 keeps name order, so 7 gives
		// "category.catname ASC".
		String sortby_grp = "category.catname ASC"; 
		
		switch(sortby)
		{
		case 1:
			sortby_grp	= "category.catname ASC"; 
			break;
		case 2:
		    sortby_grp 	= "amount DESC"; 
		    break;
		case 3:
		    sortby_grp 	= "count DESC"; 
		    break;
		}
	
		cursor = resolver.query(ProviderTask.categoryUri, null, null, null, sortby_grp);
		return true;
	}
	
	protected final boolean loadGroup(long catid)
	{
		Uri uri = ContentUris.withAppendedId( ProviderTask.categoryUri, catid );
		
		cursor	= resolver.query(uri, null, null, null, null);	

		// An empty result marks the totals inactive and leaves the stored id, count and amount
		// unchanged.
		if( cursor.getCount() == 0)
		{
			setActive(false);
		}
		else
		{
			int countIdx	= cursor.getColumnIndex("count");
			int amountIdx	= cursor.getColumnIndex("amount");			
			setCategoryId(catid);
			setCount(cursor.getInt(countIdx));
			setAmount( cursor.getDouble(amountIdx) );
			setActive(true);
		}		
		// Returns whether the category was found.
		return isActive();
	}	
	
	@Override
	protected final int deleteRow()
	{
		int deleted = 0;
		
		// A negative category id deletes nothing, skips the provider call and returns 0.
		if( getCategoryId() < 0)
		{	
			return deleted;
		}
		
		Uri uri = ContentUris.withAppendedId( ProviderTask.categoryUri, getCategoryId() );
		deleted	= resolver.delete(uri, null, null);
			
		return deleted;
	}	
	
	protected final SimpleCursorAdapter createAdapter( int cursorType)
	{
		SimpleCursorAdapter adapter	= null;
		
		// cursorType 1 builds the category list and 0 the group list; any other value returns
		// null.
		switch(cursorType)
		{
			case 1:
				final String[] categoryFrom	   = new String[]{ "_id", "catname", "imageid", "count", "amount" };
				// _id and catname both target the name view, and the binder turns _id into a tag
				// and catname into text. count has no binder branch, so the adapter's default text
				// binding shows it.
				final int[] categoryTo			= new int[]{ R.id.tv_group_name, R.id.tv_group_name, R.id.iv_image, R.id.tv_group_name_count, R.id.tv_amount };
				
				adapter	 = new SimpleCursorAdapter(context, R.layout.main_task_sum_lv, cursor, categoryFrom, categoryTo);
				
				CategoryCellBinder categoryViewBinder	= new CategoryCellBinder(this, 
						cursor.getColumnIndex("_id"),
						cursor.getColumnIndex("catname"),
						cursor.getColumnIndex("imageid"),
						cursor.getColumnIndex("amount"));

				adapter.setViewBinder( categoryViewBinder );
				break;
				
			case 0:
				final String[] from		= new String[] { "_id", "name", "count", "amount", "imageid" };
				// Uses the same layout as case 1, but reads the group "name" column and binds
				// through GroupCellBinder.
				final int[] to			= new int[] { R.id.tv_group_name, R.id.tv_group_name, R.id.tv_group_name_count, R.id.tv_amount, R.id.iv_image };
						
				adapter	 = new SimpleCursorAdapter(context, R.layout.main_task_sum_lv, cursor, from, to);
				
				GroupCellBinder viewBinder	= new GroupCellBinder(this, 
						cursor.getColumnIndex("_id"),
						cursor.getColumnIndex("name"),
						cursor.getColumnIndex("imageid"),
						cursor.getColumnIndex("amount"));

				adapter.setViewBinder( viewBinder );				
				break;
		}		
		
		return adapter; 
	}
}
