/*
 * Offers a fixed list of nine amount codes, "1.00" to "9.00", each paired with a "USD" label, and
 * returns the tapped pair. onCreate builds "CODE"/"DECODE" maps from two parallel arrays, binds
 * them through a SimpleAdapter styled by KeyPlanLookupViewBinder, and sets an empty-list view. A
 * row tap returns LOOKUP_CODE and LOOKUP_DECODE with RESULT_OK, and the done button cancels with
 * no data. Unlike the other lookup screens, this one loads no ad banner.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDecodeKeyPlanLookup extends Activity 
								 implements View.OnClickListener,
								 			AdapterView.OnItemClickListener {

	GlobalApplication app;

	TextView emptyView;

	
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


		String decodeTitle = getIntent().getStringExtra("title");
		String decodeDone = getIntent().getStringExtra("done");

		((TextView) findViewById(R.id.tv_title)).setText(decodeTitle);
		((TextView) findViewById(R.id.bt_done)).setText(decodeDone);
		
		
		
		// The two arrays are parallel: index x of the codes pairs with index x of the labels, so
		// both must keep the same length.
		String[] keyPlanCode = {"1.00", "2.00", "3.00", "4.00", "5.00", "6.00", "7.00", "8.00", "9.00"};
		String[] keyPlanDecode = {"USD 1.00", "USD 2.00", "USD 3.00", "USD 4.00", "USD 5.00", "USD 6.00",
								  "USD 7.00", "USD 8.00", "USD 9.00"};
		
		List manifest = new ArrayList();

		
		for (int x = 0; x < keyPlanCode.length; x++) {
			Map map = new HashMap();
			map.put("CODE", keyPlanCode[x]);
			map.put("DECODE", keyPlanDecode[x]);
			
			manifest.add(map);
		
		}
		
		String info[] = {"CODE", "DECODE"};
		int display[] = {R.id.tv_code, R.id.tv_decode};

		// Create resource and mapping source
		SimpleAdapter adapter = new SimpleAdapter(this, manifest,
				      					  R.layout.decode_main_lookup_lv, info, display);

		// Transform contents of adapter
		adapter.setViewBinder(new KeyPlanLookupViewBinder(this));
		
		
		// The ListView shows this view in place of rows whenever the adapter holds none.
		emptyView = (TextView) findViewById(R.id.tv_empty_list_view);
		
		ListView body = (ListView) findViewById(R.id.lv_body_listview);
	
		body.setAdapter(adapter);
		body.setEmptyView(emptyView);
		body.setOnItemClickListener(this);
		
		((Button) findViewById(R.id.bt_done)).setOnClickListener(this);
		
	}


	public void onItemClick(AdapterView parent, View list_view, int position, long row_id) {
		
		// The texts are read from the row's views, so what is returned is whatever the view binder
		// left displayed.
		String code = ((TextView) list_view.findViewById(R.id.tv_code)).getText().toString();
		String decode = ((TextView) list_view.findViewById(R.id.tv_decode)).getText().toString();
		
		
		// Return the selected entry
		Intent outputIntent = new Intent();
		
		outputIntent.putExtra("LOOKUP_CODE", code);
		outputIntent.putExtra("LOOKUP_DECODE", decode);
		
		setResult(RESULT_OK, outputIntent);
		
		finish();

		return;
		
	}

	
}
