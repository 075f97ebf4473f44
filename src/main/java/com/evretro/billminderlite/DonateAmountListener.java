/*
 * Checks the amount field on click: when it is empty, the user is prompted to select an amount and
 * the payment button is rebuilt; any entered text starts the payment through the activity.
 */
package com.evretro.billminderlite;

import android.view.View;

final class DonateAmountListener implements View.OnClickListener {
	final ActivityPayPalDonatePlan activity;
	DonateAmountListener(ActivityPayPalDonatePlan activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.amountView.getText().length() == 0) {
			activity.messageView.setText(R.string.msg_pp_select_amount);
			activity.createPayPalButton();
		} else {
			ActivityPayPalDonatePlan.startPayment(activity);				
		}
	}
}
