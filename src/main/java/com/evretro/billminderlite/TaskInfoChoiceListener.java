/*
 * Turns a pick in a three-item dialog into an action code for the task info activity: item 0 sends
 * 981, item 1 sends 982, item 2 sends 990. Any other index does nothing.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskInfoChoiceListener implements DialogInterface.OnClickListener {
  private final ActivityMainTaskInfo activity;

  TaskInfoChoiceListener(ActivityMainTaskInfo activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    if (which == 0)
      activity.dispatchAction(981);
    else if (which == 1)
      activity.dispatchAction(982);
    else if (which == 2)
      activity.dispatchAction(990);
  }
}
