/*
 * Holds a batch record made of name, path, length, counter and code fields, a boolean flag array
 * indexed by callers, a list of map records and two vectors of entry strings, and leaves
 * persistence to subclasses. save inserts or updates through table code 100 and then calls
 * saveSelectedRows. commit only calls flush. Each pending or completed entry is one string of lsn,
 * transaction id, operation and data joined by "_@_".
 */
package com.evretro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class Batch {
	protected String name;
	protected long createdAt;
	protected String path;
	protected long length;
	protected Blob source;
	protected long counter;
	protected String key;
	protected String hash;
	protected int code;
	protected int level;
	protected long offset;
	protected long limit;
	protected int count;
	protected int mode;
	protected String prefix;
	protected String suffix;
	protected List records;
	protected boolean[] flags;
	protected int version;
	protected long rowId;
	protected Vector pending;
	protected Vector completed;
	public final void setRowId(long value) {
		rowId = value;
	}

	// Entry fields are joined with "_@_".
	public final void addCompletedEntry(long lsn, long transactionId, int operation, String data) {
		completed.add(lsn + "_@_" + transactionId + "_@_" + operation + "_@_" + data);
	}

	public final void setSource(Blob source) {
		this.source = source;
	}

	/**
	 * Parses a decimal string; a null or non-numeric value throws NumberFormatException and leaves
	 * counter unchanged.
	 */
	public final void setCounter(String value) {
		counter = Long.valueOf(value).longValue();
	}

	public final void addRecord(HashMap map) {
		records.add(map);
	}

	/**
	 * Keeps the caller's array itself, so changes made through setFlag and clearFlag are seen by
	 * the caller, and the reverse.
	 */
	public final void setFlags(boolean flags[]) {
		this.flags = flags;
	}

	/**
	 * While no row is stored, this inserts one, where any non-negative row id counts as success;
	 * otherwise it needs a positive count of updated rows. Both use table code 100, and
	 * saveSelectedRows runs only after success.
	 */
	public final boolean save() {
		boolean result;
		if (!hasStoredRow()) {
			rowId = insertRow(100);
			result = rowId >= 0L;
		} else {
			result = updateRow(100) > 0;
		}
		if (result)
			saveSelectedRows();
		return result;
	}

	/**
	 * Indexes flags directly and the field has no initializer. A null array throws
	 * NullPointerException, and an index outside the array throws ArrayIndexOutOfBoundsException.
	 * The same holds for isFlagSet, setFlag and clearFlag.
	 */
	public final boolean isFlagClear(int flag) {
		return !flags[flag];
	}

	public final void setCreatedAt(long value) {
		createdAt = value;
	}

	/**
	 * Uses the same layout as addCompletedEntry; lsn 7, transaction 3, operation 1 and data "x"
	 * give "7_@_3_@_1_@_x".
	 */
	public final void addPendingEntry(long lsn, long transactionId, int operation, String data) {
		pending.add(lsn + "_@_" + transactionId + "_@_" + operation + "_@_" + data);
	}

	/**
	 * Returns true whatever flush returns, so callers cannot tell from commit whether flushing
	 * succeeded.
	 */
	public final boolean commit() {
		flush();
		return true;
	}

	public final void setKey(String s) {
		key = s;
	}

	public final boolean isFlagSet(int flag) {
		return flags[flag];
	}

	public final long getCounter() {
		return counter;
	}

	public final void setHash(String s) {
		hash = s;
	}

	public final void setLevel(int value) {
		level = value;
	}

	public final void setOffset(long value) {
		offset = value;
	}

	public final String getKey() {
		return key;
	}

	/**
	 * Parses like setCounter; a null or non-numeric string throws NumberFormatException.
	 */
	public final void setCode(String s) {
		code = Integer.valueOf(s).intValue();
	}

	public final void clearFlag(int flag) {
		flags[flag] = false;
	}

	public final void setLength(long value) {
		length = value;
	}

	public final String getHash() {
		return hash;
	}

	public final void setPath(String value) {
		path = value;
	}

	public final void setFlag(int flag) {
		flags[flag] = true;
	}

	public final void setLimit(long value) {
		limit = value;
	}

	public final int getLevel() {
		return level;
	}

	public final void setVersion(int value) {
		version = value;
	}

	public final void setName(String value) {
		name = value;
	}

	public final int getCode() {
		return code;
	}

	public final void setMode(int value) {
		mode = value;
	}

	public final long getCreatedAt() {
		return createdAt;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final long getOffset() {
		return offset;
	}

	protected abstract long insertRow(int i);

	protected abstract int updateRow(int i);

	public final String getPath() {
		return path;
	}

	public final boolean[] getFlags() {
		return flags;
	}

	public final String getName() {
		return name;
	}

	public final int getVersion() {
		return version;
	}

	public final Blob getSource() {
		return source;
	}

	public final long getLength() {
		return length;
	}

	public final long getLimit() {
		return limit;
	}

	public final int getMode() {
		return mode;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * records has no initializer, so addRecord and getRecords depend on this call. Calling it
	 * again replaces the list, and the earlier records drop out.
	 */
	public final void initRecords() {
		records = new ArrayList();
	}

	public final List getRecords() {
		return records;
	}

	public final Vector getCompletedEntries() {
		return completed;
	}

	public final Vector getPendingEntries() {
		return pending;
	}

	protected abstract boolean hasStoredRow();

	protected abstract boolean saveSelectedRows();

	protected abstract boolean flush();

	/**
	 * A rowId of -1 marks that no row has been inserted yet. The
	 * entry vectors start with room for 5 and grow by 1.
	 */
	public Batch() {
		version = 0;
		rowId = -1L;
		pending = new Vector(5, 1);
		// Pending and completed entries are appended in call order and are never removed here.
		completed = new Vector(5, 1);
	}
}
