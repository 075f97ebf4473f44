/*
 * Deletes the task shown by the task info activity on a worker thread, using the action code
 * passed as the first execute argument, then closes the activity. A progress dialog that the user
 * cannot cancel stays up from onPreExecute until the work completes. If countByContact() then
 * reports zero or less, the task's contact is removed through ContactPicker. Both completion and
 * cancellation finish with RESULT_OK and no data.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

final class TaskInfoRecurDeleteTask extends AsyncTask<String, Integer, String> {
  private final ActivityMainTaskInfo activity;
  private final ProgressDialog progress;

  public TaskInfoRecurDeleteTask(ActivityMainTaskInfo activity) {
    this.activity = activity;
    progress = new ProgressDialog(activity);
    progress.setMessage(activity.getResources().getString(R.string.msg_aa_recur_deleting));
    progress.setCancelable(false);
    progress.setOnCancelListener(new TaskInfoRecurDeleteCancelListener(this));
  }

  @Override
  protected String doInBackground(String... params) {
    // The delete is skipped entirely if the task was cancelled before the worker ran.
    if (!isCancelled()) {
      // params[0] must be a decimal action code; anything else throws NumberFormatException on the
      // worker thread.
      int action = Integer.valueOf(params[0]);
      activity.task.delete(action);
    }

    return null;
  }

  @Override
  protected void onCancelled() {
    // The result code here matches the success path, so the caller cannot use it to tell a
    // cancellation from a finished delete.
    activity.setResult(Activity.RESULT_OK, null);
    activity.finish();
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    if (activity.task.countByContact() <= 0) {
      ContactPicker contactPicker = new ContactPicker(activity);
      contactPicker.deleteContact(activity.task.getContactsId());
    }
    if (progress.isShowing())
      progress.dismiss();

    activity.setResult(Activity.RESULT_OK, null);
    activity.finish();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    progress.show();
  }
}
