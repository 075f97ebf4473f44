/*
 * Lets the user tick or untick the rows of a list built from a contacts URI, then stores the ticks
 * when done. onCreate passes ContactEditor the URI, the previous contacts ID and a row id, all
 * taken from the intent. It then builds the checkbox list and shows the image and name that
 * ContactEditor reports. Each row click flips both the checkbox and the matching flag in
 * ContactEditor by list position. The done button calls commit and returns RESULT_OK, and the
 * sub-header is hidden in landscape.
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

public class ActivityContactsEdit extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication application;
	
	ContactEditor contactsList;
	SimpleAdapter adapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_done:
				// commit runs before finish, so the flagged changes are stored before the activity
				// ends. ActivityContactsPicker reloads its list when it receives this RESULT_OK
				// for request 303.
				contactsList.commit();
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

		// Both IDs default to -1 when the caller did not supply them. ActivityContactsPicker sends
		// "contactsId" together with the tapped row's "id".
		long oldContactsId = getIntent().getLongExtra("contactsId", -1);
		long taskId = getIntent().getLongExtra("id", -1);
		String contactsUri = getIntent().getStringExtra("contactsUri");

// Load all contacts matches to given contacts uri.
		contactsList = new ContactEditor(getApplicationContext());
		contactsList.loadContactByUri(5, contactsUri, oldContactsId, taskId);

// Build structured contacts list
		adapter = contactsList.buildAdapter();

// Create View
		ListView listView = (ListView)findViewById(R.id.lv_contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

// Set title and button label for this picker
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
	 * The row click toggles the checkbox and records the same state in ContactEditor under the
	 * row's position. This keeps the visible ticks and the flags that commit later uses in step;
	 * the position must therefore match the adapter row order.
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
