/*
 * Sets up the PayPal library and fetches its checkout button off the UI thread. The constructor
 * hides the pay button and shows loading, and the background step stores the PayPal instance on
 * the activity. onPostExecute adds the returned button, or shows a failure message when none came
 * back.
 */
package com.evretro.billminderlite;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

final class PayPalButtonTask extends AsyncTask {

	final ActivityPayPalDonatePlan activity;
	/**
	 * The context passed to both PayPal calls.
	 */
	Context context;

	public PayPalButtonTask(ActivityPayPalDonatePlan owner, Context context) {
		activity = owner;
		activity.payButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.messageView.setText(owner.getResources().getString(
				R.string.msg_aa_loading));
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... keys) {
		// The PayPal instance is stored on the activity from the background thread, so later
		// activity code can use it.
		activity.payPalService = PayPal.initWithAppID(context, activity.appId, activity.paymentMode);
		return activity.payPalService.getCheckoutButton(context, activity.buttonType, activity.buttonSize);
	}

	@Override
	protected void onCancelled() {
		activity.finish();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// With no button, the failure message is shown and the payButton hidden in the constructor
		// is shown again.
		if (result == null) {
			activity.messageView.setText(activity
					.getString(R.string.msg_pp_get_button_fail));
			activity.payButton.setVisibility(View.VISIBLE);

		} else {
			activity.addPayPalButton((CheckoutButton) result);
			activity.messageView.setText("");
		}
		// The progress bar is hidden in both cases.
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
