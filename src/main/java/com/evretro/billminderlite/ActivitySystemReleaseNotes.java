/*
 * Shows a document fetched from the server in a list: installation notes, release notes, licence
 * agreement or privacy text, chosen by the requestMode extra. onCreate clears the manager's
 * entries. Modes 1 and 2 load installation notes through ReleaseNotesLoadTask. Modes 3 to 5 go
 * through loadDocument and ReleaseNotesRefreshTask. Each task gets this activity and a URL built
 * from the app_environment string. The action button reloads with the stored requestMode, and
 * leaving always returns RESULT_OK with no data.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public class ActivitySystemReleaseNotes
extends Activity
implements View.OnClickListener 
{
	// global application object
    GlobalApplication app;
    // display controls
    ProgressBar progressBar;
    /**
     * All view fields are assigned in onCreate before either load task is started.
     */
    TextView messageView;
    ListView listView;
    TextView emptyView;
    Button backButton;
    Button actionButton;
    SimpleAdapter adapter;
	// passing parameter
    int requestMode;

    private void loadInstallationNotes()
    {
        ReleaseNotesLoadTask tempTask = new ReleaseNotesLoadTask(this);
		// load the installation notes from the server
        String tempURL = "http://www.appvendor.example/" + getResources().getString(R.string.app_environment) + "/9000installation.php";
        tempTask.execute(new String[] { tempURL });
    }

    final void loadDocument(int aRequestMode)
    {
		// Modes other than 3, 4 and 5 build a task but never run it. Nothing is loaded, and the
		// list stays on its empty view.
		ReleaseNotesRefreshTask tempTask = new ReleaseNotesRefreshTask(this);
		// load the requested document from the server
        if (aRequestMode == 3)
		{
            String tempURL = "http://www.appvendor.example/" + getResources().getString(R.string.app_environment) + "/9113releasenotes.php";
            tempTask.execute(new String[] { tempURL });
		}
        else if (aRequestMode == 4)
		{
        	String tempURL = "http://www.appvendor.example/" + getResources().getString(R.string.app_environment) + "/9114releaseeula.php";
        	tempTask.execute(new String[] { tempURL });
		}
        else if (aRequestMode == 5)
		{
            String tempURL = "http://www.appvendor.example/" + getResources().getString(R.string.app_environment) + "/9115releaseprivacy.php";
            tempTask.execute(new String[] { tempURL });
		}
	}

    // loads the release notes document
    static void showReleaseNotes(ActivitySystemReleaseNotes aNotes)
    {
        aNotes.loadDocument(3);
    }
    
	public void onBackPressed() 
	{ 
		// The startup screen waits for RESULT_OK on request 201 before it moves on to the passcode
		// check or the task list.
		setResult(RESULT_OK, null);
    	finish();
	}

	public void onClick(View aView)
	{
		switch (aView.getId())
		{
			case R.id.bt_back:
		    	setResult(RESULT_OK, null);
		    	finish();
				break;
			case R.id.bt_action:
		    	loadDocument(requestMode);	    	
				break;
		}
	}

	@Override
    public void onCreate(Bundle aBundle) 
    {
        super.onCreate(aBundle);
        setContentView(R.layout.system_release_note);

    	app = (GlobalApplication)getApplication();
		
        TextView tempTitle = (TextView)findViewById(R.id.tv_title);
        tempTitle.setText(getIntent().getStringExtra("title"));
        
        Button tempBack = (Button)findViewById(R.id.bt_back);
        tempBack.setText(getIntent().getStringExtra("back"));

        listView = (ListView)findViewById(R.id.lv_body);
        progressBar = (ProgressBar)findViewById(R.id.pb_progress_bar);
        messageView = (TextView)findViewById(R.id.tv_message);
        emptyView = (TextView)findViewById(R.id.tv_empty_list_view);
        backButton = (Button)findViewById(R.id.bt_back);
        actionButton = (Button)findViewById(R.id.bt_action);
        
        // specify the empty view 
        listView.setEmptyView(emptyView);
        
		// get the request mode
		int tempRequestMode = getIntent().getIntExtra("requestMode", -1);
		
		// Entries from an earlier document are removed before a new load begins.
		app.manager.clearEntries();
		switch(tempRequestMode)
		{
			case 1:
			case 2:
				// load the installation notes
				requestMode = 3;
				loadInstallationNotes();				
		        break;
	        default:
				requestMode = tempRequestMode;
	    		// set the back button background
	    		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_image_left));
	    		// load the document
	    		loadDocument(tempRequestMode);
		}		

		// hide the done button
		Button tempDone = (Button)findViewById(R.id.bt_done);
		tempDone.setVisibility(View.GONE);
		
     	backButton.setOnClickListener(this);
		
		Button tempAction = (Button)findViewById(R.id.bt_action);
		tempAction.setOnClickListener(this);
    }
}
