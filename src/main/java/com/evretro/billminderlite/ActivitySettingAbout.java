package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivitySettingAbout extends Activity implements View.OnClickListener {

	GlobalApplication app;

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_website_label:
		case R.id.tv_website:
		case R.id.layout_website:
			// The website string is parsed as a Uri; if no app can handle ACTION_VIEW for it,
			// startActivity throws ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					getResources().getString(R.string.app_company_website))));		
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_about);
        
        /*
         * Retrieve the global session context
         */
        app = (GlobalApplication) getApplication();     
        
        // Ads
        if (app.settings.isNewSession()) {
    		// Ads are built and loaded only in a new session; otherwise the status layout is
    		// hidden.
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
		// Title and back button text come from the launching intent's "title" and "back" extras.
		textView.setText(getIntent().getStringExtra(
						"title"));

		Button button = (Button) findViewById(R.id.bt_back);
		button.setText(getIntent().getStringExtra(
				"back"));

		// Both stay null if the package lookup fails, and the version views are then given null
		// text.
		String versionName = null;
		String versionCode = null;
		PackageInfo pinfo;
		try {
			// Looks up this app's own package with flags 0; NameNotFoundException is only printed,
			// so the screen still opens.
			pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionName = pinfo.versionName;
			// versionCode is an int, so it is turned into a string for setText.
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		/*
		 * About information 
		 */
		((TextView) findViewById(R.id.tv_app_name)).setText(app.settings.getAppName());
		((TextView) findViewById(R.id.tv_version_name)).setText(versionName);
		((TextView) findViewById(R.id.tv_version_code)).setText(versionCode);
		((TextView) findViewById(R.id.tv_developer_name)).setText(getResources().getString(R.string.app_company_name));
		((TextView) findViewById(R.id.tv_website)).setText(getResources().getString(R.string.app_company_website));
		((TextView) findViewById(R.id.tv_copyright)).setText(getResources().getString(R.string.app_company_copyright));
		
		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_pro)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_website)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_website_label)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.layout_website)).setOnClickListener(this);
	}
}
