/*
 * Shows a list of categories and returns the ID of the one the user picks. onCreate reads the
 * title and button label from the launching intent, builds the list through CategoryListLoader,
 * and wires the list and both buttons to this activity. Picking a row ends the activity with
 * RESULT_OK and a "categoryId" extra, and the done button ends it with RESULT_CANCELED. The add
 * button opens ActivityCategory, and when that returns RESULT_OK the list is refreshed in place
 * without rebuilding the adapter.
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityCategoryLookup extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication application;
	
	CategoryListLoader categoryList;
	SimpleAdapter adapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

// Reload the list after a category was added
		if (requestCode == 207) {
			if (resultCode == RESULT_OK) {
// Load categories from database
				categoryList.refresh();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_done:
				// Done means no choice was made, so the caller gets RESULT_CANCELED and no data.
				setResult(RESULT_CANCELED, null);
				finish();
				break;
			case R.id.bt_add :
				Intent intent = new Intent(getApplicationContext(),
					ActivityCategory.class);
				intent.putExtra("requestCode", "A");
				startActivityForResult(intent, 207);
				break;
			default :
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_lookup);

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
		
		// A missing "title" or "done" extra comes back as null, and TextView.setText(null) shows
		// empty text rather than failing.
		String title = getIntent().getStringExtra("title");
		String done = getIntent().getStringExtra("done");
		((TextView)findViewById(R.id.tv_title))
		                .setText(title);
		((TextView)findViewById(R.id.bt_done))
		                .setText(done);
		
// Load all categories
		categoryList = new CategoryListLoader(getApplicationContext());
		categoryList.loadCategories(1);

// Build Category List
		adapter = categoryList.createAdapter();

// Create Category List View
		ListView listView = (ListView)findViewById(R.id.lv_category);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

// Register View Listeners
		((Button)findViewById(R.id.bt_done))
		                .setOnClickListener(this);
		((Button)findViewById(R.id.bt_add))
		                .setOnClickListener(this);
	}

	/**
	 * Ignores position and id and parses the category ID from the row's tv_id text instead.
	 * Long.valueOf throws NumberFormatException if that text is not a whole number. The value goes
	 * back as a Long extra under "categoryId".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
// Return the selected category to the caller
		Long categoryId = Long.valueOf(
			((TextView)view.findViewById(R.id.tv_id)).getText().toString());
		Intent intent = new Intent();
		intent.putExtra("categoryId", categoryId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
