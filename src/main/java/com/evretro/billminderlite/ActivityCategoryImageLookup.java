/*
 * Shows a grid of icons from IconAdapter so the user can pick a category image, with the title and
 * back label taken from the launching intent's extras. Taps on grid items go to
 * CategoryItemClickListener, which is given this activity. Back returns RESULT_CANCELED.
 * ActivityCategory starts this screen with request 210 and reads "sourceId" from an OK result.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

public class ActivityCategoryImageLookup extends Activity implements View.OnClickListener 
{
	IconAdapter imageAdapter;
	GlobalApplication app;

	public void onClick(View target) 
	{
		switch(target.getId())
		{
			case R.id.bt_back:
				setResult(RESULT_CANCELED, null);
			    finish();
			    return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_image_lookup);
		app = (GlobalApplication) getApplication();
		LinearLayout adsLayout;
		// When isNewSession is false, the status layout is hidden instead of showing a banner.
		if (app.am.isNewSession() == true)
		{
			AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, getResources().getString(R.string.publishing_id));
			adsLayout = (LinearLayout)findViewById(R.id.layout_ads);
			adsLayout.addView(adView);
			adsLayout.setVisibility(View.VISIBLE);
			adView.loadAd(new com.google.ads.AdRequest());
		} else 
		{
			RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.layout_status);
			statusLayout.setVisibility(View.GONE);
		}
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getIntent().getStringExtra("title"));
		// This view is fetched again as a Button below, and both casts work because Button extends
		// TextView.
		TextView back = (TextView) findViewById(R.id.bt_back);
		back.setText(getIntent().getStringExtra("back"));
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		imageAdapter = new IconAdapter(this);
		gridview.setAdapter(imageAdapter);
		gridview.setOnItemClickListener(new CategoryItemClickListener(this));
		Button backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
	}
}
