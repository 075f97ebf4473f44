/*
 * Maps items in the recurrence update choice dialog to actions on the task edit activity. Item 0
 * sends 910, item 1 sends 940, item 2 sends 990, and other indices are ignored.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;

final class TaskEditRecurUpdateChoiceListener implements DialogInterface.OnClickListener {

  private final ActivityMainTaskEdit activity;

  TaskEditRecurUpdateChoiceListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    if (which == 0)
      activity.dispatchRecurAction(910);
    else if (which == 1)
      activity.dispatchRecurAction(940);
    else if (which == 2)
      activity.dispatchRecurAction(990);
  }
}
