package com.evretro;

/**
 * A rowId of -1 means not yet inserted; save and delete follow the same protocol as
 * Transfer.
 */
public abstract class Blob {
	protected long rowId;
	protected byte data[];
	protected String label;
	protected int status;
	public final void setStatus(int value) {
		status = value;
	}

	public final void setRowId(long value) {
		rowId = value;
	}

	public final void setLabel(String s) {
		label = s;
	}

	public final void setData(byte abyte[]) {
		data = abyte;
	}

	/**
	 * The first call inserts the row and succeeds only if its rowId is non-negative; later calls
	 * succeed only while a row is updated.
	 */
	public final boolean save() {
		if (rowId < 0L) {
			rowId = insertRow();
			if (rowId >= 0L)
				return true;
		} else if (updateRow() > 0)
			return true;
		return false;
	}

	public final boolean delete() {
		if (rowId < 0L)
			return false;
		return deleteRow() > 0;
	}

	public final long getRowId() {
		return rowId;
	}

	public final int getStatus() {
		return status;
	}

	public final String getLabel() {
		return label;
	}

	public abstract Object readValue();

	protected abstract long insertRow();

	protected abstract int updateRow();

	protected abstract int deleteRow();

	public Blob() {
		rowId = -1L;
		label = "";
		status = -1;
	}
}
