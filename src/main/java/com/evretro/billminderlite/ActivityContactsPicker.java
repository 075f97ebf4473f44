/*
 * Lists the contacts tied to one contacts ID from the intent, under a category image, name and
 * title, and lets the user add or edit them. Adding goes through the system contact chooser
 * (request 301) and then ActivityContactsSelect (request 304). Tapping a row opens
 * ActivityContactsEdit for that row (request 303). Whenever either child screen returns RESULT_OK,
 * ContactPicker.refresh reloads the list. Leaving by done or back returns RESULT_OK with no data,
 * and the contactsId field set in onCreate is forwarded to both child screens.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityContactsPicker extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication application;
	
	ContactPicker contactsManager;
	SimpleAdapter adapter;
	
	/**
	 * Read from the "contactsId" extra in onCreate, defaulting to -1. It is then passed on to
	 * ActivityContactsSelect and ActivityContactsEdit so they work with the same ID.
	 */
	long contactsId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code matches a startActivityForResult call in this class: 301 comes from
		// the add button, 304 from the 301 branch below, and 303 from a row click. Any result
		// other than RESULT_OK is ignored.
		if (requestCode == 301) {
			if (resultCode == RESULT_OK) {
// Move to [ACTIVITY_CONTACTS_SELECTOR] with contacts uri.
				Intent intent = new Intent(getApplicationContext(),
					ActivityContactsSelect.class);
				// The URI of the contact chosen in the system chooser is forwarded as the intent
				// data. ActivityContactsSelect reads it back with getIntent().getData().
				intent.setData(data.getData());
				intent.putExtra("title", getResources().getString(R.string.choose_contact));
				intent.putExtra("done", getResources().getString(R.string.picker));
				intent.putExtra("contactsId", contactsId);
				startActivityForResult(intent, 304);
			}
		} else if (requestCode == 304) {
			if (resultCode == RESULT_OK) {
// Update view
				contactsManager.refresh();
			}
		} else if (requestCode == 303) {
			if (resultCode == RESULT_OK) {
// Update view
				contactsManager.refresh();
			}
		}
	}

	/**
	 * Shared by the done button and the back key, so both leave the same way, with RESULT_OK and
	 * no data.
	 */
	private void onBack() {
// Set result
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		
		switch (view.getId()) {
			case R.id.bt_done:
				onBack();
				break;
			case R.id.bt_add:
// Show the picker for choosing contact
				intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 301);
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
		setContentView(R.layout.contacts_picker);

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
		
		String title = getIntent().getStringExtra("title");
		String done = getIntent().getStringExtra("done");
		contactsId = getIntent().getLongExtra("contactsId", -1);
		// Defaults to 0, which is the same ID passed to loadRecord as the fallback below when the
		// requested image is not found.
		long imageId = getIntent().getLongExtra("imageId", 0);
		String name = getIntent().getStringExtra("name");
		
		
		((TextView)findViewById(R.id.tv_title))
		                .setText(title);
// Set button label
		((Button)findViewById(R.id.bt_done))
		                .setText(done);

// Load category image
		DecodeRecord decoder = new DecodeRecord(getApplicationContext());
		// On a false result a toast is shown and the decoder is reloaded with ID 0. The drawable
		// read later comes from whichever load ran last.
		Boolean result = decoder.loadRecord(0, imageId);
		if(!result) {
// Set message
            Toast.makeText(getBaseContext(), "Category image not found",
            		Toast.LENGTH_LONG).show();
// Use default
			decoder.loadRecord(0, 0);
		}
		
// Load all contacts associated with the given contacts ID.
		contactsManager = new ContactPicker(getApplicationContext());
		contactsManager.handleAction(0, contactsId);
		contactsManager.handleAction(1, contactsId);

// Compose contact list
		adapter = contactsManager.createPickerAdapter();
		
// Create View
		ListView listView = (ListView)findViewById(R.id.lv_contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// When the adapter has no rows, empty_list_view is shown in place of the list.
		listView.setEmptyView(findViewById(R.id.empty_list_view));

// Set category image
		((ImageView)findViewById(R.id.iv_image))
		                .setImageDrawable((Drawable)decoder.readValue());
// Set category name
		((TextView)findViewById(R.id.tv_name))
		                .setText(name);
// Set category title
		((TextView)findViewById(R.id.tv_category))
		                .setText(getIntent().getStringExtra("category"));

// Register listeners
		((Button)findViewById(R.id.bt_done))
		                .setOnClickListener(this);
		((Button)findViewById(R.id.bt_add))
		                .setOnClickListener(this);
	}

	/**
	 * Both values come from text views in the tapped row. tv_rowid is parsed with Long.valueOf for
	 * the "id" extra, which throws NumberFormatException on non-numeric text, and tv_id is sent as
	 * "contactsUri". ActivityContactsEdit reads them back as the task id and the URI it loads.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
// Get the attached view ID
		String rowId = ((TextView)view.findViewById(R.id.tv_rowid)).getText().toString();
		String contactsUri =((TextView)view.findViewById(R.id.tv_id)).getText().toString();

// Move to [ACTIVITY_CONTACTS_EDIT] with modification flag
		Intent intent = new Intent(getApplicationContext(),
			ActivityContactsEdit.class);

		intent.putExtra("title", getResources().getString(R.string.choose_contact));
		intent.putExtra("done", getResources().getString(R.string.picker));
		intent.putExtra("contactsUri", contactsUri);
		intent.putExtra("contactsId", contactsId);
		intent.putExtra("id", Long.valueOf(rowId));
		startActivityForResult(intent, 303);
	}
}
