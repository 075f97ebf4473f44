package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaskEditTest {

	// rows of the decode pickers (arrays decode_alert_code / decode_recur_code)
	static final int ALERT_ONE_DAY = 5;
	static final int RECUR_MONTHLY = 4;

	ActivityMainTaskList list;

	/**
	 * Today moved by whole days, keeping the current time of day; negative values give past days.
	 */
	static Calendar day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return day;
	}

	/** Types into the input screen that a field opens. */
	static void type(ActivityMainTaskEdit edit, View field, String text) {
		field.performClick();
		Activity input = AppDriver.follow(edit);
		((EditText) input.findViewById(R.id.et_data)).setText(text);
		input.findViewById(R.id.bt_done).performClick();
		AppDriver.returnResult(edit, input);
	}

	/** Picks a row of the lookup screen that a field opens. */
	static void pick(ActivityMainTaskEdit edit, View field, int listId, int row) {
		field.performClick();
		Activity lookup = AppDriver.follow(edit);
		ListView rows = (ListView) lookup.findViewById(listId);
		// getView() builds the row from the adapter, so rows that are not laid out can also be
		// picked.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getAdapter().getItemId(row));
		AppDriver.returnResult(edit, lookup);
	}

	/** Sets a date in the picker dialog that a field opens. */
	static void date(View field, Calendar day) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar and DatePickerDialog both count months from 0, so the fields pass through
		// unchanged.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date-set callback write the field before the next step.
		AppDriver.idle();
	}

	ActivityMainTaskEdit add(String name, String amount, Calendar due) {
		list.addButton.performClick();
		ActivityMainTaskEdit edit = (ActivityMainTaskEdit) AppDriver.follow(list);
		type(edit, edit.nameView, name);
		type(edit, edit.amountView, amount);
		date(edit.dueDateView, due);
		return edit;
	}

	/** Saves, confirms the recurring-series dialog if asked, and hands the result to the list. */
	void save(ActivityMainTaskEdit edit) {
		edit.findViewById(R.id.bt_done).performClick();
		AppDriver.idle();
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		// A save that is refused leaves the editor open, so this fails at once.
		assertTrue(edit.isFinishing());
		AppDriver.returnResult(list, edit);
	}

	ActivityMainTaskEdit addMonthly(String name, String amount, Calendar due, Calendar end) {
		ActivityMainTaskEdit edit = add(name, amount, due);
		pick(edit, edit.recurView, R.id.lv_body_listview, RECUR_MONTHLY);
		date(edit.recurEndDateView, end);
		return edit;
	}

	ActivityMainTaskInfo open(int row) {
		ListView rows = list.taskListView;
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getAdapter().getItemId(row));
		return (ActivityMainTaskInfo) AppDriver.follow(list);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list's rows (name and amount) and its total. */
	String shown() {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.taskListView.getAdapter().getCount(); i++) {
			View row = list.taskListView.getAdapter().getView(i, null, list.taskListView);
			rows.append(((TextView) row.findViewById(R.id.tv_task_name)).getText()).append(' ')
				.append(((TextView) row.findViewById(R.id.tv_task_amount)).getText()).append(';');
		}
		return rows + "=" + list.totalAmountView.getText();
	}

	static String rows(String name, double amount, int count) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < count; i++) {
			rows.append(name).append(' ').append(CurrencyUtil.formatAmount(amount)).append(';');
		}
		// With count 0 this gives "=" and zero, as an empty list shows.
		return rows + "=" + CurrencyUtil.formatAmount(amount * count);
	}

	static ActivityMainTaskEdit edit(ActivityMainTaskInfo info) {
		info.findViewById(R.id.bt_edit).performClick();
		return (ActivityMainTaskEdit) AppDriver.follow(info);
	}

	/** Hands the editor's result to the details and goes back from there to the list. */
	void back(ActivityMainTaskInfo info, ActivityMainTaskEdit edit) {
		AppDriver.idle();
		AppDriver.returnResult(info, edit);
		if (!info.isFinishing()) {
			info.onBackPressed();
		}
		AppDriver.returnResult(list, info);
	}

	/**
	 * No dialog is answered here, so each test picks its own option in the series dialog.
	 */
	static void done(ActivityMainTaskEdit edit) {
		edit.findViewById(R.id.bt_done).performClick();
		AppDriver.idle();
	}

	@Test
	public void addedBillShowsInTheListWithItsTotalAndEveryValueComesBack() {
		list = AppDriver.launch();
		Calendar due = day(3);
		ActivityMainTaskEdit edit = add("Rent", "120.5", due);
		type(edit, edit.notesView, "Landlord");
		pick(edit, edit.categoryView, R.id.lv_category, 1);
		String category = edit.categoryView.getText().toString();
		pick(edit, edit.alertView, R.id.lv_body_listview, ALERT_ONE_DAY);
		save(edit);
		assertEquals(CurrencyUtil.formatAmount(120.5), list.totalAmountView.getText().toString());
		assertEquals(1, list.taskListView.getAdapter().getCount());

		ActivityMainTaskInfo info = open(0);
		assertEquals("Rent", text(info, R.id.tv_task_name));
		assertEquals("Landlord", text(info, R.id.tv_task_notes));
		assertEquals(category, text(info, R.id.tv_task_category));
		info.findViewById(R.id.bt_edit).performClick();
		edit = (ActivityMainTaskEdit) AppDriver.follow(info);
		assertEquals("Rent", edit.nameView.getText().toString());
		assertEquals(CurrencyUtil.formatAmount(120.5), edit.amountView.getText().toString());
		assertEquals("Landlord", edit.notesView.getText().toString());
		assertEquals(category, edit.categoryView.getText().toString());

		// the alert wrote its notify row, one day before the due date
		Cursor alert = info.getContentResolver().query(ProviderAccessor.notifyUri, null, "target_id=" + info.task.getRowId(), null, null);
		assertEquals(1, alert.getCount());
		// The notify row's alerttime is the task's shifted time, in epoch seconds.
		assertEquals(info.task.getShiftedEpochSeconds(), alert.getLong(alert.getColumnIndex("alerttime")));
		due.add(Calendar.DATE, -1);
		// One-day alert: a bill due on day D is shifted to day D-1.
		assertEquals(due.get(Calendar.DATE), info.task.getShiftedDate().get(Calendar.DATE));
		// The cursor is closed after the last read, since alert itself is still read on the lines
		// above.
		alert.close();
	}

	@Test
	public void editedAmountChangesTheTotal() {
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Power", 40.0, day(1));
		list = AppDriver.launch();
		ActivityMainTaskInfo info = open(0);
		info.findViewById(R.id.bt_edit).performClick();
		ActivityMainTaskEdit edit = (ActivityMainTaskEdit) AppDriver.follow(info);
		// a lone decimal point is refused: the input screen stays open
		edit.amountView.performClick();
		Activity input = AppDriver.follow(edit);
		((EditText) input.findViewById(R.id.et_data)).setText(".");
		input.findViewById(R.id.bt_done).performClick();
		assertFalse(input.isFinishing());
		type(edit, edit.amountView, "55.25");
		// A single bill raises no series dialog, so the result can be handed back at once.
		edit.findViewById(R.id.bt_done).performClick();
		AppDriver.returnResult(info, edit);
		assertEquals(CurrencyUtil.formatAmount(55.25), text(info, R.id.tv_task_amount));
		info.onBackPressed();
		AppDriver.returnResult(list, info);
		assertEquals(CurrencyUtil.formatAmount(55.25), list.totalAmountView.getText().toString());
	}

	@Test
	public void monthlyBillMakesItsSeriesAndDeletesOneThenThisAndLater() {
		list = AppDriver.launch();
		Calendar due = day(1);
		Calendar end = (Calendar) due.clone();
		// An end date two months after the due date gives three monthly bills: 3 × 30 = 90.
		end.add(Calendar.MONTH, 2);
		save(addMonthly("Phone", "30", due, end));
		assertEquals(3, list.taskListView.getAdapter().getCount());
		assertEquals(CurrencyUtil.formatAmount(90), list.totalAmountView.getText().toString());

		// the second bill alone
		ActivityMainTaskInfo info = open(1);
		info.findViewById(R.id.tv_action_delete).performClick();
		// Item 0 deletes only this bill.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppDriver.returnResult(list, info);
		assertEquals(2, list.taskListView.getAdapter().getCount());

		// the first and the later ones
		info = open(0);
		info.findViewById(R.id.tv_action_delete).performClick();
		// Item 1 deletes this and the later ones. From the first remaining bill, that empties the
		// list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppDriver.idle();
		AppDriver.returnResult(list, info);
		assertEquals(0, list.taskListView.getAdapter().getCount());
		assertEquals(CurrencyUtil.formatAmount(0), list.totalAmountView.getText().toString());
	}

	@Test
	public void singleBillIsDeletedFromItsDetailsOrFromItsEditor() {
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Power", 40.0, day(1));
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 500.0, day(2));
		list = AppDriver.launch();

		ActivityMainTaskInfo info = open(0);
		info.findViewById(R.id.tv_action_delete).performClick();
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		AppDriver.returnResult(list, info);
		assertEquals(rows("Rent", 500.0, 1), shown());

		info = open(0);
		ActivityMainTaskEdit edit = edit(info);
		edit.findViewById(R.id.tv_action_delete).performClick();
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		// The editor reports a delete with result code 999, and the details then finish.
		assertEquals(999, shadowOf(edit).getResultCode());
		back(info, edit);
		assertEquals(rows("", 0, 0), shown());
	}

	@Test
	public void editedMonthlyBillUpdatesRebuildsOrDropsTheLaterBills() {
		list = AppDriver.launch();
		Calendar due = day(1);
		Calendar end = (Calendar) due.clone();
		end.add(Calendar.MONTH, 2);
		save(addMonthly("Phone", "30", due, end));

		// a new amount for this and the later bills (940)
		ActivityMainTaskInfo info = open(0);
		ActivityMainTaskEdit edit = edit(info);
		type(edit, edit.amountView, "35");
		done(edit);
		// Item 1 applies the new amount to this and the later bills.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		back(info, edit);
		assertEquals(rows("Phone", 35.0, 3), shown());

		// a later end rebuilds the series (930)
		info = open(0);
		edit = edit(info);
		// One more month on the end date makes four bills.
		end.add(Calendar.MONTH, 1);
		date(edit.recurEndDateView, end);
		done(edit);
		// An end-date change asks once and, when confirmed, rebuilds the series.
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		back(info, edit);
		assertEquals(rows("Phone", 35.0, 4), shown());

		// no recurrence from the second bill on drops the later ones (950)
		info = open(1);
		edit = edit(info);
		// Row 0 of the recurrence picker is no recurrence.
		pick(edit, edit.recurView, R.id.lv_body_listview, 0);
		done(edit);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		back(info, edit);
		// From the second bill on, the two later ones are dropped, leaving the first and second.
		assertEquals(rows("Phone", 35.0, 2), shown());
	}

	@Test
	public void pastDueDateOrEndBeforeDueIsRefusedWithItsMessage() {
		list = AppDriver.launch();
		// A due date of yesterday is refused before the end date is checked.
		ActivityMainTaskEdit edit = addMonthly("Gym", "20", day(-1), day(60));
		edit.findViewById(R.id.bt_done).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(R.string.msg_error_due_date), shadowOf(refused).getMessage().toString());

		date(edit.dueDateView, day(2));
		// An end date before the due date is refused with its own message.
		date(edit.recurEndDateView, day(1));
		edit.findViewById(R.id.bt_done).performClick();
		refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(R.string.msg_error_recur_enddate), shadowOf(refused).getMessage().toString());
		// Neither refused save adds a bill.
		assertEquals(0, list.taskListView.getAdapter().getCount());
	}
}
