/* Stand-in for PayPal's Mobile Payments Library (MEP), which can't be had here: it makes a checkout button
 * and a checkout that never takes a payment. checkout opens PayPalActivity, which always answers cancelled. */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	private static PayPal instance;

	/** The library instance made by initWithAppID, null before. */
	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal();
		return instance;
	}

	public CheckoutButton getCheckoutButton(Context context, int type, int size) {
		return new CheckoutButton(context);
	}

	/** Called before a button is added; the stand-in has nothing to do here. */
	public void q() {
	}

	/** The checkout screen for this payment: the stand-in's answers unpaid. */
	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
