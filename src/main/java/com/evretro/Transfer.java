package com.evretro;

/**
 * A position of -1 means no start has been opened yet; the label starts as "" and the state as -1.
 */
public abstract class Transfer {
	protected long startPosition;
	protected long total;
	protected String label;
	protected int state;
	protected Blob source;
	public final void setState(int state) {
		this.state = state;
	}

	public final void setStartPosition(long position) {
		startPosition = position;
	}

	public final void setSource(Blob blob) {
		source = blob;
	}

	public final void setLabel(String s) {
		label = s;
	}

	/**
	 * The first call asks the subclass for a start position and succeeds only if it is
	 * non-negative; later calls succeed while bytes are available.
	 */
	public final boolean advance() {
		if (startPosition < 0L) {
			startPosition = openStart();
			if (startPosition >= 0L)
				return true;
		} else if (availableBytes() > 0)
			return true;
		return false;
	}

	public final void setTotal(long value) {
		total = value;
	}

	/**
	 * False until a start position exists; after that, true only while bytes remain.
	 */
	public final boolean isComplete() {
		if (startPosition < 0L)
			return false;
		return remainingBytes() > 0;
	}

	public final long getStartPosition() {
		return startPosition;
	}

	public final long getTotal() {
		return total;
	}

	public final String getLabel() {
		return label;
	}

	public final int getState() {
		return state;
	}

	public final Blob getSource() {
		return source;
	}

	protected abstract long openStart();

	protected abstract int availableBytes();

	protected abstract int remainingBytes();

	public Transfer() {
		startPosition = -1L;
		label = "";
		state = -1;
	}
}
