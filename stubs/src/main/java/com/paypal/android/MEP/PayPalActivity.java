/* Stand-in for PayPal's Mobile Payments Library (MEP) checkout screen: no payment can be made here, so it
 * answers unpaid (RESULT_CANCELED) at once. */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
