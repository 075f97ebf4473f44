/*
 * Lists all groups from a GroupCursorLoader and returns the chosen group to the caller, or passes
 * the caller a choice made on the category summary screen. A row tap stores the row's tag,
 * negated, as the selected index in the shared settings and finishes with RESULT_OK and the row
 * text under "name". The category button starts ActivityMainTaskSumCategory with request code 406.
 * A RESULT_OK from that screen is relayed by returning its "name" and finishing this screen as
 * well. Back finishes with RESULT_CANCELED, and onDestroy closes the loader's cursor.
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
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityMainTaskSumGroup extends Activity
				implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication app;

	SimpleCursorAdapter adapter;
	GroupCursorLoader summary;

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.bt_category:
        	Intent intent = new Intent(
        			getApplicationContext(), ActivityMainTaskSumCategory.class);
			// The category screen reads these extras as its title and as the text of its back
			// button.
			intent.putExtra("title", 
				 getResources(). getString(R.string.task_category));
			intent.putExtra(
					"back", 
					getResources().getString(R.string.groups));
			// Request code 406 is what onActivityResult checks to relay the category choice.
			startActivityForResult(intent, 406);     
			break;
		case R.id.bt_back:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_task_sum_group);
        
        /*
         * Retrieve the global session context
         */
		app = (GlobalApplication) getApplication();

        // Ads
        if (app.settings.isNewSession()) {
    		// Ads are added and loaded only in a new session; otherwise the status layout is
    		// hidden.
    		AdView adView = new AdView(this, AdSize.BANNER,
    				getResources().getString(R.string.publishing_id));
    		LinearLayout adsLayout = (LinearLayout)findViewById(R.id.layout_ads);
    		adsLayout.addView(adView);
        	adsLayout.setVisibility(View.VISIBLE);
    		AdRequest request = new AdRequest();
    		adView.loadAd(request);
        }
        else {
        	RelativeLayout statusLayout = (RelativeLayout)findViewById(R.id.layout_status);
        	statusLayout.setVisibility(View.GONE);   			
        }
		
        // Group summary
        ListView listView = (ListView)findViewById(R.id.lv_summary);
		summary = new GroupCursorLoader(getApplicationContext());
		// All groups are loaded once; this screen has no re-sort menu and uses adapter variant 0.
		summary.loadAllGroups();
		adapter = summary.createAdapter(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this); 

		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(getIntent().getStringExtra(
						"title"));
		
		Button button = (Button) findViewById(R.id.bt_back);
		button.setText(getIntent().getStringExtra(
				"back"));

		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_category)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor opened by the loader before the screen goes away.
		summary.closeCursor();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (parent.getId() == R.id.lv_summary) {
			// The tag must hold an integer string; a non-numeric tag throws NumberFormatException.
			int key = Integer.valueOf(
					view.findViewById(R.id.tv_group_name).getTag().toString());
			String value = ((TextView)view.findViewById(R.id.tv_group_name)).getText().toString();

			// Stored negated, for example tag "7" becomes -7, while the category screen stores its
			// key unchanged, so the sign separates the two kinds of pick; a key of 0 reads the
			// same either way.
			app.settings.setSelectedIndex(key * (-1));
	        Intent data = new Intent();         
			data.putExtra("name", value);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		super.onActivityResult(requestCode, resultCode, data);     

		// Only a RESULT_OK is relayed; if the category screen is cancelled, the user is back on
		// this list. The category screen has already set the selected index, so only the name is
		// passed on.
		if (requestCode == 406 && resultCode == RESULT_OK) {
			String category = data.getStringExtra("name");    			

	        Intent result = new Intent();         
			result.putExtra("name", category);
			setResult(RESULT_OK, result);
			finish();        				
		}

	}

}
