/*
 * Holds a label, an enabled flag and a list of map entries, and leaves the parsing of typed result
 * strings to subclasses through parseData.
 */
package com.evretro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Tag {
	protected String label;
	protected boolean enabled;
	protected List entries;
	public final String getLabel() {
		// A null or empty label reads as "", so callers never receive null.
		return label != null && label.length() != 0 ? label : "";
	}

	public final void setLabel(String s) {
		label = s;
	}

	public final void addEntry(HashMap map) {
		entries.add(map);
	}

	public final void setEnabled(boolean value) {
		enabled = value;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void clearEntries() {
		entries.clear();
	}

	public final List getEntries() {
		return entries;
	}

	protected abstract boolean parseData(int type, String result);

	public Tag() {
		entries = new ArrayList();
	}
}
