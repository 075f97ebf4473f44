/*
 * Top settings menu: builds a list of rows pairing fixed integer codes with names from
 * setting_menu_main and opens a screen for the tapped row. Each opened screen gets the row's name
 * as its title and the setting string as its back label. Only the backup screen is started for a
 * result, request 204. onActivityResult passes a restart value of 1 from it back to this menu's
 * own caller. Leaving by back key or button returns restart 2.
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

/**
 * System configuration and help menu
 */
public class ActivitySystemMenu extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	GlobalApplication app;
	
	/**
	 * Number of menu rows, taken from the name array.
	 */
	int itemCount;
	
	SimpleAdapter adapter;
	Intent nextIntent;
	
	
  
  @Override  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {  
      super.onActivityResult(requestCode, resultCode, data);  
      
      // For request 202 with RESULT_OK, a fresh copy of this menu is started and this one
      // finishes, so the menu is rebuilt.
      if((requestCode == 202)&&(resultCode == RESULT_OK))
      {
    	  // reopen this menu
    	  startActivity(new Intent(this, ActivitySystemMenu.class));  
    	  finish();
     } else {
    	 if((requestCode == 204)&&(resultCode == RESULT_OK))
    	 {
    		 // A missing extra gives -1. Only 1 is forwarded, so the 2 that ActivitySystemBackup
    		 // returns on back leaves this menu open.
    		 int restart = data.getIntExtra("restart",-1);
    		 if(restart == 1)
    		 {
    			 // pass the restart request back to the caller
    			 Intent returnIntent = new Intent();
    			 returnIntent.putExtra("restart", restart);
    			 setResult(RESULT_OK, returnIntent);
    			 finish();
    		 }
    		
    	 }
     }  
  }  	

	@Override
	public void onBackPressed()
	{
		Intent returnIntent = new Intent();
		// Restart 2 tells the caller this menu was closed normally, not to restart.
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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
	
		app = (GlobalApplication)getApplication();
		
		
		// A new session shows a banner ad; otherwise the status area holding it is hidden.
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
		
		// menu codes and names
		int   codes[]      = {0, 1, 2, 3, 4};
		
		// Each name pairs with codes at the same index, so this array must hold no more than five
		// entries.
		String names[]     = getResources().getStringArray(R.array.setting_menu_main);
		
		
		itemCount = names.length;
		
        List<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
        HashMap<String,String> row;
        for (int i=0; i<itemCount; i++)
        {
        	row = new HashMap<String,String>();
        	row.put("CODE", String.valueOf(codes[i]));
        	row.put("DECODE", names[i]);
        	mylist.add(row);        			
        }
        
        // set (which layout for single row, key codes in single row, layout element id for keycodes)
        String[] from = new String[] {"CODE","DECODE"};
        int[] to = new int[] { R.id.tv_code, R.id.tv_decode};
        
        // fill in the list row layout
        adapter = new SimpleAdapter(this, mylist, R.layout.setting_main_lv, from, to);
        // SystemMenuBinder fills each row instead of SimpleAdapter's default text binding.
        adapter.setViewBinder(new SystemMenuBinder(this));
        
        // listview able allow user to choose config parameters
		ListView listView = (ListView) findViewById(R.id.lv_setting_main);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		((Button)findViewById(R.id.bt_back)).setOnClickListener(this);
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TextView tv_code   = (TextView) view.findViewById(R.id.tv_code);
		TextView tv_decode = (TextView) view.findViewById(R.id.tv_decode);

		String   code      = tv_code.getText().toString();
		String   decode    = tv_decode.getText().toString();
		// The code is read from the row's tv_code text, which holds codes[i] as a string.
		int      c         = Integer.valueOf(code);
		
		// Ignores clicks from any list other than the settings list.
		if(parent.getId()!= R.id.lv_setting_main)
		{
			return;
		}
		
		// Codes 0 to 3 each open one screen; for example a tap on the row coded 3 opens
		// ActivitySystemBackup titled with that row's name.
		switch(c)
		{
			case 0:  
				nextIntent = new Intent(getApplicationContext(),ActivitySystemMenuHelp.class); 
				nextIntent.putExtra("title", decode); 
				nextIntent.putExtra("back", getString(R.string.setting)); 
				startActivity(nextIntent); 
				break; 
			case 1:
				nextIntent = new Intent(getApplicationContext(),ActivitySystemMenuGeneral.class);
				nextIntent.putExtra("title", decode);
				nextIntent.putExtra("back", getString(R.string.setting));
				startActivity(nextIntent);
				break;
			case 2:
				nextIntent = new Intent(getApplicationContext(),ActivityCategoryList.class);
				nextIntent.putExtra("title", decode);
				nextIntent.putExtra("back", getString(R.string.setting));
				startActivity(nextIntent);
				break;
			case 3:
	            nextIntent = new Intent(getApplicationContext(),ActivitySystemBackup.class);
	            nextIntent.putExtra("title", decode);
	            nextIntent.putExtra("back", getString(R.string.setting));
				// Started for a result so onActivityResult can see request 204 and its restart
				// extra.
				startActivityForResult(nextIntent,204);
				break;
		}
	}
}
