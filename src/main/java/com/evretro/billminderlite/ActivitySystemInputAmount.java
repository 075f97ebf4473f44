package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretro.CurrencyUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Generic amount input that returns the entered value
 */
public class ActivitySystemInputAmount extends Activity implements View.OnClickListener
{
	EditText inputField;	
	Button   doneButton;
	TextView titleView;   // dynamically change title header
	
	/**
	 * Boxed so the onClick result can be passed to CurrencyUtil.roundAmount.
	 */
	Double  amount;
	
	GlobalApplication app;
	
	@Override 
	public void onClick (View v)
	{
		switch(v.getId())
		{
			case R.id.bt_done:
				String amt = inputField.getText().toString();
				// An empty field returns 0.00 rather than failing the parse.
				if(amt.length()==0)
				{
					amount = 0.00;
				}
				else
				{
					// Text that is not a valid double, such as a lone ".", is refused and the
					// screen stays open.
					try
					{
						amount = Double.valueOf(amt);
					}
					catch (NumberFormatException e)
					{
						break;
					}
				}
				Intent returnIntent = new Intent();
				returnIntent.putExtra("input", CurrencyUtil.roundAmount(amount));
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
		setContentView(R.layout.system_input_amount);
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
		} else {
    		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_status);
    		layout.setVisibility(View.GONE);
    	}
				
		// Reads the extra "text" as a double; a missing extra or one of another type gives 0.
		amount = getIntent().getDoubleExtra("text", 0);
		
		String title = getIntent().getStringExtra("title");
		String done = getIntent().getStringExtra("done");
		
		titleView = (TextView)findViewById(R.id.tv_title);
		
		inputField = (EditText)findViewById(R.id.et_data);
		doneButton = (Button)findViewById(R.id.bt_done);
		
		titleView.setText(title);
		doneButton.setText(done);
		// Zero or negative starting values show an empty field, so the hint is visible.
		if(amount>0.00)
		{
			inputField.setText(String.valueOf(amount));
		}
		else
		{
			inputField.setText("");
		}
		// String.valueOf keeps a missing title from throwing and shows "null" instead.
		inputField.setHint(getResources().getString(R.string.enter) + " " + String.valueOf(title).toLowerCase());

		doneButton.setOnClickListener(this);
		((Button)findViewById(R.id.bt_action_remove)).setOnClickListener(this);
	}
}
