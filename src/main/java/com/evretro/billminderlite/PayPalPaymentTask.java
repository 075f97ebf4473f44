/*
 * Finishes a donation off the UI thread. It completes the donation with the pay key and the
 * activity's amount, then sends the transaction to the given URL. Back on the UI thread it shows
 * the completed-payment message and builds the PayPal button again.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

/**
 * Runs the payment step off the UI thread; execute with a String[] whose first entry goes to
 * sendPaymentTransaction and second to completeDonation.
 */
final class PayPalPaymentTask extends AsyncTask {

	final ActivityPayPalDonatePlan activity;

	public PayPalPaymentTask(ActivityPayPalDonatePlan owner) {
		activity = owner;
		// Runs on the thread that builds the task, so it must be built on the UI thread.
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.messageView.setText(owner.getResources().getString(
				R.string.msg_aa_loading));
	}

	@Override
	protected Object doInBackground(Object... keys) {
		String userAddress;

		// The cast needs a String[] of at least two entries: the URL, then the pay key.
		String url = ((String[]) keys)[0];
		String payKey = ((String[]) keys)[1];

		userAddress = activity.app.database.getUserAddress();

		// The donation is completed before the transaction URL is sent.
		ActivityPayPalDonatePlan.completeDonation(activity, payKey, activity.amount.doubleValue());
		activity.app.database.sendPaymentTransaction(url);
		// onPostExecute does not use this value; it reads the database itself.
		return activity.app.database.getHashedPassword();
	}

	@Override
	protected void onCancelled() {
		activity.finish();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Both branches end by showing the completed-payment message.
		if (activity.app.database.isPremium()) {
			activity.messageView.setText(activity
					.getString(R.string.msg_pp_payment_completed));
		} else {
			activity.messageView.setText(activity.app.database.getHashedPassword());
			activity.messageView.setText(activity
					.getString(R.string.msg_pp_payment_completed));
		}
		// The button is rebuilt after each payment, so another donation can start.
		activity.createPayPalButton();
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
