/*
 * Reads and writes payment rows in ProviderPayment's table, each tied to a bill through parentid,
 * and exposes them as totals or a list adapter. loadPayment with code 1 loads one payment into the
 * fields. Code 2 queries a bill's payments sorted by date and totals them through loadPayments,
 * leaving that cursor open in the cursor field for createHistoryAdapter, so it must run first.
 * insertRow sets recordId, which updateRow and deleteRow use as the row key. Dates are stored in
 * seconds and kept in memory in milliseconds.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SimpleCursorAdapter;

final public class PaymentHistory extends com.evretro.Account
{
	Context context;
	private ContentResolver resolver;
	private Cursor cursor;

	PaymentHistory(Context _context)
	{
		context = _context;
		resolver = context.getContentResolver();
	}

	private boolean loadPayments()
	{
		double amount;
		long payDate;
		
		// The spent total is reset before the empty check, so a bill with no payments totals zero.
		resetSpent();
		
		if (cursor.getCount() == 0)
			return false;

		final int COL_DATE = cursor.getColumnIndex("pymtdate");
		final int COL_AMOUNT = cursor.getColumnIndex("pymtamount");

		do
		{
			amount = cursor.getDouble(COL_AMOUNT);
			addSpent(amount);

			// payment dates are stored in seconds
			payDate = cursor.getLong(COL_DATE) * 1000L;
			// Rows arrive sorted by pymtdate, so the final call leaves the latest payment's time.
			setReferenceTime(payDate);
		}
		while (cursor.moveToNext());

		return true;
	}

	private ContentValues buildValues()
	{
		ContentValues values = new ContentValues();
		values.put("parentid", getTimestamp());
		// Seconds go to the table, matching the multiply by 1000 on every read.
		values.put("pymtdate", getDateSeconds());
		values.put("pymtamount", getBalance());
		values.put("pymtdata1", getKind());
		values.put("pymtdata2", getNote());
		values.put("pymtdata3", getTag());
		return values;
	}

	protected final boolean loadPayment(int operation, long billId, long paymentId)
	{
		Uri baseUri;
		String where;
		
		switch (operation)
		{
			case 1:
				baseUri = ContentUris.withAppendedId(ProviderPayment.paymentUri, paymentId);
				cursor = resolver.query(baseUri, null, null, null, null);
				// On a null cursor or no row nothing is loaded and false is returned; an empty
				// cursor is closed first.
				if (cursor == null)
					return false;
				
				if (cursor.getCount() == 0)
				{
					cursor.close();
					return false;
				}
				
				final int COL_DATE = cursor.getColumnIndex("pymtdate");
				final int COL_AMOUNT = cursor.getColumnIndex("pymtamount");
				final int COL_METHOD = cursor.getColumnIndex("pymtdata1");

				final int COL_NOTE = cursor.getColumnIndex("pymtdata2");
				final int COL_TAG = cursor.getColumnIndex("pymtdata3");

				setId(paymentId);
				// Stored seconds become milliseconds, so 1,000 becomes 1,000,000.
				setDateTime(cursor.getLong(COL_DATE) * 1000L);
				setBalance(cursor.getDouble(COL_AMOUNT));
				setKind(cursor.getInt(COL_METHOD));
				
				setNote(cursor.getString(COL_NOTE));
				setTag(cursor.getString(COL_TAG));
				cursor.close();		
				break;
	
			case 2:
				where = "parentid=" + billId;
				cursor = resolver.query(ProviderPayment.paymentUri, null, where, null,  "pymtdate");
				// Code 2 returns true even when the bill has no payments, because loadPayments'
				// result is dropped.
				loadPayments();
				break;

			default:
				break;
		}

		return true;
	}

	/**
	 * Removes every payment of the bill and returns the number of rows deleted.
	 */
	protected final int deletePayments(long billId)
	{
		String where = "parentid=" + billId;
		return resolver.delete(ProviderPayment.paymentUri, where, null);
	}

	@Override
	protected final void insertRow()
	{
		// -1 marks a failed insert; updateRow and deleteRow then touch nothing and return 0.
		recordId = -1L;
		Uri uri = resolver.insert(ProviderPayment.paymentUri, buildValues());
		if (uri != null)
			recordId = Long.valueOf(uri.getLastPathSegment());
	}

	@Override
	protected final int updateRow()
	{
		if (recordId < 0)
			return 0;

		Uri uri = ContentUris.withAppendedId(ProviderPayment.paymentUri, recordId);
		int res = resolver.update(uri, buildValues(), null, null);

		return res;
	}

	@Override
	protected final int deleteRow()
	{
		if (recordId < 0)
			return 0;

		Uri uri = ContentUris.withAppendedId(ProviderPayment.paymentUri, recordId);
		return resolver.delete(uri, null, null);
	}

	protected final SimpleCursorAdapter createHistoryAdapter()
	{
		SimpleCursorAdapter adapter = null;

		try
		{
			String[] from = new String[] {"_id", "pymtdate", "pymtamount", "pymtdata1" };
			final int to[] = new int[] { R.id.tv_id, R.id.tv_payment_date, R.id.tv_payment_amount, R.id.tv_payment_method };
			
			adapter = new SimpleCursorAdapter(context, R.layout.main_payment_hist_lv, cursor, from, to);

			// Column indices are looked up once and handed to the binder, which matches columns by
			// index.
			final int COL_ID = cursor.getColumnIndex("_id");
			final int COL_DATE = cursor.getColumnIndex("pymtdate");
			final int COL_AMOUNT = cursor.getColumnIndex("pymtamount");
			final int COL_METHOD = cursor.getColumnIndex("pymtdata1");
			final int COL_NOTE = cursor.getColumnIndex("pymtdata2");			

			adapter.setViewBinder(new PaymentViewBinder(this, COL_ID, COL_DATE, COL_METHOD, COL_NOTE,  COL_AMOUNT));
			setActive(true);
		}
		
		catch (Exception e)
		{
			// Any failure, such as a cursor never loaded by code 2, is recorded as the title,
			// marks the object inactive and yields a null adapter that callers must check.
			setTitle(e.toString());
			setActive(false);		
			adapter = null;
		}
		
		return adapter;
	}
}
