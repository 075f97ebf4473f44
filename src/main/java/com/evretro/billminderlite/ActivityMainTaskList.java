package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * The bill list: the bills of the selected group or category (loadMode 0) or of one month
 * (loadMode 1), loaded by TaskListLoader, with the group, add and setting buttons.
 */
public class ActivityMainTaskList extends Activity
				implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication app;
	/**
	 * Holds the bill count and the due month that the loads use.
	 */
	TaskCursorLoader taskList;
	Cursor cursor;
	SimpleCursorAdapter adapter;
	// 0 = group or category, 1 = month
	int loadMode;
	// > 0 when a screen changed data: the next load recounts and recalculates the groups
	int resultState;
	// true while the list shows a month
	boolean filterEnabled;
	Intent launchIntent;

	ProgressBar progressBar;
	TextView messageView;
	TextView emptyView;
	TextView subTitleView;
	TextView totalAmountView;
	Button groupButton;
	Button addButton;
	Button settingButton;
	ListView taskListView;

	private void reload() {
		// A new loader on every call; one that is still running is not cancelled here.
		new TaskListLoader(this).execute();
	}

	private void openTask(long taskId) {
		launchIntent = new Intent(getApplicationContext(), ActivityMainTaskInfo.class);
		launchIntent.putExtra("taskId", taskId);
		// A RESULT_OK from the details screen (the bill changed) makes the list reload with
		// recounted groups.
		startActivityForResult(launchIntent, 403);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_group:
			launchIntent = new Intent(getApplicationContext(), ActivityMainTaskSumGroup.class);
			launchIntent.putExtra("title", getString(R.string.groups));
			launchIntent.putExtra("back", getString(R.string.list));
			startActivityForResult(launchIntent, 401);
			break;
		case R.id.bt_add:
			// The lite version keeps a limited number of bills.
			if (app.session.isWithinQuota(taskList.countTasks())) {
				launchIntent = new Intent(getApplicationContext(), ActivityMainTaskEdit.class);
				launchIntent.putExtra("requestMode", 2);
				launchIntent.putExtra("title", getString(R.string.task_new));
				launchIntent.putExtra("back", getString(R.string.list));
				// the selected category (>= 0) is preset on the new bill
				launchIntent.putExtra("id", app.session.getSelectedIndex());
				startActivityForResult(launchIntent, 402);
			} else {
				new AlertDialog.Builder(this)
					.setTitle(R.string.title_bill_limit)
					.setMessage(R.string.msg_aa_bill_limit)
					.setPositiveButton(R.string.list_donate, new DonationClickListener(this))
					.setNegativeButton(R.string.cancel, null)
					.create()
					.show();
			}
			break;
		case R.id.bt_setting:
			launchIntent = new Intent(getApplicationContext(), ActivitySystemMenu.class);
			launchIntent.putExtra("title", getString(R.string.setting));
			launchIntent.putExtra("back", getString(R.string.list));
			startActivityForResult(launchIntent, 404);
			break;
		case R.id.bt_prev_month:
			// The first step into the month view shows the current month.
			if (filterEnabled) {
				taskList.retreatDueMonth();
			} else {
				taskList.resetDueDate();
			}
			// Set before reload() because the loader reads the mode when it runs.
			loadMode = 1;
			reload();
			break;
		case R.id.bt_next_month:
			if (filterEnabled) {
				taskList.advanceDueMonth();
			} else {
				taskList.resetDueDate();
			}
			loadMode = 1;
			reload();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openTask(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens change nothing, so no reload; 404 also needs RESULT_OK to reach the
		// restart check.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 401:
			// a group or category was chosen
			loadMode = 0;
			reload();
			break;
		case 402:
		case 403:
			resultState = 1;
			reload();
			break;
		case 404:
			// restart 1 follows a restore, 2 is a plain return from the settings
			int restart = data.getIntExtra("restart", -1);
			if (restart == 1) {
				startActivity(new Intent(getApplicationContext(), ActivitySystemStartup.class));
				// Finishes so this list does not stay on the stack below the new startup screen.
				finish();
			} else if (restart == 2) {
				resultState = 1;
				reload();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_task_list);

		app = (GlobalApplication) getApplication();
		taskList = new TaskCursorLoader(this);

		progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
		messageView = (TextView) findViewById(R.id.tv_message);
		emptyView = (TextView) findViewById(R.id.tv_empty_list_view);
		subTitleView = (TextView) findViewById(R.id.tv_sub_title);
		totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
		groupButton = (Button) findViewById(R.id.bt_group);
		addButton = (Button) findViewById(R.id.bt_add);
		settingButton = (Button) findViewById(R.id.bt_setting);
		taskListView = (ListView) findViewById(R.id.lv_body);
		taskListView.setEmptyView(emptyView);

		groupButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		((Button) findViewById(R.id.bt_prev_month)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_next_month)).setOnClickListener(this);
		taskListView.setOnItemClickListener(this);

		// A bill id comes from a tapped notification (-1 otherwise).
		long taskId = getIntent().getLongExtra("taskId", -1);
		// The details open before the first load, so the list loads behind them.
		if (taskId > 0) {
			openTask(taskId);
		}

		reload();
	}
}
