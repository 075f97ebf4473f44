/* Stand-in for PayPal's Mobile Payments Library (MEP) checkout button: a plain button with a word on it. */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

	public CheckoutButton(Context context) {
		super(context);
		setText("Pay with PayPal");
	}
}
