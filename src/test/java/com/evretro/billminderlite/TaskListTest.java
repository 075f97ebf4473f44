package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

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
		assertEquals("Rent " + CurrencyUtil.formatAmount(500.0) + ";Power " + CurrencyUtil.formatAmount(40.25) + ";", names(list));
		assertEquals(CurrencyUtil.formatAmount(540.25), list.totalAmountView.getText().toString());

		list.findViewById(R.id.bt_next_month).performClick();
		AppDriver.idle();
		assertEquals("Rent " + CurrencyUtil.formatAmount(500.0) + ";", names(list));
		assertEquals(CurrencyUtil.formatAmount(500.0), list.totalAmountView.getText().toString());
		assertTrue(list.groupButton.isEnabled() && list.addButton.isEnabled()
				&& list.settingButton.isEnabled() && list.taskListView.isEnabled());
	}

	@Test
	public void addOverTheBillCapOffersTheDonationInstead() {
		ContentValues bill = new ContentValues();
		bill.put("name", "Bill");
		bill.put("duedate", System.currentTimeMillis() / 1000);
		for (int i = 0; i < 99; i++) {
			RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderTask.taskUri, bill);
		}
		ActivityMainTaskList list = AppDriver.launch();
		list.addButton.performClick();
		AppDriver.idle();
		assertEquals(list.getString(R.string.title_bill_limit), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(Shadows.shadowOf(list).getNextStartedActivity());
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ActivityPayPalDonatePlan.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	private static Intent next(ActivityMainTaskList list, Class<?> screen) {
		Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listButtonsOpenTheirScreensAndARestartGoesBackThroughStartup() {
		long id = AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 500.0, Calendar.getInstance());
		ActivityMainTaskList list = AppDriver.launch();
		list.groupButton.performClick();
		next(list, ActivityMainTaskSumGroup.class);
		list.addButton.performClick();
		assertEquals(2, next(list, ActivityMainTaskEdit.class).getIntExtra("requestMode", -1));
		list.taskListView.performItemClick(null, 0, list.taskListView.getAdapter().getItemId(0));
		assertEquals(id, next(list, ActivityMainTaskInfo.class).getLongExtra("taskId", -1));
		list.settingButton.performClick();
		Intent menu = next(list, ActivitySystemMenu.class);

		Shadows.shadowOf(list).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("restart", 1));
		next(list, ActivitySystemStartup.class);
		assertTrue(list.isFinishing());
	}
}
