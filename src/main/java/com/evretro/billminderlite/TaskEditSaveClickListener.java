/*
 * Dialog button handler that sends action 981 to the task edit activity's dispatchAction for any
 * button index.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditSaveClickListener implements DialogInterface.OnClickListener {
  private final ActivityMainTaskEdit activity;

  TaskEditSaveClickListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.dispatchAction(981);
  }
}
