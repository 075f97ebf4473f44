/*
 * Shows one help topic, identified and named by the caller's "id" and "name" extras, loaded in the
 * background. loadTopic starts a HelpViewTask on the topic endpoint when app.settings reports a
 * network connection, and otherwise sets tv_message. It runs once in onCreate, after topicID and
 * the view fields are set, and again on each tap of the action button. onCreate then replaces the
 * title with the help_topic string and shows tv_topic holding the topic name.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivitySettingHelpView extends Activity implements View.OnClickListener {
	GlobalApplication app;
	
	SimpleAdapter adapter;
	
	HelpListLoader helper;
	HelpViewTask loadTask;
	
	ListView listView;
	ProgressBar progressBar;
	Button actionButton;

	/**
	 * Taken from the caller's "id" extra and set before loadTopic runs.
	 */
	String topicID;
	String topicName;
	
	TextView messageView;
	TextView emptyView;

	private void loadTopic() {
		if(app.settings.checkNetworkConnection()) {
			this.loadTask = new HelpViewTask(this);
			// Each call builds a new task, so the action button retries with a fresh load.
			this.loadTask.execute(new String[] { "http://www.helpdesk.example/" + getResources().getString(R.string.app_environment) + "/9111helptopic.php" });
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
				loadTopic();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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

	    // This title from the "title" extra is overwritten further down by the help_topic string.
	    TextView titleView = (TextView) findViewById(R.id.tv_title);
	    titleView.setText(getIntent().getStringExtra("title"));

	    Button backButton = (Button) findViewById(R.id.bt_back);
	    backButton.setText(getIntent().getStringExtra("back"));
	    
    	this.topicID = getIntent().getStringExtra("id");
    	this.topicName = getIntent().getStringExtra("name");

	    this.helper = new HelpListLoader(getApplicationContext());

	    this.listView = (ListView) findViewById(R.id.lv_body);
	    this.progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
	    this.messageView = (TextView) findViewById(R.id.tv_message);
	    this.emptyView = (TextView) findViewById(R.id.tv_empty_list_view);
	    this.actionButton = (Button) findViewById(R.id.bt_action);
	    // Called after topicID, topicName and every view field are assigned, because the task and
	    // the offline branch use them.
	    loadTopic();

	    Button backButtonNextPage = (Button) findViewById(R.id.bt_back);
	    backButtonNextPage.setText(getIntent().getStringExtra("back"));
	    
	    Button backBtn = (Button) findViewById(R.id.bt_back);
		backBtn.setOnClickListener(this);
		TextView nextPageTitle = (TextView) findViewById(R.id.tv_title);
		nextPageTitle.setText(R.string.help_topic);
	    TextView topicView = (TextView) findViewById(R.id.tv_topic);
		// tv_topic is hidden in the shared layout's default state; here it is made visible with
		// the topic name.
		topicView.setVisibility(View.VISIBLE);
		topicView.setText(topicName);
		this.actionButton.setOnClickListener(this);

		return;
	}
}
