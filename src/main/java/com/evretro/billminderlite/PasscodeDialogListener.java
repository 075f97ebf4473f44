/*
 * Answers the buttons of the startup passcode dialog. The dialog is dismissed first, whichever
 * button was pressed. On the positive button an empty entry or a failed matchesPin shows the
 * dialog again with a toast, and a match opens the task list. The negative button finishes the
 * startup activity, so from this dialog the task list opens only after a matching passcode.
 */
package com.evretro.billminderlite;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasscodeDialogListener implements DialogInterface.OnClickListener {

	private final View view;

	final ActivitySystemStartup start;

	PasscodeDialogListener(ActivitySystemStartup caller, View view) {
		start = caller;
		this.view = view;
	}	

	@Override
	public void onClick(DialogInterface d, int id) {

		d.dismiss();
		if (id == DialogInterface.BUTTON_POSITIVE) {
			EditText et = (EditText) view.findViewById(R.id.password_edit);
			String userInput = et.getText().toString();

			// An empty entry is rejected before verification so that matchesPin never sees an
			// empty string.
			if (userInput.length() == 0) {
				start.showPasscodeDialog();
				Toast.makeText(start, start.getResources().getString(R.string.msg_aa_enter_passcode), Toast.LENGTH_LONG).show();
			} else {
				if (start.app.am.matchesPin(userInput)) {
					start.openTaskList();
				} else {
					start.showPasscodeDialog();
					Toast.makeText(start, start.getResources().getString(R.string.msg_error_passcode_not_match), Toast.LENGTH_LONG).show();					
				}
			}
		}
		else if (id == DialogInterface.BUTTON_NEGATIVE) {
			start.finish();
		}

	}	

}
