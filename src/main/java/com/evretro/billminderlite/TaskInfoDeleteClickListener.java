/*
 * Dialog button handler that sends action 981 to the task info activity's dispatchAction, ignoring
 * which button was pressed.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskInfoDeleteClickListener implements DialogInterface.OnClickListener {
  private final ActivityMainTaskInfo activity;

  TaskInfoDeleteClickListener(ActivityMainTaskInfo activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.dispatchAction(981);
  }
}
