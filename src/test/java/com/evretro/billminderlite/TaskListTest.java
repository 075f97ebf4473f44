package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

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

	@Test
	public void listShowsSavedBillsWithTheirTotalAndMonthViewOnlyThatMonth() {
		Calendar now = Calendar.getInstance();
		Calendar nextMonth = Calendar.getInstance();
		nextMonth.add(Calendar.MONTH, 1);
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 500.0, now);
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Power", 40.25, nextMonth);

		ActivityMainTaskList list = AppDriver.launch();
		System.out.println(names(list) + " total " + list.totalAmountView.getText() + " sub " + list.subTitleView.getText());
		assertEquals(CurrencyUtil.formatAmount(540.25), list.totalAmountView.getText().toString());

		list.findViewById(R.id.bt_next_month).performClick();
		AppDriver.idle();
		System.out.println(names(list) + " total " + list.totalAmountView.getText() + " sub " + list.subTitleView.getText());
		assertEquals("Rent " + CurrencyUtil.formatAmount(500.0) + ";", names(list));
		assertEquals(CurrencyUtil.formatAmount(500.0), list.totalAmountView.getText().toString());
	}
}
