/*
 * Holds a user's settings and session state, including ids, version codes and names, locale and
 * format codes, a hashed PIN with a lock flag, four Calendars, and a pending count measured
 * against a base limit. Fields are written through abstract save methods keyed by small integer
 * slots. Some setters store and save at once, such as the country, language, currency, formats,
 * 24-hour flag, selected index, pending count and PIN setters. Others only set the field and leave
 * the writing to saveAll, saveLoginState or saveBasics. PIN values pass through the subclass's
 * hashValue before they are stored or compared, and the time getters return whole seconds.
 */
package com.evretro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public abstract class UserProfile {
	protected long userId;
	protected String encodingKey;
	protected int baseLimit;
	protected int pendingCount;
	protected int score;
	protected int versionCode;
	protected int rank;
	protected int level;
	protected int originalVersionCode;
	protected List entries;
		protected long offset;
	protected int slot;
	protected int spare;
	protected int selectedIndex;
	protected String displayName;
	protected String versionName;
	protected String originalVersionName;
	protected String simCountry;
	protected String countryCode;
	protected String languageCode;
	protected String currencyCode;
	protected String uuid;
	protected String appName;
	protected String phone;
	protected String address;
	protected String dateFormat;
	protected String timeFormat;
	protected String pinCode;
	protected String hashedPassword;
	protected String androidId;
	protected String notes;
	protected boolean locked;
	protected boolean premium;
	protected boolean use24Hour;
	protected double balance;
	protected Calendar lastSeen;
	protected Calendar loginTime;
	protected Calendar lastActive;
	protected Calendar lastVisit;
	protected long expiry;
	public final String getOriginalVersionName() {
		return originalVersionName;
	}

	public final int getOriginalVersionCode() {
		return originalVersionCode;
	}

	public final double getBalance() {
		return balance;
	}

	public final String getNotes() {
		return notes;
	}

	
	public final int getSlot() {
		return slot;
	}

		public final long getAdjustedUserId() {
		// Adds a fixed constant and offset to userId, so userId 1 with offset 0 gives 12349907;
		// long overflow wraps.
		return (userId + 12349906L) + offset;
	}

		public final long getUserId() {
		return userId;
	}

	public final String getUserAddress() {
		return address;
	}

	public final String getAppName() {
		return appName;
	}

	/**
	 * A base of 100 with 25 pending gives 125.
	 */
	public final int getEffectiveLimit() {
		return baseLimit + pendingCount;
	}

	public final long getLoginTime() {
		return loginTime.getTimeInMillis() / 1000L;
	}

	public final void resetLoginTime() {
		loginTime = Calendar.getInstance();
	}

	public final boolean isLocked() {
		return locked;
	}

	/**
	 * Stores hashValue("") and unlocks, then writes the PIN to slot 8 and the lock state to slot
	 * 9, the same slots setPin uses.
	 */
	public final void clearPin() {
		pinCode = hashValue("");
		setLocked(Boolean.valueOf(false));
		saveStringField(8, pinCode);
		saveBooleanField(9, Boolean.valueOf(locked));
	}

	/**
	 * Writes most persisted fields in one pass. The lastSeen seconds fill both halves of
	 * saveLongPair, and slot 18 receives pendingCount widened to long along with notes.
	 */
	public final void saveAll() {
		saveLongAndString(0, userId, appName);
		saveStringPair(13, versionName, originalVersionName);
		saveIntPair(versionCode, originalVersionCode);
		saveLongPair(getLastSeenSeconds(), getLastSeenSeconds());
		saveStringPair(12, simCountry, uuid);
		saveStringAndLong(androidId, offset);
		saveLongField(16, getLastActiveSeconds());
		saveIntField(17, score);
		saveLongAndString(18, pendingCount, notes);
	}

	public final void saveLoginState() {
		// loginTime is reset to now first, so slot 11 gets the current time in seconds, not any
		// value passed to setLoginTime.
		loginTime = Calendar.getInstance();
		saveStringField(13, versionName);
		saveIntField(14, versionCode);
		saveLongField(11, getLoginTime());
		saveStringField(15, androidId);
		saveLongField(16, getLastActiveSeconds());
		saveIntField(17, score);
	}

	public final void saveBasics() {
		saveLongAndString(18, pendingCount, notes);
		saveLongAndString(0, userId, appName);
	}

	public final boolean isNewSession() {
		// True at zero and for any negative count.
		return pendingCount <= 0;
	}

	protected abstract int saveIntField(int i, int j);

	protected abstract int saveLongField(int i, long l);

	protected abstract int saveLongAndString(int i, long l, String s);

	protected abstract int saveBooleanField(int i, Boolean boolean1);

	protected abstract int saveStringField(int i, String s);

	protected abstract int saveStringPair(int i, String s, String s1);

	protected abstract int saveLongPair(long l, long l1);

	protected abstract int saveStringAndLong(String s, long l);

	public final String getHashedPassword() {
		return hashedPassword != null && hashedPassword.length() != 0 ? hashedPassword : "";
	}

	public final void setBalance(double value) {
		balance = value;
	}

	public final void setLevel(int value) {
		level = value;
	}

	public final void setExpiry(long value) {
		expiry = value;
	}

	public final void setUse24Hour(Boolean value) {
		// The Boolean is unboxed into the field, so a null value throws before slot 7 is written.
		use24Hour = value;
		saveBooleanField(7, value);
	}

	public final void setHashedPassword(String s) {
		hashedPassword = s;
	}

	public final void addEntry(HashMap map) {
		entries.add(map);
	}

	public final void setPremium(boolean value) {
		premium = value;
	}

	protected abstract int saveIntPair(int i, int j);

	public final void setSelectedIndex(int value) {
		selectedIndex = value;
		saveIntField(10, value);
	}

	public final void setLastVisit(long value) {
		lastVisit.setTimeInMillis(value);
	}

	public final void setCountryCode(String value) {
		countryCode = value;
		saveStringField(2, value);
	}

	public final boolean isPremium() {
		return premium;
	}

	public final int getLevel() {
		return level;
	}

	public final void addPending(int delta) {
		// A count of zero or below is replaced by delta instead of added to: -3 followed by
		// addPending(5) gives 5, while 2 followed by addPending(5) gives 7. Nothing is saved here.
		if (pendingCount > 0)
			pendingCount += delta;
		else
			pendingCount = delta;
	}

	public final void setCurrencyCode(String code) {
		currencyCode = code;
		saveStringField(4, code);
	}

	private long getLastVisitSeconds() {
		return lastVisit.getTimeInMillis() / 1000L;
	}

	// Moves the last-active time to the given visit time; returns whether both fall on the same day.
	public final boolean checkSameDay(long inputTime) {
		setLastVisit(inputTime);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Only the date is compared.
		calendar.set(lastVisit.get(Calendar.YEAR), lastVisit.get(Calendar.MONTH), lastVisit.get(Calendar.DAY_OF_MONTH));
		Calendar calendar1 = Calendar.getInstance();
		calendar1.clear();
		calendar1.set(lastActive.get(Calendar.YEAR), lastActive.get(Calendar.MONTH), lastActive.get(Calendar.DAY_OF_MONTH));
		// Both branches write the same new lastActive to slot 16, and only the return value
		// differs. A lastActive at 23:00 on one day and a visit at 08:00 the next day give false.
		if (calendar.equals(calendar1)) {
			// The round trip through seconds drops the sub-second milliseconds from lastActive.
			lastActive.setTimeInMillis(getLastVisitSeconds() * 1000L);
			saveLongField(16, getLastActiveSeconds());
			return true;
		} else {
			lastActive.setTimeInMillis(getLastVisitSeconds() * 1000L);
			saveLongField(16, getLastActiveSeconds());
			return false;
		}
	}

	public final void clearEntries() {
		entries.clear();
	}

	public final void setVersionCode(int value) {
		versionCode = value;
	}

	public final void setLastSeen(long value) {
		// Zero or negative values are ignored and the previous time is kept; setLoginTime behaves
		// the same way.
		if (value > 0L)
			lastSeen.setTimeInMillis(value);
	}

	public final void setDateFormat(String pattern) {
		dateFormat = pattern;
		saveStringField(5, pattern);
	}

	public final List getEntries() {
		return entries;
	}

	public final void setRank(int value) {
		rank = value;
	}

	public final void setOffset(long value) {
		offset = value;
	}

	public final void setLanguageCode(String code) {
		languageCode = code;
		saveStringField(3, code);
	}

	public final String getCountryCode() {
		return countryCode;
	}

	public final void setOriginalVersionCode(int value) {
		originalVersionCode = value;
	}

	private long getLastActiveSeconds() {
		return lastActive.getTimeInMillis() / 1000L;
	}

	public final void setLastActive(long timeSeconds) {
		// The value goes straight to setTimeInMillis and is taken as milliseconds. Nothing is
		// saved, unlike checkSameDay.
		lastActive.setTimeInMillis(timeSeconds);
	}

	public final void setTimeFormat(String s) {
		timeFormat = s;
		saveStringField(6, s);
	}

	private void setLocked(Boolean value) {
		// A null Boolean would throw NullPointerException when unboxed; the callers here pass
		// Boolean.valueOf results.
		locked = value.booleanValue();
	}

	public final String getEncodingKey() {
		return encodingKey;
	}

	public final void setScore(int value) {
		score = value;
	}

	public final void setUserId(long value) {
		userId = value;
	}

	public final void setVersionName(String value) {
		versionName = value;
	}

	public final String getCurrencyCode() {
		return currencyCode;
	}

	public final void setLoginTime(long value) {
		if (value > 0L)
			loginTime.setTimeInMillis(value);
	}

	public final void setUuid(String value) {
		uuid = value;
	}

	public final boolean isNewerVersion(int value) {
		// Strictly greater, so an equal version code gives false.
		return value > versionCode;
	}

	public final String getDateFormat() {
		return dateFormat;
	}

	public final void setPendingCount(int value) {
		pendingCount = value;
		// Writes slot 18 through saveIntField alone, whereas saveAll and saveBasics write slot 18
		// together with the notes.
		saveIntField(18, pendingCount);
	}

	public final void setSimCountry(String value) {
		simCountry = value;
	}

	public final Boolean getUse24Hour() {
		// The primitive field is autoboxed, so the result is never null.
		return use24Hour;
	}

	public final void setDisplayName(String value) {
		displayName = value;
	}

	// Always allowed once the pending count exceeds the base limit by more than 500.
	public final boolean isWithinQuota(int itemCount) {
		int cap = baseLimit + 500;
		if (pendingCount > cap)
			return true;
		// Below the cap, the threshold is baseLimit at zero and baseLimit plus pendingCount
		// otherwise. With a base of 100, a pending count of 0 allows counts up to 99, a pending
		// count of 50 allows up to 149, and a pending count of 601 allows any count.
		int minAllowed;
		if (pendingCount == 0)
			minAllowed = baseLimit;
		else
			minAllowed = baseLimit + pendingCount;
		return itemCount < minAllowed;
	}

	public final Boolean getLocked() {
		return Boolean.valueOf(locked);
	}

	public final void setAndroidId(String s) {
		androidId = s;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setOriginalVersionName(String value) {
		originalVersionName = value;
	}

	public final String getLanguageCode() {
		return languageCode;
	}

	public final void setPhone(String value) {
		phone = value;
	}

	public final String getPinCode() {
		return pinCode;
	}

	public final void appendNotes(String s) {
		// A null notes field takes s directly; otherwise s is appended with no separator. Nothing
		// is saved until saveAll or saveBasics runs.
		if (notes == null)
			notes = s;
		else
			notes = notes + s;
	}

	public final String getTimeFormat() {
		return timeFormat;
	}

	
	public final void setAppName(String value) {
		appName = value;
	}

	public final int getPendingCount() {
		return pendingCount;
	}

	public final void setPin(String value) {
		// An empty value does nothing and leaves the current PIN and lock state; a null value
		// throws NullPointerException at length().
		if (value.length() > 0) {
			pinCode = hashValue(value);
			setLocked(Boolean.valueOf(true));
			saveStringField(8, pinCode);
			saveBooleanField(9, Boolean.valueOf(locked));
		}
	}

	public final int getVersionCode() {
		return versionCode;
	}

	protected abstract String hashValue(String s);

	public final boolean matchesPin(String value) {
		String value1 = hashValue(value);
		// Compares hashes rather than raw values; a null pinCode throws NullPointerException here.
		return pinCode.equals(value1);
	}

	public final String getVersionName() {
		return versionName;
	}

	public final long getLastSeenSeconds() {
		return lastSeen.getTimeInMillis() / 1000L;
	}

	public final String getSimCountry() {
		return simCountry;
	}

	public final String getDisplayName() {
		return displayName;
	}

		public final long getOffset() {
		return offset;
	}

	
	public final String getAndroidId() {
		return androidId;
	}

	public final int getRank() {
		return rank;
	}

	public final String getUuid() {
		return uuid;
	}

	public final int getScore() {
		return score;
	}

	public UserProfile() {
		encodingKey = "pl,okmijnuhbygvtfcrdxeszwaq";
		baseLimit = 100;
		entries = new ArrayList();
		// selectedIndex starts at -1, so nothing is marked as selected. baseLimit starts at 100,
		// and all four Calendars start at the current time.
		selectedIndex = -1;
		lastSeen = Calendar.getInstance();
		loginTime = Calendar.getInstance();
		lastActive = Calendar.getInstance();
		lastVisit = Calendar.getInstance();
		pendingCount = 0;
	}
}
