package com.evretro;

/**
 * A rowId of -1 means the row has not been inserted yet; the label starts as "" and the type as -1.
 */
public abstract class Transfer {
	protected long rowId;
	protected long imageId;
	protected String label;
	protected int type;
	protected Blob source;
	public final void setType(int type) {
		this.type = type;
	}

	public final void setRowId(long value) {
		rowId = value;
	}

	public final void setSource(Blob blob) {
		source = blob;
	}

	public final void setLabel(String s) {
		label = s;
	}

	/**
	 * The first call asks the subclass to insert the row and succeeds only if its rowId is
	 * non-negative; later calls succeed while a row is updated.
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

	public final void setImageId(long value) {
		imageId = value;
	}

	/**
	 * False until a rowId exists; after that, true only if a row is deleted.
	 */
	public final boolean delete() {
		if (rowId < 0L)
			return false;
		return deleteRow() > 0;
	}

	public final long getRowId() {
		return rowId;
	}

	public final long getImageId() {
		return imageId;
	}

	public final String getLabel() {
		return label;
	}

	public final int getType() {
		return type;
	}

	public final Blob getSource() {
		return source;
	}

	protected abstract long insertRow();

	protected abstract int updateRow();

	protected abstract int deleteRow();

	public Transfer() {
		rowId = -1L;
		label = "";
		type = -1;
	}
}
