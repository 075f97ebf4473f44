package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;

/**
 * Bill details: it shows one bill and leads to its editor, payments, contacts and reminders, and
 * deletes it.
 */
public class ActivityMainTaskInfo extends Activity implements View.OnClickListener {

	/**
	 * Filled by showTask() from the row taskId names; no view reads it before the first load.
	 */
	BillRecord task;
	long taskId;
	/**
	 * The dialog id that getDeleteAction() returned and that showDialog last used, 981 or 982.
	 */
	int pendingAction;
	// set when the bill changed here, so the list reloads
	boolean changed = false;

	/**
	 * Runs the delete action chosen in a dialog
	 * */
	void dispatchAction(int choice){
		// Only 981 and 990 are fixed; every other choice goes to the background delete as its
		// string form.
		switch(choice){
			// delete this bill and leave
			case 981:
				// The delete runs before the count, and a count of 0 or less drops the contacts
				// record.
				task.delete();
				// the contacts record goes with the last bill that uses it
				if (task.countByContact() <= 0){
					new ContactPicker(this).deleteContact(task.getContactsId());
				}
				// RESULT_OK makes the list that opened this screen reload.
				setResult(RESULT_OK, null);
				this.finish();
			break;

			// cancelled
			case 990:
			break;

			// this and the later bills of the series, in the background
			default:
				// This screen is not finished here; the task gets the choice as its only argument.
				new TaskInfoRecurDeleteTask(this).execute(new String[]{String.valueOf(choice)});
			break;
		}
	}

	/**
	 * Loads the bill and shows it
	 * */
	private void showTask(){
		// On failure the views keep what they showed before, and taskId -1 (no extra) lands here.
		if (!task.load(1, taskId)){
			Toast.makeText(getBaseContext(), "Loading fail", Toast.LENGTH_LONG).show();
			return;
		}
		((TextView)findViewById(R.id.tv_task_name)).setText(task.getName());
		((TextView)findViewById(R.id.tv_task_amount)).setText(CurrencyUtil.formatAmount(task.getAmount()));
		((TextView)findViewById(R.id.tv_total_payment)).setText(getResources().getString(R.string.task_paid) + " " + CurrencyUtil.formatAmount(task.getPaidAmount()));
		((TextView)findViewById(R.id.tv_task_due_date)).setText(getResources().getString(R.string.task_due_date) + " " + DateFormats.formatDateTime(task.getBaseDate()));
		((TextView)findViewById(R.id.tv_task_status)).setText(task.getStatusLabel());
		((TextView)findViewById(R.id.tv_task_category)).setText(task.getPayee().getLabel());
		((ImageView)findViewById(R.id.iv_task_category)).setImageDrawable((Drawable) task.getPayee().getSource().readValue());
		((TextView)findViewById(R.id.tv_task_alert)).setText(task.getAlertName());
		((TextView)findViewById(R.id.tv_task_recur)).setText(task.getRecurName());
		((TextView)findViewById(R.id.tv_task_notes)).setText(task.getNotes());
	}

	/**
	 * Called when termination result is passed back
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 401 is the editor, 402 the payments and 403 the contacts picker.
		super.onActivityResult(requestCode, resultCode, data);

		// edited: show it again; 999: it was deleted
		if (requestCode == 401 && resultCode == RESULT_OK){
			changed = true;
			showTask();
		}else if (requestCode == 401 && resultCode == 999){
			// The editor deleted the bill, so this screen closes with RESULT_OK and the list
			// reloads.
			setResult(RESULT_OK, null);
			this.finish();

		// payments: the paid total and the last payment date (seconds) go into the bill
		}else if (requestCode == 402 && resultCode == RESULT_OK){
			// A missing extra gives 0 for both; the date is in seconds, e.g. 1700000000 becomes
			// 1700000000000 ms.
			task.setPaidAmount(data.getDoubleExtra("AMOUNT", 0));
			task.setLastPaidDate(data.getLongExtra("date", 0) * 1000);
			// Runs after both setters, so it sees the new total and the new date.
			task.applyPayment();
			changed = true;
			showTask();

		// contacts: a bill without a contacts id keeps the one the picker used, its own id
		}else if (requestCode == 403){
			// Runs on any result code, cancel included, and the bill is shown again afterwards.
			if (task.getContactsId() == 0){
				task.handleEvent(103, task.getRowId());
			}
			showTask();
		}
	}

	/**
	 * Catches back press and tells the list whether to reload
	 * */
	@Override
	public void onBackPressed(){
		// The list reloads only on RESULT_OK, so an unchanged bill skips the reload.
		setResult(changed ? RESULT_OK : RESULT_CANCELED, null);
		this.finish();
	}

