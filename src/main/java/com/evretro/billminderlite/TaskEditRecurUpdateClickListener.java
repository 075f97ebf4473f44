/*
 * Dialog button handler that sends recurrence action 930 to the task edit activity, whichever
 * button was pressed.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurUpdateClickListener implements DialogInterface.OnClickListener {

  private final ActivityMainTaskEdit activity;

  TaskEditRecurUpdateClickListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) { activity.dispatchRecurAction(930); }
}
