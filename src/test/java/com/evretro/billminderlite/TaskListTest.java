package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

	/**
	 * Row text is "name amount;" for each row, in list order.
	 */
	private static String names(ActivityMainTaskList list) {
		ListAdapter adapter = list.taskListView.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list.taskListView);
			names.append(((TextView) row.findViewById(R.id.tv_task_name)).getText()).append(' ')
				.append(((TextView) row.findViewById(R.id.tv_task_amount)).getText()).append(';');
		}
		return names.toString();
	}

	/** Month (yyyy-MM) to the rows and total that the month view shows for it. */
	private final Map<String, String> months = new HashMap<String, String>();

	private static String month(Calendar day) {
		// Keys and lookups use the same default-locale format, so they always agree.
		return new SimpleDateFormat("yyyy-MM").format(day.getTime());
	}

	private void expect(String name, double amount, Calendar due) {
		// A second bill in the same month would replace this entry, not add to it.
		months.put(month(due), name + " " + CurrencyUtil.formatAmount(amount) + ";=" + CurrencyUtil.formatAmount(amount));
	}

	/** Clicks a month button and returns the rows and total that the list shows then. */
	private static String step(ActivityMainTaskList list, int button) {
		list.findViewById(button).performClick();
		AppDriver.idle();
		return names(list) + "=" + list.totalAmountView.getText();
	}

	private String billsIn(Calendar day) {
		// A month with no bill shows no rows and a zero total.
		return months.containsKey(month(day)) ? months.get(month(day)) : "=" + CurrencyUtil.formatAmount(0);
	}

	@Test
	public void listShowsSavedBillsWithTheirTotalAndMonthViewStepsThroughTheMonths() {
		Calendar now = Calendar.getInstance();
		Calendar nextMonth = (Calendar) now.clone();
		nextMonth.add(Calendar.MONTH, 1);
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 500.0, now);
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Power", 40.25, nextMonth);

		ActivityMainTaskList list = AppDriver.launch();
		expect("Rent", 500.0, now);
		expect("Power", 40.25, nextMonth);
		// Rent, due now, comes before Power, due next month.
		assertEquals("Rent " + CurrencyUtil.formatAmount(500.0) + ";Power " + CurrencyUtil.formatAmount(40.25) + ";", names(list));
		// 500 + 40.25 = 540.25.
		assertEquals(CurrencyUtil.formatAmount(540.25), list.totalAmountView.getText().toString());

		// the first step shows the month of the click's day, the next ones go forward and back
		String shown = step(list, R.id.bt_next_month);
		// The first step's month is read back from the list, not computed, since the click day
		// decides it.
		Calendar month = (Calendar) list.taskList.getDueDate().clone();
		assertEquals(billsIn(month), shown);
		month.add(Calendar.MONTH, 1);
		assertEquals(billsIn(month), step(list, R.id.bt_next_month));
		month.add(Calendar.MONTH, -1);
		assertEquals(billsIn(month), step(list, R.id.bt_prev_month));
		// Stepping through months leaves every button and the list enabled.
		assertTrue(list.groupButton.isEnabled() && list.addButton.isEnabled()
				&& list.settingButton.isEnabled() && list.taskListView.isEnabled());
	}

	private static Intent next(ActivityMainTaskList list, Class<?> screen) {
		Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listButtonsOpenTheirScreens() {
		long id = AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 500.0, Calendar.getInstance());
		ActivityMainTaskList list = AppDriver.launch();
		list.groupButton.performClick();
		next(list, ActivityMainTaskSumGroup.class);
		list.addButton.performClick();
		// Adding opens the editor with requestMode 2. The -1 default fails if the extra is
		// missing.
		assertEquals(2, next(list, ActivityMainTaskEdit.class).getIntExtra("requestMode", -1));
		// The click passes no view. The details are opened from the row id alone.
		list.taskListView.performItemClick(null, 0, list.taskListView.getAdapter().getItemId(0));
		// The details receive the row id that addBill returned.
		assertEquals(id, next(list, ActivityMainTaskInfo.class).getLongExtra("taskId", -1));
		list.settingButton.performClick();
		next(list, ActivitySystemMenu.class);
	}
}
