/*
 * Reacts to the broadcast fired after an SMS send attempt and shows a short toast naming the
 * outcome. The outcome is read from the broadcast's result code, and each handled code maps to one
 * string resource. The toast text and context come from the activity given at construction, not
 * from the context passed to onReceive.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

final class SmsSentReceiver extends BroadcastReceiver {
	final ActivityContactsSendSMS	activity;
	
	SmsSentReceiver(ActivityContactsSendSMS activity){
		super();
		this.activity = activity;
	}
	
    @Override 
    public void onReceive(Context context, Intent intent) { 
    	// SmsManager sets this code when sending finishes; codes not listed below fall through and
    	// show no toast.
    	switch (getResultCode()) 
    	{ 
    		// The message was handed off successfully.
    		case Activity.RESULT_OK: 
	    		Toast.makeText(activity.getBaseContext(), 
	    				activity.getResources().getString(R.string.sms_sent),
	    				Toast.LENGTH_SHORT).show(); 
    			break; 
    		case SmsManager.RESULT_ERROR_GENERIC_FAILURE: 
	    		Toast.makeText(activity.getBaseContext(), 
	    				activity.getResources().getString(R.string.sms_send_fail), 
	    				Toast.LENGTH_SHORT).show(); 
    			break; 
    		// Sending failed because the phone's radio is switched off.
    		case SmsManager.RESULT_ERROR_RADIO_OFF: 
	    		Toast.makeText(activity.getBaseContext(), 
	    				activity.getResources().getString(R.string.sms_send_radio_off), 
	    				Toast.LENGTH_SHORT).show(); 
    			break; 
    		// Sending failed because no PDU was supplied.
    		case SmsManager.RESULT_ERROR_NULL_PDU: 
	    		Toast.makeText(activity.getBaseContext(), 
	    				activity.getResources().getString(R.string.sms_send_null_pdu), 
	    				Toast.LENGTH_SHORT).show(); 
    			break; 
    		// Sending failed because no cellular service was available.
    		case SmsManager.RESULT_ERROR_NO_SERVICE: 
	    		Toast.makeText(activity.getBaseContext(), 
	    				activity.getResources().getString(R.string.sms_send_no_service), 
	    				Toast.LENGTH_SHORT).show(); 
    			break; 
    	} 
    } 
}
