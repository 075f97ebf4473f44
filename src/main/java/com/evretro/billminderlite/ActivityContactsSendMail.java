/*
 * Builds a payment-reminder email for one bill record and hands it to an external mail app.
 * onCreate loads the record named by "taskId" into BillRecord and the contacts for "contactsId"
 * into ContactPicker, then lists those contacts with checkboxes. Row clicks select or deselect
 * contacts in ContactPicker. Tapping the note or message area opens ActivitySystemInputMultiline,
 * and its result replaces the note text. The send button turns the selected contacts' data into
 * recipients, composes subject and body from the record and the note, and opens a chooser; it is
 * enabled only when the record loaded.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Vector;

public class ActivityContactsSendMail extends Activity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication application;
	
	ContactPicker contactsManager;
	SimpleAdapter adapter;
	/**
	 * Filled by load in onCreate. The send handler reads its name, amount and base date, which is
	 * why the send button stays disabled when loading fails.
	 */
	BillRecord billRecord;
	
	LinearLayout messageLayout;
	
	Button sendButton;
	TextView noteView;
	
	long taskId = 1L;
	long contactId = 0L;
	/**
	 * Read from the "contactsId" extra in onCreate, defaulting to -1, and passed to ContactPicker
	 * to choose which contacts to list.
	 */
	long contactsId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 103 is the request code used when opening the note editor. The edited text comes back in
		// the "input" extra and replaces the note shown, which the send handler later reads.
		if (requestCode == 103) {
			if (resultCode == RESULT_OK) {
// Compose note
				String note = data.getStringExtra("input");
// Refresh message note field
				noteView.setText(note);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		
		switch (view.getId()) {
			case R.id.bt_done:
				setResult(RESULT_OK, null);
				finish();
				break;
			case R.id.bt_send:
// Compose list of contact e-mail addresses
				Vector<String> addresses = contactsManager.getSelectedData();
				// The array is sized to the vector, so toArray fills it in place. With nothing
				// selected it is empty, and EXTRA_EMAIL then carries no addresses.
				String[] recipients = new String[addresses.size()];
				addresses.toArray(recipients);

// Compose subject
				String subject = (new StringBuilder(String.valueOf(billRecord.getName())))
				.append(" ").append(CurrencyUtil.formatAmount(billRecord.getAmount()))
				.append(" ").append(getResources().getString(R.string.due_on))
				.append(" ").append(DateFormats.formatDate(billRecord.getBaseDate()))
				                                          .toString();

// Compose text
				String text = (new StringBuilder(getResources()
				.getString(R.string.msg_aa_remind_make_payment)))
				                                         .append("\n\n")
				                                         .append(noteView.getText().toString())
				                                         .toString();

// Compose the message and launch external package
				intent = new Intent(Intent.ACTION_SEND);
				// The subject is the record name, the formatted amount, the due_on string and the
				// formatted base date, joined by single spaces. The body is the reminder string, a
				// blank line, and the current note text.
				intent.putExtra(Intent.EXTRA_EMAIL, recipients);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.setData(Uri.parse("mailto:"));
				// The message/rfc822 type, with a chooser titled "Email", offers the apps that
				// accept that type instead of opening one directly.
				intent.setType("message/rfc822");
				startActivity(Intent.createChooser(intent, "Email"));
				break;
// Show note modifier
			case R.id.tv_note:
// fall through
			case R.id.layout_message:
				// The current note, trimmed, is passed as "text" so the editor starts from it, and
				// the edited result returns under request 103.
				intent = new Intent(getApplicationContext(),
					ActivitySystemInputMultiline.class);
				intent.putExtra("text", noteView.getText().toString().trim());
				intent.putExtra("title", getResources().getString(R.string.message));
				intent.putExtra("done", getResources().getString(R.string.send));
				startActivityForResult(intent, 103);
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.layout_sub_header)
			                .setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_sub_header)
			                .setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_send);

		application = (GlobalApplication)getApplication();
		
// Ads only when enabled
		if(application.settings.isNewSession() == true) {
		    AdView adView = new AdView(this, AdSize.BANNER,
				                 this.getResources().getString(R.string.publishing_id));
		    LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads);
		    layout.addView(adView);
		    layout.setVisibility(View.VISIBLE);
		    adView.loadAd(new AdRequest());
		} else {
		    RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_status);
		    layout.setVisibility(View.GONE);
		}

		
// Get views
		billRecord = new BillRecord(getApplicationContext());
		contactsManager = new ContactPicker(getApplicationContext());
		ListView listView = (ListView)findViewById(R.id.lv_body);
		messageLayout = (LinearLayout)findViewById(R.id.layout_message);
		noteView = (TextView)findViewById(R.id.tv_note);
		sendButton = (Button)findViewById(R.id.bt_send);


// Load task detail
		long requestedTaskId = getIntent().getLongExtra("taskId", -1);
		// The && short-circuits, so load runs only for IDs of 1 or more; the -1 default skips it.
		// A skipped or failed load leaves send disabled and the image, name and category views
		// unset.
		if (requestedTaskId >= 1
				&& billRecord.load(1, requestedTaskId)) {
// Set task figure
			((ImageView)findViewById(R.id.iv_image))
			                .setImageDrawable((Drawable)billRecord.getPayee()
					                                                                   .getSource()
					                                                                   .readValue());
// Set task name
			((TextView)findViewById(R.id.tv_name))
			                .setText(billRecord.getName());
// Set category title
			((TextView)findViewById(R.id.tv_category))
			                .setText(billRecord.getPayee().getLabel());
// Enable button
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}

// Load contacts associated with the given contacts ID.
		contactsId = getIntent().getLongExtra("contactsId", -1);

		contactsManager.handleAction(5, contactsId);
		
// Compose contact list
		adapter = contactsManager.createSendAdapter();

// Create View
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

// Set title and button label
		((TextView)findViewById(R.id.tv_title))
		                .setText(getIntent().getStringExtra("title"));
		((Button)findViewById(R.id.bt_done))
		                .setText(getIntent().getStringExtra("done"));

// Register listeners
		((Button)findViewById(R.id.bt_done))
		                .setOnClickListener(this);
		((TextView)findViewById(R.id.tv_note))
		                .setOnClickListener(this);
		sendButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
	}

	/**
	 * Toggles the row checkbox and mirrors the new state into ContactPicker with selectItem or
	 * deselectItem for this position. getSelectedData in the send handler then returns what has
	 * been selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox box = (CheckBox)view.findViewById(R.id.cb_checked);
		
		if (box.isChecked()) {
			box.setChecked(false);

// Delete selected contact uri from the view array(list)
			contactsManager.deselectItem(position);

		} else {
			box.setChecked(true);

// Load selected contact uri to the view array(list)
			contactsManager.selectItem(position);
		}
	}
}
