/*
 * Turns the passcode lock on or off and sets a new passcode. onCreate reads the lock state from
 * app.settings and sets the toggle and the visibility of the two passcode rows to match. Tapping
 * the toggle shows the entry rows, or hides and clears them. Changes are committed only when back
 * is pressed. With the toggle on, the trimmed fields must be non-empty and equal, or a toast is
 * shown, the fields are cleared and the screen stays open. With the toggle off, the PIN is
 * cleared. Saved instance state carries the toggle state so the rows' visibility survives
 * recreation.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivitySettingPasscode extends Activity implements View.OnClickListener {
	GlobalApplication app;
	
	RelativeLayout passcodeLayout;
	RelativeLayout passcodeLayout2;
	ToggleButton lockToggle;
	EditText passcodeInput;
	EditText passcodeConfirm;
	TextView titleView;
	String savedPasscode;
	Boolean isActivated;

	/**
	 * Hiding also empties both fields, so turning the lock off and on again starts with blank
	 * entries.
	 */
	private void setPasscodeVisible(Boolean activate) {
		if(activate) {
			passcodeLayout.setVisibility(View.VISIBLE);
			passcodeLayout2.setVisibility(View.VISIBLE);
		}
		else {
			passcodeLayout.setVisibility(View.GONE);
			passcodeLayout2.setVisibility(View.GONE);
			passcodeInput.setText("");
			passcodeConfirm.setText("");
		}
		return;
	}
	
	@Override
	public void onClick(View v) {
		Boolean allow;
		switch(v.getId()) {
			case R.id.bt_back: {
				if (lockToggle.isChecked()) {
					// When both fields are blank, the user is prompted and the screen stays open;
					// break skips the setResult and finish below.
					if(passcodeInput.getText().toString().trim().length() == 0 && 
							passcodeConfirm.getText().toString().trim().length() == 0) {
						Toast.makeText(getBaseContext(), getResources().getString(R.string.msg_aa_enter_passcode), Toast.LENGTH_LONG).show();
						passcodeInput.setText("");
						passcodeConfirm.setText("");
						break;
					}

					allow = false;
					String sPass1 = passcodeInput.getText().toString().trim();
					String sPass2 = passcodeConfirm.getText().toString().trim();
					// Values are compared after trimming, so " 1234" and "1234 " match. The length
					// check plus equality means both fields are non-empty.
					if(sPass1.length() > 0 && sPass1.equals(sPass2)) {
						allow = true;
					}

					if(allow) {
						// The stored PIN is the trimmed text.
						app.settings.setPin(passcodeInput.getText().toString().trim());
					}
					else {
						Toast.makeText(getBaseContext(), getResources().getString(R.string.msg_error_passcode_not_match), Toast.LENGTH_LONG).show();
						passcodeInput.setText("");
						passcodeConfirm.setText("");
						// This break keeps the screen open so the user can type the passcode
						// again.
						break;
					}
				} else {
					// With the toggle off, the PIN is cleared whatever the fields contain.
					app.settings.clearPin();
				}
				// Reached only after a PIN has been stored or cleared, so RESULT_OK means a
				// setting was saved.
				setResult(Activity.RESULT_OK, null);
				finish();
				break;
			}
			case R.id.tb_passcode_lock: { 
				// A ToggleButton has already flipped its checked state when onClick runs, so this
				// reads the new state.
				setPasscodeVisible(lockToggle.isChecked());
				break;
			}
			case R.id.bt_action_remove1: {
				passcodeInput.setText("");
				break;
			}
			case R.id.bt_action_remove2: {
				passcodeConfirm.setText("");
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_passcode);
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

        TextView titleLabel = (TextView) findViewById(R.id.tv_title);
        titleLabel.setText(getIntent().getStringExtra("title"));

        Button backButton = (Button) findViewById(R.id.bt_back);
        backButton.setText(getIntent().getStringExtra("back"));

    	this.savedPasscode = app.settings.getPinCode();
    	this.isActivated = app.settings.getLocked();
    	
    	this.passcodeLayout = (RelativeLayout) findViewById(R.id.rl_passcode);
    	this.passcodeLayout2 = (RelativeLayout) findViewById(R.id.rl_passcode2);
    	this.lockToggle = (ToggleButton) findViewById(R.id.tb_passcode_lock);
    	this.passcodeInput = (EditText) findViewById(R.id.et_passcode);
    	this.passcodeConfirm = (EditText) findViewById(R.id.et_passcode2);
    	this.titleView = (TextView) findViewById(R.id.tv_title);

    	// The toggle and rows start from the stored lock state; onRestoreInstanceState may later
    	// reapply the rows' visibility.
    	this.lockToggle.setChecked(this.isActivated);
    	setPasscodeVisible(this.isActivated);

    	this.lockToggle.setOnClickListener(this);
		backButton.setOnClickListener(this);
		Button actionBtn1 = (Button) findViewById(R.id.bt_action_remove1);
		actionBtn1.setOnClickListener(this);
		Button actionBtn2 = (Button) findViewById(R.id.bt_action_remove2);
		actionBtn2.setOnClickListener(this);
	}

	@Override
    protected void onRestoreInstanceState(Bundle onSavedInstanceState) {
		super.onRestoreInstanceState(onSavedInstanceState);
    	// Row visibility is not kept by the views' own saved state, so it is reapplied from the
    	// flag written in onSaveInstanceState. A false flag also clears both fields.
    	setPasscodeVisible(onSavedInstanceState.getBoolean("is_passcode_activated"));
	}
    
    @Override
    protected void onSaveInstanceState(Bundle onSavedInstanceState) {
		super.onSaveInstanceState(onSavedInstanceState);
		onSavedInstanceState.putBoolean("is_passcode_activated", lockToggle.isChecked());
    }
}
