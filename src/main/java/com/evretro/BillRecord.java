package com.evretro;

import java.util.Calendar;

public abstract class BillRecord {
	
	 protected long rowId;
	 protected long contactsId;
	 protected Calendar baseDate;
	 protected Calendar lastPaidDate;
	 protected Calendar previousBaseDate;
	 /**
	  * Recomputed only when offset is positive, so a zero or negative offset leaves the last
	  * shifted value in place.
	  */
	 protected Calendar shiftedDate; // same as base but with offset factored
	 protected String alertName;
	 protected String name;
	 protected String recurName;
	 protected String notes;
	 protected String statusCode; // Active or Closed
	 protected String previousStatusCode;
	 protected double paidAmount;
	 protected Calendar previousBoundaryDate;
	 	 
	protected int    previousOffset;
	protected double amount;
	protected double previousAmount;
	protected long   categoryId;
	protected Group  owner; 
	protected Transfer payee;
	protected int offset;
	protected long imageId;
	protected long previousCategoryId;
	protected long linkId;
	protected int period;
	
	protected Calendar startDate;
	protected Calendar endDate;
	protected Calendar boundaryDate;
	protected int previousPeriod;
	// Temp variables for multiuse scratch
	protected Calendar tempDate;	
	// Base date shifted on by the period, time cleared
	protected Calendar adjustedDate;

	public BillRecord() {
		 rowId = -1;
		 categoryId = -1;
		 baseDate = Calendar.getInstance();
		 shiftedDate  = Calendar.getInstance();
		 tempDate  = Calendar.getInstance();
		 previousBaseDate  = Calendar.getInstance();
		 lastPaidDate = Calendar.getInstance();
		 adjustedDate = Calendar.getInstance();
		 boundaryDate =  Calendar.getInstance();
		 previousBoundaryDate = Calendar.getInstance();
		 startDate = Calendar.getInstance();		
		 endDate = Calendar.getInstance();
	}
	
	/**
	 * Period codes are unit-band offsets: 60000+n seconds, 50000+n minutes, 40000+n hours, 30000+n
	 * days, 20000+n months, 10000+n years. For example, 20003 moves the calendar forward 3
	 * months; recurrences are built with it. A value of 10000 or less leaves the calendar unchanged.
	 */
	protected static Calendar addPeriod(Calendar cal, int period) {
		if(period > 60000) {
			cal.add(Calendar.SECOND,(60000 - period) * -1);
		} else if(period > 50000) {
			cal.add(Calendar.MINUTE,(50000 - period) * -1);	
		} else if(period > 40000) {
			cal.add(Calendar.HOUR_OF_DAY,(40000 - period) * -1);
		} else if(period > 30000) {
			cal.add(Calendar.DATE,(30000 - period) * -1);	
		} else if(period > 20000) {
			cal.add(Calendar.MONTH,(20000 - period) * -1);	
		} else if(period > 10000) {
			cal.add(Calendar.YEAR,(10000 - period) * -1);	
		}
		return cal;
	}
	
	/**
	 * Same unit bands as addPeriod, but the added amount is (base - period), which is negative for
	 * any period inside a band. For example, 30002 adds -2 days, so this helper moves the calendar
	 * backwards.
	 */
	private static Calendar subtractPeriod(Calendar cal, int period) {
		if(period > 60000) {
			cal.add(Calendar.SECOND,(60000 - period));
		} else if(period > 50000) {
			cal.add(Calendar.MINUTE,(50000 - period));	
		} else if(period > 40000) {
			cal.add(Calendar.HOUR_OF_DAY,(40000 - period));
		} else if(period > 30000) {
			cal.add(Calendar.DATE,(30000 - period));	
		} else if(period > 20000) {
			cal.add(Calendar.MONTH,(20000 - period));	
		} else if(period > 10000) {
			cal.add(Calendar.YEAR,(10000 - period));	
		}
		return cal;
	}	
	
	protected abstract void insertRecord();
	protected abstract  int  updateRecord() ;
	protected abstract  int  deleteRecord();		 	
	public abstract  int  sync();
	public abstract int  savePaidStatus();	
	protected abstract void moveStatusTotals();
	public abstract int  handleEvent(int source, long id);
	/* =========================================================*/
	/* Public Get Methods                                       */
	/* =========================================================*/
	
