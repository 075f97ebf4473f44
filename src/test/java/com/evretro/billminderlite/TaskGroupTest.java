package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskGroupTest {

	ActivityMainTaskList list;

	static void addBill(String name, double amount, int daysFromToday, long categoryId) {
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, daysFromToday);
		// The category id decides which category row the bill counts under.
		AppDriver.addBill(RuntimeEnvironment.getApplication(), name, amount, due, categoryId, 0);
	}

	/** Rows of a summary list as "name count amount". */
	static List<String> rows(Activity screen) {
		ListView lv = (ListView) screen.findViewById(R.id.lv_summary);
		ListAdapter adapter = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			out.add(((TextView) row.findViewById(R.id.tv_group_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_group_name_count)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_amount)).getText());
		}
		return out;
	}

	static void pick(Activity screen, String name) {
		ListView lv = (ListView) screen.findViewById(R.id.lv_summary);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.tv_group_name)).getText().toString().equals(name)) {
				// The position also serves as the item id here.
				lv.performItemClick(row, i, i);
				return;
			}
		}
		// The rows shown are listed in the failure to make a wrong name easy to see.
		throw new AssertionError(name + " not in " + rows(screen));
	}

	static String bills(ActivityMainTaskList list) {
		ListAdapter adapter = list.taskListView.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			names.append(((TextView) adapter.getView(i, null, list.taskListView).findViewById(R.id.tv_task_name)).getText()).append(';');
		return names.toString();
	}

	ActivityMainTaskSumGroup openGroups() {
		list.findViewById(R.id.bt_group).performClick();
		return (ActivityMainTaskSumGroup) AppDriver.follow(list);
	}

	@Before
	public void twoCategoriesOneOverdue() {
		addBill("Rent", 500.0, -1, 1);   // Mortgage, overdue
		addBill("Power", 40.25, 3, 5);   // Utility Bill, within the week
		list = AppDriver.launch();
	}

	@Test
	public void groupsShowCountsAndTotalsOfTheBills() {
		List<String> groups = rows(openGroups());
		// The All row sums every bill: 500 + 40.25 = 540.25.
		assertTrue(groups.toString(), groups.contains("All 2 " + CurrencyUtil.formatAmount(540.25)));
		assertTrue(groups.toString(), groups.contains("Overdue 1 " + CurrencyUtil.formatAmount(500.0)));
		assertTrue(groups.toString(), groups.contains("Within Week 1 " + CurrencyUtil.formatAmount(40.25)));
		// Groups with no bills still show, with a count of 0 and a zero total.
		assertTrue(groups.toString(), groups.contains("All Closed 0 " + CurrencyUtil.formatAmount(0)));
	}

	@Test
	public void pickingAGroupThenACategoryFiltersTheListAndIsKept() {
		ActivityMainTaskSumGroup groups = openGroups();
		pick(groups, "Overdue");
		AppDriver.returnResult(list, groups);
		assertEquals("Rent;", bills(list));
		assertEquals("Overdue", list.subTitleView.getText().toString());

		groups = openGroups();
		groups.findViewById(R.id.bt_category).performClick();
		ActivityMainTaskSumCategory categories = (ActivityMainTaskSumCategory) AppDriver.follow(groups);
		pick(categories, "Utility Bill");
		AppDriver.returnResult(groups, categories);
		// Picking a category also finishes the groups screen, so its result is handed on to the
		// list.
		assertTrue(groups.isFinishing());
		AppDriver.returnResult(list, groups);
		assertEquals("Power;", bills(list));
		assertEquals(CurrencyUtil.formatAmount(40.25), list.totalAmountView.getText().toString());
		// The kept selection is 5, the category id of the Power bill.
		assertEquals(5, new InstallSyncClient(RuntimeEnvironment.getApplication()).getSelectedIndex());
	}

	@Test
	public void categoryMenuSortsByAmountAndName() {
		ActivityMainTaskSumGroup groups = openGroups();
		groups.findViewById(R.id.bt_category).performClick();
		ActivityMainTaskSumCategory categories = (ActivityMainTaskSumCategory) AppDriver.follow(groups);
		shadowOf(categories).clickMenuItem(R.id.opt_by_amount);
		List<String> byAmount = rows(categories);
		// By amount, largest first: 500 comes before 40.25.
		assertEquals("Mortgage 1 " + CurrencyUtil.formatAmount(500.0), byAmount.get(0));
		assertEquals("Utility Bill 1 " + CurrencyUtil.formatAmount(40.25), byAmount.get(1));
		shadowOf(categories).clickMenuItem(R.id.opt_by_name);
		// Categories without bills are listed too, so by name the first row is Car Payment, which
		// has none.
		assertTrue(rows(categories).get(0).startsWith("Car Payment "));
	}
}
