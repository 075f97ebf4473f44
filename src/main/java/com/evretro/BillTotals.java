package com.evretro;

/**
 * lastTime -1 means no totals have been recorded yet.
 */
public abstract class BillTotals {

	protected boolean active;
	protected long lastTime;
	protected int count;
	protected double amount;
	
	public BillTotals() {
		lastTime = -1;
		count = 0;
		amount = 0;
	}
	
	protected abstract int countItems();
	
	public final void setCount(int count)
	{	
		this.count = count;
	}
	
	public final void setLastTime(long lastTime)
	{
		this.lastTime = lastTime;
	}
	public final void setAmount(Double amount)
	{
		this.amount = amount;
	}

	public final void setActive(boolean active)
	{
		this.active = active;
	}


	
	/**
	 * Skips countItems entirely while lastTime is negative.
	 */
	public final boolean hasItems() {
		if (lastTime < 0) return false;
		int count = countItems();
		return (count > 0);
	}	
	public final boolean isActive() {
		return active;
	}
	
	public final long getLastTime()
	{
		return lastTime;
	}
	public final long getCount()
	{
		return count;
	}
	
	public final double getAmount()
	{
		return amount;
	}

}
