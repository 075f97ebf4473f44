/* Stand-in for PayPal's Mobile Payments Library (MEP) payment: holds what the app sets (the library's
 * obfuscated setter names, as the app calls them). */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	String recipient;
	String merchantName;
	String currencyType;
	BigDecimal subtotal;
	String memo;

	public void b(String recipient) {
		this.recipient = recipient;
	}

	public void d(String merchantName) {
		this.merchantName = merchantName;
	}

	public void a(String currencyType) {
		this.currencyType = currencyType;
	}

	public void a(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void c(String memo) {
		this.memo = memo;
	}
}
