/*
 * Date and time settings screen: it shows date, time and time-format rows and applies the choices
 * that sub-screens return. onCreate records the current Unix time in seconds and builds three rows
 * with ids "2", "3" and "5" from setting_general_datetime, bound through DateTimeViewBinder.
 * Tapping row 2 or 3 opens ActivitySettingDateFormat with the date array or the 12-hour time
 * array, both under request code 107. onActivityResult stores the returned pattern in DateFormats
 * and app.settings, then calls refreshValues, whose bit flags choose which views are redrawn.
 * Request code 203 applies a new locale, resets currency and formats, and restarts this screen;
 * 108 stores a currency code.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivitySettingDateTime extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	GlobalApplication app;
	/**
	 * Captured once in onCreate and never advanced, so every refresh formats the same instant with
	 * the newest pattern.
	 */
	long unixTime;
	Intent intent;
	/**
	 * Row TextViews captured on the first click. Indexes follow the visible child positions, so 0
	 * is the date row and 1 the time row.
	 */
	TextView[] dateViews;
	SimpleAdapter adapter;
	TextView datetimeView;
	TextView unixTimeView;
	String languageName;
	String languageCode;
	String countryCode;
	Configuration config;
	Resources resources;

	/**
	 * refresh is a bit mask: 2 redraws the date row, 4 the time row, and 32 the combined date-time
	 * view.
	 */
	private void refreshValues(int refresh) {
		// dateViews is filled only on a row click; a screen recreated (rotation) while the picker
		// was open has none yet, so its rows are refreshed through the adapter's data.
		if (dateViews == null) {
			((HashMap<String, String>) adapter.getItem(0)).put("data", DateFormats.formatDate(unixTime));
			((HashMap<String, String>) adapter.getItem(1)).put("data", DateFormats.formatTime(unixTime));
			// Makes the list re-bind its rows from the maps just updated.
			adapter.notifyDataSetChanged();
		}
		// Example: refresh 34 (32|2) gives 34&2 = 2, which passes; 34&4 = 0, which fails; and
		// 34&32 = 32, which passes. So the date row and the date-time view are redrawn.
		if ((refresh & 2) == 2 && dateViews != null) {
			dateViews[0].setText(DateFormats.formatDate(unixTime));
		}
		if ((refresh & 4) == 4 && dateViews != null) {
			dateViews[1].setText(DateFormats.formatTime(unixTime));
		}
		if ((refresh & 32) == 32) {
			datetimeView.setText(DateFormats.formatDateTime(unixTime));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
			// Apply the selected language and reset currency and formats to its defaults
			languageCode = data.getStringExtra("language_code");
			languageName = data.getStringExtra("language_name");
			countryCode = data.getStringExtra("country_code");

			// The returned intent must carry language_code, or toLowerCase throws. The language is
			// lowercased; the country code is used as given.
			app.locale = new Locale(languageCode.toLowerCase(), countryCode);

			DisplayMetrics dm = resources.getDisplayMetrics();
			config.locale = app.locale;
			// Updating the application-wide Resources makes later string and format lookups use
			// the new locale.
			resources.updateConfiguration(config, dm);

			Locale.setDefault(config.locale);
			app.settings.setCountryCode(countryCode);
			app.settings.setLanguageCode(languageCode);

			// Currency.getInstance(Locale) throws IllegalArgumentException when the locale's
			// country is not a supported ISO 3166 code.
			Currency currency = Currency.getInstance(config.locale);
			CurrencyUtil.setCurrencyCode(currency.getCurrencyCode());
			app.settings.setCurrencyCode(CurrencyUtil.getCurrencyCode());

			// The date format resets to the new locale's MEDIUM pattern, written in localized
			// pattern letters.
			SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, config.locale);
			String sDate = dateFormat.toLocalizedPattern();
			app.settings.setDateFormat(sDate);
			
			// The time format resets to the first entry of the 12-hour format array.
			String sTime = getResources().getTextArray(R.array.setting_time_format_12)[0].toString();
			app.settings.setTimeFormat(sTime);

			DateFormats.initialize(TimeZone.getDefault(), config.locale, sDate, sTime, false);
			
    		// Starting a fresh copy of this screen and finishing this one rebuilds every label
    		// from the new locale's resources. The caller gets RESULT_OK.
    		Intent i = new Intent(ActivitySettingDateTime.this, ActivitySettingDateTime.class);
            startActivity(i);
            setResult(RESULT_OK, null);
			finish();
		}
		else if(requestCode == 107 && resultCode == 901) {
			String newFormat = data.getStringExtra("format");

			// DateFormats is updated before refreshValues runs, so the redrawn views use the new
			// pattern.
			DateFormats.setDatePattern(newFormat);
			app.settings.setDateFormat(newFormat);

			refreshValues(32 | 2);
		}
		else if(requestCode == 107 && resultCode == 902) {
			String newFormat = data.getStringExtra("format");
			
			DateFormats.setTimePattern(newFormat);
			app.settings.setTimeFormat(newFormat);

			refreshValues(32 | 4);
		}
		else if(requestCode == 108 && resultCode == Activity.RESULT_OK) {
			String code = data.getStringExtra("code");

			// The code is stored both in settings and in CurrencyUtil, so the value persists and
			// is also used at once.
			app.settings.setCurrencyCode(code);

			CurrencyUtil.setCurrencyCode(code);

			refreshValues(8);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bt_back: {
				setResult(Activity.RESULT_CANCELED, null);
				finish();
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_general);
		app = (GlobalApplication) this.getApplication();

		if (app.settings.isNewSession()) {
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
			// Add the adView to it
			layout.addView(adView);
			layout.setVisibility(View.VISIBLE);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_status);
			layout.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getIntent().getStringExtra("title"));
		
		Button backButton = (Button) findViewById(R.id.bt_back);
		backButton.setText(getIntent().getStringExtra("back"));

		// Get application resources and configuration
		resources = getApplicationContext().getResources();
		config = resources.getConfiguration();

		unixTime = System.currentTimeMillis() / 1000;

		datetimeView = (TextView) findViewById(R.id.tv_value_datetime);
		unixTimeView = (TextView) findViewById(R.id.tv_value_unixtime);
		
		// These ids drive onItemClick: "2" is the date row, "3" the time row, and "5" the
		// time-format row.
		String[] ids = { "2", "3", "5" };
		String[] values = { DateFormats.formatDate(unixTime), DateFormats.formatTime(unixTime), "?" };

		String[] sFeat = getResources().getStringArray(R.array.setting_general_datetime);
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("id", ids[i]);
			hm.put("label", sFeat[i]);
			// The third row gets empty data, "Y" under "time" and no next arrow. The first two put
			// the formatted value under both "data" and "time". sFeat must hold at least three
			// labels.
			if (i == 2) {
				hm.put("data", "");
				hm.put("time", "Y");
				hm.put("next", "N");
			} else {
				hm.put("data", values[i]);
				hm.put("time", values[i]);
				hm.put("next", "Y");
			}
			aList.add(hm);
		}
		String[] from = { "id", "label", "data", "time", "next" };
		int[] to = { R.id.tv_id, R.id.tv_label, R.id.tv_data, R.id.tb_timeformat,
				R.id.iv_next };

		// The five keys bind to the five view ids in order, so "next" feeds iv_next.
		adapter = new SimpleAdapter(this, aList, R.layout.setting_general_lv, from, to);
		adapter.setViewBinder(new DateTimeViewBinder(this));

		ListView lv = (ListView) findViewById(R.id.lv_body_region);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		datetimeView.setText(DateFormats.formatDateTime(unixTime));
		
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int nSelectedID;
		
		// Filled lazily on the first click, because the ListView has children only after it has
		// been laid out.
		if(dateViews == null) {
			ListView aLV = (ListView) findViewById(R.id.lv_body_region);
			dateViews = new TextView[aLV.getChildCount()];
			for(int i=0; i<aLV.getChildCount(); i++) {
				dateViews[i] = (TextView) aLV.getChildAt(i).findViewById(R.id.tv_data);
			}
		}
		
		if(arg0.getId() == R.id.lv_body_region) {
			// tv_id shows the row's "id" value from onCreate. Row 5 has no case, so tapping it
			// opens nothing here.
			nSelectedID = Integer.valueOf(((TextView) arg1.findViewById(R.id.tv_id)).getText().toString());
			switch(nSelectedID) {
				case 2: {
					intent = new Intent(getApplicationContext(), ActivitySettingDateFormat.class);
					intent.putExtra("array_id", R.array.setting_date_format);
					// Both rows use request code 107; the returned result code, 901 or 902, tells
					// them apart.
					startActivityForResult(intent, 107);
					break;
				}
				case 3: {
					intent = new Intent(getApplicationContext(), ActivitySettingDateFormat.class);
					intent.putExtra("array_id", R.array.setting_time_format_12);
					startActivityForResult(intent, 107);
					break;
				}
			}
		}
	}
}
