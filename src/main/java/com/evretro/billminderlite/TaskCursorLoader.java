/*
 * Queries bill rows from the content provider by filter, category or month and keeps the result in
 * taskCursor. It also fills the inherited BillEntry label and amount used for the list header.
 * createAdapter wraps taskCursor with a TaskCellBinder, so a load method must run first. Errors
 * while building the adapter are reported through the inherited name and enabled state rather than
 * thrown.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SimpleCursorAdapter;

import com.evretro.BillEntry;
import com.evretro.DateFormats;

public final class TaskCursorLoader extends BillEntry
{    
	Context context;
	private Cursor taskCursor;
	private ContentResolver resolver;
	
	TaskCursorLoader(Context context)
	{
		this.context	= context;
		this.resolver	= context.getContentResolver();
	} 
	
	/**
	 * Negative values pick a fixed filter plus the group row numbered by the value made positive.
	 * Zero and above pick bills in that category.
	 */
	protected final Cursor loadCursor(int category)
	{
		if( category < 0)
		{
			switch (category)
			{
			// Lists every bill, with no filter.
			case -1:
				taskCursor = resolver.query(ProviderTask.taskListUri, null, null, null, null);
				break;	
			// Active (status 'A') bills due before today, comparing local calendar dates built
			// from the Unix-second duedate.
			case -2:			
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='A' AND " +
			          "DATE(duedate,'unixepoch','localtime')< DATE('NOW','localtime') " , null, null);
				break;
			// Active bills due on today's local date.
			case -3:			
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='A' AND " +
						      "DATE(duedate,'unixepoch','localtime')= DATE('NOW','localtime') " , null, null);
				break;	
			// Active bills in a seven-day window that includes today: run on day D, days D through
			// D+6 match.
			case -4:			
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='A' AND " +
						      "DATE(duedate,'unixepoch','localtime')>=DATE('NOW','localtime') AND " +
						      "DATE(duedate,'unixepoch','localtime')<DATE('NOW','localtime' ," +
						      "'+7 days') ", null, null);
				break;			
			// Active bills due from today up to, but not including, the same day next month.
			case -5:
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='A' AND " +
					      "DATE(duedate,'unixepoch','localtime')>=DATE('NOW','localtime') AND " +
					      "DATE(duedate,'unixepoch','localtime')<DATE('NOW','localtime' ," +
					      "'+1 month') ", null, null);
				break;	
			// Active bills due after today.
			case -6:
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='A' AND " +
						      "DATE(duedate,'unixepoch','localtime')> DATE('NOW','localtime') " , null, null);
				break;
			// Every bill with status 'C', whatever its due date.
			case -7:
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='C' " , null, null);
				break;
			// Active bills due from the first to the last day of the current month, since start of
			// month, +1 month, -1 day lands on the month's last day.
			case -8:
				taskCursor = resolver.query(ProviderTask.taskListUri, null, "status='A' AND " +
			      		  "DATE(duedate,'unixepoch','localtime')>=DATE('NOW','localtime', 'start of month') AND " +
			      		  "DATE(duedate,'unixepoch','localtime')<=DATE('NOW','localtime' , 'start of month','+1 month','-1 day') " , null, null);
				break;	
			}	
			
				// The header comes from the group row whose id is the filter negated, so -3 reads
				// group 3. A negative value outside -1 to -8 leaves taskCursor as it was but still
				// reads that group.
				Uri uri = ContentUris.withAppendedId( ProviderTask.groupUri, category * -1 );
				
				Cursor cursor	= resolver.query(uri, null, null, null, null);	
				if( cursor.getCount() > 0)
				{	
					setLabel(cursor.getString(cursor.getColumnIndex("name")));
					setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
				}
				cursor.close();	
				
		}      
		else
		{
			// The category id is concatenated into the selection, so category 5 becomes
			// "bill.catid=5".
			taskCursor = resolver.query(ProviderTask.taskListUri, null, "bill.catid="+category, null, null);
			
			Uri uri = ContentUris.withAppendedId( ProviderTask.categoryUri, category );
			
			Cursor cursor	= resolver.query(uri, null, null, null, null);	
			// If the category row is missing, the previous label and amount stay.
			if( cursor.getCount() > 0)
			{	
				setLabel(cursor.getString(cursor.getColumnIndex("catname")));
				setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
			}	
			cursor.close();	
			
		}
		
		return taskCursor;
	}
	
	protected final Cursor loadMonthCursor(String month)
	{			
		// month is pasted into the SQL as a literal and must match strftime's form: four-digit
		// year, a dash, two-digit month.
		String selection	= "strftime('%Y-%m',duedate,'unixepoch','localtime')='"+month+"'";
		taskCursor		= resolver.query(ProviderTask.taskListUri, null, selection, null, null);
		
		double dueAmount = 0.00;
		
		if( taskCursor.getCount() > 0)
		{
			int columnIndex	= taskCursor.getColumnIndex("amount");
			do
			{
				// Adds the amount of each row the loop visits into the header total.
				dueAmount	+= taskCursor.getDouble(columnIndex);
			}
			while( taskCursor.moveToNext() );
		}
		// The label is built from the inherited due date, not from the month argument.
		setLabel( DateFormats.formatWithPattern( getDueDate(), "MMMM yyyy") );
		setAmount( dueAmount );
		return taskCursor;
	}
	
	protected final int countTasks()
	{
		Cursor cursor= resolver.query(ProviderTask.taskListUri, null, null, null, null);
		// The total bill count is both stored in the inherited sortOrder and returned.
		sortOrder	= cursor.getCount(); 
		cursor.close();
		
		return sortOrder;
	}
	
	
	protected final SimpleCursorAdapter createAdapter()
	{			
		SimpleCursorAdapter toReturn	= null;
		
		try
		{
			String[] from				= new String[] { "_id" , "name", "duedate", "amount", "imageid", "alertopt", "recuropt", "taskdata01" };
			int[] to					= new int[]    { R.id.tv_task_name, R.id.tv_task_name, R.id.tv_task_duedate, R.id.tv_task_amount, R.id.iv_task_category, R.id.iv_alert, R.id.iv_recurrence, R.id.tv_total_payment };
			
			toReturn					= new SimpleCursorAdapter(context, R.layout.main_task_list_lv, taskCursor, from, to);
			// status is not in the from list, so it has no view; the binder reads it directly when
			// binding the amount. taskdata01 feeds the paid badge.
			TaskCellBinder viewBinder	= new TaskCellBinder(this, 
									taskCursor.getColumnIndex("_id"),
									taskCursor.getColumnIndex("imageid"),
									taskCursor.getColumnIndex("alertopt"),
									taskCursor.getColumnIndex("recuropt"),
									taskCursor.getColumnIndex("taskdata01"),
									taskCursor.getColumnIndex("amount"),
									taskCursor.getColumnIndex("status"),
									taskCursor.getColumnIndex("duedate"));
			
			toReturn.setViewBinder( viewBinder );
			setEnabled(true);
		}		
		catch(Exception e)
		{
			// Any failure leaves no adapter: enabled goes false, the name holds a user message,
			// and null is returned.
			setName(e.toString()); 
			setName("Loading error. Please restart apps.");
			setEnabled(false);
			toReturn = null;
		}	
		
		return toReturn;
	}	
}