	/**
	 * Handles clicks on buttons
	 * */
	@Override
	public void onClick(View v) {
		Intent intent;

		switch(v.getId()){
			case R.id.bt_back:
				onBackPressed();
			break;

			case R.id.bt_edit:
				intent = new Intent(getApplicationContext(), ActivityMainTaskEdit.class);
				// Mode 1 opens an existing bill; the list uses mode 2 for a new one.
				intent.putExtra("requestMode", 1);
				intent.putExtra("taskId", taskId);
				intent.putExtra("title", getResources().getString(R.string.task_edit));
				intent.putExtra("back", getResources().getString(R.string.title_task_info));
				startActivityForResult(intent, 401);
			break;

			// payments of this bill; the paid total comes back (402)
			case R.id.bt_payment:
				intent = new Intent(getApplicationContext(), ActivityMainPaymentHist.class);
				intent.putExtra("title", task.getName());
				intent.putExtra("back", getResources().getString(R.string.title_task_info));
				intent.putExtra("taskId", taskId);
				intent.putExtra("AMOUNT", task.getAmount().doubleValue());
				startActivityForResult(intent, 402);
			break;

			// contacts linked to this bill, under its contacts id or, when 0, its own id (403)
			case R.id.bt_contacts:
				intent = new Intent(getApplicationContext(), ActivityContactsPicker.class);
				intent.putExtra("title", getResources().getString(R.string.picker));
				intent.putExtra("done", getResources().getString(R.string.title_task_info));
				// A contacts id of 0 means none of its own, so the bill's row id is passed
				// instead.
				intent.putExtra("contactsId", task.getContactsId() == 0 ? task.getRowId() : task.getContactsId());
				intent.putExtra("imageId", task.getImageId());
				intent.putExtra("name", task.getName());
				intent.putExtra("category", task.getPayee().getLabel());
				startActivityForResult(intent, 403);
			break;

			// payment reminders to the linked contacts
			case R.id.bt_send_mail:
			case R.id.bt_send_sms:
				intent = new Intent(getApplicationContext(), v.getId() == R.id.bt_send_mail ? ActivityContactsSendMail.class : ActivityContactsSendSMS.class);
				intent.putExtra("taskId", taskId);
				intent.putExtra("contactsId", task.getContactsId() == 0 ? task.getRowId() : task.getContactsId());
				intent.putExtra("title", getResources().getString(v.getId() == R.id.bt_send_mail ? R.string.task_send_mail : R.string.task_send_sms));
				intent.putExtra("done", getResources().getString(R.string.title_task_info));
				startActivity(intent);
			break;

			// 981 single bill, 982 recurring bill
			case R.id.tv_action_delete:
				pendingAction = task.getDeleteAction();
				// The dialog is built by onCreateDialog once per id and reused on later calls.
				showDialog(pendingAction);
			break;
		}
	}

	/**
	 * Called when Activity first created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_task_info);

		task = new BillRecord(getApplicationContext());
		// -1 when no id was passed; the load then fails and only the toast shows.
		taskId = getIntent().getLongExtra("taskId", -1);

		int[] buttons = {R.id.bt_back, R.id.bt_edit, R.id.bt_payment, R.id.bt_contacts, R.id.bt_send_mail, R.id.bt_send_sms, R.id.tv_action_delete};
		for (int id : buttons){
			// Every id must be in main_task_info, or findViewById returns null and this line
			// throws.
			findViewById(id).setOnClickListener(this);
		}

		showTask();
	}

	/**
	 * Called on creation of dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null, and showDialog then shows nothing.
		Dialog dialog = null;

		switch(id) {
			// delete confirmation
			case 981:
				dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.title_delete_task)
					.setMessage(R.string.msg_aa_delete_confirmation)
					.setPositiveButton(R.string.ok, new TaskInfoDeleteClickListener(this))
					.setNegativeButton(R.string.cancel, null)
					.create();
			break;

			// recur delete choice
			case 982:
				dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.title_recur)
					.setItems(getResources().getStringArray(R.array.recur_dialog_delete), new TaskInfoChoiceListener(this))
					.create();
			break;
		}
		return dialog;
	}
}
