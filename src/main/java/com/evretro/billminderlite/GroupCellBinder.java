/*
 * Binds one row of the group cursor into a list cell, much like the category binder. The
 * differences are that the id tag is a String and the name's colour depends on the row id.
 * Unmatched columns return false and are left to SimpleCursorAdapter's default binding.
 */
package com.evretro.billminderlite;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

final class GroupCellBinder implements SimpleCursorAdapter.ViewBinder 
{	
	final GroupCursorLoader loader;
	
	private final int idColumn;
	private final int nameColumn;
	private final int imageColumn;	
	private final int amountColumn;
	
	GroupCellBinder(GroupCursorLoader loader, int idColumn,  int nameColumn, int imageColumn, int amountColumn)
	{
		this.loader			= loader;
		this.idColumn		= idColumn;
		this.nameColumn		= nameColumn;
		this.imageColumn 	= imageColumn;
		this.amountColumn	= amountColumn;			
	}
	
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex) 
	{
		if (columnIndex == idColumn) 
		{
			// The id is stored as a String tag here, while the category binder stores a long, so
			// code reading the tag must expect that type.
			view.setTag(cursor.getString(columnIndex));
			return true;
		}
		else if (columnIndex == nameColumn) 
		{
			((TextView) view).setText(cursor.getString(columnIndex));
			
			// Row id 2 gets the red attention colour. Every other row is set back to black
			// explicitly, because list cells are reused and would otherwise keep an earlier row's
			// red.
			if ( cursor.getInt(idColumn) == 2 )
			{					
				((TextView) view).setTextColor( loader.context.getResources().getColor(R.color.red_attention) );
			}
			else
			{								
				((TextView) view).setTextColor( loader.context.getResources().getColor(R.color.black) );
			}			
			return true;
		}	
		
		else if (columnIndex == imageColumn) 
		{
			DecodeRecord dr = new DecodeRecord(loader.context);
			dr.loadRecord(0,cursor.getLong(imageColumn));			
			
			((ImageView) view).setImageDrawable((Drawable)dr.readValue());
			// The image id is also kept as the image view's tag.
			view.setTag(cursor.getLong(imageColumn));
			view.setVisibility(View.VISIBLE);
			return true;				
		}
		else if (columnIndex == amountColumn) 
		{
			((TextView) view).setText(CurrencyUtil.formatAmount(cursor.getDouble(amountColumn) ));
			return true;
		}	
		return false;
	}
}
