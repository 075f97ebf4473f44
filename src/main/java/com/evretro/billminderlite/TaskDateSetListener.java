/*
 * Stores the day picked in a date dialog as the task model's boundary day and shows the model's
 * boundary date, formatted, in the recurrence end-date view.
 */
package com.evretro.billminderlite;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import com.evretro.DateFormats;

final class TaskDateSetListener implements DatePickerDialog.OnDateSetListener {
  private final ActivityMainTaskEdit activity;

  TaskDateSetListener(ActivityMainTaskEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      // DatePicker reports monthOfYear zero-based, so January arrives as 0; it is passed on
      // unchanged.
      activity.taskModel.setBoundaryDay(year, monthOfYear, dayOfMonth);
      activity.recurEndDateView.setText(DateFormats.formatDate(activity.taskModel.getBoundaryDate()));
  }
}
