/*
 * Keeps one process-wide currency, set by setCurrencyCode, that is used for formatting amounts.
 */
package com.evretro;

import java.text.DecimalFormat;
import java.util.Currency;

public final class CurrencyUtil {
	private static String currencyCode;
	private static String currencySymbol;
	private static Currency currency;

	public CurrencyUtil() {
	}

	public static String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Uses the default locale's currency layout with the stored currency swapped in. Before
	 * setCurrencyCode runs, currency is null and setCurrency throws NullPointerException.
	 */
	public static String formatAmount(double value) {
		DecimalFormat decimalformat = (DecimalFormat)DecimalFormat.getCurrencyInstance();
		decimalformat.setCurrency(currency);
		return decimalformat.format(value);
	}

	public static void setCurrencyCode(String value) {
		currency = Currency.getInstance(value);
		currencyCode = value;
		currencySymbol = currency.getSymbol();
	}

	/**
	 * Formats to at most two decimals and parses the text back; 3.14159 gives 3.14 and 2.5 stays
	 * 2.5.
	 */
	public static double roundAmount(double value) {
		DecimalFormat decimalformat = new DecimalFormat("#.##");
		return Double.valueOf(decimalformat.format(value)).doubleValue();
	}

}
