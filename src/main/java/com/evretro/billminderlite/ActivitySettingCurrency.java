/*
 * A settings screen with one row, the currency, that shows a sample amount formatted by
 * CurrencyUtil and changes the currency through ActivitySettingCurrencyLookup.
 * createGeneralListView builds the row as a map bound by a SimpleAdapter with CurrencyViewBinder.
 * Tapping the row with id 4 starts the lookup under request 108; the chosen code goes to settings
 * and CurrencyUtil, then updateValueViews redraws the sample. onActivityResult also handles
 * language results (203), which rebuild the locale, configuration and default currency and restart
 * this screen, and date or time format results (107). The date and time views are filled but
 * hidden.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivitySettingCurrency extends Activity 
				implements View.OnClickListener, AdapterView.OnItemClickListener {

	GlobalApplication app;
	Intent lookupIntent;
	SimpleAdapter adapter;

    Resources resources;
    Configuration configuration;
    String languageCode;
	String languageName;
	String countryCode;
	
	TextView[] valueViews;
	TextView unixTimeView;
	TextView dateTimeView;

	long startTime;
	
	/**
	 * codes, values and labels are parallel arrays read at the same index, so labels needs at
	 * least codes.length entries. The single row's id is "4", which onItemClick parses to start
	 * the lookup.
	 */
	private void createGeneralListView() {
    	String values[] = new String [1];
    	values[0] = CurrencyUtil.formatAmount(1234567.89d);

    	String codes[] = new String [1];
    	codes[0] = "4";

        String labels[] = getResources().getStringArray(R.array.setting_general_currency);
        
		List<Map<String, String>> fillMaps = new ArrayList<Map<String, String>>();
    	for (int index = 0; index < codes.length; index++) {
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("id", codes[index]);
    		map.put("label", labels[index]);
    		if (index == 4) {
    			map.put("data", "");
    			map.put("time", "Y");
    			map.put("next", "N");
    		}
    		else {
    			map.put("data", values[index]);
    			map.put("time", values[index]);    			
    			map.put("next", "Y");
    		}
    		fillMaps.add(map);
    	}

    	// Keys map in order to the five view ids below; setViewBinder lets CurrencyViewBinder bind
    	// each view before the default handling of SimpleAdapter.
    	String[] from = new String[] { "id", "label", "data", "time", "next" };
        int[] to = new int[] { R.id.tv_id, R.id.tv_label, R.id.tv_data, R.id.tb_timeformat,
        		R.id.iv_next};

        adapter = new SimpleAdapter(this, fillMaps, R.layout.setting_general_lv, from, to);
        adapter.setViewBinder(new CurrencyViewBinder(this));

        ListView listView = (ListView)findViewById(R.id.lv_body_region);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
	}
	
    /**
     * code is a bit mask and only bit 8 (0x0008) is acted on. For example, 0x0022 and 0x0024 from
     * the date and time results have no bit 8 and change nothing here, while 0x0008 from the
     * currency result redraws the sample.
     */
    private void updateValueViews(int code) {
    	// Bit 8 - currency sample
    	if ((code & 8) == 8) {
    		// valueViews is filled only on a row tap; a screen recreated (rotation) while the
    		// picker was open has none yet, so its row is refreshed through the adapter's data.
    		if (valueViews == null) {
    			((Map<String, String>) adapter.getItem(0)).put("data", CurrencyUtil.formatAmount(1234567.89d));
    			// Redraws the row from the edited map, because there is no view reference to set
    			// directly.
    			adapter.notifyDataSetChanged();
    		}
    		else {
    			// valueViews[0] is the tv_data of the first visible child, which is the currency
    			// row while the list has only that one row.
    			valueViews[0].setText(
    					CurrencyUtil.formatAmount(1234567.89d));
    		}
    	}
    }

    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
    	super.onActivityResult(requestCode, resultCode, data); 

    	if (requestCode == 203 && resultCode == RESULT_OK) {                    
    		languageCode = data.getStringExtra(
    				"language_code");
    		languageName = data.getStringExtra(
    				"language_name");
    		countryCode = data.getStringExtra(
    				"country_code");

    		// The language code is lowercased and the country code is used as given; a null
    		// language code throws NullPointerException here.
    		app.locale = new Locale(languageCode.toLowerCase(), countryCode);

            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.locale = app.locale;

            // Updates the application resources in place and then the process-wide default locale,
            // so later formatting uses the new locale.
            resources.updateConfiguration(configuration, dm);
			Locale.setDefault(configuration.locale);      
			
			// Reset the default currency code
			CurrencyUtil.setCurrencyCode(
					Currency.getInstance(configuration.locale).getCurrencyCode());
			// Currency.getInstance throws IllegalArgumentException for a locale whose country is
			// not a supported ISO 3166 code, so the country returned by the language lookup must
			// be one.
			app.settings.setCurrencyCode(
					CurrencyUtil.getCurrencyCode());

			// Try to reload the current activity
			startActivity(new Intent(this, ActivitySettingCurrency.class));
	        
	        // A new instance is started before this one finishes, so the screen reappears under
	        // the new locale while this instance reports RESULT_OK to its caller.
	        setResult(RESULT_OK, null);     
	        finish();
    	}
    	else if (requestCode == 107 && resultCode == 901) {
	    	// Both format results share request 107; result code 901 carries a date pattern and
	    	// 902 a time pattern.
	    	String format = data.getStringExtra("format");
	    	DateFormats.setDatePattern(format);
	    	app.settings.setDateFormat(format);
	    	updateValueViews(0x0022);
    	}
    	else if (requestCode == 107 && resultCode == 902) {
	    	String format = data.getStringExtra("format");
	    	DateFormats.setTimePattern(format);
	    	app.settings.setTimeFormat(format);
	    	updateValueViews(0x0024);
    	}
    	else if (requestCode == 108 && resultCode == RESULT_OK) {                    
            // The lookup returns the currency code under "code", and it is written to both
            // settings and CurrencyUtil so they stay in step.
            String id = data.getStringExtra("code");
    		app.settings.setCurrencyCode(id);
    		CurrencyUtil.setCurrencyCode(id);
    		updateValueViews(0x0008);
    	}
    }    
        
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_general);

        app = (GlobalApplication) getApplication();

        // Ads
        if (app.settings.isNewSession()) {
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

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getIntent().getStringExtra("title"));

        Button button = (Button) findViewById(R.id.bt_back);
        button.setText(getIntent().getStringExtra("back"));
        
        // The application resources and configuration are kept so a language result can update
        // them in place.
        resources = getApplicationContext().getResources();
        configuration = resources.getConfiguration();
        
        // startTime is in seconds since the epoch; it is formatted into dateTimeView even though
        // that view is hidden below.
        startTime = System.currentTimeMillis() / 1000;
        
        dateTimeView = (TextView)findViewById(R.id.tv_value_datetime);
        unixTimeView = (TextView)findViewById(R.id.tv_value_unixtime);
        
        createGeneralListView();

        dateTimeView.setText(DateFormats.formatDateTime(startTime));
        
 		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
 		
		// The label, date-time and unix-time views are all removed from the layout with GONE.
		TextView hiddenView = (TextView) findViewById(R.id.tv_value_label);
		hiddenView.setVisibility(View.GONE);
		hiddenView = (TextView) findViewById(R.id.tv_value_datetime);
		hiddenView.setVisibility(View.GONE);
		hiddenView = (TextView) findViewById(R.id.tv_value_unixtime);
		hiddenView.setVisibility(View.GONE);

	}
    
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Initialize the view array pointers
    	if (valueViews == null) {
            ListView phoneRegionView = (ListView)findViewById(R.id.lv_body_region);
    		// The array is sized from the children now on screen and is never rebuilt afterwards.
    		valueViews = new TextView[phoneRegionView.getChildCount()];
    		for (int v = 0; v < phoneRegionView.getChildCount(); v++) {
            	valueViews[v] = (TextView) 
            			phoneRegionView.getChildAt(v)
            										.findViewById(R.id.tv_data);
    		}
    	}
    	
		if (parent.getId() == R.id.lv_body_region) {
			// The key is read from the tv_id text, which the adapter fills from the "id" key; only
			// 4 starts anything.
			int key = Integer.valueOf(
					((TextView)view.findViewById(R.id.tv_id)).getText().toString());
			switch (key) {
			case 4:
				lookupIntent = new Intent(getApplicationContext(), 
						ActivitySettingCurrencyLookup.class);
	            // Request code 108 is the one onActivityResult matches to apply the chosen
	            // currency.
	            startActivityForResult(lookupIntent, 108);
				break;
			}
		}			
	}
}
