/*
 * Drives the app under Robolectric to link a phone contact to a bill, then send email and SMS
 * reminders to that contact. PhoneContacts answers the contacts authority from an in-memory SQLite
 * database holding one contact with two numbers, an address and a photo. Each test first calls
 * openBill, which registers that provider and opens a saved bill's details. link then walks the
 * picker and the selection screen, and stored reads back what the app saved through its own
 * ProviderContacts. The tests then check those saved rows, the email intent, the sent SMS and its
 * toast.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/** The phone's address book (com.android.contacts), answering the URIs the app reads. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Built in onCreate and read by every query; it lives only in memory, so each test starts
		 * from the same rows.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A 4x4 bitmap compressed to PNG bytes, so the photo row holds a real image blob.
			ByteArrayOutputStream photo = new ByteArrayOutputStream();
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, photo_id INTEGER, lookup TEXT)");
			db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, contact_id INTEGER, kind TEXT, data1 TEXT, data2 INTEGER, data15 BLOB)");
			db.execSQL("INSERT INTO contacts VALUES(7, 'Ann Payer', 30, 'ann-key')");
			db.execSQL("INSERT INTO data VALUES(21, 7, 'phones', '5550101', 2, NULL)");
			db.execSQL("INSERT INTO data VALUES(22, 7, 'phones', '5550202', 1, NULL)");
			db.execSQL("INSERT INTO data VALUES(23, 7, 'emails', 'ann@example.com', 1, NULL)");
			// Row id 30 is the photo_id that contact 7 points at.
			db.execSQL("INSERT INTO data(_id, contact_id, kind, data15) VALUES(30, 7, 'photo', ?)", new Object[] {photo.toByteArray()});
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> path = uri.getPathSegments();
			if (path.get(0).equals("contacts")) {
				// contacts/<id> or contacts/lookup/<key>/<id>: found by the key, as the phone does
				if (path.size() > 1) {
					// contacts/7 becomes _id=? with "7"; contacts/lookup/ann-key/7 becomes
					// lookup=? with "ann-key", which is segment 2.
					selection = path.size() > 2 ? "lookup=?" : "_id=?";
					args = new String[] {path.get(path.size() > 2 ? 2 : 1)};
				}
				return db.query("contacts", projection, selection, args, null, null, null);
			}
			// Any other URI reads the data table; a second segment such as "phones" is matched
			// against kind. The caller's args are replaced by that one value, so its selection
			// must carry no ? placeholders.
			if (path.size() > 1) {
				selection = "(" + selection + ") AND kind=?";
				args = new String[] {path.get(1)};
			}
			// A URI with one segment passes the caller's selection through unchanged.
			return db.query("data", projection, selection, args, null, null, null);
		}

		@Override
		public String getType(Uri uri) {
			// type, insert, delete and update do nothing and report null or zero rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set once, when the test instance is made; openBill saves it and the reminder tests format
	 * the same value.
	 */
	private final Calendar due = Calendar.getInstance();
	/**
	 * Set by openBill; every helper below it needs openBill to have run first.
	 */
	private ActivityMainTaskInfo info;

	/** Saves a bill of 100 due today, launches the app and opens the bill from the list. */
	private void openBill(String name) {
		// Registered before launch, so the app's contact queries reach PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		AppDriver.addBill(RuntimeEnvironment.getApplication(), name, 100.0, due);
		ActivityMainTaskList list = AppDriver.launch();
		// Position 0 is the only bill saved.
		shadowOf(list.taskListView).performItemClick(0);
		info = (ActivityMainTaskInfo) AppDriver.follow(list);
	}

	/** The stored numbers and addresses of the bill's contacts, in row order. */
	private String stored() {
		// Sorted by _id so the string follows the order the rows were saved; each value ends with
		// ';', and no rows give "".
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderContacts.contactDataUri, null, null, null, "_id");
		StringBuilder rows = new StringBuilder();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			rows.append(c.getString(c.getColumnIndex("contactdata"))).append(';');
		}
		c.close();
		return rows.toString();
	}

	private static ListView rows(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		// Lays out the rows, so getChildAt and performItemClick can find them.
		shadowOf(list).populateItems();
		return list;
	}

	/** From the bill's details: contacts, add, the phone's picker returns Ann; the rows at untick are unticked. */
	private ActivityContactsPicker link(int... untick) {
		info.findViewById(R.id.bt_contacts).performClick();
		ActivityContactsPicker picker = (ActivityContactsPicker) AppDriver.follow(info);
		picker.findViewById(R.id.bt_add).performClick();
		Intent pick = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked contact comes back as contacts/7, which PhoneContacts looks up by _id.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		ActivityContactsSelect select = (ActivityContactsSelect) AppDriver.follow(picker);
		ListView choices = rows(select, R.id.lv_contacts);
		// Every row starts ticked (link() with no arguments stores all three values), so each
		// listed position unticks one; for Ann, row 1 is 5550202.
		for (int row : untick) {
			shadowOf(choices).performItemClick(row);
		}
		select.findViewById(R.id.bt_done).performClick();
		// Hands the selection's result back to the picker, which saves the link.
		AppDriver.returnResult(picker, select);
		return picker;
	}

	private void done(ActivityContactsPicker picker) {
		picker.findViewById(R.id.bt_done).performClick();
		AppDriver.returnResult(info, picker);
	}

	private Activity reminder(int button) {
		info.findViewById(button).performClick();
		return AppDriver.follow(info);
	}

	@Test
	public void aPickedContactIsLinkedWithTheTickedNumbersAndAddresses() {
		openBill("Rent");
		ActivityContactsPicker picker = link(1);
		assertEquals("Ann Payer", ((TextView) rows(picker, R.id.lv_contacts).getChildAt(0).findViewById(R.id.tv_contact_name)).getText().toString());
		// Row 1, 5550202, was unticked by link(1).
		assertEquals("5550101;ann@example.com;", stored());
		done(picker);
		// the bill keeps the contacts id the picker used, its own id
		assertEquals(info.taskId, info.task.getContactsId());
	}

	@Test
	public void editingTheLinkDropsTheUntickedNumber() {
		openBill("Rent");
		ActivityContactsPicker picker = link(1);
		// Tapping the linked contact opens its editor.
		shadowOf(rows(picker, R.id.lv_contacts)).performItemClick(0);
		ActivityContactsEdit edit = (ActivityContactsEdit) AppDriver.follow(picker);
		assertEquals("Ann Payer", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
		// Unticks row 0, 5550101, leaving only the address.
		shadowOf(rows(edit, R.id.lv_contacts)).performItemClick(0);
		edit.findViewById(R.id.bt_done).performClick();
		AppDriver.returnResult(picker, edit);
		assertEquals("ann@example.com;", stored());
	}

	@Test
	public void anEmailReminderGoesToTheLinkedAddressesWithTheBill() {
		openBill("Rent");
		done(link());
		Activity mail = reminder(R.id.bt_send_mail);
		mail.findViewById(R.id.bt_send).performClick();
		// The started activity wraps the send intent as its EXTRA_INTENT.
		Intent send = shadowOf(mail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"ann@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Rent " + CurrencyUtil.formatAmount(100.0) + " due on " + DateFormats.formatDate(due),
			send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void anSmsReminderGoesToEachSelectedNumber() {
		openBill("Rent");
		done(link());
		Activity sms = reminder(R.id.bt_send_sms);
		// untick the second number: a selection only, the stored link stays
		shadowOf(rows(sms, R.id.lv_body)).performItemClick(1);
		assertEquals("5550101;5550202;ann@example.com;", stored());
		sms.findViewById(R.id.bt_send).performClick();
		sms.findViewById(R.id.bt_send).performClick();
		// Only the ticked number, 5550101, received the message.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550101", sent.getDestinationAddress());
		assertEquals("Rent\n" + CurrencyUtil.formatAmount(100.0) + " due on " + DateFormats.formatDate(due), sent.getText());

		// Stands in for the radio's report, as a result broadcast with RESULT_OK.
		sms.getApplicationContext().sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		AppDriver.idle();
		assertEquals("SMS sent", ShadowToast.getTextOfLatestToast());
		// one toast for the broadcast, though send was pressed twice
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void anSmsOverOneHundredSixtyCharactersIsRefused() {
		// A 150-character bill name; with the newline, the amount and the due date, the text
		// passes 160 characters.
		openBill(new String(new char[150]).replace('\0', 'x'));
		done(link());
		Activity sms = reminder(R.id.bt_send_sms);
		sms.findViewById(R.id.bt_send).performClick();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals("The message is longer than 160 characters.", ShadowToast.getTextOfLatestToast());
	}
}
