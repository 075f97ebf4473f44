/*
 * Lists the categories from CategoryListLoader through a SimpleAdapter. The add button and a tap
 * on a row both open ActivityCategory with request 207: "A" for a new category, or "E" plus the
 * row's id for an edit. When that screen returns RESULT_OK, the loader refreshes. Back returns
 * RESULT_CANCELED.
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

import com.google.ads.AdView;

public class ActivityCategoryList extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	Intent launchIntent;
	SimpleAdapter adapter;
	CategoryListLoader categoryManager;
	GlobalApplication app;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// ActivityCategory returns RESULT_OK only after saving, so backing out of it does not
		// cause a reload here.
		if ((requestCode == 207) && (resultCode == RESULT_OK))
		{
			categoryManager.refresh();
		}
	}

	public void onClick(View target)
	{
		switch(target.getId())
		{
			case R.id.bt_back:
				setResult(RESULT_CANCELED, null);
			    finish();
			    return;
			case R.id.bt_add:
				launchIntent = new Intent(getApplicationContext(), ActivityCategory.class);
				launchIntent.putExtra("requestCode", "A");
				startActivityForResult(launchIntent, 207);
				return;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list);
		app = (GlobalApplication) getApplication();
		LinearLayout adsLayout;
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
		Button back = (Button) findViewById(R.id.bt_back);
		back.setText(getIntent().getStringExtra("back"));

		categoryManager = new CategoryListLoader(getApplicationContext());
		// The categories are loaded before createAdapter is called on the same loader.
		categoryManager.loadCategories(0);
		adapter = categoryManager.createAdapter();
		ListView listView = (ListView) findViewById(R.id.lv_category);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);	
	
		Button backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		Button addButton = (Button) findViewById(R.id.bt_add);
		addButton.setOnClickListener(this);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The id comes from the row's tv_id text, not from the id argument. Text "12" becomes 12L,
		// and non-numeric text would make Long.valueOf throw NumberFormatException.
		TextView idText = (TextView) view.findViewById(R.id.tv_id);
		Long itemId = Long.valueOf(idText.getText().toString());
		
		launchIntent = new Intent(getApplicationContext(), ActivityCategory.class);
		launchIntent.putExtra("requestCode", "E");
		launchIntent.putExtra("categoryId",itemId);
		startActivityForResult(launchIntent, 207);
	}
}
