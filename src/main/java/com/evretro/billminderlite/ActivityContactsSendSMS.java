/*
 * Lets the user tick contacts and text each of them a short reminder for one bill, built from the
 * bill's name, formatted amount and due date. onCreate loads the bill named by the "taskId" extra
 * and the contact list named by "contactsId", then binds the list through the ContactPicker's send
 * adapter. onItemClick keeps each row's checkbox and the picker's selection in step, and sending
 * reads that selection back. Tapping the message area opens a multiline input screen under request
 * code 103, and onActivityResult copies its result into the note view. The send path registers
 * sent and delivery receivers on the application context, and onDestroy unregisters them.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Vector;

public class ActivityContactsSendSMS extends Activity
								  implements View.OnClickListener,
								  AdapterView.OnItemClickListener
{

	GlobalApplication app;
	
	TextView noteView;
	Button sendButton;
	LinearLayout messageLayout;
	ContactPicker contacts;
	SimpleAdapter adapter;
	
	BillRecord bills;
	long sendFlag = 1;
	long toastFlag = 0;

	/**
	 * Contact-list id from the "contactsId" extra (-1 when absent), handed to the picker in
	 * onCreate.
	 */
	long contactsId;

	// Registered on the first send and unregistered when the screen is destroyed.
	SmsSentReceiver sentReceiver;
	SmsStatusReceiver statusReceiver;

	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		
		// 103: request code of the message input screen
		if (requestCode == 103) {

			// Successfully Inputted Note
			if (resultCode == Activity.RESULT_OK) {
				// The input screen returns its edited text under the "input" extra; a cancelled
				// result leaves the note unchanged.
				String note = intent.getStringExtra("input");
				
				noteView.setText(note);
				
			}
			

		}
		
		
		return;
		
		
	}
	
	
	@Override
	public void onClick(View button) {
		switch (button.getId()) {

		case R.id.bt_send:
			
			// For example, a bill named "Rent" yields "Rent", a newline, then the formatted
			// amount, the localized due-on label and the formatted base date on the second line.
			String eventInfo = bills.getName() + "\n" +
				                CurrencyUtil.formatAmount(bills.getAmount()) + " " + getResources().getString(R.string.due_on) + " " +
				                DateFormats.formatDate(bills.getBaseDate());
			
			// Make sure eventInfo doesn't exceed 160
			if (eventInfo.length() > 160) {
				// An over-long text is reported and nothing is sent, and the receivers are not
				// registered on this tap.
				Toast.makeText(
						getBaseContext(), 
						getResources().getString(R.string.sms_exceeded_max_limit), 
						Toast.LENGTH_SHORT
					).show();
				
				break;
				
			}
			
			
	        // The same two PendingIntents are reused for every recipient, and their actions match
	        // the IntentFilters the receivers are registered with below.
	        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
	                new Intent("SMS_SENT"), 0);

	        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
	                new Intent("SMS_DELIVERED"), 0);

	        // The null check makes registration happen once per screen instance, so repeated sends
	        // don't stack duplicate receivers. They go on the application context, and onDestroy
	        // must unregister them from that same context.
	        if (sentReceiver == null) {
		        // When the SMS has been sent
		        getApplicationContext().registerReceiver(sentReceiver = new SmsSentReceiver(this), new IntentFilter("SMS_SENT"));

		        // When the SMS has arrived
		        getApplicationContext().registerReceiver(statusReceiver = new SmsStatusReceiver(this), new IntentFilter("SMS_DELIVERED"));
	        }

	        
			
			// Holds the addresses chosen through selectItem and deselectItem in onItemClick.
			Vector contactAddresses = contacts.getSelectedData();
			
			String[] destinations = new String[contactAddresses.size()];
			contactAddresses.toArray(destinations);
			

        	SmsManager sms = SmsManager.getDefault();

			// One sendTextMessage call per selected address; with nothing selected the loop
			// doesn't run and nothing is sent.
			for (int i= 0; i < destinations.length; i++) {
				sms.sendTextMessage(destinations[i], null, eventInfo, sentPI, deliveredPI);
			}

			break;

		case R.id.tv_note:
		case R.id.layout_message:
			
			// Both the note text and its surrounding layout open the same input screen, prefilled
			// with the current note trimmed.
			Intent noteIntent = new Intent(getApplicationContext(), 	
											ActivitySystemInputMultiline.class);
					
			
			noteIntent.putExtra("text", noteView.getText().toString().trim());
			noteIntent.putExtra("title", getResources().getString(R.string.message));
			noteIntent.putExtra("done", getResources().getString(R.string.send));
			
			// Request code 103 is the one onActivityResult checks for.
			startActivityForResult(noteIntent, 103);
				
			return;

			
		case R.id.bt_done:
			
			
			
			// Closing reports RESULT_OK with no data, whether or not anything was sent.
			setResult(RESULT_OK, null);
			finish();
			return;
		
		
		} // end switch
		
		
	} // end onClick
	

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		
		// The sub-header is hidden in landscape and shown in any other orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.layout_sub_header).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.layout_sub_header).setVisibility(View.VISIBLE);
		}
		
	}	
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_send);

		app = (GlobalApplication)getApplication();

		
		// The ad banner is added only when the app reports a new session; otherwise the status
		// area is hidden instead.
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
		
		
		bills = new BillRecord(getApplicationContext());
		contacts = new ContactPicker(getApplicationContext());
		
		ListView body = (ListView) findViewById(R.id.lv_body);
		
		messageLayout = (LinearLayout) findViewById(R.id.layout_message);
		noteView = (TextView) findViewById(R.id.tv_note);
					
		sendButton = (Button) findViewById(R.id.bt_send);
		
		long taskId = getIntent().getLongExtra("taskId", -1);
		
		// The bill must have an id of at least 1 and load successfully. Otherwise the send button
		// stays disabled, so the send branch of onClick never runs without a loaded bill.
		if (taskId >= 1 && bills.load(1, taskId)) {
			
			((ImageView) findViewById(R.id.iv_image)).setImageDrawable(
					           			(Drawable) bills.getPayee().getSource().readValue());
			((TextView) findViewById(R.id.tv_name)).setText(bills.getName());
			((TextView) findViewById(R.id.tv_category)).setText(bills.getPayee().getLabel());
			
			sendButton.setEnabled(true);
			
		}
		else {
			sendButton.setEnabled(false);
		}
		
		contactsId = getIntent().getLongExtra("contactsId", -1);


		// This runs before createSendAdapter, so the adapter is built after the picker has handled
		// this contact list.
		contacts.handleAction(4, contactsId);
		
		adapter = contacts.createSendAdapter();
		body.setAdapter(adapter);
		body.setOnItemClickListener(this);
		
		
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		((Button) findViewById(R.id.bt_done)).setText(getIntent().getStringExtra("done"));


		((Button) findViewById(R.id.bt_done)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_note)).setOnClickListener(this);
		sendButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		
	}

	
	@Override
	protected void onDestroy() {
		if (sentReceiver != null) {
			getApplicationContext().unregisterReceiver(sentReceiver);
			getApplicationContext().unregisterReceiver(statusReceiver);
		}
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView parent, View list_view, int position, long row_id) {
		
		// The row's checkbox is flipped, and the picker is told the same row position, so the
		// visible tick and the picker's selection stay matched.
		CheckBox cbox = (CheckBox) list_view.findViewById(R.id.cb_checked);
		
		if (cbox.isChecked()) {
			cbox.setChecked(false);
			contacts.deselectItem(position);
		}
		else {
			cbox.setChecked(true);
			contacts.selectItem(position);
		}
		
		return;
		
	}

}
