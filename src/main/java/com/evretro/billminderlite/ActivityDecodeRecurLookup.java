/*
 * Shows the recurrence code and decode pairs from two string-array resources as a pick list and
 * returns the tapped pair. onCreate pairs the arrays by index into maps keyed "CODE" and "DECODE",
 * binds them through a SimpleAdapter, and lets RecurLookupViewBinder shape each row. The title and
 * the done label come from the "title" and "done" extras. A row tap returns RECUR_CODE and
 * RECUR_DECODE with RESULT_OK, while the done button cancels with no data.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDecodeRecurLookup extends Activity 
								 implements View.OnClickListener,
								 			AdapterView.OnItemClickListener {

	GlobalApplication app;

	
	@Override
	public void onClick(View button) {
		
		switch (button.getId()) {
		
		case R.id.bt_done:
			
			setResult(RESULT_CANCELED, null);
			finish();
			return;

			
		} // end switch
		
		
	} // end onClick
	
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.decode_main_lookup);

		app = (GlobalApplication)getApplication();

		// The banner is added only when the app reports a new session; otherwise the ad container
		// is left as the layout defines it.
		if (app.am.isNewSession()) {
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));

			// Lookup the ads container
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads);

			// Add the adView to it
			layout.addView(adView);
			layout.setVisibility(View.VISIBLE);

			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());

		}
		
		
		String decodeTitle = getIntent().getStringExtra("title");
		String decodeDone = getIntent().getStringExtra("done");

		((TextView) findViewById(R.id.tv_title)).setText(decodeTitle);
		((TextView) findViewById(R.id.bt_done)).setText(decodeDone);
		
		
		ListView body = (ListView) findViewById(R.id.lv_body_listview);
		
		String[] recurCode = getResources().getStringArray(R.array.decode_recur_code);
		String[] recurDecode = getResources().getStringArray(R.array.decode_recur_decode);
		
		List manifest = new ArrayList();

		
		// The loop is bounded by the code array, so the decode array needs at least as many
		// entries, paired by position.
		for (int x = 0; x < recurCode.length; x++) {
			Map map = new HashMap();
			map.put("CODE", recurCode[x]);
			map.put("DECODE", recurDecode[x]);
			
			manifest.add(map);
		
		}
		
		// Keys and view ids pair by position: "CODE" goes to tv_code and "DECODE" goes to
		// tv_decode.
		String info[] = {"CODE", "DECODE"};
		int display[] = {R.id.tv_code, R.id.tv_decode};

		// Create resource and mapping source
		SimpleAdapter adapter = new SimpleAdapter(this, manifest,
				      					  R.layout.decode_main_lookup_lv, info, display);

		// Transform contents of adapter
		adapter.setViewBinder(new RecurLookupViewBinder(this));
				
		
		body.setAdapter(adapter);
		body.setOnItemClickListener(this);
		
		
		((Button) findViewById(R.id.bt_done)).setOnClickListener(this);
		
	}


	public void onItemClick(AdapterView parent, View list_view, int position, long row_id) {
		
		// Values come from the row's views rather than the backing map, so the caller receives the
		// text the view binder displayed.
		String recurCode = ((TextView) list_view.findViewById(R.id.tv_code)).getText().toString();
		String recurDecode = ((TextView) list_view.findViewById(R.id.tv_decode)).getText().toString();
		
		
		// Return the selected entry
		Intent outputIntent = new Intent();
		
		outputIntent.putExtra("RECUR_CODE", recurCode);
		outputIntent.putExtra("RECUR_DECODE", recurDecode);
		
		// The caller receives RESULT_OK only from a row tap; the done button's path carries no
		// data.
		setResult(RESULT_OK, outputIntent);
		
		finish();

		return;
		
	}

	
}
