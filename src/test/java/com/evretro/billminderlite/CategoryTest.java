/*
 * Walks the category screens the way a user reaches them. One route goes from the list's settings
 * menu to ActivityCategoryList; the other goes from a new bill's category row to
 * ActivityCategoryLookup. ActivityCategory is the editor, with separate screens for name input and
 * the icon grid. Screens are opened with next, which only peeks at the started intent, and closed
 * with back, which consumes that intent as the request the result answers. Each next must
 * therefore be paired with one back or one getNextStartedActivity call. The tests cover adding,
 * picking, renaming and deleting categories, the locked cases, and the editor's refusals.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	/** Starts the screen that `from` just launched, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Peeking leaves the intent queued so that back can later take it as the request of the
		// result.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the result of `to` back to `from`, which had started it for a result. */
	static void back(Activity from, Activity to) {
		ShadowActivity s = shadowOf(to);
		assertTrue(to.isFinishing());
		// Uses the oldest intent queued on from as the request, and asserts first that the child
		// has finished.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), s.getResultCode(), s.getResultIntent());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void clickRow(AdapterView<?> list, int position) {
		// The list is measured and laid out at 480 by 4000 pixels before the row view is built and
		// clicked; the click passes the position as the id too.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	static List<String> names(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		// Builds a fresh view for every row and reads the text of the textId view.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return out;
	}

	static int position(ListView list, String name) {
		// Returns -1 when no row shows that name.
		return names(list, R.id.tv_category).indexOf(name);
	}

	private ActivityMainTaskList main;

	/** From the bill list: the settings button, then the menu's Categories row. */
	ActivityCategoryList openList() {
		main = AppDriver.launch();
		// The menu is opened through follow, which consumes its intent, while the category list is
		// opened through next, so its intent stays queued.
		main.settingButton.performClick();
		Activity menu = AppDriver.follow(main);
		clickRow((AdapterView<?>) menu.findViewById(R.id.lv_setting_main), 2);
		return next(menu, ActivityCategoryList.class);
	}

	private ActivityMainTaskEdit bill;

	/** From the bill list: add a bill, then its category row; returns the picker. */
	ActivityCategoryLookup openPicker(ActivityMainTaskList main) {
		// The add button must pass the list's bill quota for the editor to open.
		main.addButton.performClick();
		bill = (ActivityMainTaskEdit) AppDriver.follow(main);
		click(bill, R.id.tv_task_category);
		return next(bill, ActivityCategoryLookup.class);
	}

	/** Types `name` into the name input that `editor` opens, and picks grid icon `icon` if >= 0. */
	static void fill(ActivityCategory editor, String name, int icon) {
		// Each step is a next and back pair, so the editor has no queued intent left when fill
		// returns.
		click(editor, R.id.rl_category_name);
		ActivitySystemInputName input = next(editor, ActivitySystemInputName.class);
		((EditText) input.findViewById(R.id.et_data)).setText(name);
		click(input, R.id.bt_done);
		back(editor, input);
		// A negative icon leaves the editor's icon unchanged.
		if (icon >= 0) {
			click(editor, R.id.rl_category_image);
			ActivityCategoryImageLookup grid = next(editor, ActivityCategoryImageLookup.class);
			clickRow((AdapterView<?>) grid.findViewById(R.id.gridview), icon);
			back(editor, grid);
		}
	}

	static void addCategory(ActivityCategoryList list, String name) {
		click(list, R.id.bt_add);
		ActivityCategory editor = next(list, ActivityCategory.class);
		// Grid position 9 is the icon every category added here gets.
		fill(editor, name, 9);
		click(editor, R.id.bt_done);
		back(list, editor);
	}

	@Test
	public void addedCategoryShowsInListWithItsIconAndThePickerSetsItOnTheBill() {
		ActivityCategoryList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lv_category);
		// The padded name is listed trimmed, as Phone, and its row icon is created from the
		// drawable for grid position 9.
		addCategory(list, "  Phone  ");
		View row = lv.getAdapter().getView(position(lv, "Phone"), null, lv);
		ImageView icon = row.findViewById(R.id.icon_category);
		assertEquals(R.drawable.i_111302, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ActivityCategoryLookup picker = openPicker(main);
		ListView plv = (ListView) picker.findViewById(R.id.lv_category);
		// Picking Phone returns to the bill editor, whose category view then shows the name.
		clickRow(plv, position(plv, "Phone"));
		back(bill, picker);
		assertEquals("Phone", bill.categoryView.getText().toString());
	}

	@Test
	public void pickerAddKeepsDefaultOutOfItsList() {
		ActivityCategoryLookup picker = openPicker(AppDriver.launch());
		click(picker, R.id.bt_add);
		ActivityCategory editor = next(picker, ActivityCategory.class);
		// Gym gets grid icon 0; afterwards the picker lists Gym but has no Default row.
		fill(editor, "Gym", 0);
		click(editor, R.id.bt_done);
		back(picker, editor);
		List<String> shown = names((ListView) picker.findViewById(R.id.lv_category), R.id.tv_category);
		assertTrue(shown.contains("Gym"));
		assertFalse(shown.contains("Default"));
	}

	@Test
	public void renameAndDeleteUnusedCategory() {
		ActivityCategoryList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lv_category);
		addCategory(list, "Phone");

		clickRow(lv, position(lv, "Phone"));
		ActivityCategory editor = next(list, ActivityCategory.class);
		// Renaming with icon -1 keeps the icon and replaces the old name in the list.
		fill(editor, "Mobile", -1);
		click(editor, R.id.bt_done);
		back(list, editor);
		assertTrue(names(lv, R.id.tv_category).contains("Mobile"));
		assertFalse(names(lv, R.id.tv_category).contains("Phone"));

		clickRow(lv, position(lv, "Mobile"));
		editor = next(list, ActivityCategory.class);
		// An unused category offers delete; confirming the dialog and idling lets the delete
		// finish before the result is handed back.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_action_delete).getVisibility());
		click(editor, R.id.tv_action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		back(list, editor);
		assertFalse(names(lv, R.id.tv_category).contains("Mobile"));
	}

	@Test
	public void categoryWithBillsCannotBeDeleted() {
		ActivityCategoryList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lv_category);
		addCategory(list, "Phone");
		clickRow(lv, position(lv, "Phone"));
		// Reads the category id from the editor intent, then consumes that intent without building
		// the screen, so the next click's intent is the one peeked.
		long id = shadowOf(list).peekNextStartedActivity().getLongExtra("categoryId", -1);
		shadowOf(list).getNextStartedActivity();

		// Saving a bill in that category through BillRecord, as AppDriver.addBill does, puts the
		// category in use.
		BillRecord bill = new BillRecord(list);
		bill.load(2, id);
		bill.setName("Phone bill");
		bill.setAmount(40.0);
		assertTrue(bill.save());

		clickRow(lv, position(lv, "Phone"));
		ActivityCategory editor = next(list, ActivityCategory.class);
		// With a bill attached, the delete action is hidden and the active_category message is
		// shown.
		assertEquals(View.GONE, editor.findViewById(R.id.tv_action_delete).getVisibility());
		assertEquals(editor.getString(R.string.active_category),
				((TextView) editor.findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void systemCategoryIsReadOnly() {
		ActivityCategoryList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lv_category);
		// Mortgage is listed without being added; its editor hides delete and done and shows the
		// system_default_category message.
		clickRow(lv, position(lv, "Mortgage"));
		ActivityCategory editor = next(list, ActivityCategory.class);
		assertEquals(View.GONE, editor.findViewById(R.id.tv_action_delete).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.bt_done).getVisibility());
		assertEquals(editor.getString(R.string.system_default_category),
				((TextView) editor.findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void emptyNameOrNoIconIsRefusedWithItsMessage() {
		ActivityCategoryList list = openList();
		click(list, R.id.bt_add);
		ActivityCategory editor = next(list, ActivityCategory.class);
		TextView message = (TextView) editor.findViewById(R.id.tv_message);
		// A name with no icon is refused first: done keeps the editor open and shows the
		// select-category message.
		fill(editor, "Rent", -1);
		click(editor, R.id.bt_done);
		assertFalse(editor.isFinishing());
		assertEquals(editor.getString(R.string.msg_aa_select_category), message.getText().toString());

		// The same editor then gets a blank name with icon 2 and is refused with the enter-name
		// message; back is never called because the editor does not finish.
		fill(editor, "   ", 2);
		click(editor, R.id.bt_done);
		assertFalse(editor.isFinishing());
		assertEquals(editor.getString(R.string.msg_aa_enter_category_name), message.getText().toString());
	}
}
