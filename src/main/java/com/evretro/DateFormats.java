/*
 * Holds process-wide date and time formatters that share one time zone and locale. initialize sets
 * them up and has to run before any format method. Methods that take seconds load them into one
 * shared Calendar and format that Calendar. The 24-hour flag picks between the two time formatters
 * and rewrites custom patterns.
 */
package com.evretro;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {
	public static SimpleDateFormat dateFormat;
	public static SimpleDateFormat timeFormat;
	public static SimpleDateFormat timeFormat24;
	public static SimpleDateFormat patternFormat;
	private static Calendar calendar;
	private static TimeZone timeZone;
	private static Locale locale;
	private static boolean use24Hour;

	public DateFormats() {
	}

	/**
	 * Seconds are scaled by 1000 into the shared calendar, so 86400 is one day after the epoch.
	 * Date and time are then joined with a single space.
	 */
	public static String formatDateTime(long timeInSeconds) {
		calendar.setTimeInMillis(timeInSeconds * 1000L);
		return formatDateTime(calendar);
	}

	public static String formatDateTimeWithPattern(long timeInSeconds, String pattern) {
		calendar.setTimeInMillis(timeInSeconds * 1000L);
		return formatWithPattern(calendar, pattern);
	}

	public static String formatDateTime(Calendar calendar) {
		return formatDate(calendar) + " " + formatTime(calendar);
	}

	// When the flag is set, the pattern is switched to its 24-hour form without AM/PM markers.
	public static String formatWithPattern(Calendar calendar, String pattern) {
		// For example, "h:mm a" becomes "H:mm ", which shows hours 0–23, drops the marker and
		// keeps the trailing space.
		String s = use24Hour ? pattern.replace('h', 'H').replaceAll("a+", "") : pattern;
		patternFormat.applyPattern(s);
		return patternFormat.format(calendar.getTime());
	}

	public static void setDatePattern(String pattern) {
		dateFormat = new SimpleDateFormat(pattern, locale);
		dateFormat.setTimeZone(timeZone);
	}

	public static void initialize(TimeZone timeZone1, Locale locale1, String datePattern, String timePattern, boolean use24) {
		timeZone = timeZone1;
		locale = locale1;
		// Order matters here: the pattern setters read timeZone and locale, so those two are
		// assigned first. The calendar is created last, in the same zone.
		setDatePattern(datePattern);
		setTimePattern(timePattern);
		use24Hour = use24;
		calendar = Calendar.getInstance(timeZone);
	}

	public static void setUse24Hour(boolean use) {
		use24Hour = use;
	}

	public static boolean isUse24Hour() {
		return use24Hour;
	}

	public static String formatDate(long timeInSeconds) {
		calendar.setTimeInMillis(timeInSeconds * 1000L);
		return formatDate(calendar);
	}

	public static String formatDate(Calendar calendar) {
		return dateFormat.format(calendar.getTime());
	}

	public static void setTimePattern(String pattern) {
		timeFormat = new SimpleDateFormat(pattern, locale);
		// The 24-hour twin is built at once, so "hh:mm aa" becomes "HH:mm ". patternFormat starts
		// with an empty pattern and gets its real one on each formatWithPattern call.
		String s = pattern.replace('h', 'H').replaceAll("a+", "");
		timeFormat24 = new SimpleDateFormat(s, locale);
		patternFormat = new SimpleDateFormat("", locale);
		timeFormat.setTimeZone(timeZone);
		timeFormat24.setTimeZone(timeZone);
		patternFormat.setTimeZone(timeZone);
	}

	public static String formatTime(long timeInSeconds) {
		calendar.setTimeInMillis(timeInSeconds * 1000L);
		return formatTime(calendar);
	}

	public static String formatTime(Calendar calendar) {
		// use24Hour is read on every call, so setUse24Hour takes effect without rebuilding any
		// formatter.
		return use24Hour ? timeFormat24.format(calendar.getTime()) : timeFormat.format(calendar.getTime());
	}

}
