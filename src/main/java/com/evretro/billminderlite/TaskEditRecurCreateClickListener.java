/*
 * Dialog button handler that sends recurrence action 920 to the task edit activity, ignoring which
 * button was pressed.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurCreateClickListener implements DialogInterface.OnClickListener {

  private final ActivityMainTaskEdit activity;

  TaskEditRecurCreateClickListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) { activity.dispatchRecurAction(920); }
}
