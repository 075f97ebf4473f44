/*
 * Edits or adds one payment against a bill, holding every field in a PaymentHistory editor that is
 * filled from the launching intent's extras and then from loadPayment. Tapping a row (the layout
 * or its text view) opens a date dialog or a child input screen, and onActivityResult copies each
 * returned value into both the editor and its view. Done saves only when getRemaining is positive
 * and canAfford passes; otherwise the screen stays open with a message. Back, Done, Delete and the
 * system back key each finish with RESULT_OK.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityMainPaymentEdit extends Activity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

	protected static final String TAG = ActivityMainPaymentEdit.class.getSimpleName();
	
	
	GlobalApplication app;
	
	Intent intent;
	
	PaymentHistory editor;
	
	ProgressBar progressBar;
	
	TextView messageView;
	TextView dateView;
	TextView amountView;
	TextView methodView;
	TextView descView;
	TextView deleteView;
	
	int requestMode;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 214 pairs with the payment-method lookup started in onClick; the code comes back as a
		// string extra and is parsed to an int kind, while the decoded text is both shown and kept
		// as the note.
		if (requestCode == 214 && resultCode == RESULT_OK) {
			int code = Integer.valueOf(data.getStringExtra("CODE").toString());
			String deCode = data.getStringExtra("DECODE").toString();
			methodView.setText(deCode);
			editor.setKind(code);
			editor.setNote(deCode);
				
		}else if (requestCode == 101 && resultCode == RESULT_OK) {
			// A missing "input" extra falls back to 0, which the Done check then judges through
			// canAfford.
			double amount = data.getDoubleExtra("input", 0);
			amountView.setText(CurrencyUtil.formatAmount(amount));
			editor.setBalance(amount);
		}else if (requestCode == 103 && resultCode == RESULT_OK) {
			// 103 pairs with the multiline description input; the text becomes the editor's tag.
			String desc = data.getStringExtra("input");
			descView.setText(desc);
			editor.setTag(desc);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Unlike the Back button, the system back key returns the reference date and spent total
		// as extras; in edit mode that total has already been reduced by subtractSpent in
		// onCreate.
		Intent i = new Intent();
		i.putExtra("date", editor.getReferenceSeconds());
		i.putExtra("AMOUNT", editor.getSpent());
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// RESULT_OK with no extras is still enough for the history screen, which reloads on
			// any RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.bt_done:
			// The remaining check comes first, so a fully paid bill reports that even if the
			// amount would pass canAfford; neither failure finishes the activity.
			if (editor.getRemaining() > 0) {
				if (editor.canAfford()) {
					editor.save();
					setResult(RESULT_OK);
					finish();
				}else {
					editor.setTitle("Invalid payment amount.");
					messageView.setText(editor.getTitle());
				}
			}else {
				editor.setTitle("Bill fully paid.");
				messageView.setText(editor.getTitle());
			}
			break;
		case R.id.layout_payment_date:
		case R.id.tv_payment_date:
			// Activity-managed dialogs are built once per id by onCreateDialog and then reused, so
			// the picker's start date is read from the editor only on the first tap.
			showDialog(0);
			break;
		case R.id.layout_payment_amount:
		case R.id.tv_payment_amount:
			intent = new Intent(getApplicationContext(), ActivitySystemInputAmount.class);
			// The current balance is passed as the starting text, so the input screen opens on the
			// amount already shown.
			intent.putExtra("text", editor.getBalance());
			intent.putExtra("title", getResources().getString(R.string.amount));
			intent.putExtra("done", getResources().getString(R.string.back));
			startActivityForResult(intent,  101);
			break;
		case R.id.layout_payment_method:
		case R.id.tv_payment_method:
			intent = new Intent(getApplicationContext(), ActivityDecodeLookup.class);
			intent.putExtra("title", getResources().getString(R.string.payment_method));
			intent.putExtra("done", getResources().getString(R.string.back));
			// decode table of payment methods
			intent.putExtra("DECODE", 3);
			startActivityForResult(intent, 214);
			break;
		case R.id.layout_payment_desc:
		case R.id.tv_payment_desc:
			intent = new Intent(getApplicationContext(), ActivitySystemInputMultiline.class);
			intent.putExtra("text", editor.getTag());
			intent.putExtra("title", getResources().getString(R.string.payment_desc));
			intent.putExtra("done", getResources().getString(R.string.back));
			startActivityForResult(intent, 103);
			break;
		case R.id.tv_action_delete:
			// Delete is visible only in edit mode, where loadPayment(1) has filled the editor for
			// the chosen id.
			editor.delete();
			setResult(RESULT_OK);
			finish();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_payment_edit);
		
		app = (GlobalApplication) getApplication();
		// The banner is built and shown only when the settings report a new session; otherwise
		// layout_ads keeps its layout visibility.
		if (app.settings.isNewSession()) {
			AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout_ads);
			adLayout.addView(adView);
			adLayout.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest());
		}
		
		editor = new PaymentHistory(getApplicationContext());
		// Each extra falls back to -1; the add path from the history screen sends no "id", so a
		// new payment starts with id -1.
		editor.setTimestamp(getIntent().getLongExtra("taskId", -1));
		editor.setLimit(getIntent().getDoubleExtra("AMOUNT", -1));
		editor.setId(getIntent().getLongExtra("id", -1));
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getIntent().getStringExtra("title"));
		
		Button btBack = (Button) findViewById(R.id.bt_back);
		btBack.setText(getIntent().getStringExtra("back"));
		
		
		dateView = (TextView) findViewById(R.id.tv_payment_date);
		amountView = (TextView) findViewById(R.id.tv_payment_amount);
		methodView = (TextView) findViewById(R.id.tv_payment_method);
		descView = (TextView) findViewById(R.id.tv_payment_desc);
		deleteView = (TextView) findViewById(R.id.tv_action_delete);
		messageView = (TextView) findViewById(R.id.tv_message);
		
		progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
		
		Button backButton = (Button) findViewById(R.id.bt_back);
		Button doneButton = (Button) findViewById(R.id.bt_done);
		
		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		dateView.setOnClickListener(this);
		amountView.setOnClickListener(this);
		methodView.setOnClickListener(this);
		descView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		
		RelativeLayout layoutDate = (RelativeLayout) findViewById(R.id.layout_payment_date);
		RelativeLayout layoutAmount = (RelativeLayout) findViewById(R.id.layout_payment_amount);
		RelativeLayout layoutMethod = (RelativeLayout) findViewById(R.id.layout_payment_method);
		RelativeLayout layoutDesc = (RelativeLayout) findViewById(R.id.layout_payment_desc);
		
		layoutDate.setOnClickListener(this);
		layoutAmount.setOnClickListener(this);
		layoutMethod.setOnClickListener(this);
		layoutDesc.setOnClickListener(this);
		
		// Load mode 2 runs first in both modes so the paid total and the default payment date are known
		// before the branch.
		editor.loadPayment(2, editor.getTimestamp(), editor.getId());

		// request mode 2 adds a new payment, anything else edits an existing one
		requestMode = getIntent().getIntExtra("requestMode", -1);
		// In add mode the amount defaults to whatever getRemaining reports, e.g. a remaining 40.0
		// fills the field with CurrencyUtil.formatAmount(40.0), and the method and description
		// fields stay blank until chosen.
		if (requestMode == 2) {
			dateView.setText(DateFormats.formatDate(editor.getDate()));
			editor.setBalance(editor.getRemaining());
			amountView.setText(CurrencyUtil.formatAmount(editor.getBalance()));
			deleteView.setVisibility(View.GONE);
			editor.setTitle("Add a new payment");
			messageView.setText(editor.getTitle());
		}else {
			editor.loadPayment(1, editor.getTimestamp(), editor.getId());
			// The loaded payment's own balance goes to subtractSpent before anything is shown, and
			// that adjusted editor state is what the Done checks and the back-key extras later
			// read.
			editor.subtractSpent(editor.getBalance());
			dateView.setText(DateFormats.formatDate(editor.getDate()));
			amountView.setText(CurrencyUtil.formatAmount(editor.getBalance()));
			methodView.setText(editor.getNote());
			descView.setText(editor.getTag());
			deleteView.setVisibility(View.VISIBLE);
			editor.setTitle("Update payment");
			messageView.setText(editor.getTitle());
		}
	}

	  @Override
	    protected Dialog onCreateDialog(int id) {
	    	Dialog dialog = null;
	    	switch (id) {
	    	case 0:
	    		// Calendar fields map directly to the picker, whose month is zero-based like
	    		// Calendar.MONTH.
	    		dialog = new DatePickerDialog(this, this, editor.getDate().get(Calendar.YEAR), editor.getDate().get(Calendar.MONTH), editor.getDate().get(Calendar.DAY_OF_MONTH));
	    		break;
	    	}
	    	return dialog;
	    	
	    }

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// onDateSet hands the same zero-based month back, so it goes to setDate unchanged before
		// the label is reformatted.
		editor.setDate(year, monthOfYear, dayOfMonth);
		dateView.setText(DateFormats.formatDate(editor.getDate()));
		
	}

}
