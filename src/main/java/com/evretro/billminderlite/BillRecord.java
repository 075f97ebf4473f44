package com.evretro.billminderlite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

/**
 * A bill stored through the task provider. Saving, changing or deleting it
 * keeps the category, daily and group summaries and its alert in step.
 */
public final class BillRecord extends com.evretro.BillRecord {

	private Context context;
	private ContentResolver resolver;
	private String notifyAction;
	private Cursor cursor;

	/**
	 * Creates a new instance associated with the specified context.
	 * @param context Current application context
	 */
	BillRecord(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
		payee = new Category(context);
		notifyAction = context.getPackageName() + ".action.NOTIFY";
	}

	/**
	 * Generates a set of {@link ContentValues} representing the transaction's
	 * fields.
	 * @return ContentValues object for insert/update actions
	 */
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("name", getName());
		values.put("amount", getAmount());
		values.put("catid", getCategoryId());
		values.put("duedate", getBaseEpochSeconds());
		values.put("notes", getNotes());
		values.put("alertopt", getOffset());
		values.put("alertname", getAlertName());
		values.put("recurname", getRecurName());
		values.put("recuropt", getPeriod());
		// When there is no alert, the alert date is stored as 0, and when there is no recurrence,
		// the end date is stored as 0.
		if (getOffset() > 0) {
			values.put("alertdate", getShiftedEpochSeconds());
		}
		else {
			values.put("alertdate", 0);
		}
		if (getPeriod() > 0) {
			values.put("recurenddate", getBoundaryEpoch()); 
		}
		else {
			values.put("recurenddate", 0);
		}
		values.put("linkid", getLinkId());
		values.put("contactsid", getContactsId());

