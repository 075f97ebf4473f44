/*
 * Shows the rows found for a contact URI received as intent data and lets the user tick them,
 * saving through ContactEditor only if at least one is ticked. It reuses the contacts_edit layout
 * and the same row-toggle logic as ActivityContactsEdit. Here, though, the URI comes from
 * getIntent().getData() and storing goes through save rather than commit. Done returns RESULT_OK
 * in both cases, so ActivityContactsPicker refreshes even when nothing was saved.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityContactsSelect extends Activity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication application;
	
	ContactEditor contactsList;
	SimpleAdapter adapter;

	@Override
	public void onClick(View view) {
		// Starts false and turns true at the first set flag, so save runs at most once per done
		// press.
		boolean anyChecked = false;
		
		switch (view.getId()) {
			case R.id.bt_done:
// Update if record is updated
				for (int i = 0; i < contactsList.getFlags().length; i++) {
					if (contactsList.isFlagSet(i)) {
						anyChecked = true;
					}
				}

				if (anyChecked) {
					contactsList.save();
				}

				setResult(RESULT_OK, null);
				finish();
				break;
			default :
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
		setContentView(R.layout.contacts_edit);
		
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
			RelativeLayout status = (RelativeLayout)findViewById(R.id.layout_status);
			status.setVisibility(View.GONE);
		}
		
		// -1 when the caller sent no "contactsId"; ActivityContactsPicker, the caller shown here,
		// does send its own contactsId.
		long oldContactsId = getIntent().getLongExtra("contactsId", -1);

// Load all contacts matches to given contact URI.
		contactsList = new ContactEditor(getApplicationContext());
		// String.valueOf turns the intent URI into text, so a missing URI becomes the four-letter
		// string "null" rather than a null reference.
		contactsList.loadContactByUri(0,
				String.valueOf(getIntent().getData()), oldContactsId, 0);

// Build select list
		adapter = contactsList.buildAdapter();

// Create View
		ListView listView = (ListView)findViewById(R.id.lv_contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

// Set title and button label
		((TextView)findViewById(R.id.tv_title))
		                .setText(getIntent().getStringExtra("title"));
		((Button)findViewById(R.id.bt_done))
		                .setText(getIntent().getStringExtra("done"));

// Set information of selected contact
		((ImageView)findViewById(R.id.iv_image))
		                .setImageBitmap((Bitmap)contactsList.getSource()
				                                                    .readValue());
		((TextView)findViewById(R.id.tv_name))
		                .setText(contactsList.getPath());

// Register listeners
		((Button)findViewById(R.id.bt_done))
		                .setOnClickListener(this);
	}

	/**
	 * The checkbox and the flag at this position change together, which the done handler's flag
	 * scan depends on to tell whether anything is ticked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox box = (CheckBox)view.findViewById(R.id.cb_checked);

		if (box.isChecked()) {
			box.setChecked(false);
			contactsList.clearFlag(position);
		} else {
			box.setChecked(true);
			contactsList.setFlag(position);
		}
	}
}
