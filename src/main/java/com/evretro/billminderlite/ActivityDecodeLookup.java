/*
 * Serves one of three code and decode lists, chosen by the integer "DECODE" extra, as a pick list,
 * and returns the tapped pair. onCreate picks the matching pair of string-array resources, pairs
 * them by index into maps keyed "CODE" and "DECODE", and binds them through a SimpleAdapter with
 * DecodeLookupViewBinder. A row tap returns the displayed texts under those same keys with
 * RESULT_OK; the done button returns RESULT_CANCELED with no data. An ad banner loads for new
 * sessions, and the status layout is hidden otherwise.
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

public class ActivityDecodeLookup extends Activity 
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
		else {
			((RelativeLayout) findViewById(R.id.layout_status)).setVisibility(View.GONE);
		}
		
		
		String decodeTitle = getIntent().getStringExtra("title");
		String decodeDone = getIntent().getStringExtra("done");

		((TextView) findViewById(R.id.tv_title)).setText(decodeTitle);
		((TextView) findViewById(R.id.bt_done)).setText(decodeDone);
		
		
		// Both arrays stay null unless the extra is 1, 2 or 3, and the loop below reads
		// code.length regardless, so callers must pass one of those three values.
		String[] code = null;
		String[] decode = null;
		
		
		// Determine which DECODE list to use: 1 alert, 2 recurrence, 3 payment method
		switch (getIntent().getIntExtra("DECODE", -1)) {
		
		// For example, a caller sending DECODE=2 gets the recurrence code and decode arrays.
		case 1:
			code = getResources().getStringArray(R.array.decode_alert_code);
			decode = getResources().getStringArray(R.array.decode_alert_decode);
			break;

			
		case 2:
			code = getResources().getStringArray(R.array.decode_recur_code);
			decode = getResources().getStringArray(R.array.decode_recur_decode);
			break;

			
		case 3:
			code = getResources().getStringArray(R.array.decode_payment_method_code);
			decode = getResources().getStringArray(R.array.decode_payment_method);
			break;

			
		} // end switch

		
		
		ListView body = (ListView) findViewById(R.id.lv_body_listview);
		
		List manifest = new ArrayList();

		
		// Pairs are matched by index, bounded by the code array, so each decode array needs at
		// least as many entries as its code array.
		for (int x = 0; x < code.length; x++) {
			Map map = new HashMap();
			map.put("CODE", code[x]);
			map.put("DECODE", decode[x]);
			
			manifest.add(map);
		
		}
		
		String info[] = {"CODE", "DECODE"};
		int display[] = {R.id.tv_code, R.id.tv_decode};

		// Create resource and mapping source
		SimpleAdapter adapter = new SimpleAdapter(this, manifest,
				      					  R.layout.decode_main_lookup_lv, info, display);

		// Transform contents of adapter
		adapter.setViewBinder(new DecodeLookupViewBinder(this));
				
		
		body.setAdapter(adapter);
		body.setOnItemClickListener(this);
		
		
		((Button) findViewById(R.id.bt_done)).setOnClickListener(this);
		
	}


	public void onItemClick(AdapterView parent, View list_view, int position, long row_id) {
		
		// Reading the row's views returns the text as the view binder displayed it.
		String code = ((TextView) list_view.findViewById(R.id.tv_code)).getText().toString();
		String decode = ((TextView) list_view.findViewById(R.id.tv_decode)).getText().toString();
		
		
		// Return the selected entry
		Intent outputIntent = new Intent();
		
		// The output keys reuse the map key names, which differs from the sibling screens'
		// prefixed keys, so callers of this screen read "CODE" and "DECODE".
		outputIntent.putExtra("CODE", code);
		outputIntent.putExtra("DECODE", decode);
		
		setResult(RESULT_OK, outputIntent);
		
		finish();

		return;
		
	}

	
}
