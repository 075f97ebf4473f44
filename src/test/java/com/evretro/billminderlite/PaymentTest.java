/*
 * Drives a bill's payment history under Robolectric: adding, editing and deleting payments, and
 * the bill status booked when the history is left. openBill saves a 100 bill "Rent" and opens it;
 * history opens the list of payments. payment opens an editor, either new or for an existing row,
 * and type fills its amount through the input screen. press and leave pass each closed screen's
 * result back to the screen beneath it. That lets totals and status be checked on the history and
 * on the bill details.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evretro.CurrencyUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Set by openBill; the last test goes back to it to open the group screen.
	 */
	private ActivityMainTaskList list;
	/**
	 * Set by openBill and replaced when a bill is reopened; leave returns the history's result
	 * here.
	 */
	private ActivityMainTaskInfo info;

	/** Saves a bill "Rent" of 100, launches the app and opens the bill from the list. */
	private void openBill() {
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 100.0, Calendar.getInstance());
		list = AppDriver.launch();
		shadowOf(list.taskListView).performItemClick(0);
		info = (ActivityMainTaskInfo) AppDriver.follow(list);
	}

	private ActivityMainPaymentHist history() {
		info.findViewById(R.id.bt_payment).performClick();
		return (ActivityMainPaymentHist) AppDriver.follow(info);
	}

	/** Opens a payment (add, or the row at position) and types its amount, unless null; returns the editor. */
	private ActivityMainPaymentEdit payment(ActivityMainPaymentHist hist, int position, Double amount) {
		// A negative position adds a new payment; otherwise the row at that position is opened.
		if (position < 0) {
			hist.findViewById(R.id.bt_add).performClick();
		} else {
			shadowOf(hist.listView).performItemClick(position);
		}
		ActivityMainPaymentEdit edit = (ActivityMainPaymentEdit) AppDriver.follow(hist);
		if (amount != null) {
			// String.valueOf(30.0) types "30.0".
			type(edit, String.valueOf(amount));
		}
		return edit;
	}

	/** Types an amount in the input that the editor's amount row opens; returns what the row then shows. */
	private String type(ActivityMainPaymentEdit edit, String amount) {
		edit.findViewById(R.id.tv_payment_amount).performClick();
		ActivitySystemInputAmount input = (ActivitySystemInputAmount) AppDriver.follow(edit);
		((EditText) input.findViewById(R.id.et_data)).setText(amount);
		input.findViewById(R.id.bt_done).performClick();
		AppDriver.returnResult(edit, input);
		return text(edit, R.id.tv_payment_amount);
	}

	/** Presses a button of the editor and, when it closed, hands its result to the history. */
	private void press(ActivityMainPaymentHist hist, ActivityMainPaymentEdit edit, int button) {
		edit.findViewById(button).performClick();
		// An editor that refuses its input stays open, and then there is no result to pass on.
		if (edit.isFinishing()) {
			AppDriver.returnResult(hist, edit);
		}
	}

	/** Leaves the history with back; the bill details book the result. */
	private void leave(ActivityMainPaymentHist hist) {
		hist.findViewById(R.id.bt_back).performClick();
		AppDriver.returnResult(info, hist);
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void twoPaymentsShowInTheHistoryWithTheirTotal() {
		openBill();
		ActivityMainPaymentHist hist = history();
		// 30 and then 20, so the total below is 50.
		press(hist, payment(hist, -1, 30.0), R.id.bt_done);
		press(hist, payment(hist, -1, 20.0), R.id.bt_done);

		ListAdapter rows = hist.listView.getAdapter();
		assertEquals(2, rows.getCount());
		View row = rows.getView(1, null, hist.listView);
		assertEquals(CurrencyUtil.formatAmount(20.0), ((TextView) row.findViewById(R.id.tv_payment_amount)).getText().toString());
		assertEquals(CurrencyUtil.formatAmount(50.0), hist.totalView.getText().toString());

		leave(hist);
		assertEquals(50.0, info.task.getPaidAmount(), 0.001);
		// Partly paid: 50 of 100, and the status stays A.
		assertEquals("A", info.task.getStatusCode());
	}

	@Test
	public void editingAPaymentShowsItsNewAmountAndMethodInTheHistory() {
		openBill();
		ActivityMainPaymentHist hist = history();
		press(hist, payment(hist, -1, 30.0), R.id.bt_done);
		ActivityMainPaymentEdit edit = payment(hist, 0, null);
		assertEquals(CurrencyUtil.formatAmount(30.0), text(edit, R.id.tv_payment_amount));
		// An empty input shows as a zero amount.
		assertEquals(CurrencyUtil.formatAmount(0.0), type(edit, ""));
		// 12.3456 is shown rounded to two places, 12.35.
		assertEquals(CurrencyUtil.formatAmount(12.35), type(edit, "12.3456"));
		edit.findViewById(R.id.tv_payment_method).performClick();
		Activity methods = AppDriver.follow(edit);
		ListView rows = methods.findViewById(R.id.lv_body_listview);
		// Row 2 of the method list, which the history row then shows as "Credit Card".
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		AppDriver.returnResult(edit, methods);
		press(hist, edit, R.id.bt_done);

		assertEquals(1, hist.listView.getAdapter().getCount());
		View row = hist.listView.getAdapter().getView(0, null, hist.listView);
		assertEquals("Credit Card", ((TextView) row.findViewById(R.id.tv_payment_method)).getText().toString());
		assertEquals(CurrencyUtil.formatAmount(12.35), ((TextView) row.findViewById(R.id.tv_payment_amount)).getText().toString());
		assertEquals(CurrencyUtil.formatAmount(12.35), hist.totalView.getText().toString());
	}

	@Test
	public void aPaymentOverWhatIsOwedIsRefusedAndTheExactRestTypedByHandClosesTheBill() {
		openBill();
		ActivityMainPaymentHist hist = history();
		press(hist, payment(hist, -1, 30.21), R.id.bt_done);
		ActivityMainPaymentEdit edit = payment(hist, -1, null);
		// a new payment defaults to what is still owed
		assertEquals(CurrencyUtil.formatAmount(69.79), text(edit, R.id.tv_payment_amount));

		// A new editor typed with 69.8, one cent more than the 69.79 still owed.
		edit = payment(hist, -1, 69.8);
		press(hist, edit, R.id.bt_done);
		assertFalse(edit.isFinishing());
		assertEquals("Invalid payment amount.", text(edit, R.id.tv_message));
		// The refused payment was not added.
		assertEquals(1, hist.listView.getAdapter().getCount());

		// (100 - 30.21) - 69.79 is a hair below 0 in doubles
		assertEquals(CurrencyUtil.formatAmount(69.79), type(edit, "69.79"));
		press(hist, edit, R.id.bt_done);
		assertEquals(2, hist.listView.getAdapter().getCount());
		leave(hist);
		assertEquals("Closed", text(info, R.id.tv_task_status));
		assertEquals("Paid " + CurrencyUtil.formatAmount(100.0), text(info, R.id.tv_total_payment));
	}

	@Test
	public void payingTheRestClosesTheBillAndDeletingAPaymentReopensIt() {
		openBill();
		ActivityMainPaymentHist hist = history();
		press(hist, payment(hist, -1, 70.0), R.id.bt_done);
		// No amount typed, so the default of what is still owed, 30, is saved and the bill reaches
		// 100.
		press(hist, payment(hist, -1, null), R.id.bt_done);
		assertEquals(CurrencyUtil.formatAmount(100.0), hist.totalView.getText().toString());
		hist.findViewById(R.id.bt_add).performClick();
		// Add is refused once the bill is fully paid.
		assertEquals("Bill fully paid.", hist.messageView.getText().toString());
		leave(hist);
		assertEquals("C", info.task.getStatusCode());

		// the list's Closed group (group 7 on the group screen) shows the bill
		info.onBackPressed();
		AppDriver.returnResult(list, info);
		list.findViewById(R.id.bt_group).performClick();
		ActivityMainTaskSumGroup groups = (ActivityMainTaskSumGroup) AppDriver.follow(list);
		ListView rows = (ListView) groups.findViewById(R.id.lv_summary);
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The group's tag, not its position, tells which row to tap.
			if ("7".equals(rows.getChildAt(i).findViewById(R.id.tv_group_name).getTag().toString())) {
				shadowOf(rows).performItemClick(i);
			}
		}
		AppDriver.returnResult(list, groups);
		// The list keeps the chosen group as the negative of its number: group 7 gives -7.
		assertEquals(-7, list.app.session.getSelectedIndex());
		assertEquals(1, list.taskListView.getAdapter().getCount());

		shadowOf(list.taskListView).performItemClick(0);
		info = (ActivityMainTaskInfo) AppDriver.follow(list);
		hist = history();
		// Row 1 is the 30 payment; deleting it closes the editor, so press passes the result back.
		press(hist, payment(hist, 1, null), R.id.tv_action_delete);
		assertEquals(1, hist.listView.getAdapter().getCount());
		leave(hist);
		assertEquals("A", info.task.getStatusCode());
		// Only the 70 payment is left, so the bill is open again.
		assertEquals(70.0, info.task.getPaidAmount(), 0.001);
	}
}
