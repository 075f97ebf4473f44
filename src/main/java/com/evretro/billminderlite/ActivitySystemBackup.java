/*
 * Lists backup and restore options built from two parallel string-array resources and turns a tap
 * on a row into a confirmation dialog. onItemClick reads the row's code from its tv_code text and
 * calls showDialog with that number, and onCreateDialog builds the matching AlertDialog. Its OK
 * button hands the work to a listener class that gets this activity. Restore options first ask the
 * shared BackupRestoreTask whether they can run, and only on true is the dialog shown. Otherwise
 * the task's description goes to messageView. Leaving by back key or button returns restart 2 to
 * the caller.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evretro.DateFormats;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Backup and restore options.
 */
public class ActivitySystemBackup extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	GlobalApplication app;
	
	/**
	 * Display names from system_backup_name_array, indexed the same way as codes. onCreateDialog
	 * uses the entries at 0 to 6 as dialog titles.
	 */
	String names[];
	/**
	 * Codes from system_backup_code_array, one per name; each must be integer text because
	 * onItemClick parses it.
	 */
	String codes[];
	
	SimpleAdapter adapter;
	/**
	 * Shared by onItemClick, which asks it whether a restore can run, and onCreateDialog, which
	 * reads its last-modified time for restore titles.
	 */
	BackupRestoreTask checker;
	
	ProgressBar progressBar;
	TextView    messageView;

	@Override
	public void onBackPressed()
	{
		// Restart value 2 goes back to the calling menu, which ends itself only for restart 1, so
		// the menu stays open.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("restart", 2);
		setResult(RESULT_OK, returnIntent);  
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.bt_back:
				Intent returnIntent = new Intent();
				returnIntent.putExtra("restart", 2);
				setResult(RESULT_OK, returnIntent);  
				finish();
				break;
			
		}		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_main_with_bar);
	
		app = (GlobalApplication)getApplication();
		
		
		// A new session shows a banner ad; otherwise the status area that holds it is hidden.
		if(app.appManager.isNewSession()) 
		{
		    AdView adView = new com.google.ads.AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
		    LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads);
		    // Add the adView to it
		    layout.addView(adView);
		    layout.setVisibility(View.VISIBLE);
		    // Initiate a generic request to load it with an ad
		    adView.loadAd(new AdRequest());		    
		}
		else
		{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_status);
			layout.setVisibility(View.GONE);
		}
		
		// Get the title header back text
		TextView text = (TextView)findViewById(R.id.tv_title);
		text.setText(getIntent().getStringExtra("title"));
		Button button = (Button)findViewById(R.id.bt_back);
		button.setText(getIntent().getStringExtra("back"));
		
		// Built with the application context rather than this activity.
		checker = new BackupRestoreTask(this.getApplicationContext());
		
		progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
		messageView = (TextView) findViewById(R.id.tv_message);
		
		codes = getResources().getStringArray(R.array.system_backup_code_array);
		names = getResources().getStringArray(R.array.system_backup_name_array);


        List<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
        HashMap<String,String> row;
        // Loops over names, so the code array must hold at least as many entries as the name
        // array.
        for (int i=0; i<names.length; i++)
        {
        	row = new HashMap<String,String>();
        	row.put("CODE", codes[i]);
        	row.put("DECODE", names[i]);
        	mylist.add(row);        			
        }
        
        // set (which layout for single row, key codes in single row, layout element id for keycodes)
        String[] from = new String[] {"CODE","DECODE"};
        int[] to = new int[] { R.id.tv_code, R.id.tv_decode};
        
        // fill in the list row layout
        adapter = new SimpleAdapter(this, mylist, R.layout.setting_main_lv, from, to);
        // The custom binder fills each row's views instead of SimpleAdapter's default text
        // binding.
        adapter.setViewBinder(new SystemBackupViewBinder(this));
        
        // listview lets the user choose a backup or restore option
		ListView listView = (ListView) findViewById(R.id.lv_setting_main);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		((Button)findViewById(R.id.bt_back)).setOnClickListener(this);
		
	}
	

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Stays null for any id without a case.
		Dialog dialog = null;

		switch (id)
		{
		case 0:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[0])
			.setMessage(R.string.msg_bk_backup_confirmation)
			.setPositiveButton(R.string.ok, new LocalBackupClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		case 1:
			// The title gets the checker's last-modified time, formatted when the dialog is built;
			// restore dialogs 3, 5 and 6 do the same, while backup dialogs 0, 2 and 4 show only
			// the name.
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[1] + " " + DateFormats.formatDateTime(checker.getLastModified()))
			.setMessage(R.string.msg_bk_restore_confirmation)
			.setPositiveButton(R.string.ok, new LocalRestoreClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[2])
			.setMessage(R.string.msg_bk_backup_confirmation)
			.setPositiveButton(R.string.ok, new ExportBackupClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[3] + " " + DateFormats.formatDateTime(checker.getLastModified()))
			.setMessage(R.string.msg_bk_restore_confirmation)
			.setPositiveButton(R.string.ok, new ImportRestoreClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[4])
			.setMessage(R.string.msg_bk_backup_confirmation)
			.setPositiveButton(R.string.ok, new FullVersionBackupClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[5] + " " + DateFormats.formatDateTime(checker.getLastModified()))
			.setMessage(R.string.msg_bk_restore_confirmation)
			.setPositiveButton(R.string.ok, new LiteVersionRestoreClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		case 6:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[6] + " " + DateFormats.formatDateTime(checker.getLastModified()))
			.setMessage(R.string.msg_bk_restore_confirmation)
			.setPositiveButton(R.string.ok, new OldDatabaseRestoreClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create();
			break;
		// The only dialog with no cancel button; its OK listener gets this activity.
		case 99:
			dialog = new AlertDialog.Builder(this)
			.setTitle(names[6])
			.setMessage("Restore completed. Please restart your mobile phone")
			.setPositiveButton(R.string.ok, new RestartOnClickListener(this))
			.create();
			break;
		}
		return dialog;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clears any message left by an earlier failed restore check.
		messageView.setText("");  // reset message
		
		TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
		String code = tv_code.getText().toString();
		
		// The code comes from the row's visible text, not from position; for example a row showing
		// "3" runs runBackupOrRestore(92) and, on true, opens dialog 3 with
		// ImportRestoreClickListener.
		int c = Integer.valueOf(code);
		switch(c)
		{
		case 0: 
			showDialog(0);
			break;
		case 1:
			// A false result shows no dialog; the checker's description explains why instead.
			if (checker.runBackupOrRestore(91))
			{
				// made anew so its title shows the current backup's time
				removeDialog(1);
				showDialog(1);
			} else {
				messageView.setText(checker.getDescription());
			}
			break;

		case 2:
			showDialog(2);
			break;
		case 3:
			if (checker.runBackupOrRestore(92))
			{
				removeDialog(3);
				showDialog(3);
			} else {
				messageView.setText(checker.getDescription());
			}
			break;
			
		case 4:
			showDialog(4);
			break;
		case 5:
			// The lite app id resource is passed along with 93; case 6 passes the old lite
			// database name with 94.
			if (checker.runUpgradeBackupOrRestore(93,getResources().getString(R.string.app_id_lite)))
			{
				removeDialog(5);
				showDialog(5);
			} else {
				messageView.setText(checker.getDescription());
			}
			break;
		case 6:
			if (checker.runUpgradeBackupOrRestore(94,getResources().getString(R.string.app_database_oldlite)))
			{
				removeDialog(6);
				showDialog(6);
			} else {
				messageView.setText(checker.getDescription());
			}
			break;
		}
	}

}
