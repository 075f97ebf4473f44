/*
 * Shows category summaries from a GroupCursorLoader, lets the user reorder them from the options
 * menu, and returns the chosen category to the caller. onCreate loads the list with sort code 1
 * and binds it to the ListView. Each menu choice reloads the list with another sort code and
 * installs a new adapter. A row tap stores the row's tag as the selected index in the shared
 * settings, then finishes with RESULT_OK and the row text under "name". Back finishes with
 * RESULT_CANCELED, and onDestroy closes the loader's cursor.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityMainTaskSumCategory extends Activity
								implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication app;

	ListView listView;
	SimpleCursorAdapter adapter;
	/**
	 * Holds the cursor behind adapter; it is reloaded on every re-sort and must be closed through
	 * closeCursor when the screen is destroyed.
	 */
	GroupCursorLoader summary;

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.bt_back:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_task_sum_category);
        
		/* @formatter:off */
		/*
		 * Retrieve the global context
		 */
		/* @formatter:on */
    	app = (GlobalApplication) getApplication();

        // Ads
        if (app.settings.isNewSession()) {
    		// In a new session an AdView is built with the publishing id and added to layout_ads,
    		// which is made visible before the ad is requested.
    		AdView adView = new AdView(this, AdSize.BANNER,
    				getResources().getString(R.string.publishing_id));
    		LinearLayout adsLayout = (LinearLayout)findViewById(R.id.layout_ads);
    		adsLayout.addView(adView);
        	adsLayout.setVisibility(View.VISIBLE);
    		AdRequest request = new AdRequest();
    		adView.loadAd(request);
        }
        else {
        	// Outside a new session no ad is built and the whole status layout is taken out of the
        	// layout with GONE.
        	RelativeLayout statusLayout = (RelativeLayout)findViewById(R.id.layout_status);
        	statusLayout.setVisibility(View.GONE);   			
        }
		
        // Category summary sorted by name
        listView = (ListView)findViewById(R.id.lv_summary);
		summary = new GroupCursorLoader(getApplicationContext());
		// Sort code 1 is the same order the by-name menu item reloads, so the first list matches
		// that option.
		summary.loadSortedGroups(1);
		// Adapter variant 1 is used here and on every re-sort; the group screen uses variant 0.
		adapter = summary.createAdapter(1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this); 

		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(getIntent().getStringExtra(
						"title"));

		Button button = (Button) findViewById(R.id.bt_back);
		button.setText(getIntent().getStringExtra(
				"back"));

		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_task_sum_category, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor the loader opened, which would otherwise stay open after the screen is
		// gone.
		summary.closeCursor();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (parent.getId() == R.id.lv_summary) {
			// The key comes from the tag on tv_group_name, not from position or id, so the tag
			// must hold an integer string; a non-numeric tag throws NumberFormatException and a
			// missing tag throws NullPointerException.
			int key = Integer.valueOf(
					((TextView)view.findViewById(R.id.tv_group_name)).getTag().toString());
			String value = ((TextView)view.findViewById(R.id.tv_group_name)).getText().toString();

			// Category picks are stored with their key unchanged, while the group screen stores
			// its picks negated.
			app.settings.setSelectedIndex(key);
	        Intent data = new Intent();         
			data.putExtra("name", value);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;

		// Sort order: 1 - name, 2 - amount, 3 - total
		switch (item.getItemId()) {

		case R.id.opt_by_name:
			// Each sort item reloads the cursor with its own code (1, 2 or 3), builds adapter
			// variant 1 and sets that new adapter on the list.
			summary.loadSortedGroups(1);
    		adapter = summary.createAdapter(1);
    		listView.setAdapter(adapter);
			consumed = true;
			break;
		case R.id.opt_by_amount:
			summary.loadSortedGroups(2);
    		adapter = summary.createAdapter(1);
    		listView.setAdapter(adapter);
			consumed = true;
			break;
		case R.id.opt_by_total:
			summary.loadSortedGroups(3);
    		adapter = summary.createAdapter(1);
    		listView.setAdapter(adapter);
			consumed = true;
			break;
		}
		// Returns true for a handled sort item; any other item is left to the superclass.
		return consumed ? consumed : super.onOptionsItemSelected(item);
	}
}
