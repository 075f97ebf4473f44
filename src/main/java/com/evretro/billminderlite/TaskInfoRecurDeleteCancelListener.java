/*
 * Cancels the task info recurrence delete task when its dialog is cancelled, allowing the worker
 * to be interrupted.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskInfoRecurDeleteCancelListener implements DialogInterface.OnCancelListener {
  private final TaskInfoRecurDeleteTask task;

  TaskInfoRecurDeleteCancelListener(TaskInfoRecurDeleteTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.cancel(true);
  }
}