		return values;
	}
	
	/**
	 * Adds one bill to a category's summary and, for a positive amount, adds
	 * the amount to its total. Nothing changes when the summary does not exist.
	 * @param id The category identifier
	 * @param amount The dollar amount of the transaction
	 */
	private void addCount(long id, double amount) {
		Uri uri = ContentUris.withAppendedId(ProviderTask.categoryUri, id);
		Cursor cursor = resolver.query(uri, null, null, null, null);
		
		if (cursor.getCount() == 0) {
			// no summary exists
			cursor.close();
		}
		else {
			int counter = cursor.getColumnIndex("count");
			int total = cursor.getColumnIndex("amount");
			double dollars = cursor.getDouble(total);
			long bills = cursor.getLong(counter);
			cursor.close();

			bills++;
			
			ContentValues values = new ContentValues();
			values.put("count", bills);
			if (amount > 0.0) {
				dollars += amount;
				values.put("amount", dollars);
			}
			resolver.update(uri, values, null, null);
		}
	}

	/**
	 * Tallies the number of transactions on a particular day. Each day is 
	 * identified by its epoch seconds, stored as the record's id. The
	 * summary is created when it does not exist yet.
	 * @param date The due date
	 * @param total The dollar amount of the transaction
	 */
	private void addDayCount(Calendar date, double total) {
		ContentValues values = new ContentValues();
		long id = toEpochSeconds(date);
		Uri uri = ContentUris.withAppendedId(ProviderTask.dateUri, id);
		Cursor cursor = resolver.query(uri, null, null, null, null);
		
		if (cursor.getCount() == 0) {
			values.put("_id", id);
			values.put("count", 1);
			values.put("amount", total);
			resolver.insert(ProviderTask.dateUri, values);
		}
		else {
			int counter = cursor.getColumnIndex("count");
			int quantity = cursor.getColumnIndex("amount");
			double totalbills = cursor.getDouble(quantity);
			long count = cursor.getLong(counter) + 1;
			values.put("count", count);
			values.put("amount", totalbills + total);
			resolver.update(uri, values, null, null);
		}
		cursor.close();
	}


	/**
	 * Stores the notification entry of this bill, keyed by its id in the
	 * target_id field, and schedules the alarm that broadcasts the alert.
	 * @param isUpdate TRUE to update the existing entry, FALSE to add a new one
	 */
	private void scheduleAlert(boolean isUpdate) {
		ContentValues values = new ContentValues();
		int id = -1;
		
		values.put("target_id", getRowId());
		// Times are stored in epoch seconds, while the alarm below is set in milliseconds.
		values.put("alerttime", shiftedDate.getTimeInMillis() / 1000);
		values.put("name", getName());
		values.put("DueDate", getBaseDate().getTimeInMillis() / 1000);

		if (isUpdate) {
			Cursor cursor = resolver.query(ProviderAccessor.notifyUri, new String[]{"_id"},
					"target_id=" + getRowId() + " AND type=0", null, null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndex("_id"));
				if (id >= 0) {
					Uri uri = ContentUris.withAppendedId(ProviderAccessor.notifyUri, id);
					resolver.update(uri, values, null, null);
				}
			}
			cursor.close();
		}
		else {
				Uri uri = resolver.insert(ProviderAccessor.notifyUri, values);
				id = Integer.valueOf(uri.getLastPathSegment());
		}
 
		Resources res = context.getResources();
		
		String title = res.getString(R.string.msg_aa_alert_title);
		String message = res.getString(R.string.msg_aa_alert_on) + " " + com.evretro.DateFormats.formatDate(getBaseDate()) + ".";

		Intent intent = new Intent(notifyAction);
		intent.putExtra("notify_id", "" + rowId);
		intent.putExtra("notification", title);
		intent.putExtra("description", message);
		intent.putExtra("title", getName());

		// The notification row id is the request code, and cancelAlert rebuilds the intent with
		// the same action and id so that it matches this alarm. Extras do not take part in that
		// match, and FLAG_UPDATE_CURRENT replaces them on an existing alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, shiftedDate.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Compares the previous and the current alert option. An alert that stays
	 * on is rescheduled when the option or the due date changed, an alert that
	 * was switched off is cancelled and an alert that was switched on is added.
	 */
	private void refreshAlert() {
		boolean update = true;

		// previousOffset is the alert option as loaded and offset is the current one. An existing alert
		// is rewritten only when the option or the due date actually changed.
		if ((previousOffset > 0) && (offset > 0)) {
			if ((offset != previousOffset) || (!baseDate.equals(previousBaseDate))) {
				scheduleAlert(update);
			}
		}
		else if ((previousOffset > 0) && (offset <= 0)) {
			cancelAlert();
		}
		else if ((previousOffset <= 0) && (offset > 0)) {
			// A newly switched on alert has no notification entry yet, so it must be inserted
			// rather than updated.
			update = false;
			scheduleAlert(update);
		}
	}

	/**
	 * Locates the notification entry of this bill and removes it both from
	 * the provider and from the Alarm Service.
	 */
	private void cancelAlert() {
		Cursor cursor = resolver.query(ProviderAccessor.notifyUri, new String[]{"_id"},
				"target_id=" + getRowId() + " AND type=0", null, null);
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			Uri uri = ContentUris.withAppendedId(ProviderAccessor.notifyUri, id);
			resolver.delete(uri, null, null);

			Intent intent = new Intent(notifyAction);
			// FLAG_NO_CREATE only looks up an existing broadcast and does not register a new one
			// just to cancel it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
			}
		}
		cursor.close();
	}

	/**
	 * Creates an unsaved duplicate of this object.
	 * @return BillRecord A new instance
	 */
	private BillRecord copyRecord() {
		BillRecord override = new BillRecord(context);
		// A row id of -1 marks the copy as unsaved, so it gets a new row instead of overwriting
		// this one.
		override.setRowId(-1L);
		override.setAmount(amount);
		override.setOffset(offset);
		override.setAlertName(alertName);
		override.setShiftedDate(shiftedDate.getTimeInMillis());
		override.setCategoryId(categoryId);
		override.setBaseDate(baseDate);
		override.setLastPaidDate(lastPaidDate.getTimeInMillis());
		override.setName(name);
		override.setNotes(notes);
		override.setPeriod(period);
		override.setRecurName(recurName);
		override.setBoundaryDate(boundaryDate);
		override.setStatusCode(statusCode);
		override.setContactsId(contactsId);
		override.setLinkId(linkId);
		return override;
	}
	/**
	 * Creates bills based on the current recurrence details.
	 */
	private void generateRecurrences() {
		// Copies are made from the adjusted date up to and including the boundary date, one period
		// at a time.
		Calendar start = (Calendar)adjustedDate.clone();
		Calendar end = (Calendar)baseDate.clone();
		while (start.before(boundaryDate) || start.equals(boundaryDate)){
			BillRecord bill = copyRecord();
			bill.setBaseDate(addPeriod(end, period));
			bill.updateShiftedDate();
			// Copies that have no link yet point to this bill as their series head, both as link
			// id and contacts id.
			if (bill.period > 0 && bill.linkId == 0L) {
				bill.setLinkId(this.getRowId());
				bill.setContactsId(this.getRowId());
			}
			bill.save();
			start = addPeriod((Calendar)start.clone(), period);
		}
		// The head links to its own id, so that later "linkid=" queries also find it.
		if (this.getLinkId() == 0L) { //primary transaction
			handleEvent(102, this.getRowId());
			handleEvent(103, this.getRowId());
		}
	}

	/**
	 * Deletes the later bills linked to the same series as this one, together
	 * with their payments.
	 */
	private void deleteLaterBills() {
		BillRecord task;

		load(4, 0L);
		if (cursor.getCount() == 0) {
			// nothing to do
			cursor.close();
		}
		else {
			int key = cursor.getColumnIndex("_id");
			int amount = cursor.getColumnIndex("amount");
			int category = cursor.getColumnIndex("catid");
			int status = cursor.getColumnIndex("status");
			int date = cursor.getColumnIndex("duedate");
		
			do {
				task = new BillRecord(context);
				task.setRowId(cursor.getLong(key));
				task.setAmount(cursor.getDouble(amount));
				task.setCategoryId(cursor.getLong(category));
				task.setStatusCode(cursor.getString(status));
				task.setBaseTime(cursor.getLong(date) * 1000);
				// Each later bill is deleted along with its summary counts and alert, and then its
				// payments are deleted.
				task.deleteRecord();
				deletePayments(task.getRowId());
			} while (cursor.moveToNext());
			cursor.close();
		}
	}

	/**
	 * Copies this bill's recurrence end date to the earlier bills of the
	 * same series.
	 */
	private void updateRecurEnd() {
		ContentValues values = new ContentValues();
		values.put("recurenddate", getBoundaryEpoch());
		
		// Only bills of the series due strictly before this one are changed; later ones were
		// removed or rebuilt.
		String criteria = "linkid=" + getLinkId() + " AND " 
						+ "duedate<" + getBaseEpochSeconds();
		resolver.update(ProviderTask.taskUri, values, criteria, null);
	}

	/**
	 * Removes one bill and its amount from the summary stored under id 0.
	 * Does not change the category summary.
	 * @param amount
	 *            Current amount
	 */
	private void removeFromTotals(double amount) {
		ContentValues values = new ContentValues();
		Uri uri = ContentUris.withAppendedId(ProviderTask.dateUri, 0);
		Cursor cursor = resolver.query(uri, null, null, null, null);

		if (cursor.getCount() == 0) {
			cursor.close();
		} else {
			int counter = cursor.getColumnIndex("count");
			int quantity = cursor.getColumnIndex("amount");
			double totalbills = cursor.getDouble(quantity);
			long count = cursor.getLong(counter);
			cursor.close();
			values.put("count", count - 1);
			values.put("amount", totalbills - amount);
			resolver.update(uri, values, null, null);
		}
	}


	/**
	 * Removes one bill from a category's summary and, for a positive amount,
	 * subtracts the amount from its total.
	 * Prerequisite: The summary should already exist.
	 * @param id The category's identifier
	 * @param amount The dollar amount of the transaction
	 */
	private void removeCount(long id, double amount) {
		Uri uri = ContentUris.withAppendedId(ProviderTask.categoryUri, id);
		Cursor cursor = resolver.query(uri, null, null, null, null);
		
		if (cursor.getCount() == 0) {
			// nothing to do
			cursor.close();
		}
		else {
			int counter = cursor.getColumnIndex("count");
			int total = cursor.getColumnIndex("amount");
			double dollars = cursor.getDouble(total);
			long bills = cursor.getLong(counter);
			cursor.close();

			bills--;
			
			ContentValues values = new ContentValues();
			values.put("count", bills);
			if (amount > 0.0) {
				dollars -= amount;
				values.put("amount", dollars);
			}
			resolver.update(uri, values, null, null);
		}
	}
	
	/**
	 * Removes one bill and its amount from the summary of a day. The summary
	 * is deleted when no bill is left on that day.
	 * @param date 
	 *            The day of the summary
	 * @param amount 
	 *            The dollar amount of the transaction
	 */
	private void removeDayCount(Calendar date, double amount) {
		ContentValues values = new ContentValues();
		long id = toEpochSeconds(date);
		Uri uri = ContentUris.withAppendedId(ProviderTask.dateUri, id);
		Cursor cursor = resolver.query(uri, null, null, null, null);

		if (cursor.getCount() == 0) {
			cursor.close();
		} else {
			int counter = cursor.getColumnIndex("count");
			int quantity = cursor.getColumnIndex("amount");
			double totalbills = cursor.getDouble(quantity);
			long count = cursor.getLong(counter);
			cursor.close();
			
			// When the last bill of a day is removed, for example when the count goes from 1 to 0,
			// the day's row is deleted rather than kept with a zero count.
			count--;
			if (count > 0) {
				values.put("count", count);
				values.put("amount", totalbills - amount);
				resolver.update(uri, values, null, null);
			}
			else {
				resolver.delete(uri, null, null);
			}
		}			
	}

	/**
	 * Initializes the associated contact picker.
	 * @param contactsId The contacts identifier.
	 * @return Always TRUE.
	 */
	private boolean loadContactPicker(long contactsId) {
		boolean result = true;
		ContactPicker chooser = new ContactPicker(context);
		chooser.handleAction(6,contactsId);
		setOwner(chooser);
		
		return result;
	}


	/**
	 * Inserts this bill and stores its new row id. Only when
	 * the insert succeeded are the category and daily summaries updated and
	 * the alert scheduled.
	 */
	@Override
	protected final void insertRecord() {
		// Reset first so that a failed insert leaves the bill marked unsaved (-1), and
		// updateRecord and deleteRecord then do nothing.
		rowId = -1;
		Uri uri = resolver.insert(ProviderTask.taskUri, toContentValues());
		if (uri != null) {
			rowId = Long.valueOf(uri.getLastPathSegment());
		}

		// Summaries and the alert are touched only after the row exists, because the alert entry
		// is keyed by this row id.
		if (rowId >= 0) {
			addCount(getCategoryId(), getAmount());
			addDayCount(getBaseDate(), getAmount());
			refreshAlert();	
		}
	}
	
	/**
	 * Updates the stored row of this bill. When a row changed, the category
	 * and daily summaries follow the changed category, amount or due date and
	 * the alert is refreshed.
	 * @return Returns the number of changed rows
	 */
	@Override
	protected final int updateRecord() {
		int result = 0;
		if (rowId < 0) {
			// no action if pointer invalid
		}
		else {
			Uri uri = ContentUris.withAppendedId(ProviderTask.taskUri, rowId);
			int changes = resolver.update(uri, toContentValues(), null, null);
			if (changes == 0) {
				// leave summary alone
			}
			else {
				// getPreviousCategoryId and getPreviousAmount hold the category and amount captured by
				// load mode 1, so the old summary loses exactly what it was given. For example,
				// moving a 40.00 bill from category 3 to 5 takes one bill and 40.00 from 3 and
				// adds one bill and the new amount to 5.
				if (hasCategoryChanged()) {
					removeCount(getPreviousCategoryId(), getPreviousAmount());
					addCount(getCategoryId(), getAmount());
				}
				else if (hasAmountChanged()) {
					long id = getCategoryId();
					double old = getPreviousAmount();
					double current = getAmount();
					Uri categoryRowUri = ContentUris.withAppendedId(ProviderTask.categoryUri, id);
					Cursor cursor = resolver.query(categoryRowUri, null, null, null, null);
					if (cursor.getCount() == 0) {
						// empty summary so update is not required
						cursor.close();
					}
					else {
						int total = cursor.getColumnIndex("amount");
						double dollars = cursor.getDouble(total);
						cursor.close();

						// Only the total changes here because the count stays the same. For
						// example, a total of 100.00 with the amount going from 40.00 to 55.00
						// becomes 115.00.
						dollars = dollars - old + current;
						ContentValues values = new ContentValues();
						values.put("amount", dollars);
						resolver.update(categoryRowUri, values, null, null);
					}
				}
				result = changes;
				// The previous base date is the due date as loaded, so a moved bill leaves the
				// old day's summary and joins the new one.
				if (hasBaseDateChanged()) {
					removeDayCount(getPreviousBaseDate(), getPreviousAmount());
					addDayCount(getBaseDate(), getAmount());
				}
				refreshAlert();	
			}
		}		
		return result;
	}
	
	/**
	 * Deletes this bill after taking it out of the summaries and cancelling
	 * its alert.
	 * @return Returns the number of deleted rows
	 */
	@Override
	protected final int deleteRecord() {
		int result = 0;
		if (rowId < 0) {
			// no action if pointer invalid
		}
		else {
			Uri uri = ContentUris.withAppendedId(ProviderTask.taskUri, rowId);
			removeCount(getCategoryId(), getAmount());
			// A bill with status "C" is counted in the summary under id 0 instead of its day, so
			// it has to be removed from there.
			if (getStatusCode().equals("C")) {
				removeFromTotals(getAmount());
			}
			else {
				removeDayCount(getBaseDate(), getAmount());
			}
			cancelAlert();
			result = resolver.delete(uri, null, null);
		}
		return result;
	}
	
	/**
	 * Recalculates every group: the daily summaries matching the group's
	 * date range are summed and the count and amount are stored in the group.
	 * @return Always 0
	 */
	@Override
	public final int sync() {
		String key;
		Cursor cursor = resolver.query(ProviderTask.groupUri, null, null, null, null);
		
		if (cursor.getCount() == 0) {
			cursor.close();
		}
		else {
			do {
				int displayId = cursor.getInt(cursor.getColumnIndex("_id"));
				// Day summaries are keyed by epoch seconds, and id 0 holds closed bills. For that
				// reason, group 7 selects only id 0, and groups 1 and 2 exclude it explicitly.
				switch (displayId) {
					case 1:
						key = "_id>0";
						break;
	
					case 2:
						key = "DATE(_id,'unixepoch','localtime')< DATE('NOW','localtime') AND _id>0";
						break;
				
					case 3:
						key = "DATE(_id,'unixepoch','localtime')= DATE('NOW','localtime') ";
						break;
					
					case 4:
						key = "DATE(_id,'unixepoch','localtime')>=DATE('NOW','localtime') AND "
							+ "DATE(_id,'unixepoch','localtime')<DATE('NOW','localtime', '+7 days') ";
						break;

					case 5:
						key = "DATE(_id,'unixepoch','localtime')>=DATE('NOW','localtime') AND "
							+ "DATE(_id,'unixepoch','localtime')<DATE('NOW','localtime', '+1 month') ";
						break;

					case 6:
						key = "DATE(_id,'unixepoch','localtime')> DATE('NOW','localtime') ";
						break;

					case 7:
						key = "_id=0";
						break;
						
					case 8:
						key = "DATE(_id,'unixepoch','localtime')>=DATE('NOW','localtime', 'start of month') AND "
						+ "DATE(_id,'unixepoch','localtime')<=DATE('NOW','localtime' , 'start of month','+1 month','-1 day') ";
						break;

					default:
						key = "";
						break;
				}
				Cursor sums = resolver.query(ProviderTask.dateUri, ProviderTask.sumColumns, key, null, null);
				// A group is only rewritten when the sum query returns a row. Otherwise its stored
				// count and amount stay as they were.
				if (sums.getCount() > 0) {
					int baseCount = sums.getColumnIndex("count");
					double dollars = sums.getDouble(sums.getColumnIndex("amount"));
					long bills = sums.getLong(baseCount);
				
					ContentValues values = new ContentValues();
					Uri groupRowUri = ContentUris.withAppendedId(ProviderTask.groupUri, displayId);
					values.put("count", bills);
					values.put("amount", dollars);
					resolver.update(groupRowUri, values, null, null);
				}
				sums.close();
			}while (cursor.moveToNext());
			cursor.close();
		}
		
		return 0;
	}
	
	/**
	 * Sets the status to "A" while the bill amount exceeds the paid amount,
	 * else to "C", and stores the paid amount, last payment date and status.
	 * @return Returns the number of changed rows
	 */
	@Override
	public final int savePaidStatus() {
		// For example, a bill of 50.00 with 30.00 paid stays "A", and with 50.00 or more paid it
		// becomes "C".
		if (getAmount() > getPaidAmount()) {
			setStatusCode("A");
		}
		else {
			setStatusCode("C");
		}
		ContentValues values = new ContentValues();
		values.put("taskdata01", getPaidAmount());
		values.put("lastpaiddate", getLastPaidEpochSeconds());
		values.put("status", getStatusCode());
		Uri uri = ContentUris.withAppendedId(ProviderTask.taskUri, rowId);
		return resolver.update(uri, values, null, null);
	}
	
	/**
	 * Moves the bill between the summary of its due date and the summary
	 * stored under id 0 when its status changed.
	 */
	@Override
	public final void moveStatusTotals() {
		// Status moves are symmetric. Closing takes the bill from its day and adds it to id 0, and
		// reopening does the reverse.
		if (isActiveButClosed()) {
			removeDayCount(getBaseDate(),getAmount());
			double amount = getAmount();
			ContentValues values = new ContentValues();
			Uri uri = ContentUris.withAppendedId(ProviderTask.dateUri, 0);
			Cursor cursor = resolver.query(uri, null, null, null, null);
	
			if (cursor.getCount() == 0) {
				// nothing to close
				cursor.close();
			}
			else {
				int counter = cursor.getColumnIndex("count");
				int quantity = cursor.getColumnIndex("amount");
				double totalbills = cursor.getDouble(quantity);
				long count = cursor.getLong(counter);
				cursor.close();
	
				values.put("count", count + 1);
				values.put("amount", totalbills + amount);
				resolver.update(uri, values, null, null);
			}
		}
		else if (isClosedButActive()) {
			addDayCount(getBaseDate(),getAmount());
			removeFromTotals(getAmount());
		}
	}
	
	/**
	 * Chooses the action code for the recurring series from the previous and
	 * the current recurrence option.
	 * @return One of the action codes, or 0
	 */
	public final int getSaveAction() {
		int action = 0;
		// previousPeriod is the recurrence option as loaded and period is the current one, and together
		// they choose how the series is changed. Code 910 means the bill does not recur, either
		// before or now.
		if (previousPeriod == 0 && period == 0) {
			action = 910;
		}
		else if (period > 0 && isAfterDate(getBoundaryDate())){
			action = 992;
		}
		else if (previousPeriod == 0 && period > 0) {
			if (isPastDue()) {
				action = 991;
			}
			else {
				action = 920;
			}
		}
		else if (previousPeriod > 0 && period == 0) {
			action = 950;
		}
		else if (previousPeriod > 0 && period > 0) {
			if (isPastDue()) {
				action = 991;
			}
			else {
				// Code 930 rebuilds the series when the period or the end date changed. Code 940
				// only copies the bill's fields onto the later bills.
				if (previousPeriod != period) {
					action = 930;
				}
				else if (!previousBoundaryDate.equals(boundaryDate)) {
					action = 930;
				}
				else {
					action = 940;					
				}
			}
		}
		return action;
	}

	/**
	 * Chooses the action code depending on whether the bill recurs.
	 * @return 982 for a recurring bill, else 981
	 */
	public final int getDeleteAction() {
		int action = 0;
		if (period > 0) {
			action = 982;
		}
		else {
			action = 981;
		}
		return action;
	}
	
	/**
	 * Determines the number of transactions associated with the current 
	 * contact by counting the transactions matching the contact's identifier.
	 * @return Returns the number of items for a contact
	 */
	public final int countByContact() {
		String[] columns = new String[1];
		columns[0] = "_id";
		String selection = "contactsid=" + getContactsId();
		Cursor cursor = resolver.query(ProviderTask.taskUri, columns, selection, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Stores the identifier as the link id (102) or the contacts id (103)
	 * of this bill.
	 * @param type The action code
	 * @param id The unique identifier assigned to the entity
	 * @return Returns the number of changed rows
	 */
	@Override
	public final int handleEvent(int type, long id) {
		ContentValues values = new ContentValues();
		switch(type) {
		case 102:
			values.put("linkid", id);
			break;
		case 103:
			values.put("contactsid", id);
			break;
		// For any other code the update carries no values.
		default:
			break;
		}
		Uri uri = ContentUris.withAppendedId(ProviderTask.taskUri, rowId);
		return resolver.update(uri, values, null, null);
	}
	
	/**
	 * Supports different strategies for loading bill data: 1 loads the whole
	 * bill, 2 resets it to defaults, 3 loads its name, category and due date
	 * and 4 opens the later bills of its series.
	 * @param mode The load mode
	 * @param id The identifier of the bill
	 * @return FALSE if no bill was found
	 */
	protected final boolean load(int mode, long id) {
		int amount;
		int data01;
		int data02;
		int data03;
		int status;
		int due;
		int name;
		int offset;
		int category;
		int period;
		int simpleTitle;
		int interval;
		int lastpaid;
		int notes;
		int alarmdate;
		int title;
		int limit;
		int linkid;
		int imageid;

		switch(mode) {
		case 2:
			setRowId(0L);
			setAlertName("");
			setOffset(0);
			setAmount(0.0);
			setCategoryId(0L);
			setPreviousCategoryId(getCategoryId());
			setContactsId(0L);
			setImageId(0L);
			setLastPaidDate(0L);
			setName("");
			setNotes("");
			setPeriod(0);
			setRecurName("");
			setStatusCode("A");
			setPreviousStatusCode("A");
			// With the previous alert option set to 0, saving a new bill with an alert is treated
			// as switching the alert on.
			previousOffset = getOffset();
			// A positive id presets the category, and 0 leaves it at 0.
			if (id > 0) {
				setCategoryId(id);
			}
			linkToAccount(getCategoryId());
			break;
		case 3:
			Uri uri = ContentUris.withAppendedId(ProviderTask.taskUri, id);
			cursor = resolver.query(uri, ProviderTask.billColumns, null, null, null);
			if (cursor == null) {
			  return false;
			}
			if (cursor.getCount() == 0) {
				// no payment found
				cursor.close();
				return false;
			}
			name = cursor.getColumnIndex("name");
			due = cursor.getColumnIndex("duedate");
			amount = cursor.getColumnIndex("amount");
			category = cursor.getColumnIndex("catid");

			rowId = id;
			setName(cursor.getString(name));
			setCategoryId(cursor.getLong(category));
			setBaseTime(cursor.getLong(due) * 1000);
			cursor.close();
			break;
		case 4:
			// The cursor stays open in the field for the caller to walk. It holds only the bills
			// of the same series that are due strictly after this bill.
			String criteria = "linkid=" + getLinkId()
							+ " AND duedate>" + getBaseEpochSeconds();
			String[] projection = new String[6];
			projection[0] = "_id";
			projection[1] = "amount";
			projection[2] = "catid";
			projection[3] = "contactsid";
			projection[4] = "status";
			projection[5] = "duedate";
			cursor = resolver.query(ProviderTask.taskUri, projection, criteria, null, null);
			
			if (cursor.getCount() == 0) {
				// nothing to update
				return false;
			}
			break;
		case 1:
			uri = ContentUris.withAppendedId(ProviderTask.taskUri, id);
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor == null) {
			  return false;
			}
			if (cursor.getCount() == 0) {
				// no payment found
				cursor.close();
				return false;
			}
		
			name = cursor.getColumnIndex("name");
			notes = cursor.getColumnIndex("notes");
			amount = cursor.getColumnIndex("amount");
			category = cursor.getColumnIndex("catid");
			due = cursor.getColumnIndex("duedate");
			lastpaid = cursor.getColumnIndex("lastpaiddate");
			offset = cursor.getColumnIndex("alertopt");
			alarmdate = cursor.getColumnIndex("alertdate");
			title = cursor.getColumnIndex("alertname");
			status = cursor.getColumnIndex("status");
			period = cursor.getColumnIndex("recuropt");
			limit = cursor.getColumnIndex("recurenddate");
			interval = cursor.getColumnIndex("contactsid");
			linkid = cursor.getColumnIndex("linkid");
			simpleTitle = cursor.getColumnIndex("recurname");
			data01 = cursor.getColumnIndex("taskdata01");
			data02 = cursor.getColumnIndex("taskdata02");
			data03 = cursor.getColumnIndex("taskdata03");
			imageid = cursor.getColumnIndex("imageid");
			
			setRowId(id);
			setOffset(cursor.getInt(offset));
			setAlertName(cursor.getString(title));
			setShiftedDate(cursor.getLong(alarmdate) * 1000L);
			setAmount(cursor.getDouble(amount));
			setCategoryId(cursor.getLong(category));
			setContactsId(cursor.getLong(interval));
			// Dates are stored in epoch seconds and multiplied by 1000 for Calendar milliseconds.
			setBaseTime(cursor.getLong(due) * 1000);
			setPreviousBaseDate(cursor.getLong(due) * 1000);
			setImageId(cursor.getLong(imageid));
			setLastPaidDate(cursor.getLong(lastpaid) * 1000);
			setLinkId(cursor.getLong(linkid));
			setName(cursor.getString(name));
			setNotes(cursor.getString(notes));
			setPeriod(cursor.getInt(period));
			setRecurName(cursor.getString(simpleTitle));
			setBoundaryTime(cursor.getLong(limit) * 1000);
			setStatusCode(cursor.getString(status));
			setPaidAmount(cursor.getDouble(data01));
			setStartDate(cursor.getLong(data02) * 1000);
			setEndDate(cursor.getLong(data03) * 1000);

			// These copies of the loaded values are the "previous" state that updateRecord,
			// refreshAlert and getSaveAction compare against.
			setPreviousStatusCode(getStatusCode());
			setPreviousOffset(getOffset());
			setPreviousAmount(getAmount());
			setPreviousCategoryId(getCategoryId());
			setPreviousPeriod(getPeriod());
			setPreviousBoundaryDate(getBoundaryEpoch() * 1000);

			linkToAccount(getCategoryId());
			// The contact picker uses the bill's own id when no contact id is stored.
			if (getContactsId() == 0) {
				loadContactPicker(getRowId());
			}
			else {
				loadContactPicker(getContactsId());
			}

			updateAdjustedDate();
			cursor.close();
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Produces a duplicate of the current object.  
	 * @return Duplicate BillRecord object
	 */
	@Override
	public final Object clone() {
		return copyRecord();
	}	
	
	/**
	 * Applies a change of the recurrence to the bills of the series.
	 * @param action
	 *            The action code
	 */
	@Override
	protected final void onAction(int action) {
		BillRecord task;
		
		switch(action) {
		case 920:
			generateRecurrences();
			break;
		case 930:
			deleteLaterBills();
			generateRecurrences();
			updateRecurEnd();
			break;
		case 940:
			load(4, 0L);
			if (cursor.getCount() == 0) {
				// nothing to update
				cursor.close();
			}
			else {
				int key = cursor.getColumnIndex("_id");
				int status = cursor.getColumnIndex("status");
				do {
					// Only open bills take the new details, and closed ones keep their history.
					if (cursor.getString(status).equals("A")) {
						task = new BillRecord(context);
						task.load(1, cursor.getLong(key));
						task.setName(getName());
						task.setAmount(getAmount());
						task.setCategoryId(getCategoryId());
						task.setOffset(getOffset());
						task.setAlertName(getAlertName());
						task.setContactsId(getContactsId());
						task.updateShiftedDate();
						task.updateRecord();
					}
				}while (cursor.moveToNext());
				cursor.close();
			}
			break;
		case 950:
			deleteLaterBills();
			updateRecurEnd();
			break;
		case 982:
			deleteLaterBills();
			resetBoundaryDate();
			updateRecurEnd();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void deletePayments(long id) {
		PaymentHistory history = new PaymentHistory(context);
		history.deletePayments(id);
	}
	
	/**
	 * Sets the payee only when the category loads, and otherwise leaves the current one in place.
	 */
	protected final boolean linkToAccount(long id) {
		boolean valid = false;
		Category item = new Category(context);
		if (item.load(id)) {
			setPayee(item);
			valid = true;
		}
		
		return valid;
	}

}
