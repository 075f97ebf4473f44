/*
 * Walks the donation screen under Robolectric and checks that a donation ends without changing any
 * settings. The first test reaches it from the help menu, picks an amount and comes back from
 * checkout with no result. The second saves 99 bills so that add is refused and a dialog offers
 * the donation instead. It then checks that checkout is not opened before an amount is chosen.
 * payPalButton and message read the checkout button and the status line shown on that screen.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DonationTest {

	/** The PayPal checkout button that the screen put last into its layout. */
	private static View payPalButton(ActivityPayPalDonatePlan donate) {
		RelativeLayout layout = donate.findViewById(R.id.layout_PayPalButton);
		// The button is taken as the layout's last child.
		return layout.getChildAt(layout.getChildCount() - 1);
	}

	private static String message(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_message)).getText().toString();
	}

	@Test
	public void pickAnAmountAndPayIsAnsweredUnpaidAndUnlocksNothing() {
		ActivityMainTaskList list = AppDriver.launch();
		// Kept so that the limit can be compared after checkout.
		int cap = list.app.settings.getEffectiveLimit();
		list.findViewById(R.id.bt_setting).performClick();
		Activity menu = AppDriver.follow(list);
		// Help is row 0 of the settings menu, and the donation screen is row 8 of help.
		Activity help = BackupTest.pick(menu, 0);
		ActivityPayPalDonatePlan donate = (ActivityPayPalDonatePlan) BackupTest.pick(help, 8);

		donate.findViewById(R.id.tv_amount).performClick();
		Activity amounts = AppDriver.follow(donate);
		ListView rows = amounts.findViewById(R.id.lv_body_listview);
		// Row 4 of the amount list, which the next line checks reads "5.00".
		rows.performItemClick(rows.getAdapter().getView(4, null, rows), 4, 4);
		AppDriver.returnResult(donate, amounts);
		assertEquals("5.00", ((TextView) donate.findViewById(R.id.tv_amount)).getText().toString());

		payPalButton(donate).performClick();
		Activity checkout = AppDriver.follow(donate);
		// Checkout closes with no result set, which the screen shows as cancelled.
		AppDriver.returnResult(donate, checkout);
		assertEquals(donate.getString(R.string.msg_pp_payment_cancelled), message(donate));
		// The limit, session flag and app name are all as before, so nothing was unlocked.
		assertEquals(cap, list.app.settings.getEffectiveLimit());
		assertTrue(list.app.settings.isNewSession());
		assertEquals(donate.getString(R.string.app_name), list.app.settings.getAppName());
	}

	@Test
	public void overTheBillCapTheDonationAsksForAnAmountBeforePaying() {
		ContentValues bill = new ContentValues();
		bill.put("name", "Bill");
		// 99 bills with only a name, saved straight through the provider.
		for (int i = 0; i < 99; i++) {
			RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderTask.taskUri, bill);
		}
		ActivityMainTaskList list = AppDriver.launch();
		list.findViewById(R.id.bt_add).performClick();
		AppDriver.idle();
		// Add opens no screen at this count; a dialog is shown in its place.
		assertNull(Shadows.shadowOf(list).getNextStartedActivity());
		assertTrue(AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE));
		ActivityPayPalDonatePlan donate = (ActivityPayPalDonatePlan) AppDriver.follow(list);

		payPalButton(donate).performClick();
		assertEquals(donate.getString(R.string.msg_pp_select_amount), message(donate));
		// With no amount chosen, pressing checkout only sets the message.
		assertNull(Shadows.shadowOf(donate).getNextStartedActivity());
	}
}
