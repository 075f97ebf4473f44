/*
 * Asks the user for a whole number and returns it to the caller. The caller supplies the starting
 * value as the int extra "text", plus title and done-button labels. Done turns empty input into 0,
 * passes the number through CurrencyUtil.roundAmount and returns it under "input" with RESULT_OK.
 * The remove button only clears the field.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Generic number input that returns the entered value
 */
public class ActivitySystemInputNumber extends Activity implements View.OnClickListener
{
	EditText inputField;	
	Button   doneButton;
	TextView titleView;   // dynamically change title header
	
	int number;
	
	GlobalApplication app;
	
	@Override 
	public void onClick (View v)
	{
		switch(v.getId())
		{
			case R.id.bt_done:
				String amt = inputField.getText().toString();
				if(amt.length()==0)
				{
					number = 0;
				}
				else
				{
					// Only reached for non-empty text, since empty text yields 0 instead.
					number = Integer.valueOf(amt);
				}
				Intent returnIntent = new Intent();
				// The caller receives roundAmount's result, not the raw int.
				returnIntent.putExtra("input", CurrencyUtil.roundAmount(number));
				setResult(RESULT_OK, returnIntent);
				finish();
				break;
			case R.id.bt_action_remove:
				inputField.setText("");
				break;			
		}		
	}		
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_input_number);
		// resize the layout when the soft keyboard is shown
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		app = (GlobalApplication)getApplication(); 
    	if(app.appManager.isNewSession())
		{
		    // Create an ad.
		    AdView adView = new com.google.ads.AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
	
		    LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads);
	
		    // Add the adView to it
		    layout.addView(adView);

		    layout.setVisibility(View.VISIBLE);
	
		    // Initiate a generic request to load it with an ad
		    adView.loadAd(new AdRequest());
		}
		
		// A missing extra gives 0, which leaves the field empty below.
		number = getIntent().getIntExtra("text", 0);
		
		String title = getIntent().getStringExtra("title");
		String done = getIntent().getStringExtra("done");
		
		titleView = (TextView)findViewById(R.id.tv_title);
		
		inputField = (EditText)findViewById(R.id.et_data);
		doneButton = (Button)findViewById(R.id.bt_done);
		
		titleView.setText(title);
		doneButton.setText(done);
		// Only a positive starting value is shown; for example 5 puts "5" in the field, while 0 or
		// less leaves it empty so the hint shows.
		if(number>0)
		{
			inputField.setText(String.valueOf(number));
		}
		else
		{
			inputField.setText("");
		}
		// String.valueOf turns a missing title into "null", so toLowerCase cannot fail on null.
		inputField.setHint(getResources().getString(R.string.enter) + " " + String.valueOf(title).toLowerCase());

		doneButton.setOnClickListener(this);
		((Button)findViewById(R.id.bt_action_remove)).setOnClickListener(this);
	}
}
