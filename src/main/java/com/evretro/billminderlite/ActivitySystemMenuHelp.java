/*
 * Presents the Help submenu and dispatches each tap by a numeric row code. onCreate builds rows
 * from the setting_menu_help array with codes 9 to 17. onItemClick reads the code back from the
 * tapped row and acts on it. Most codes open another screen, passing the tapped name as title and
 * the Help label as back text. Codes 11 to 13 all open the release-notes screen and differ only in
 * their requestMode extra. Codes 14 to 16 compose an email through sendFeedbackEmail. Leaving by
 * back key or back button returns restart 2.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySystemMenuHelp
extends Activity
implements View.OnClickListener, AdapterView.OnItemClickListener
{
    GlobalApplication app;
    SimpleAdapter adapter;
    Intent nextIntent;

    /**
     * Builds a send intent for code 14 (general report), 15 (bug report) or 16 (share). The
     * subject is the localized subject text, a space, then "(Version " plus the package version
     * name and ")". For any other code the subject and body stay empty, with only the company
     * address filled in.
     */
    private void sendFeedbackEmail(int aType)
    {
    	String[] tempEmail = new String[1];
    	String tempSubject = "";
    	String tempBody = "";
    	
    	String tempAppVersion = null;
    	try 
    	{
    		// If the package lookup fails, the trace is printed and the version text becomes
    		// "(Version null)". The mail is still offered.
    		tempAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    	} 
    	catch (PackageManager.NameNotFoundException e) 
    	{
    		e.printStackTrace();
    	}
    	String tempVersion = "(Version " + tempAppVersion + ")";
    	tempEmail[0] = getResources().getString(R.string.app_company_email);
    	switch (aType)
    	{
    		case 14:	// general report
        		tempSubject = getResources().getString(R.string.msg_mail_subject_general) + " " + tempVersion;
    			break;
    		case 15:	// bug report
        		tempSubject = getResources().getString(R.string.msg_mail_subject_bug) + " " + tempVersion;
    			break;
    		case 16:	// share
    			// Sharing has no preset recipient, so the user fills in the address.
    			tempEmail[0] = "";
        		tempSubject = getResources().getString(R.string.msg_mail_subject_share) + " " + tempVersion;
        		tempBody = getResources().getString(R.string.msg_mail_message_share);
    			// For two specific user ids the body gets the app_link_android string. Every other
    			// user gets the app_link_amazon string. The closing share text is appended after
    			// the link in both cases.
    			if (app.manager.getUserId() == 131310470L || app.manager.getUserId() == 131310471L)
    				tempBody = tempBody + " " + getResources().getString(R.string.app_link_android);
    			else
    				tempBody = tempBody + " " + getResources().getString(R.string.app_link_amazon);
        		tempBody = tempBody + getResources().getString(R.string.msg_mail_message_share2);
    			break;
    	}
    	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	emailIntent.setData(Uri.parse("mailto:"));
        if (tempEmail.length > 0) 
        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tempEmail);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, tempSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, tempBody);
        emailIntent.setType("message/rfc822");
        // The chooser titled "Email" lets the user pick which app sends the message. The activity
        // stays open behind it.
        startActivity(Intent.createChooser(emailIntent, "Email"));
    }
    
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aResultData)
	{
		super.onActivityResult(aRequestCode, aResultCode, aResultData);
		if (aRequestCode == 202 && aResultCode == RESULT_OK)
		{
			// A successful 202 result replaces this instance with a fresh one. The new intent
			// carries no extras.
			startActivity(new Intent(this, ActivitySystemMenuHelp.class));
			finish();
		}
		else if (aRequestCode == 204 && aResultCode == RESULT_OK)
		{
			// A result with restart 1 is passed up unchanged, so the caller can react to it. Any
			// other value, or -1 when the extra is missing, leaves the menu open. This assumes the
			// result intent is not null.
			int tempState = aResultData.getIntExtra("restart", -1);
			if (tempState == 1)
			{
				Intent tempIntent = new Intent();
				tempIntent.putExtra("restart", tempState);
		        setResult(RESULT_OK, tempIntent);
				finish();
			}
		}
	}	

	@Override
	public void onBackPressed()
	{
		Intent tempIntent = new Intent();
		// Same outcome as the back button: restart 2 with RESULT_OK.
		tempIntent.putExtra("restart", 2);
        setResult(RESULT_OK, tempIntent);
    	finish();
	}

	public void onClick(View aView)
	{
		switch (aView.getId())
		{
			case R.id.bt_back:
			{
				Intent tempIntent = new Intent();
				tempIntent.putExtra("restart", 2);
		        setResult(RESULT_OK, tempIntent);
		    	finish();
				break;
			}
		}
	}

    @Override
    public void onCreate(Bundle aBundle) 
    {
        super.onCreate(aBundle);
        setContentView(R.layout.setting_main);

        app = (GlobalApplication)getApplication();

        // A new session shows a banner ad loaded with the publishing id. Otherwise no ad is added
        // and the status panel is hidden instead.
        if (app.manager.isNewSession())
		{
			// create and insert the AD
			AdView tempView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
	        LinearLayout tempLayout = (LinearLayout)findViewById(R.id.layout_ads);
	        tempLayout.addView(tempView);
	        tempLayout.setVisibility(View.VISIBLE);
	        
	        AdRequest tempRequest = new AdRequest();
	        tempView.loadAd(tempRequest);
		}
        else
        {
            // hide the detailed status
            RelativeLayout tempLayout = (RelativeLayout)findViewById(R.id.layout_status);
            tempLayout.setVisibility(View.GONE);
		}
        
        TextView tempTitle = (TextView)findViewById(R.id.tv_title);
        tempTitle.setText(getIntent().getStringExtra("title"));

        Button tempBack = (Button)findViewById(R.id.bt_back);
        tempBack.setText(getIntent().getStringExtra("back"));

        // Codes pair with names by index. The string array must not be longer than this array, and
        // each code needs a matching case in onItemClick.
        int[] codes = new int[] { 
        		9,	// about
        		10,	// help contents
        		11,	// release notes
        		12,	// EULA
        		13,	// privacy
        		14,	// general report
        		15,	// bug report
        		16,	// share
        		17,	// donation
        };

		String[] names = getResources().getStringArray(R.array.setting_menu_help);
	    
		int itemCount = names.length;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < itemCount; i++)
        {
	        HashMap<String, String> row = new HashMap<String, String>();
	        
	        row.put("CODE", String.valueOf(codes[i]));
	        row.put("DECODE", names[i]);
	        rows.add(row);
        }

        String[] from = new String[] { "CODE", "DECODE", "TYPE" };
        int[] to = new int[] { R.id.tv_code, R.id.tv_decode, R.id.tv_decode_type };
        adapter = new SimpleAdapter(this, rows, R.layout.setting_main_lv, from, to);

        adapter.setViewBinder(new HelpMenuBinder(this));
        
        // set the root as the list view
        ListView tempList = (ListView)findViewById(R.id.lv_setting_main);
        tempList.setAdapter(adapter);
        tempList.setOnItemClickListener(this);
        
        tempBack.setOnClickListener(this);
    }

	public void onItemClick(AdapterView aParent, View aView, int aPosition, long anId)
    {
    	// The key is read from the row's tv_code text, so that view must hold a parseable number.
    	// For example, the sixth row gives 14, which sends a general report mail.
    	String code = ((TextView) aView.findViewById(R.id.tv_code)).getText().toString();
    	String decode = ((TextView) aView.findViewById(R.id.tv_decode)).getText().toString();
    	int key = Integer.valueOf(code);
    	switch (aParent.getId())
    	{
    		// *** 
			// selections from the settings list view 
    		case R.id.lv_setting_main:
    			switch (key)
    			{
    				case 9:
    					nextIntent = new Intent(getApplicationContext(), ActivitySettingAbout.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.help));
    		            
    		            startActivity(nextIntent);
    					break;
    				case 10:
    					nextIntent = new Intent(getApplicationContext(), ActivitySettingHelpContents.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.help));
    		            
    		            startActivity(nextIntent);
    					break;
    				case 11:
    					nextIntent = new Intent(getApplicationContext(), ActivitySystemReleaseNotes.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.help));
    		            // The requestMode extra selects the document the notes screen fetches: 3
    		            // gives release notes, 4 the licence agreement (code 12) and 5 privacy
    		            // (code 13).
    		            nextIntent.putExtra("requestMode", 3);
    					startActivity(nextIntent);
    					break;
    				case 12:
    					nextIntent = new Intent(getApplicationContext(), ActivitySystemReleaseNotes.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.help));
    		            nextIntent.putExtra("requestMode", 4);
    					startActivity(nextIntent);
    					break;
    				case 13:
    					nextIntent = new Intent(getApplicationContext(), ActivitySystemReleaseNotes.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.help));
    		            nextIntent.putExtra("requestMode", 5);
    					startActivity(nextIntent);
    					break;
    				case 14:
    					// Codes 14 to 16 pass the key itself, so sendFeedbackEmail picks the
    					// subject, recipient and body from the same value.
    					sendFeedbackEmail(key);
    					break;
    				case 15:
    					sendFeedbackEmail(key);
    					break;
    				case 16:
    					sendFeedbackEmail(key);
    					break;
    				case 17:
    					nextIntent = new Intent(getApplicationContext(), ActivityPayPalDonatePlan.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.help));
    		            
    		            // All screens here are started without a result, so none of them can
    		            // trigger the 202 restart.
    		            startActivity(nextIntent);
    					break;
    			}
    	}
    }
}
