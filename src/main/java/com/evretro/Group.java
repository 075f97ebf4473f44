/*
 * Holds Batch items in a Vector, a list of map records, a boolean selection array with a separate
 * selected count, and a vector of history strings. The selection array and the count are not
 * linked: selectItem and deselectItem change only the array, and callers set selectedCount on
 * their own.
 */
package com.evretro;

import com.evretro.billminderlite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class Group {
	protected String displayName;
	protected String description;
	protected boolean selection[];
	protected int selectedCount;
	protected long timestamp;
	protected Vector items;
	protected List records;
	protected Vector history;
	protected Vector buffer;
	protected int layoutId;
	protected int index;
	public final Batch getItem(int index) {
		// Casts on read, so an element that is not a Batch throws ClassCastException, and
		// out-of-range indexes follow Vector's bounds checks.
		return (Batch)items.get(index);
	}

	public final void clearItems() {
		items.clear();
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final void addHistoryEntry(long id, long sessionId, int type, String data1, String data2, long reference) {
		// Joins six fields with "_@_"; the values 1, 2, 3, "a", "b", 4 give
		// "1_@_2_@_3_@_a_@_b_@_4".
		history.add(id + "_@_" + sessionId + "_@_" + type + "_@_" + data1 + "_@_" + data2 + "_@_" + reference);
	}

	public final void addRecord(HashMap map) {
		records.add(map);
	}

	public final void setSelection(boolean value[]) {
		selection = value;
	}

	public final void clearRecords() {
		records.clear();
	}

	/**
	 * selection has no initializer, so setSelection has to run before this method and selectItem.
	 */
	public final void deselectItem(int index) {
		selection[index] = false;
	}

	public final void appendRecord(HashMap map) {
		records.add(map);
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void selectItem(int index) {
		selection[index] = true;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int value) {
		index = value;
	}

	public final int getSelectedCount() {
		return selectedCount;
	}

	public final void setSelectedCount(int value) {
		selectedCount = value;
	}

	public final Vector getItems() {
		return items;
	}

	public final Vector getHistory() {
		return history;
	}

	public final void initRecords() {
		records = new ArrayList();
	}

	public final void setLayoutToContactsPicker() {
		// Points layoutId at an Android layout resource from the app's generated R class.
		layoutId = R.layout.contacts_picker_lv;
	}

	public final List getRecords() {
		return records;
	}

	/**
	 * timestamp starts at -1, and buffer starts with room for 5 and grows by 2.
	 */
	protected Group() {
		timestamp = -1L;
		items = new Vector();
		records = new ArrayList();
		history = new Vector();
		buffer = new Vector(5, 2);
	}
}
