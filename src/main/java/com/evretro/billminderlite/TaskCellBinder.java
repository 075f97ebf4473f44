/*
 * Binds one row of the bill list cursor into a list cell. Icons for category, alert and recurrence
 * come from DecodeRecord lookups; the paid badge, amount and due date are formatted text; and the
 * id goes into a tag. Each matched branch returns true, while other columns return false and fall
 * to SimpleCursorAdapter's default binding.
 */
package com.evretro.billminderlite;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;

final class TaskCellBinder implements SimpleCursorAdapter.ViewBinder 
{	
	final TaskCursorLoader loader;
	
	private final int idColumn;
	private final int imageIdColumn;		
	private final int alertColumn;
	private final int recurColumn;
	private final int paidColumn;
	private final int amountColumn;
	/**
	 * Read only inside the amount branch, since status has no view of its own in the adapter
	 * mapping.
	 */
	private final int statusColumn;
	private final int dueDateColumn;
	
	TaskCellBinder(TaskCursorLoader loader, int idColumn,int imageIdColumn, int alertColumn, int recurColumn, 
				   int paidColumn, int amountColumn, int statusColumn, int dueDateColumn)
	{
		this.loader				= loader;	
		this.idColumn			= idColumn;		
		this.imageIdColumn		= imageIdColumn;		
		this.alertColumn		= alertColumn;
		this.recurColumn		= recurColumn;
		this.paidColumn			= paidColumn;
		this.amountColumn		= amountColumn;
		this.statusColumn		= statusColumn;
		this.dueDateColumn		= dueDateColumn;
	}
	
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex) 
	{
		if (columnIndex == idColumn) 
		{
			// The id is stored as a long tag on the name view, which also receives the name text
			// through default binding.
			view.setTag(cursor.getLong(columnIndex));
			return true;
		}		
		else if (columnIndex == imageIdColumn) 
		{
			DecodeRecord dr = new DecodeRecord(loader.context);
			dr.loadRecord(0, cursor.getLong(columnIndex));
			
			((ImageView) view).setImageDrawable((Drawable)dr.readValue());
			view.setVisibility(View.VISIBLE);
			return true;
		}
		
		else if (columnIndex == alertColumn)
		{
			long alertRecordId = cursor.getLong(columnIndex);			
			
			// A zero or negative alert id hides the icon with GONE so it takes no space.
			// Visibility is set in both branches because cells are reused.
			if( alertRecordId > 0 )
			{
				DecodeRecord dr = new DecodeRecord(loader.context);
				dr.loadRecord(10, alertRecordId);
				
				((ImageView) view).setImageDrawable((Drawable)dr.readValue());
				view.setVisibility(View.VISIBLE);
			}
			else
			{
				view.setVisibility(View.GONE);
			}
			return true;
		}
		else if (columnIndex == recurColumn)
		{
			long recurRecordId = cursor.getLong(columnIndex);			
			
			// Follows the same rule as the alert icon, but passes a different record type to the
			// decode.
			if( recurRecordId > 0 )
			{
				DecodeRecord dr = new DecodeRecord(loader.context);
				dr.loadRecord(11, recurRecordId);
				
				((ImageView) view).setImageDrawable((Drawable)dr.readValue());
				view.setVisibility(View.VISIBLE);
			}
			else
			{
				view.setVisibility(View.GONE);
			}
			return true;
		}
		
		else if (columnIndex == paidColumn)
		{
			double amount = cursor.getDouble(paidColumn);
			
			// Only a positive paid value shows the badge: 12.5 shows "PAID  " and the formatted
			// amount on a red background, while 0 hides it.
			if( amount > 0.00 )
			{
				((TextView) view).setText("PAID  " + CurrencyUtil.formatAmount(amount) );
				view.setBackgroundDrawable(loader.context.getResources().getDrawable(R.drawable.button_color_red));
				view.setVisibility(View.VISIBLE);
			}
			else
			{
				view.setVisibility(View.GONE);
			}
			return true;
		}
		
		else if (columnIndex == amountColumn) 
		{
			String taskStatus	= cursor.getString(statusColumn);			
			double amount		= cursor.getDouble(columnIndex);
			
			// A row with status "C" shows zero whatever is stored, so a stored 45.50 is displayed
			// as the format of 0.00.
			if( taskStatus.equals("C") )
			{
				amount = 0.00;
			}
			((TextView) view).setText(CurrencyUtil.formatAmount(amount ));
			return true;			
		}
		
		else if (columnIndex == dueDateColumn) 
		{
			((TextView) view).setText(DateFormats.formatDate(cursor.getLong(columnIndex)));
			return true;
		}		
		return false;
	}
}
