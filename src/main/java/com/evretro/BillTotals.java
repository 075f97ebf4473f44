/*
 * Abstract holder for one category's totals: a row count, an amount and an active flag, each
 * filled through setters. Subclasses supply deleteRow, and delete calls it only once a real
 * category id has been set.
 */
package com.evretro;

/**
 * categoryId -1 means no totals have been recorded yet.
 */
public abstract class BillTotals {

	protected boolean active;
	protected long categoryId;
	protected int count;
	protected double amount;
	
	public BillTotals() {
		categoryId = -1;
		count = 0;
		amount = 0;
	}
	
	protected abstract int deleteRow();
	
	public final void setCount(int count)
	{	
		this.count = count;
	}
	
	public final void setCategoryId(long categoryId)
	{
		this.categoryId = categoryId;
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
	 * Skips deleteRow entirely while categoryId is negative.
	 */
	public final boolean delete() {
		if (categoryId < 0) return false;
		// The result depends only on the row count from deleteRow, so a count of zero returns
		// false.
		int count = deleteRow();
		return (count > 0);
	}	
	public final boolean isActive() {
		return active;
	}
	
	public final long getCategoryId()
	{
		return categoryId;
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
