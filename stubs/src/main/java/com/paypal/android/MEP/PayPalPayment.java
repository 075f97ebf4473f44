/* Stand-in for PayPal's Mobile Payments Library (MEP) payment: holds what the app sets on it. */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	String recipient;
	String merchantName;
	String currencyType;
	BigDecimal subtotal;
	String memo;

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