	public final Calendar getAdjustedDate()
	{
		return adjustedDate;
	}
	public final Long getBoundaryEpoch()
	{
		// Whole seconds since the epoch, truncated toward zero.
		return boundaryDate.getTimeInMillis()/1000;
	}	

	public final Calendar getBoundaryDate()
	{
		return boundaryDate;
	}
	public final String getStatusCode() {
		return statusCode;
	}
	public final String getStatusLabel()
	{
		return (statusCode.equals("A")) ? "Active" : "Closed";
	}
	
	public final  Double getPaidAmount()
	{
		return paidAmount;
	}

	public final boolean hasAmountChanged() {
		// These are two boxed Double objects compared with !=, so the result comes from object
		// identity and not from numeric equality.
		return (Double.valueOf(amount) != Double.valueOf(previousAmount));
	}

	public final boolean hasCategoryChanged() {
		return (categoryId != previousCategoryId);
	}
	public final boolean hasBaseDateChanged() {
		// Compares Calendar references, not times. Because setPreviousBaseDate only mutates
		// previousBaseDate in place, this stays true unless it and baseDate are the same object.
		return (baseDate != previousBaseDate);
	}

	public final boolean isActiveButClosed() {
		return ((previousStatusCode.equals("A")) && (statusCode.equals("C")));
	}

	public final boolean isClosedButActive() {
		return ((previousStatusCode.equals("C")) && statusCode.equals("A"));
	}
	
