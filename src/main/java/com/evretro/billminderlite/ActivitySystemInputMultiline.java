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

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Generic definable multiline text input that returns the entered text
 */
public class ActivitySystemInputMultiline extends Activity implements View.OnClickListener
{
	EditText inputField;	
	Button   doneButton;
	TextView titleView;   // dynamically change title header
	
	GlobalApplication app;
	
	@Override 
	public void onClick (View v)
	{
		switch(v.getId())
		{
			case R.id.bt_done:
				// Trimmed, so input of only spaces returns an empty string.
				String content = inputField.getText().toString().trim();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("input", content);                            
				setResult(RESULT_OK, returnIntent); 
				finish();
				break;
			case R.id.bt_data_remove:
				inputField.setText("");
				break;			
				
		}		
	}		
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_input_multiline);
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

		// The caller must pass "text"; a null here throws at content.length() below.
		String content = getIntent().getStringExtra("text");
		String title = getIntent().getStringExtra("title");
		String done = getIntent().getStringExtra("done");
		
		titleView = (TextView)findViewById(R.id.tv_title);

		doneButton = (Button)findViewById(R.id.bt_done);
		inputField = (EditText)findViewById(R.id.et_data);
		titleView.setText(title);
		doneButton.setText(done);
		if(content.length()>0)
		{
			inputField.setText(content);
			// Puts the cursor after the existing text.
			inputField.setSelection(content.length());
		}				
		
		// String.valueOf keeps a missing title from throwing.
		inputField.setHint(getResources().getString(R.string.enter) + " " + String.valueOf(title).toLowerCase());

		// allow up to seven lines of input
		inputField.setMaxLines(7);
		doneButton.setOnClickListener(this);
		((Button)findViewById(R.id.bt_data_remove)).setOnClickListener(this);
	}
}
