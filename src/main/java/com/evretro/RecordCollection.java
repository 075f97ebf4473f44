/*
 * Holds Transfer items in a Vector and map records in a list. Both are created empty and handed
 * out by reference through the getters.
 */
package com.evretro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class RecordCollection {
	protected Vector items;
	protected List records;
	public final Transfer getItem(int index) {
		// Casts on read, so an element that is not a Transfer throws ClassCastException.
		return (Transfer)items.get(index);
	}
	public final void clearItems() {
		items.clear();
	}
	public final void addRecord(HashMap map) {
		records.add(map);
	}
	public final void clearRecords() {
		records.clear();
	}
	public final Vector getItems() {
		return items;
	}
	public final List getRecords() {
		return records;
	}
	public RecordCollection() {
		items = new Vector();
		records = new ArrayList();
	}
}