	/**
	 * True only when the base date's calendar day is strictly before today's day. Times of day are
	 * dropped on both sides, so a bill due today is not past due.
	 */
	public final boolean isPastDue() {
		Calendar target = Calendar.getInstance();
		target.clear();
		target.set(baseDate.get(Calendar.YEAR), baseDate.get(Calendar.MONTH), baseDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Calendar current = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
		if (target.before(date)) {   
			return true;
		}
		return false;
			
	}

	

	/**
	 * Works on a clone, so baseDate itself is not moved by the shift.
	 */
	protected final void updateShiftedDate() {
		if(offset > 0) {
			shiftedDate = subtractPeriod((Calendar) baseDate.clone(), offset);
		}
	}

	/**
	 * Shifts a clone of baseDate forward by one period, then sets the time to midnight. The
	 * milliseconds field keeps whatever value the clone had.
	 */
	protected final void updateAdjustedDate() {
		if(period > 0) {
			adjustedDate = addPeriod((Calendar) baseDate.clone(), period);
			adjustedDate.set(adjustedDate.get(Calendar.YEAR), adjustedDate.get(Calendar.MONTH), adjustedDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);	
		
		}
	}
	/**
	 * Steps a second period on from adjustedDate, so this depends on updateAdjustedDate having
	 * run first. updatePeriod keeps that order.
	 */
	public final void updateBoundaryDate() {
		if(period > 0) {
			boundaryDate = addPeriod((Calendar) adjustedDate.clone(),period);
		}
	}

	/**
	 * Sets the date to baseDate's day at 00:00:00 and then applies subtractPeriod, which
	 * moves the date earlier.
	 */
	public final void resetBoundaryDate() {
		if(period > 0) {
			boundaryDate.set(baseDate.get(Calendar.YEAR), baseDate.get(Calendar.MONTH), baseDate.get(Calendar.DAY_OF_MONTH), 0,0,0);
			boundaryDate = subtractPeriod((Calendar) boundaryDate.clone(),period);
		}
	}
	
	/**
	 * Reuses the shared tempDate scratch calendar, so this is not reentrant. It keeps only the
	 * year, month and day of target, at midnight local time.
	 */
	public final long toEpochSeconds(Calendar target) {
		tempDate.clear();
		tempDate.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
		return tempDate.getTimeInMillis()/1000;
	}

	public final void setPaidAmount(double paidAmount)
	{
		this.paidAmount = paidAmount;
	}
	/**
	 * Changes the time of day only. Derived dates are then rebuilt, shifted first and adjusted
	 * second.
	 */
	public final void setTime(int hour, int mins)
	{
		this.baseDate.set(baseDate.get(Calendar.YEAR), baseDate.get(Calendar.MONTH), baseDate.get(Calendar.DAY_OF_MONTH), hour, mins);
		updateShiftedDate();
		updateAdjustedDate();
	}
	
	/**
	 * Month is the Calendar field value, so it is zero-based. The existing hour and minute are
	 * kept.
	 */
	public final void setDate(int year, int month, int day)
	{
		baseDate.set(year, month, day, baseDate.get(Calendar.HOUR_OF_DAY), baseDate.get(Calendar.MINUTE));
		updateShiftedDate();
		updateAdjustedDate();
	}
	public final void setShiftedDate(long epochMillis)
	{
		shiftedDate.setTimeInMillis(epochMillis);
	}
	public final void setRecurName(String recurName)
	{
		this.recurName = recurName;
	}
	public final void setPayee(Transfer payee)
	{
		this.payee = payee;
	}
	public final void setOwner(Group owner)
	{
		this.owner = owner;
	}
	public final void setAmount(Double amount)
	{
		this.amount = amount;
	}
	public final void setAlertName(String alertName)
	{
		this.alertName = alertName;
	}
	// Methods
	public final boolean save()
	{
		 boolean checkActive;
		 boolean syncReq = false;
		if(rowId <= 0) {
			insertRecord();
			syncReq = true;
			if (rowId < 0) {
				checkActive = false;
			} else {
				// Records without a period get event 103 right after their state loads.
				if (period <= 0) {
					handleEvent(103, rowId);
				}
				checkActive = true;
			}
		} else {	
			checkActive = updateRecord() > 0;
			if (period <= 0) {				
				syncReq = hasAmountChanged() || hasBaseDateChanged();
			}
		}
		if (syncReq) {
			sync();
		}
		return checkActive;
	}
	

	/**
	 * Works like save, except the change check runs whatever the period. Status codes 920,
	 * 930, 940 and 950 are forwarded to onAction before the sync.
	 */
	public final boolean dispatchAction(int status)
	{
		boolean syncReq = false;
		boolean checkActive = false;
		if(rowId <= 0) {
			insertRecord();
			if (rowId < 0) {
				checkActive = false;
				syncReq = true;
			} else {
				checkActive = true;
				syncReq = true;
			}
		} else {	
			checkActive = updateRecord() > 0;
			syncReq = hasAmountChanged() || hasBaseDateChanged();
		}
		switch(status) {
			case 920: case 930: case 940:
				case 950: onAction(status);
				break;
		}
		if (syncReq) {
			sync();
		}
		return checkActive;
	}
	
	public final void setBoundaryDay(int year, int month, int day) {
		boundaryDate.set(year,month,day,0,0);
	}
	public final void setStartDate(long startDate) {
		this.startDate.setTimeInMillis(startDate);
	}
	public final void setName(String name)
	{
		this.name = name;
	}
	/**
	 * Returns false without side effects when state was never loaded (rowId < 0). Otherwise it
	 * deletes the record and its payments and reports whether a row was deleted.
	 */
	public final boolean delete()
	{
		if (rowId < 0) {
			return false;
		}
		boolean deleted = false;
		int count = deleteRecord();
		if (count > 0) deleted = true;
		deletePayments(rowId);
		if (period <= 0) {
			sync();
		}
		return deleted;
	}
	
	/**
	 * Always syncs and returns true once state is loaded. The count of deleted rows is ignored.
	 */
	public final boolean delete(int status)
	{
		if (rowId < 0) {
			return false;
		}
		deleteRecord();
		deletePayments(rowId);
		switch(status) {
			case 982: onAction(status);
				break;
		}
		sync();
		return true;
	}
	
	public final boolean isAfterDate(Calendar date) {
		Calendar target = Calendar.getInstance();
		target.clear();
		target.set(baseDate.get(Calendar.YEAR), baseDate.get(Calendar.MONTH), baseDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return target.after(date);
	}
	public final void setPreviousAmount(Double value)
	{
		this.previousAmount = value;
	}
	/**
	 * Stores the caller's Calendar by reference, so any later change made through either reference
	 * affects both.
	 */
	public final void setBaseDate(Calendar baseDate)
	{
		this.baseDate = baseDate;
	}
	
	public final void setNotes(String notes)
	{
		this.notes = notes;
	}
	public final void setOffset(int offset)
	{
		this.offset = offset;
	}
	public final void setEndDate(long endDate) {
		this.endDate.setTimeInMillis(endDate);
	}
	public final boolean applyPayment()
	{
		boolean changed = savePaidStatus() > 0;
		if (changed) {
			moveStatusTotals();
			sync();
		}
		return changed;
	}
	public final Calendar getShiftedDate()
	{
		return shiftedDate;
	}
	/**
	 * Stores the caller's Calendar by reference.
	 */
	public final void setBoundaryDate(Calendar date) {
		this.boundaryDate = date;
	}
	public final void setPreviousOffset(int previousOffset)
	{
		this.previousOffset = previousOffset;
	}
	public final void setContactsId(long contactsId)
	{
		this.contactsId = contactsId;
	}
	public final String getAlertName()
	{
		return alertName;
	}
	
	public final void setStatusCode(String value)
	{
		this.statusCode = value;
	}
	protected final void setPeriod(int period)
	{
		this.period = period;
	}
	public final void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public final void setPreviousStatusCode(String previousStatusCode)
	{
		this.previousStatusCode = previousStatusCode;
	}
	protected final void setPreviousPeriod(int period)
	{
		this.previousPeriod = period;
	}
	public final void setPreviousCategoryId(long id)
	{
		this.previousCategoryId = id;
	}
	public final int getOffset() {
		return offset;
	}
	public final long getShiftedEpochSeconds()
	{
		return shiftedDate.getTimeInMillis()/1000;
	}
	public final void applyOffset(int offset) {
		this.offset = offset;
		updateShiftedDate();
	}
	public final void setBaseTime(long baseTime)
	{
		this.baseDate.setTimeInMillis(baseTime);
	}
	public final Double getAmount()
	{
		return amount;
	}
	/**
	 * Adjusted is recomputed before boundary because boundary is derived from it. When the bill
	 * recurred as loaded but now has a zero period, the boundary is instead baseDate's day at midnight.
	 */
	public final void updatePeriod(int period) {
		this.period = period;
		updateAdjustedDate();
		updateBoundaryDate();
		if ((previousPeriod > 0) && (this.period == 0)) {
			boundaryDate.clear();
			// Note: Nulls the time
			boundaryDate.set(baseDate.get(Calendar.YEAR), baseDate.get(Calendar.MONTH), baseDate.get(Calendar.DAY_OF_MONTH), 0,0,0);
		}
	}
	public final void setPreviousBaseDate(long previousBaseDate) {
		this.previousBaseDate.setTimeInMillis(previousBaseDate);
	}

	public final Double getPreviousAmount()
	{
		return previousAmount;
	}
	/*=========================================================*/
	/*  protected Abstract Methods                       */
	/*=========================================================*/
	protected abstract  void  onAction(int action);
	protected abstract  void  deletePayments(long id);
	
	public final void setRowId(long value)
	{
		this.rowId = value;
	}
	
	public final Group getOwner()
	{
		return owner;
	}
	public final void setImageId(long imageId) {
		this.imageId = imageId;
	}
	public final Transfer getPayee()
	{
		return payee;
	}
	
	public final void setLastPaidDate(long lastPaidDate) {
		
		this.lastPaidDate.setTimeInMillis(lastPaidDate);
	}
	public final  long getContactsId()
	{
		return contactsId;
	}
	public final void setLinkId(long linkId) {
		this.linkId = linkId;
	}
	public final long getCategoryId() {
		return categoryId;
	}
	public final void setPreviousBoundaryDate(long previousBoundaryDate) {
		this.previousBoundaryDate.setTimeInMillis(previousBoundaryDate);
	}
	/* =========================================================*/
	/* Public Get Methods                                       */
	/* =========================================================*/
	
	public final long getPreviousCategoryId() {
		return previousCategoryId;
	}
	public final void setBoundaryTime(long boundaryDate) {
		this.boundaryDate.setTimeInMillis(boundaryDate);
	}
	public final Calendar getBaseDate()
	{
		return baseDate;
	}

	public final Calendar getPreviousBaseDate() {
		return previousBaseDate;
	}
	
	public final long getBaseEpochSeconds()
	{
		return baseDate.getTimeInMillis()/1000;
	}
	public final  long getRowId()
	{
		return rowId;
	}
	public final long getImageId() {
		return imageId;
	}
	public final Calendar getLastPaidDate() {
		return lastPaidDate;
	}
	public final Long getLastPaidEpochSeconds() {
		return lastPaidDate.getTimeInMillis()/1000;
	}

	public final long getLinkId() {
		return linkId;
	}
	public final String getName()
	{
		return name;
	}
	public final String getNotes()
	{
		return notes;
	}
	public final int getPeriod()
	{
		return period;
	}
	public final String getRecurName()
	{
		return recurName;
	}
	
}
