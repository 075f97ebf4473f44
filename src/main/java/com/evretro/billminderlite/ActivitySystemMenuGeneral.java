/*
 * Shows the General settings submenu as a three-entry list and opens the matching settings screen
 * when a row is tapped. onCreate pairs each name from the setting_menu_general array with a
 * numeric code in a SimpleAdapter, and onItemClick reads that code back from the tapped row to
 * pick the next activity. A successful return from a screen opened with request 202 makes the menu
 * recreate itself, while leaving always hands the caller a "restart" value of 2.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySystemMenuGeneral
extends Activity
implements View.OnClickListener, AdapterView.OnItemClickListener 
{
    /**
     * Set in onCreate; its manager decides whether the ad banner or the status panel is shown.
     */
    GlobalApplication app;
    SimpleAdapter adapter;
    Intent nextIntent;

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aResultData)
	{
		super.onActivityResult(aRequestCode, aResultCode, aResultData);
		// A successful return from the date-time or currency screen relaunches this activity with
		// the same title and back extras, so the whole menu is rebuilt.
		if (aRequestCode == 202 && aResultCode == RESULT_OK)
		{
			startActivity(new Intent(this, ActivitySystemMenuGeneral.class).putExtras(getIntent()));
			finish();
		}
		else if (aRequestCode == 204 && aResultCode == RESULT_OK)
		{
			// A result with restart 1 is passed up unchanged; any other value, or -1 when the
			// extra is missing, keeps this menu open. This assumes the result intent is not null.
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
		// Back key and back button both return restart 2, so the caller sees one outcome however
		// the user leaves.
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
        
        // A new session gets a banner loaded with the publishing id; otherwise the status panel is
        // removed instead.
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

        // Codes pair with names by index, so the string array must not be longer than this array,
        // and each code must match a case in onItemClick.
        int[] codes = new int[] { 
        		5,	// date and time
        		6,	// currency
        		7,	// passcode
        };

		String[] names = getResources().getStringArray(R.array.setting_menu_general);
	    
		int itemCount = names.length;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < itemCount; i++)
        {
	        HashMap<String, String> row = new HashMap<String, String>();
	        
	        row.put("CODE", String.valueOf(codes[i]));
	        row.put("DECODE", names[i]);
	        rows.add(row);
        }

        String[] from = new String[] { "CODE", "DECODE" };
        int[] to = new int[] { R.id.tv_code, R.id.tv_decode };
        adapter = new SimpleAdapter(this, rows, R.layout.setting_main_lv, from, to);

        adapter.setViewBinder(new GeneralMenuBinder(this));
        
        // set the root as the list view
        ListView tempList = (ListView)findViewById(R.id.lv_setting_main);
        tempList.setAdapter(adapter);
        tempList.setOnItemClickListener(this);
        
        tempBack.setOnClickListener(this);
    }

	public void onItemClick(AdapterView aParent, View aView, int aPosition, long anId)
    {
    	// The code comes from the row's text view, not from aPosition, so tv_code must still hold
    	// the numeric code; the second row gives "6" and opens the currency screen.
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
    				case 5:
    					nextIntent = new Intent(getApplicationContext(), ActivitySettingDateTime.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.general));
    		            
    		            startActivityForResult(nextIntent, 202);
    					break;
    				case 6:
    					nextIntent = new Intent(getApplicationContext(), ActivitySettingCurrency.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.general));
 
    		            startActivityForResult(nextIntent, 202);
    					break;
    				case 7:
    					nextIntent = new Intent(getApplicationContext(), ActivitySettingPasscode.class);
    		            nextIntent.putExtra("title", decode);
    		            nextIntent.putExtra("back", getString(R.string.general));
    		            
    					// Started without a result, so returning from the passcode screen never
    					// rebuilds this menu.
    					startActivity(nextIntent);
    					break;
    			}
    	}
    }
}
