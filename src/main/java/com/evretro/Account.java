/*
 * Keeps an account-like record in memory, including balance, limit, a running spent total, a kind
 * code, two Calendars and text fields, and leaves storage to subclasses through insertRow,
 * updateRow and deleteRow. Callers set fields and then call save, which chooses between insert and
 * update from recordId. The spent total is changed by addSpent, subtractSpent and resetSpent, and
 * it feeds getRemaining and canAfford.
 */
package com.evretro;

import java.util.Calendar;

public abstract class Account {
	protected long recordId;
	protected String title;
	protected double balance;
	protected double limit;
	protected int kind;
	protected Calendar date;
	protected boolean active;
	protected String note;
	protected long timestamp;
	protected String tag;
	protected double spent;
	protected Calendar reference;
	public final void setBalance(double value) {
		balance = value;
	}

	public final void setKind(int value) {
		kind = value;
	}

	/**
	 * Only year, month and day change; hour and minute are read back from date and kept. Month
	 * uses Calendar's zero-based numbering.
	 */
	public final void setDate(int year, int month, int day) {
		date.set(year, month, day, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
	}

	public final void setReferenceTime(long value) {
		reference.setTimeInMillis(value);
	}

	public final void setTitle(String value) {
		title = value;
	}

	public final void setActive(boolean value) {
		active = value;
	}

	/**
	 * An id of 0 or below means no stored row, so insertRow runs and success is assumed. A
	 * positive id needs updateRow to report at least one changed row. save never changes recordId
	 * itself, so later saves keep inserting unless insertRow or setId sets a positive id.
	 */
	public final boolean save() {
		boolean result;
		if (recordId <= 0L) {
			insertRow();
			result = true;
		} else {
			result = updateRow() > 0;
		}
		return result;
	}

	public final void setLimit(double value) {
		limit = value;
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final void setNote(String s) {
		note = s;
	}

	/**
	 * Unlike save, an id of 0 passes this first check.
	 */
	public final boolean delete() {
		if (recordId < 0L)
			return false;
		return deleteRow() > 0;
	}

	public final String getTitle() {
		return title != null && title.length() != 0 ? title : "";
	}

	public final void addSpent(double amount) {
		spent += amount;
	}

	public final void setDateTime(long reference1) {
		date.setTimeInMillis(reference1);
	}

	public final void setTag(String s) {
		tag = s;
	}

	public final void subtractSpent(double amount) {
		spent -= amount;
	}

	public final void setId(long value) {
		recordId = value;
	}

	public final boolean isActive() {
		return active;
	}

	public final long getId() {
		return recordId;
	}

	/**
	 * Integer division drops the milliseconds, so 1500 ms gives 1.
	 */
	public final long getReferenceSeconds() {
		return reference.getTimeInMillis() / 1000L;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final Calendar getDate() {
		return date;
	}

	public final long getDateSeconds() {
		return date.getTimeInMillis() / 1000L;
	}

	public final double getBalance() {
		return balance;
	}

	public final double getLimit() {
		return limit;
	}

	public final int getKind() {
		return kind;
	}

	public final String getNote() {
		return note;
	}

	/**
	 * A null tag is replaced by "" in the field itself, so later reads see the empty string.
	 */
	public final String getTag() {
		if (tag == null)
			tag = "";
		return tag;
	}

	public final double getSpent() {
		return spent;
	}

	public final double getRemaining() {
		return limit - spent;
	}

	public final void resetSpent() {
		spent = 0.0D;
	}

	/**
	 * Rounds the gap between remaining and balance to whole cents, so sub-cent shortfalls still
	 * pass. With limit 100 and spent 40, a balance of 60.004 gives -0.4, which rounds to 0, so the
	 * result is true. A balance of 60.01 gives -1, so the result is false.
	 */
	public final boolean canAfford() {
		double d = Math.round(((limit - spent) - balance) * 100.0D);
		return !(d < 0.0D);
	}

	protected abstract void insertRow();

	protected abstract int updateRow();

	protected abstract int deleteRow();

	/**
	 * recordId starts at -1 so the first save inserts, and both Calendars start at the current
	 * time.
	 */
	public Account() {
		recordId = -1L;
		date = Calendar.getInstance();
		reference = Calendar.getInstance();
	}
}
