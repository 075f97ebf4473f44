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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	/** Starts the screen that `from` just launched, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the result of `to` back to `from`, which had started it for a result. */
	static void back(Activity from, Activity to) {
		ShadowActivity s = shadowOf(to);
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), s.getResultCode(), s.getResultIntent());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void clickRow(AdapterView<?> list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	static List<String> names(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return out;
	}

	static int position(ListView list, String name) {
		return names(list, R.id.tv_category).indexOf(name);
	}

	static ActivityCategoryList openList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategoryList.class)
				.putExtra("title", "Categories").putExtra("back", "Back");
		return Robolectric.buildActivity(ActivityCategoryList.class, intent).setup().get();
	}

	/** Types `name` into the name input that `editor` opens, and picks grid icon `icon` if >= 0. */
	static void fill(ActivityCategory editor, String name, int icon) {
		click(editor, R.id.rl_category_name);
		ActivitySystemInputName input = next(editor, ActivitySystemInputName.class);
		((EditText) input.findViewById(R.id.et_data)).setText(name);
		click(input, R.id.bt_done);
		back(editor, input);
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
		fill(editor, name, 9);
		assertEquals("i_111302", editor.categories.getSource().getLabel());
		click(editor, R.id.bt_done);
		back(list, editor);
	}

	@Test
	public void addedCategoryShowsInListAndInBillPicker() {
		ActivityCategoryList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lv_category);
		addCategory(list, "  Phone  ");
		assertTrue(names(lv, R.id.tv_category).contains("Phone"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategoryLookup.class)
				.putExtra("title", "Category").putExtra("done", "Cancel");
		ActivityCategoryLookup picker = Robolectric.buildActivity(ActivityCategoryLookup.class, intent).setup().get();
		ListView plv = (ListView) picker.findViewById(R.id.lv_category);
		assertFalse(names(plv, R.id.tv_category).contains("Default"));
		clickRow(plv, position(plv, "Phone"));
		long id = shadowOf(picker).getResultIntent().getLongExtra("categoryId", -1);
		Category picked = new Category(picker);
		assertTrue(picked.load(id));
		assertEquals("Phone", picked.getLabel());
		assertEquals(101, picked.getState());
	}

	@Test
	public void pickerAddKeepsDefaultOutOfItsList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategoryLookup.class)
				.putExtra("title", "Category").putExtra("done", "Cancel");
		ActivityCategoryLookup picker = Robolectric.buildActivity(ActivityCategoryLookup.class, intent).setup().get();
		click(picker, R.id.bt_add);
		ActivityCategory editor = next(picker, ActivityCategory.class);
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
		fill(editor, "Mobile", -1);
		click(editor, R.id.bt_done);
		back(list, editor);
		assertTrue(names(lv, R.id.tv_category).contains("Mobile"));
		assertFalse(names(lv, R.id.tv_category).contains("Phone"));

		clickRow(lv, position(lv, "Mobile"));
		editor = next(list, ActivityCategory.class);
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
		long id = shadowOf(list).peekNextStartedActivity().getLongExtra("categoryId", -1);
		shadowOf(list).getNextStartedActivity();

		BillRecord bill = new BillRecord(list);
		bill.load(2, id);
		bill.setNotes("Phone bill");
		bill.setOriginalAmount(40.0);
		assertTrue(bill.refreshIfDue());

		clickRow(lv, position(lv, "Phone"));
		ActivityCategory editor = next(list, ActivityCategory.class);
		assertEquals(View.GONE, editor.findViewById(R.id.tv_action_delete).getVisibility());
		assertEquals(editor.getString(R.string.active_category),
				((TextView) editor.findViewById(R.id.tv_message)).getText().toString());
		fill(editor, "Mobile", -1);
		click(editor, R.id.bt_done);
		back(list, editor);
		assertTrue(names(lv, R.id.tv_category).contains("Mobile"));
	}

	@Test
	public void systemCategoryIsReadOnly() {
		ActivityCategoryList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lv_category);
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
		fill(editor, "Rent", -1);
		click(editor, R.id.bt_done);
		assertFalse(editor.isFinishing());
		assertEquals(editor.getString(R.string.msg_aa_select_category), message.getText().toString());

		fill(editor, "   ", 2);
		click(editor, R.id.bt_done);
		assertFalse(editor.isFinishing());
		assertEquals(editor.getString(R.string.msg_aa_enter_category_name), message.getText().toString());
	}

	static double amountFor(String typed) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySystemInputAmount.class)
				.putExtra("title", "Amount").putExtra("done", "Done").putExtra("text", 5.5d);
		ActivitySystemInputAmount input = Robolectric.buildActivity(ActivitySystemInputAmount.class, intent).setup().get();
		EditText field = (EditText) input.findViewById(R.id.et_data);
		assertEquals("5.5", field.getText().toString());
		field.setText(typed);
		click(input, R.id.bt_done);
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		return shadowOf(input).getResultIntent().getDoubleExtra("input", -1);
	}

	@Test
	public void amountInputRoundsToCentsAndEmptyIsZero() {
		assertEquals(12.35, amountFor("12.3456"), 0);
		assertEquals(0.0, amountFor(""), 0);
	}

	@Test
	public void decodePickerReturnsCodeOfRowPicked() {
		int[] lists = {1, 2, 3};
		int[] codes = {R.array.decode_alert_code, R.array.decode_recur_code, R.array.decode_payment_method_code};
		int[] labels = {R.array.decode_alert_decode, R.array.decode_recur_decode, R.array.decode_payment_method};
		for (int i = 0; i < lists.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDecodeLookup.class)
					.putExtra("title", "Pick").putExtra("done", "Cancel").putExtra("DECODE", lists[i]);
			ActivityDecodeLookup picker = Robolectric.buildActivity(ActivityDecodeLookup.class, intent).setup().get();
			clickRow((ListView) picker.findViewById(R.id.lv_body_listview), 1);
			Intent result = shadowOf(picker).getResultIntent();
			String code = picker.getResources().getStringArray(codes[i])[1];
			assertEquals(code, result.getStringExtra("CODE"));
			assertEquals(picker.getResources().getStringArray(labels[i])[1], result.getStringExtra("DECODE"));
			Integer.valueOf(code);
		}
	}

	@Test
	public void donateAmountPickerReturnsAmountPicked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDecodeKeyPlanLookup.class)
				.putExtra("title", "Donate Amount").putExtra("done", "Donate");
		ActivityDecodeKeyPlanLookup picker = Robolectric.buildActivity(ActivityDecodeKeyPlanLookup.class, intent).setup().get();
		clickRow((ListView) picker.findViewById(R.id.lv_body_listview), 2);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("3.00", shadowOf(picker).getResultIntent().getStringExtra("LOOKUP_CODE"));
	}
}
