/*
 * Dialog button handler that sends recurrence action 990 to the task edit activity for any button
 * index.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurDeleteClickListener implements DialogInterface.OnClickListener {

  private final ActivityMainTaskEdit activity;

  TaskEditRecurDeleteClickListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) { activity.dispatchRecurAction(990); }
}
