/*
 * Shows a fixed list of thirteen currencies and returns the one the user taps to the calling
 * activity. onCreate builds one map per currency with keys "code" and "sym" and binds them through
 * a SimpleAdapter and CurrencyLookupViewBinder into rows of the shared lookup layout. A banner ad
 * is shown only on a new session. onItemClick reads the row's label and the tag on its code view,
 * returns them as the "symbol" and "code" extras with RESULT_OK, and finishes. The back button
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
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
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

public class ActivitySettingCurrencyLookup extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Application object cast to GlobalApplication; read here only for the new-session check that
     * decides whether the ad is shown.
     */
    GlobalApplication app;
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bt_back: {
				finish();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    String[] sKeys_CL;
	    String[] sTextCL;
	    String[] sCodeCL;
	    
	    // One map per row, in the same order as the two parallel arrays below.
	    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
	    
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
		
		// Create currency list view
	    sTextCL = new String[] { "US Dollars", "Pounds", "Euro", "Yuan Renminbi", "Yen", "Rand", "Real",  "Hong Kong Dollar", "Ringgit", "Singapore Dollar", "Riyals", "Rubles", "Indian Rupee" };
	    // Must stay index-aligned with sTextCL, because entry i pairs name i with code i.
	    // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
	    sCodeCL = new String[] { "USD", "GBP", "EUR", "CNY", "JPY", "ZAR", "BRL", "HKD", "MYR", "SGD", "SAR", "RUB", "INR" };
	    for(int i=0; i<sCodeCL.length; i++) {
			HashMap<String, String> aTable = new HashMap<String, String>();
			aTable.put("code", sCodeCL[i]);
			// Builds labels such as "US Dollars ($)" in a US-English default locale. getSymbol
			// follows the default locale, so the same code can show a different symbol elsewhere.
			aTable.put("sym", sTextCL[i] + " (" + Currency.getInstance(sCodeCL[i]).getSymbol() + ")");
			aList.add(aTable); 
	    }
	    // "sym" fills tv_name and "code" fills tv_data, matched by position with the id array on
	    // the next line.
	    sKeys_CL = new String[] { "sym", "code" };
	    SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.system_lookup_lv, sKeys_CL, new int[] { R.id.tv_name, R.id.tv_data });
	    adapter.setViewBinder(new CurrencyLookupViewBinder(this));
	    ListView lv = (ListView) findViewById(R.id.lv_body_listview);
	    lv.setAdapter(adapter);
	    lv.setOnItemClickListener(this);
	    Button backButton = (Button) findViewById(R.id.bt_back);
	    backButton.setOnClickListener(this);
	    TextView titleView = (TextView) findViewById(R.id.tv_title);
    	titleView.setText(getResources().getString(R.string.currency_symbol));
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    String sSymbol;
	    String sCode;

		// The "symbol" extra is the whole label text, for example "Euro (€)", not just the symbol.
		// The code comes from the tag on tv_data rather than its text, so the row view must carry
		// a tag there.
		sSymbol = ((TextView) arg1.findViewById(R.id.tv_name)).getText().toString();
		sCode = arg1.findViewById(R.id.tv_data).getTag().toString();
        Intent data = new Intent();
        data.putExtra("symbol", sSymbol);
        data.putExtra("code", sCode);
        setResult(RESULT_OK, data);
		finish();
	}
}
