/*
 * AsyncTask that reloads the main task list. The constructor runs on the creating thread and locks
 * the screen: it shows the progress bar, sets the loading text and disables the buttons and the
 * list. doInBackground may upload a status report and sync bills, then loads either the session's
 * selected list or one month's bills into activity.cursor. onPostExecute builds the adapter from
 * taskList. When the list is enabled, it binds the adapter, fills the subtitle and total, and
 * re-enables the controls.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;

final class TaskListLoader extends AsyncTask {
	final ActivityMainTaskList activity;

	public TaskListLoader(ActivityMainTaskList activity) {
		super();
		this.activity = activity;
		activity.progressBar.setVisibility(ProgressBar.VISIBLE);
		activity.messageView.setText(R.string.msg_aa_loading);
		activity.emptyView.setText(R.string.msg_aa_loading);
		activity.groupButton.setEnabled(false);
		activity.addButton.setEnabled(false);
		activity.settingButton.setEnabled(false);
		activity.taskListView.setEnabled(false);
	}
	
	@Override
    protected final Object doInBackground(Object... arg0) {
    	// log in again and sync when the session is no longer valid
    	if (activity.app.session.checkSameDay(System.currentTimeMillis()) == false ||
    			activity.resultState > 0) {
    		// The task count is stored as the sort order so it is sent with the status report.
    		activity.taskList.setSortOrder(activity.taskList.countTasks());
    		activity.app.session.uploadStatusReport("https://www.appserver.example/" + activity.getResources().getString(R.string.app_environment) + 
    				"/9010login.php", 
    				activity.taskList.getSortOrder());
    		// Setting resultState to -1 means this branch runs again only on a new day or when
    		// resultState rises above 0.
    		activity.resultState = -1;
    		new BillRecord(activity.getApplicationContext()).sync();
    	}
        // loadMode 0 loads the session's selected list. Any other mode loads the month of
        // taskList's due date, keyed as a "yyyy-MM" string.
        if (activity.loadMode == 0) {
        	activity.cursor = activity.taskList.loadCursor(activity.app.session.getSelectedIndex());
        } else {
        	activity.cursor = activity.taskList.loadMonthCursor(DateFormats.formatWithPattern(activity.taskList.getDueDate(), "yyyy-MM"));
        }
		activity.startManagingCursor(activity.cursor);		
    	return String.valueOf(activity.cursor.getCount());
    }

    protected final void onCancelled() {
    	super.onCancelled();
    }
    
	@Override
	protected final void onPostExecute(Object arg0) {
		super.onPostExecute(arg0);
		// The adapter is always built, but it is bound to the list view only when the list is
		// enabled.
		activity.adapter = activity.taskList.createAdapter();
		if (activity.taskList.isEnabled()) {
			activity.taskListView.setAdapter(activity.adapter);
			activity.subTitleView.setText(activity.taskList.getLabel());
			activity.totalAmountView.setText(CurrencyUtil.formatAmount(activity.taskList.getAmount()));
			// Month mode (1) turns the filter flag on; every other mode turns it off.
			if (activity.loadMode == 1) {
				activity.filterEnabled = true;
			} else {
				activity.filterEnabled = false;
			}
			if (activity.adapter.getCount() == 0) {
				activity.emptyView.setText(R.string.msg_aa_empty_task_list);
			}		
			// The controls open once the list has loaded, online or offline.
			if (activity.taskList.isEnabled()) {
				activity.groupButton.setEnabled(true);
				activity.addButton.setEnabled(true);
				activity.settingButton.setEnabled(true);
				activity.taskListView.setEnabled(true);
				activity.progressBar.setVisibility(ProgressBar.GONE);
				activity.messageView.setText("");
			}
		} else {
			// A disabled list keeps every control disabled and shows taskList's name in the
			// message line; only the progress bar is hidden.
			activity.emptyView.setText(R.string.msg_aa_empty_task_list);
			activity.messageView.setText(activity.taskList.getName());
			activity.progressBar.setVisibility(ProgressBar.GONE);
		}	        	   
	}

	@Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
