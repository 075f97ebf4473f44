/*
 * Lists the payments made against one bill, identified by the "taskId" extra, and shows the bill
 * amount and the total paid so far. PaymentHistLoadTask fills the list and the editor's spent
 * total in the background and calls updateTotalPayment. Adding or tapping a row opens
 * ActivityMainPaymentEdit with request code 216 or 217, and every RESULT_OK return starts a fresh
 * load so the list and total reflect saves and deletes. Leaving returns the reference date and
 * spent total to the caller.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityMainPaymentHist extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected static final String TAG = ActivityMainPaymentHist.class.getSimpleName();
	
	
	GlobalApplication app;
	
	Intent intent;
	
	PaymentHistory editor;
	
	ProgressBar progressBar;
	TextView totalView;
	TextView messageView;
	
	ListView listView;
	TextView emptyView;
	
	SimpleCursorAdapter historyAdapter;
	
	PaymentHistLoadTask loader;
	
	// shows the total paid so far, called by the load task
	static void updateTotalPayment(ActivityMainPaymentHist hist) {
		// Reads the spent total from the shared editor, so it is meaningful only after the load
		// task has filled it.
		hist.totalView.setText(CurrencyUtil.formatAmount(hist.editor.getSpent()));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 216 && resultCode == RESULT_OK) {
			// A new task object is made for each reload instead of re-running the one from
			// onCreate.
			loader = new PaymentHistLoadTask(this);
			loader.execute();
		}
		else if (requestCode == 217 && resultCode == RESULT_OK) {
			loader = new PaymentHistLoadTask(this);
			loader.execute();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		// Same extras as the Back button, so the caller gets the date and total whichever way the
		// screen is left.
		i.putExtra("date", editor.getReferenceSeconds());
		i.putExtra("AMOUNT", editor.getSpent());
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			Intent i = new Intent();
			i.putExtra("date", editor.getReferenceSeconds());
			i.putExtra("AMOUNT", editor.getSpent());
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.bt_add:
			// Adding is blocked once nothing is owed (bill amount less the paid total); the total
			// comes from the load task, so a tap before it finishes sees the editor before loading.
			if (editor.getRemaining() > 0) {
				intent = new Intent(getApplicationContext(), ActivityMainPaymentEdit.class);
				intent.putExtra("title", getResources().getString(R.string.payment_add));
				intent.putExtra("back", getResources().getString(R.string.cancel));
				// Request mode 2 sends no "id", and the edit screen uses that mode to prefill the
				// amount with the remaining balance.
				intent.putExtra("requestMode", 2);
				intent.putExtra("taskId", editor.getTimestamp());
				intent.putExtra("AMOUNT", editor.getLimit());
				startActivityForResult(intent, 216);
				
			}else {
				editor.setTitle("Bill fully paid.");
				messageView.setText(editor.getTitle());
			}
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_payment_hist);
		
		app = (GlobalApplication) getApplication();
		if (app.settings.isNewSession()) {
			AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout_ads);
			adLayout.addView(adView);
			adLayout.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest());
		}
		
		editor = new PaymentHistory(getApplicationContext());
		editor.setTimestamp(getIntent().getLongExtra("taskId", -1));
		editor.setLimit(getIntent().getDoubleExtra("AMOUNT", -1));
		
		String title = getIntent().getStringExtra("title");
		// Titles longer than 15 characters are replaced by the generic payment string, e.g. a
		// 20-character bill name shows R.string.payment instead.
		if (title.length() > 15) {
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText(getResources().getString(R.string.payment));
		}else {
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText(getIntent().getStringExtra("title"));
		}
			
		Button btBack = (Button) findViewById(R.id.bt_back);
		btBack.setText(getIntent().getStringExtra("back"));
		
		TextView amountView = (TextView)findViewById(R.id.tv_task_amount);
		// The bill amount is known from the intent and shown at once, while the paid total waits
		// for the load task.
		amountView.setText(CurrencyUtil.formatAmount(editor.getLimit()));
		
		totalView = (TextView) findViewById(R.id.tv_total_payment);
		messageView = (TextView) findViewById(R.id.tv_message);
		
		progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
		
		listView = (ListView) findViewById(R.id.lv_payment_list);
		
		emptyView = (TextView) findViewById(R.id.tv_empty_list_view);
		// The empty view takes the list's place whenever the adapter has no rows, including before
		// the first load ends.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		
		Button backButton = (Button) findViewById(R.id.bt_back);
		Button addButton = (Button) findViewById(R.id.bt_add);
		
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		loader = new PaymentHistLoadTask(this);
		loader.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// The entry id comes from the tag on the row's tv_id view, parsed as a long, rather than
		// from the id argument.
		long entryId = Long.valueOf(view.findViewById(R.id.tv_id).getTag().toString());
		intent = new Intent(getApplicationContext(), ActivityMainPaymentEdit.class);
		intent.putExtra("title", getResources().getString(R.string.payment_edit));
		intent.putExtra("back", getResources().getString(R.string.cancel));
		intent.putExtra("requestMode", 1);
		intent.putExtra("taskId", editor.getTimestamp());
		intent.putExtra("AMOUNT", editor.getLimit());
		intent.putExtra("id", entryId);
		// Request mode 1 makes the edit screen load this entry and offer Delete; 217 routes its
		// result to a reload.
		startActivityForResult(intent, 217);
		
	}
		
}
