/*
 * Exercises the backup screen, reached from the list through settings and row 3 of the menu. Each
 * test taps a numbered row, confirms a dialog if one opens and reads the tv_message text; some
 * then walk back to the list to count its bills. Files are placed directly in Robolectric's data
 * and external storage folders to act as an older database, the other edition's data folder or an
 * upgrade copy. The last test uses the same menu to check the mail rows of the help screen.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.evretro.FileStore;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	private ActivityMainTaskList list;
	private ActivitySystemMenu menu;
	private ActivitySystemBackup backup;

	/** Taps a row of a menu-style screen. */
	static void tap(Activity screen, int row) {
		// Builds a fresh view for the row and clicks it, with position and id both equal to row,
		// then idles so posted work and results run.
		ListView rows = screen.findViewById(R.id.lv_setting_main);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		AppDriver.idle();
	}

	/** Taps a row of a menu-style screen and returns the screen it opened, if any. */
	static Activity pick(Activity screen, int row) {
		tap(screen, row);
		// Returns null when the row started no screen, which run relies on for rows that act
		// within the backup screen.
		return AppDriver.follow(screen);
	}

	/** From the list: settings, then the Backup row. */
	@Before
	public void openBackup() {
		// External storage starts out mounted; one test removes it later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Rent is saved before launch, so restoring a backup taken during the test leaves exactly
		// one bill.
		AppDriver.addBill(RuntimeEnvironment.getApplication(), "Rent", 500.0, Calendar.getInstance());
		list = AppDriver.launch();
		list.findViewById(R.id.bt_setting).performClick();
		menu = (ActivitySystemMenu) AppDriver.follow(list);
		backup = (ActivitySystemBackup) pick(menu, 3);
	}

	/** Taps a backup row, confirms its dialog if one opens, and returns the message shown. */
	private String run(int row) {
		pick(backup, row);
		// When no dialog is showing, pressDialog does nothing and the message is read as it
		// stands.
		AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE);
		return message();
	}

	private String message() {
		return ((TextView) backup.findViewById(R.id.tv_message)).getText().toString();
	}

	/** Leaves the backup screen and the menu with back; the list reloads and returns its row count. */
	private int billsOnReturn() {
		// Results are handed up one level at a time: backup to menu, then menu to list. The list
		// reloads from its onActivityResult, and the adapter count then gives its row count.
		backup.onBackPressed();
		AppDriver.returnResult(menu, backup);
		menu.onBackPressed();
		AppDriver.returnResult(list, menu);
		return list.taskListView.getAdapter().getCount();
	}

	@Test
	public void localBackupThenRestoreDropsTheBillAddedSince() {
		// Row 0 backs up locally and row 1 restores that backup, so Power, added in between, is
		// gone afterwards.
		assertEquals(backup.getString(R.string.msg_bk_result_backup_done), run(0));
		AppDriver.addBill(backup, "Power", 40.0, Calendar.getInstance());
		assertEquals(backup.getString(R.string.msg_bk_result_restore_done), run(1));
		assertEquals(1, billsOnReturn());
	}

	@Test
	public void exportToExternalStorageAndImportItBack() {
		// Row 2 writes the backup file to the app's folder on external storage, and row 3 reads it
		// back.
		assertEquals(backup.getString(R.string.msg_bk_result_backup_done), run(2));
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + backup.getPackageName() + "/temp/backupsd").exists());
		AppDriver.addBill(backup, "Power", 40.0, Calendar.getInstance());
		assertEquals(backup.getString(R.string.msg_bk_result_restore_done), run(3));
		assertEquals(1, billsOnReturn());
	}

	@Test
	public void restoreWithNoBackupOrNoStorageShowsItsMessageAndNoDialog() {
		// Row 3 with no exported file shows the restore failure message and opens no confirmation
		// dialog.
		pick(backup, 3);
		assertFalse(AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE));
		assertEquals(backup.getString(R.string.msg_bk_restore_fail), message());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, row 0 reports the external storage message instead.
		assertEquals(backup.getString(R.string.msg_bk_external_storage), run(0));
	}

	@Test
	public void fullVersionBackupNeedsTheOtherEditionInstalled() {
		// Row 4 reports that the full edition is not installed and writes nothing to the upgrade
		// folder.
		assertEquals(backup.getString(R.string.msg_bk_no_install_full_ver), run(4));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.evretro.upgrade/upgrade/"
				+ backup.getString(R.string.app_id_lite)).exists());
	}

	@Test
	public void oldDatabaseRestoreResetsTheInstallationAndRestartsTheApp() throws Exception {
		// A copy of the current database under the old lite file name, plus an INSTALLATION file,
		// set up the case that row 6 handles.
		File folder = new File(Environment.getDataDirectory(), "data/" + backup.getPackageName() + "/databases");
		folder.mkdirs();
		FileStore.copyFile(backup.getDatabasePath("billminder.db"),
				new File(folder, backup.getString(R.string.app_database_oldlite)));
		new File(backup.getFilesDir(), "INSTALLATION").createNewFile();

		assertEquals(backup.getString(R.string.msg_bk_result_restore_done), run(6));
		// The restore is followed by a second dialog; confirming it removes INSTALLATION.
		assertTrue(AppDriver.pressDialog(DialogInterface.BUTTON_POSITIVE));
		assertFalse(new File(backup.getFilesDir(), "INSTALLATION").exists());
		AppDriver.returnResult(menu, backup);
		AppDriver.returnResult(list, menu);
		// The list answers the menu's result by starting ActivitySystemStartup and finishing,
		// which is the restart 1 case in its onActivityResult.
		Intent next = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(ActivitySystemStartup.class.getName(), next.getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void liteVersionRestoreIsRefusedUntilTheLiteEditionIsThere() throws Exception {
		// The app takes the lite edition as installed when its data folder exists (other tests' backups leave it).
		File lite = new File(Environment.getDataDirectory(), "data/com.evretro." + backup.getString(R.string.app_package_name_lite) + "/databases");
		for (File file : lite.exists() ? lite.listFiles() : new File[0])
			file.delete();
		lite.delete();
		// The upgrade file is a copy of the database holding only Rent; Power is added after the
		// copy, so restoring from it leaves one bill.
		File upgrade = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evretro.upgrade/upgrade/" + backup.getString(R.string.app_id_lite));
		upgrade.getParentFile().mkdirs();
		FileStore.copyFile(backup.getDatabasePath("billminder.db"), upgrade);
		AppDriver.addBill(backup, "Power", 40.0, Calendar.getInstance());

		// Without the lite data folder, row 5 refuses and leaves the upgrade file; once the folder
		// exists, row 5 restores and the file is gone.
		assertEquals(backup.getString(R.string.msg_bk_no_install_lite_ver), run(5));
		assertTrue(upgrade.exists());
		lite.mkdirs();
		assertEquals(backup.getString(R.string.msg_bk_result_restore_done), run(5));
		assertFalse(upgrade.exists());
		assertEquals(1, billsOnReturn());
	}

	/** Taps a mail row of the help menu and returns the mail that the chooser offers. */
	private static Intent mail(Activity help, int row) {
		tap(help, row);
		// The started activity carries the mail in EXTRA_INTENT, which must be an ACTION_SEND.
		Intent mail = Shadows.shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	@Test
	public void feedbackAndBugRowsMailTheCompanyAndShareMailsTheStoreLink() {
		// Menu row 0 opens help, where rows 5, 6 and 7 are feedback, bug report and share.
		Activity help = pick(menu, 0);
		Intent feedback = mail(help, 5), bug = mail(help, 6), share = mail(help, 7);
		// Each subject is its string followed by the version suffix.
		String company = help.getString(R.string.app_company_email), version = " (Version 1.0)";
		assertEquals(company, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(help.getString(R.string.msg_mail_subject_general) + version, feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(company, bug.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(help.getString(R.string.msg_mail_subject_bug) + version, bug.getStringExtra(Intent.EXTRA_SUBJECT));
		// Share has no fixed recipient, so its first address is empty.
		assertEquals("", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(help.getString(R.string.msg_mail_subject_share) + version, share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is the message, a space, the store link and the closing message, joined
		// in that order.
		assertEquals(help.getString(R.string.msg_mail_message_share) + " " + help.getString(R.string.app_link_android)
				+ help.getString(R.string.msg_mail_message_share2), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
