/*
 * Cancels the recurrence save task when its dialog is cancelled, allowing the running worker to be
 * interrupted.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurSaveCancelListener implements DialogInterface.OnCancelListener {
  private final TaskEditRecurSaveTask task;

  TaskEditRecurSaveCancelListener(TaskEditRecurSaveTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.cancel(true);
  }
}
