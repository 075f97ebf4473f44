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
    	if (activity.app.session.isValid(System.currentTimeMillis()) == false ||
    			activity.resultState > 0) {
    		activity.taskList.storePending(activity.taskList.getPending());
    		activity.app.session.login("https://www.appserver.example/" + activity.getResources().getString(R.string.app_environment) + 
    				"/9010login.php", 
    				activity.taskList.getLoginParams());
    		activity.resultState = -1;
    		new BillRecord(activity.getApplicationContext()).sync();
    	}
        if (activity.loadMode == 0) {
        	activity.cursor = activity.taskList.queryByGroup(activity.app.session.getGroupOption());
        } else {
        	activity.cursor = activity.taskList.queryByMonth(DateFormats.formatWithPattern(activity.taskList.getSelectedDate(), "yyyy-MM"));
        }
		activity.startManagingCursor(activity.cursor);		
    	return String.valueOf(activity.cursor.getCount());
    }

    protected final void onCancelled() {
    	super.onCancelled();
    }
    
	@Override
	protected final void onPostExecute(Object arg0) {
		super.onPostExecute((String)arg0);
		activity.adapter = activity.taskList.createAdapter();
		if (activity.taskList.isLoaded()) {
			activity.taskListView.setAdapter(activity.adapter);
			activity.subTitleView.setText(activity.taskList.getSubTitle());
			activity.totalAmountView.setText(CurrencyUtil.formatAmount(activity.taskList.getTotalAmount()));
			if (activity.loadMode == 1) {
				activity.filterEnabled = true;
			} else {
				activity.filterEnabled = false;
			}
			if (activity.adapter.getCount() == 0) {
				activity.emptyView.setText(R.string.msg_aa_empty_task_list);
			}		
			if (activity.app.session.getStatus() == 1) {
				activity.groupButton.setEnabled(true);
				activity.addButton.setEnabled(true);
				activity.settingButton.setEnabled(true);
				activity.taskListView.setEnabled(true);
				activity.progressBar.setVisibility(ProgressBar.GONE);
				activity.messageView.setText("");
			}
		} else {
			activity.emptyView.setText(R.string.msg_aa_empty_task_list);
			activity.messageView.setText(activity.taskList.getErrorMessage());
			activity.progressBar.setVisibility(ProgressBar.GONE);
		}	        	   
	}

	@Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
