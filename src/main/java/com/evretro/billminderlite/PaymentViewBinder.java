/*
 * Binds payment history cursor rows for SimpleCursorAdapter by column index. The _id goes into the
 * view's tag as a Long, the date is formatted as yyyy-MM-dd, and the amount goes through
 * CurrencyUtil. The method column shows the note text on a colored background for codes 0 to 4 and
 * hides the view for any other code. Other columns return false and get the adapter's default
 * binding.
 */
package com.evretro.billminderlite;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;

final class PaymentViewBinder implements SimpleCursorAdapter.ViewBinder
{
	final PaymentHistory owner;
	/**
	 * Indices come from createHistoryAdapter; the constructor takes method before note before
	 * amount, which is not the declaration order.
	 */
	private final int COL_ID;
	private final int COL_DATE;
	private final int COL_NOTE;
	private final int COL_AMOUNT; 
	private final int COL_METHOD; 

	PaymentViewBinder(PaymentHistory paymentHistory, int idCol, int dateCol, int methodCol, int noteCol, int amountCol)
	{
		owner = paymentHistory;

		COL_ID = idCol;
		COL_DATE = dateCol;
		COL_METHOD = methodCol;
		COL_NOTE = noteCol;
		COL_AMOUNT = amountCol;
	}

	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex)
	{
		boolean valueSet = false;
		
		if (columnIndex == COL_ID)
		{
			view.setTag(Long.valueOf(cursor.getLong(columnIndex)));
			valueSet = true;
		}
		else if (columnIndex == COL_DATE)
		{
			((TextView) view).setText(DateFormats.formatDateTimeWithPattern(cursor.getLong(columnIndex), "yyyy-MM-dd"));
			valueSet = true;
		}
		else if (columnIndex == COL_METHOD)
		{
			// Set before the branches so that a hidden view is still reported as bound and the
			// adapter does not write the raw code into it.
			valueSet = true;
			int payMethod =	cursor.getInt(COL_METHOD);

			// Only the background drawable differs between codes 0 to 4, for example green for 0
			// and orange for 4.
			if (payMethod == 0)
			{
				((TextView) view).setText(cursor.getString(COL_NOTE));
				view.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.button_color_green));
				view.setVisibility(View.VISIBLE);
			}
			else if (payMethod == 1)
			{
				((TextView) view).setText(cursor.getString(COL_NOTE));
				view.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.button_color_purple));
				view.setVisibility(View.VISIBLE);
			}
			else if (payMethod == 2)
			{
				((TextView) view).setText(cursor.getString(COL_NOTE));
				view.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.button_color_red));
				view.setVisibility(View.VISIBLE);
			}
			else if (payMethod == 3)
			{
				((TextView) view).setText(cursor.getString(COL_NOTE));
				view.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.button_color_blue));
				view.setVisibility(View.VISIBLE);
			}
			else if (payMethod == 4)
			{
				((TextView) view).setText(cursor.getString(COL_NOTE));
				view.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.button_color_orange));
				view.setVisibility(View.VISIBLE);
			}
			else
				view.setVisibility(View.GONE);
		}
		else if (columnIndex == COL_AMOUNT)
		{
			((TextView) view).setText(CurrencyUtil.formatAmount(cursor.getDouble(columnIndex)));
			valueSet = true;
		}
		
		return valueSet;
	}
}
