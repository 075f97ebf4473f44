/*
 * Abstract base for one bill, holding its due date, amount, label, name, enabled flag, sort order
 * and a vector of BillRecord entries that starts empty. dueDate stays null until resetDueDate sets
 * it to today at midnight, so call that before advanceDueMonth or retreatDueMonth.
 */
package com.evretro;

import java.util.Calendar;
import java.util.Vector;

public abstract class BillEntry {
	protected Calendar dueDate;
	protected double amount;
	protected int sortOrder;
	protected String label;
	protected String name;
	protected Vector<BillRecord> entries;
	protected boolean enabled;
	
	public BillEntry() {
		entries = new Vector<BillRecord>();
		label = "Unspecified name";
		amount = 0;
	}
	
	/**
	 * Both a null and an empty name come back as "", so callers never receive null here.
	 */
	public final String getName() {
		if(name == null || name.length() == 0) {
			return "";
		}
		return name;
	}

	public final void setAmount(double amount)
	{
		this.amount = amount;
	}
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public final void setName(String name)
	{
		this.name = name;
	}
	public final void setEnabled(boolean value)
	{
		this.enabled = value;
	}
	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final boolean isEnabled()
	{
		return enabled; 
	}
	public final String getLabel()
	{
		return label;
	}
	public final double getAmount()
	{
		return amount;
	}
	public final Calendar getDueDate()
	{
		return dueDate;
	}
	public final int getSortOrder() {
		return sortOrder;
	}
	public final Calendar resetDueDate() {

		Calendar cal = Calendar.getInstance();
		dueDate = Calendar.getInstance();
		// clear() zeroes every field, including the time, so after the set below dueDate is today
		// at 00:00:00.000.
		dueDate.clear();
		dueDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		return dueDate;

	}
	public final Calendar advanceDueMonth() {
		dueDate.add(Calendar.MONTH,1);
		return dueDate;
	}
	public final Calendar retreatDueMonth() {
		dueDate.add(Calendar.MONTH,-1);
		return dueDate;
	}
}
