/*
 * Deletes the edited task on a worker thread, using the action code passed as the first execute
 * argument, then closes the task edit activity. A progress dialog that the user cannot cancel is
 * shown from onPreExecute until the work finishes. Afterward, if countByContact() reports zero or
 * less, the model's contact is removed through ContactPicker. The activity finishes with code 999
 * after a delete, or with RESULT_CANCELED if the task was cancelled.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

final class TaskEditRecurDeleteTask extends AsyncTask<String, Integer, String> {
  private final ActivityMainTaskEdit activity;
  private final ProgressDialog progress;

  public TaskEditRecurDeleteTask(ActivityMainTaskEdit activity) {
    this.activity = activity;
    progress = new ProgressDialog(activity);
    progress.setMessage(activity.getResources().getString(R.string.msg_aa_recur_deleting));
    progress.setCancelable(false);
    progress.setOnCancelListener(new TaskEditRecurDeleteCancelListener(this));
  }

  @Override
  protected String doInBackground(String... params) {
    // If the task was cancelled before the worker started, the delete is skipped.
    if (!isCancelled()) {
      // params[0] must be a decimal action code; anything else throws NumberFormatException on the
      // worker thread.
      int action = Integer.valueOf(params[0]);
      activity.taskModel.delete(action);
    }

    return null;
  }

  @Override
  protected void onCancelled() {
    // The cancellation path finishes the activity without checking for or removing the contact.
    activity.setResult(Activity.RESULT_CANCELED, null);
    activity.finish();
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    if (activity.taskModel.countByContact() <= 0) {
      ContactPicker contactPicker = new ContactPicker(activity);
      contactPicker.deleteContact(activity.taskModel.getContactsId());
    }
    if (progress.isShowing())
      progress.dismiss();

    // Code 999, not RESULT_OK, lets the caller tell a finished delete apart from a save.
    activity.setResult(999, null);
    activity.finish();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    progress.show();
  }
}
