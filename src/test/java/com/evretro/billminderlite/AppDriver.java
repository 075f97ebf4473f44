package com.evretro.billminderlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper shared by the areas' tests: starts the app from its launcher intent and follows it
 * screen by screen, as the phone would. AsyncTasks run on the calling thread; their results are
 * delivered when the main looper idles.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Lets posted work (dialogs, task results) run. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts ActivitySystemStartup from a MAIN/LAUNCHER intent. */
	public static ActivitySystemStartup start() {
		// AsyncTasks now run inline; this must be set before the startup screen starts any.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivitySystemStartup startup = Robolectric.buildActivity(ActivitySystemStartup.class, main).setup().get();
		idle();
		return startup;
	}

	/** Creates and shows the screen that {@code from} started last, or returns null. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// followed once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			idle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the result that {@code child} finished with back to {@code parent}, which started it with {@code request}. */
	public static void returnResult(Activity parent, Activity child) {
		// The child's own intent is passed as the request intent the parent started it with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Presses a button of the latest alert dialog, if one is showing; returns whether it was. */
	public static boolean pressDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// False when no dialog is shown or it was dismissed, so callers can treat a dialog as
		// optional.
		if (dialog == null || !dialog.isShowing()) {
			return false;
		}
		dialog.getButton(which).performClick();
		idle();
		return true;
	}

	/**
	 * Launches the app as a new user does: accepts the EULA, leaves the release notes with back,
	 * and returns the bill list (no passcode set).
	 */
	public static ActivityMainTaskList launch() {
		Activity screen = start();
		// The EULA dialog shows only on a first run; accepting it starts the next screen.
		if (pressDialog(DialogInterface.BUTTON_POSITIVE)) {
			screen = follow(screen);
		}
		Activity notes = follow(screen);
		if (notes instanceof ActivitySystemReleaseNotes) {
			notes.onBackPressed();
			returnResult(screen, notes);
			return (ActivityMainTaskList) follow(screen);
		}
		return (ActivityMainTaskList) notes;
	}

	/** Saves a bill through the app's own BillRecord (row, day, category and group totals). */
	public static long addBill(Context context, String name, double amount, Calendar due) {
		return addBill(context, name, amount, due, 0L, 0);
	}

	/** The same, in a category (0: none) and with an alert option (0: none). */
	public static long addBill(Context context, String name, double amount, Calendar due, long categoryId, int alert) {
		BillRecord bill = new BillRecord(context);
		// Mode 2 prepares a new bill in category categoryId (0: none).
		bill.load(2, categoryId);
		bill.setName(name);
		bill.setAmount(amount);
		// Calendar.MONTH is 0-based and is passed on unchanged.
		bill.setDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		// Runs after setDate; alert 0 means none.
		bill.applyOffset(alert);
		bill.save();
		// The row id is read after save().
		return bill.getRowId();
	}
}
