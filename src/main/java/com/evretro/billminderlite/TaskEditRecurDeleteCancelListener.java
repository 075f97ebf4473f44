/*
 * When its dialog is cancelled, cancels the recurrence delete task, allowing the worker thread to
 * be interrupted if it is running.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurDeleteCancelListener implements DialogInterface.OnCancelListener {
  private final TaskEditRecurDeleteTask task;

  TaskEditRecurDeleteCancelListener(TaskEditRecurDeleteTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.cancel(true);
  }
}
