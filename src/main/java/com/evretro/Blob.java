package com.evretro;

/**
 * A position of -1 means not yet fetched; prepare and isReady follow the same protocol as
 * Transfer.
 */
public abstract class Blob {
	protected long position;
	protected byte data[];
	protected String label;
	protected int status;
	public final void setStatus(int value) {
		status = value;
	}

	public final void setPosition(long value) {
		position = value;
	}

	public final void setLabel(String s) {
		label = s;
	}

	public final void setData(byte abyte[]) {
		data = abyte;
	}

	/**
	 * The first call fetches a position and succeeds only if it is non-negative; later calls
	 * succeed only while data is available.
	 */
	public final boolean prepare() {
		if (position < 0L) {
			position = fetchPosition();
			if (position >= 0L)
				return true;
		} else if (available() > 0)
			return true;
		return false;
	}

	public final boolean isReady() {
		if (position < 0L)
			return false;
		return remaining() > 0;
	}

	public final long getPosition() {
		return position;
	}

	public final int getStatus() {
		return status;
	}

	public final String getLabel() {
		return label;
	}

	public abstract Object readValue();

	protected abstract long fetchPosition();

	protected abstract int available();

	protected abstract int remaining();

	public Blob() {
		position = -1L;
		label = "";
		status = -1;
	}
}
