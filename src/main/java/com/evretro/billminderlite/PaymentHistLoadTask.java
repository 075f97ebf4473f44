/*
 * Loads the editor's payment history on a worker thread, then fills the owning activity's list,
 * empty text, total and status line on the UI thread. The constructor shows the progress bar and
 * loading text immediately, so the task must be created on the UI thread. onPostExecute hides the
 * bar again.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class PaymentHistLoadTask extends AsyncTask<String, Integer, String> {
  private final ActivityMainPaymentHist activity;

  public PaymentHistLoadTask(ActivityMainPaymentHist activity) {
    this.activity = activity;
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.messageView.setText(R.string.msg_aa_loading);
  }

  @Override
  protected String doInBackground(String... params) {
    // Looks up the editor's current timestamp and id on the worker thread and passes them with
    // mode 2.
    activity.editor.loadPayment(2, activity.editor.getTimestamp(), activity.editor.getId());
    return "";
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    activity.historyAdapter = activity.editor.createHistoryAdapter();
    // The list, empty text, total and hint are refreshed only while the editor reports active. The
    // message line is reset either way.
    if (activity.editor.isActive()) {
      activity.listView.setAdapter(activity.historyAdapter);
      // An empty history shows the empty-list text instead of blank rows.
      if (activity.historyAdapter.getCount() == 0) {
        activity.emptyView.setText(R.string.msg_aa_empty_payment_list);
      }
      ActivityMainPaymentHist.updateTotalPayment(activity);
      activity.editor.setTitle("Tag plus button to add new payment");
    }
    activity.messageView.setText(activity.editor.getTitle());
    activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
