/*
 * Runs one recurrence save action on the task model off the UI thread, then closes the task edit
 * activity. The first execute argument is parsed into the code passed to the model's
 * dispatchAction. While the work runs, a progress dialog that the user cannot cancel is shown. On
 * success the activity returns RESULT_OK with the model's row id. If the task is cancelled, it
 * returns RESULT_CANCELED with no data.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

final class TaskEditRecurSaveTask extends AsyncTask<String, Integer, String> {
  private final ActivityMainTaskEdit activity;
  private final ProgressDialog progress;

  public TaskEditRecurSaveTask(ActivityMainTaskEdit activity) {
    this.activity = activity;
    progress = new ProgressDialog(activity);
    // The activity's recurOperation must already be set. 920 shows the creating text, 930 and 940
    // the updating text, and 950 the removing text; any other value leaves the dialog without a
    // message.
    switch (activity.recurOperation) {
      case 920:
        progress.setMessage(activity.getResources().getString(R.string.msg_aa_recur_creating));
        break;
      case 930:
      case 940:
        progress.setMessage(activity.getResources().getString(R.string.msg_aa_recur_updating));
        break;
      case 950:
        progress.setMessage(activity.getResources().getString(R.string.msg_aa_recur_removing));
    }
    progress.setCancelable(false);
    progress.setOnCancelListener(new TaskEditRecurSaveCancelListener(this));
  }

  @Override
  protected String doInBackground(String... params) {

    if (!isCancelled()) {
      // params[0] must be a decimal action code; anything else throws NumberFormatException on the
      // worker thread.
      int action = Integer.valueOf(params[0]);
      activity.taskModel.dispatchAction(action);
    }

    return null;
  }

  @Override
  protected void onCancelled() {
    activity.setResult(Activity.RESULT_CANCELED, null);
    activity.finish();
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    if (progress.isShowing())
      progress.dismiss();

    // The row id is read only after dispatchAction has finished, and it reaches the caller under
    // the extra key "taskId".
    Intent data = new Intent();
    data.putExtra("taskId", activity.taskModel.getRowId());
    activity.setResult(Activity.RESULT_OK, data);

    activity.finish();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    progress.show();
  }
}
