/*
 * Help contents screen: it loads a topic list in the background and opens a topic screen for the
 * entry tapped. loadContents starts a HelpContentsTask on the contents endpoint when app.settings
 * reports a network connection, and otherwise sets tv_message. It runs once during creation and
 * again on every tap of the action button. The view fields are package-visible and are assigned in
 * onCreate before the first load. onItemClick passes the row's id and text to
 * ActivitySettingHelpView and does nothing for rows whose id is 0.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivitySettingHelpContents extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	GlobalApplication app;
	
	SimpleAdapter adapter;
	
	Intent intent;
	
	HelpListLoader helper;
	HelpContentsTask loadTask;
	
	ListView listView;
	
	Button actionButton;
	
	ProgressBar progressBar;
	
	TextView messageView;
	TextView emptyView;

	/**
	 * Each call creates a new task object, so a retry from the action button starts a fresh load
	 * instead of reusing the earlier one.
	 */
	private void loadContents() {
		if(app.settings.checkNetworkConnection()) {
			this.loadTask = new HelpContentsTask(this);
			// The request path includes the app_environment string resource.
			this.loadTask.execute(new String[] { "http://www.helpdesk.example/" + getResources().getString(R.string.app_environment) + "/9110helpcontents.php" });
		}
		else {
			messageView.setText(app.settings.getHashedPassword());
		}

		return;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bt_back: {
				finish();
				break;
			}
			case R.id.bt_action: {
				loadContents();
				break;
			}
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.setting_help);

		app = (GlobalApplication) this.getApplication();

		if(app.settings.isNewSession()) {
	        AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
	        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
	        layout.addView(adView);
	        layout.setVisibility(View.VISIBLE);
	        adView.loadAd(new AdRequest());
		}

	    TextView titleView = (TextView) findViewById(R.id.tv_title);
	    titleView.setText(getIntent().getStringExtra("title"));

	    Button backButton = (Button) findViewById(R.id.bt_back);
	    backButton.setText(getIntent().getStringExtra("back"));
	    
	    helper = new HelpListLoader(getApplicationContext());

	    listView = (ListView) findViewById(R.id.lv_body);
	    
	    this.progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
	    this.messageView = (TextView) findViewById(R.id.tv_message);
	    this.emptyView = (TextView) findViewById(R.id.tv_empty_list_view);
	    this.actionButton = (Button) findViewById(R.id.bt_action);

	    // Runs only after the view fields above are assigned, because the offline branch writes to
	    // messageView.
	    loadContents();
	    
	    listView.setOnItemClickListener(this);
	    
	    Button backBtn = (Button) findViewById(R.id.bt_back);
		backBtn.setOnClickListener(this);
		this.actionButton.setOnClickListener(this);

		return;
	}
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String sID;
		String sName;
		
		// The row layout must provide tv_id and tv_text. Integer.valueOf below throws
		// NumberFormatException if tv_id does not hold an integer.
		sID = ((TextView) view.findViewById(R.id.tv_id)).getText().toString();
		sName = ((TextView) view.findViewById(R.id.tv_text)).getText().toString();
		
		// Rows with id 0 open nothing; any other id opens the topic screen.
		if(Integer.valueOf(sID) != 0) {
			intent = new Intent(getApplicationContext(), ActivitySettingHelpView.class);
			intent.putExtra("id", sID);
			// On the topic screen the back button is labelled with the "contents" string.
			intent.putExtra("back", getResources().getString(R.string.contents));
			intent.putExtra("name", sName);
			this.startActivity(intent);
		}
		
		return;
	}
}
