/*
 * Lists format patterns from a string-array resource chosen by the caller and returns the pattern
 * that is tapped. The caller passes the array's resource id as "array_id". onCreate uses that id
 * both to fill the list and, by comparing it with the date-format array, to set the title and
 * isDateFormat. onItemClick reads the flag to return result code 901 for a date pattern or 902
 * otherwise, with the pattern in the "format" extra. Back returns RESULT_CANCELED with no data.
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

public class ActivitySettingDateFormat extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set once in onCreate and read in onItemClick. It is true only when array_id equals
	 * R.array.setting_date_format.
	 */
	boolean isDateFormat;
	GlobalApplication app;
	long startTime;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bt_back: {
				// Passing null data means the caller receives RESULT_CANCELED and no extras.
				setResult(Activity.RESULT_CANCELED, null);
				finish();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.system_lookup);
		app = (GlobalApplication) this.getApplication();

		if(app.settings.isNewSession()) {
	        AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
	        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
	        layout.addView(adView);
	        layout.setVisibility(View.VISIBLE);
	        adView.loadAd(new AdRequest());
		}
		else {
	        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_status);
	        layout.setVisibility(View.GONE);
		}

        startTime = System.currentTimeMillis() / 1000;

	    TextView titleView = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
	    // The caller must pass "array_id"; the default -1 is not a valid resource, so
	    // getStringArray below would throw.
	    int nArrayID = intent.getIntExtra("array_id", -1);

	    // Any other array, for example setting_time_format_12, is treated as a time-format list
	    // and gets the time title.
	    if(nArrayID == R.array.setting_date_format) {
	    	isDateFormat = true;
	    	titleView.setText(getResources().getString(R.string.date_format));
	    } else {
	    	isDateFormat = false;
	    	titleView.setText(getResources().getString(R.string.time_format));
	    }

	    String[] sForms = getResources().getStringArray(nArrayID);
	    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
	    // One single-key map per pattern, kept in resource order, so row position equals array
	    // index.
	    for(String sForm : sForms) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("fmt", sForm);
			aList.add(hm);
	    }
	    String[] from = {"fmt"};
	    int[] to = {R.id.tv_name};

	    SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.system_lookup_lv, from, to);
	    adapter.setViewBinder(new DateFormatViewBinder(this));
	    ListView lv = (ListView) findViewById(R.id.lv_body_listview);
	    lv.setAdapter(adapter);
	    lv.setOnItemClickListener(this);
	    
	    Button backButton = (Button) findViewById(R.id.bt_back);
	    backButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String sForm;
		int resultCode;

		// The returned pattern is read from the tag on tv_name, not its shown text. A row whose
		// tv_name has no tag makes toString throw here.
		sForm = arg1.findViewById(R.id.tv_name).getTag().toString();

		// Result code tells the caller whether a date or a time format was picked
		if(this.isDateFormat) {
	        resultCode = 901;
		} else {
	        resultCode = 902;
		}

		// ActivitySettingDateTime handles 901 by setting the date pattern and 902 by setting the
		// time pattern, both under request code 107.
		Intent data = new Intent();
        data.putExtra("format", sForm);
        setResult(resultCode, data);
        finish();

		return;
	}
}
