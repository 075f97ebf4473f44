/*
 * Dialog button handler that sends recurrence action 990 to the task edit activity, whichever
 * button index it receives.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurCancelClickListener implements DialogInterface.OnClickListener {

  private final ActivityMainTaskEdit activity;

  TaskEditRecurCancelClickListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) { activity.dispatchRecurAction(990); }
}
