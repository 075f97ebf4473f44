/*
 * Runs at launch. It applies the stored language, country, currency and date/time formats,
 * registers the installation and checks the licence agreement. When the manager's rank is 1 or 2,
 * it first opens the release-notes screen with request 201, and only a RESULT_OK return resumes
 * startup. Resuming shows a passcode dialog when the manager reports a lock. Otherwise it opens
 * the task list and finishes.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;

import java.util.Locale;
import java.util.TimeZone;

public class ActivitySystemStartup
extends Activity
{
	// global application object
	GlobalApplication app;
    // display controls
    ProgressBar progressBar;
    TextView messageView;
    // intents
    Intent nextIntent;

    private void startReleaseNotes()
    {
		nextIntent = new Intent(getApplicationContext(), ActivitySystemReleaseNotes.class);
		nextIntent.putExtra("title", getString(R.string.release_notes));
		nextIntent.putExtra("back", getString(R.string.help));
		// onCreate has just set the rank to 1, so the notes screen receives mode 1 and loads the
		// installation notes.
		nextIntent.putExtra("requestMode", app.manager.getRank());
		startActivityForResult(nextIntent, 201);	
    }
    
    private void checkPasscodeOrStart()
    {
		try
		{
			if (app.manager.isLocked())
			{
				// show the pascode dialog 
				showPasscodeDialog();
			}
			else
			{
				// open the task list 
				openTaskList();
			}
		}
		catch (IllegalArgumentException e)
		{
			// An IllegalArgumentException from the lock check or the launch is shown in the
			// message view, and startup stops on this screen.
			messageView.setText(e.toString());
		}
    }

	public final void openTaskList()
	{
		// set new package name
		app.manager.setPhone(getApplicationContext().getPackageName());
		
		// The launch intent's taskId, or -1 when absent, is forwarded to the task list. finish
		// keeps this screen out of the back stack.
		long tempTaskId = getIntent().getLongExtra("taskId", -1);
		nextIntent = new Intent(getApplicationContext(), ActivityMainTaskList.class);
		nextIntent.putExtra("taskId", tempTaskId);
		startActivity(nextIntent);
		finish();
	}
	
	public final boolean showPasscodeDialog()
	{
		// Inflate your view
	    View tempView = LayoutInflater.from(this).inflate(R.layout.system_diaglog_passcode, null);
	    // Create the dialog
	    PasscodeDialogListener tempListener = new PasscodeDialogListener(this, tempView);
	    // One listener serves both buttons and is given the inflated view, so it can read the
	    // entered passcode.
	    new AlertDialog.Builder(this)
	            .setTitle(R.string.msg_aa_enter_passcode)
	            .setView(tempView)
	            .setPositiveButton(R.string.ok, tempListener)
	            .setNegativeButton(R.string.cancel, tempListener)
	            .create()
	            .show();
	    
	    return false;
	}

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aResultData) 
    {
        super.onActivityResult(aRequestCode, aResultCode, aResultData);
        if (aRequestCode == 201 && aResultCode == RESULT_OK)
        {
        	checkPasscodeOrStart();
		}
    }

	@Override
    public void onCreate(Bundle aBundle) 
    {
        super.onCreate(aBundle);

        setContentView(R.layout.system_startup);

        app = (GlobalApplication)getApplication();

		// initialize the layout controls
        progressBar = (ProgressBar)findViewById(R.id.pb_progress_bar);
        messageView = (TextView)findViewById(R.id.tv_message);

		// set default locale
		Locale aNewLocale = new Locale(app.manager.getLanguageCode().toLowerCase(), app.manager.getCountryCode());
		// The language is lowercased and the country used as stored. The same locale is kept in
		// app.locale and handed to DateFormats.
		Locale.setDefault(aNewLocale);
		app.locale = aNewLocale;
		// set default currency
		CurrencyUtil.setCurrencyCode(app.manager.getCurrencyCode());
		// set default date format
		DateFormats.initialize(
				TimeZone.getDefault(), 
				aNewLocale, 
				app.manager.getDateFormat(),
				app.manager.getTimeFormat(),
				app.manager.getUse24Hour());

		// load the default setting 
		app.manager.registerInstallation();

        // check the eula before starting
        if (EulaDialogHelper.checkEula(this))
        {
    		// Rank is reset to 1 before the notes open. If checkEula returns false, onCreate goes
    		// no further.
    		if (app.manager.getRank() == 1 || app.manager.getRank() == 2)
            {
        		app.manager.setRank(1);
            	startReleaseNotes();
    		}
    		else if (app.manager.getRank() == 1 || app.manager.getRank() == 2)
            {
            	startReleaseNotes();
    		}
    		else
            {	
    	        checkPasscodeOrStart();                
            }
		}
    }

}
