/*
 * Lets the user choose a donation amount and pay it through the PayPal checkout library. When the
 * app_environment string is "dev", onCreate swaps in the dev app id, payment mode and recipient.
 * initPayPal then either starts PayPalButtonTask or, if a library instance already exists, adds a
 * checkout button. Tapping the amount opens ActivityDecodeKeyPlanLookup under request 213, and the
 * returned code becomes both the shown amount and the settings balance. startPayment builds the
 * payment from that balance and launches checkout under request 215, whose pay key is posted by
 * PayPalPaymentTask. completeDonation maps a paid amount to a pending count and an app name.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class ActivityPayPalDonatePlan extends Activity 
				implements View.OnClickListener {
    GlobalApplication app;
	 
    ProgressBar progressBar;
    TextView messageView;
    Button payButton;
    TextView amountView;
    RelativeLayout amountLayout;
    RelativeLayout payPalButtonLayout;
    PayPal payPalService;
    CheckoutButton payPalButton;

    String companyName;
	BigDecimal amount;
	String currencyCode = "USD";
	String recipientEmail = "donations@merchant.example";
	String appId = "YOUR_PAYPAL_APP_ID";
	/**
	 * appId, paymentMode and recipientEmail keep these values unless onCreate replaces them with
	 * the dev values below.
	 */
	int paymentMode = 1;
	/**
	 * buttonType and buttonSize are passed unchanged to getCheckoutButton.
	 */
	int buttonType = 0;
	int buttonSize = 1;
    
	private String devRecipientEmail = 
			"seller@sandbox.example";
	private String devAppId = 
			"YOUR_PAYPAL_SANDBOX_APP_ID";
	private int devPaymentMode = 0;

    /**
     * Created when the activity is constructed and attached to each checkout button in
     * addPayPalButton.
     */
    View.OnClickListener buttonClickListener = new DonateAmountListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paypal_donate_plan);

		/* @formatter:off */
		/*
		 * Retrieve the global context
		 */
		/* @formatter:on */
    	app = (GlobalApplication) getApplication();
        
        this.progressBar = (ProgressBar) findViewById(R.id.pb_progress_bar);
        this.messageView = (TextView) findViewById(R.id.tv_message);
        this.payButton = (Button) findViewById(R.id.bt_action);
        this.amountView = (TextView) findViewById(R.id.tv_amount);
        this.amountLayout = (RelativeLayout) findViewById(R.id.layout_amount);
        this.payPalButtonLayout = (RelativeLayout) findViewById(R.id.layout_PayPalButton);
               
        this.companyName = getResources().getString(R.string.app_company_name);
        // The swap has to happen before any payment is built, because startPayment reads
        // recipientEmail.
        if (getString(R.string.app_environment).equals("dev")) {
        	this.appId = this.devAppId;
        	this.paymentMode = this.devPaymentMode;
        	this.recipientEmail = this.devRecipientEmail;
        }
        
        // Also called again by the action button and after a cancelled or failed checkout.
        initPayPal();

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getIntent().getStringExtra("title"));

        Button button = (Button) findViewById(R.id.bt_back);
        button.setText(getIntent().getStringExtra("back"));

 		button.setOnClickListener(this);
 		
 		this.amountView.setOnClickListener(this);
 		this.amountLayout.setOnClickListener(this);
 		
 		// The done button is never shown on this screen.
 		findViewById(R.id.bt_done).setVisibility(View.GONE);
 		
		textView = (TextView) findViewById(R.id.tv_pay_message);
		textView.setText(getString(R.string.msg_pp_description));
		textView = (TextView) findViewById(R.id.tv_amount_notes);
		textView.setText(getString(R.string.msg_pp_minimum_amount));
		textView = (TextView) findViewById(R.id.tv_notes);
		textView.setText(getString(R.string.msg_pp_note));
		textView = (TextView) findViewById(R.id.tv_currency);
		textView.setText(getString(R.string.msg_pp_currency));
		this.amountView.setHint(getString(R.string.msg_pp_select_amount));

		this.payButton.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.bt_back:
			// Back returns RESULT_OK with no data, the same as onBackPressed.
			setResult(RESULT_OK, null);
			finish();
			break;
		case R.id.tv_amount:
		case R.id.layout_amount: {
        	// The lookup screen's result comes back under 213, where its code becomes the donation
        	// amount.
        	Intent lookupIntent = new Intent(getApplicationContext(), 
        			ActivityDecodeKeyPlanLookup.class);  
        	lookupIntent.putExtra("title", "Donate Amount");
        	lookupIntent.putExtra("done", "Donate");
			startActivityForResult(lookupIntent, 213);
        	break;
		}
		case R.id.bt_action:
			// Re-runs setup: it starts PayPalButtonTask when there is no library instance,
			// otherwise it clears the message and adds a checkout button.
			initPayPal();
			break;
		}
	}
     
    @Override    
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {   
        String payKey;  

        // 215 is the checkout request code used by startPayment; result code 2 is handled as a
        // failed payment.
        if (requestCode == 215) {
        	switch (resultCode) {
            case Activity.RESULT_OK:
            	// The pay key is read from the PayPal result extra and posted with a server path
            	// built around the app_environment string, so each environment posts to its own
            	// path.
            	payKey = intent.getStringExtra("com.paypal.android.PAY_KEY");
            	// Send the pay key to the server
            	if (app.settings.checkNetworkConnection()) {
            		new PayPalPaymentTask(this).execute(new String[] {
            				"https://www.payments.example/" 
            						+ getResources().getString(R.string.app_environment) + "/8080payplan.php", payKey });		            		
            	}
            	else {
                    messageView.setText(app.settings.getHashedPassword());		            		
            	}
                break;
            case Activity.RESULT_CANCELED:
            	// A cancelled checkout sets up the button again and shows the cancelled message.
            	initPayPal();
                messageView.setText(getString(R.string.msg_pp_payment_cancelled));
                break;
            // A failed payment sets up the button again, and the generic failed-payment message is
            // what stays on screen.
            case 2:
            	// Payment failed
            	initPayPal();
            	String errorId = intent.getStringExtra("com.paypal.android.ERROR_ID");
            	String errorMessage = intent.getStringExtra("com.paypal.android.ERROR_MESSAGE");
            	this.messageView.setText(String.format(errorId, errorMessage));        
            	this.messageView.setText(getString(R.string.msg_pp_payment_failed));
            	break;
            }	    			        	
        }
        else if (requestCode == 213 && resultCode == RESULT_OK) {                    
        	// The code must parse as a double; a non-numeric code throws NumberFormatException and
        	// a null code throws NullPointerException. The balance set here is the amount
        	// startPayment later sends.
        	String lookUpCode = intent.getStringExtra("LOOKUP_CODE");
            amountView.setText(lookUpCode);
    		app.settings.setBalance(Double.parseDouble(lookUpCode));	        				
        }	    		
    }    
     
    @Override
    public void onBackPressed() {
		// System back finishes with RESULT_OK, matching the back button, so the caller sees the
		// same result either way.
		setResult(RESULT_OK, null);
			finish();	       
    }

    private void initPayPal() {
        // A null instance means the library is not set up yet; setup is handed to PayPalButtonTask
        // only when the network check passes.
        this.payPalService = PayPal.getInstance();
        if (this.payPalService == null) {
        	if (app.settings.checkNetworkConnection()) {
        		new PayPalButtonTask(this, this).execute();        		
        	}
        	else {
                messageView.setText(app.settings.getHashedPassword());        		
        	}
        } 
        else {
            this.messageView.setText("");
            createPayPalButton();
        }
    }

    /*
     * Stores the plan level matching the donated amount, the application name
     * for that level and the payment reference, then saves the settings.
     */
    static void completeDonation(ActivityPayPalDonatePlan plan, String reference, double paidAmount) {
        // Each band one unit wide below 9.0 maps to a count: under 2.0 gives 100, 2.0 up to 3.0
        // gives 200, and so on, and 9.0 or more gives 900. For example, 4.50 falls in the
        // under-5.0 band and stores 400, and zero or negative amounts store 100.
        if (paidAmount < 2.0) {
            plan.app.settings.setPendingCount(100);
        } else if (paidAmount < 3.0) {
            plan.app.settings.setPendingCount(200);
        } else if (paidAmount < 4.0) {
            plan.app.settings.setPendingCount(300);
        } else if (paidAmount < 5.0) {
            plan.app.settings.setPendingCount(400);
        } else if (paidAmount < 6.0) {
            plan.app.settings.setPendingCount(500);
        } else if (paidAmount < 7.0) {
            plan.app.settings.setPendingCount(600);
        } else if (paidAmount < 8.0) {
            plan.app.settings.setPendingCount(700);
        } else if (paidAmount < 9.0) {
            plan.app.settings.setPendingCount(800);
        } else {
            plan.app.settings.setPendingCount(900);
        }
        // Counts of 600 and up, meaning amounts of 6.0 or more, get the pro name; 500 (5.0 up to
        // 6.0) still gets the basic name.
        if (plan.app.settings.getPendingCount() > 500) {
            plan.app.settings.setAppName(plan.getResources().getString(R.string.app_name_pro));
        } else {
            plan.app.settings.setAppName(plan.getResources().getString(R.string.app_name_basic));
        }
        // The reference is appended to the notes, and saveBasics runs last, after the count, name
        // and notes are all set.
        plan.app.settings.appendNotes(reference);
        plan.app.settings.saveBasics();
    }

    /**
     * Sizes the button to wrap its content, attaches buttonClickListener and adds it to
     * payPalButtonLayout; payPalService must already be non-null.
     */
    final void addPayPalButton(CheckoutButton payPalButton) {
        this.payPalService.q();
        this.payPalButton = payPalButton;                  
        RelativeLayout.LayoutParams params = 
        		new RelativeLayout.LayoutParams(
        				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
	    this.payPalButton.setLayoutParams(params);
	    this.payPalButton.setOnClickListener(this.buttonClickListener);
	    this.payPalButtonLayout.addView(this.payPalButton);
    }
    
    final void createPayPalButton() {
        // Needs payPalService to be set; buttonType and buttonSize are handed to the library to
        // choose the button.
        addPayPalButton(this.payPalService.getCheckoutButton(this, buttonType, buttonSize));
    }    

    // Builds the payment for the selected amount and starts the PayPal checkout
    static void startPayment(ActivityPayPalDonatePlan plan) {
        plan.messageView.setText(plan.getString(R.string.msg_aa_loading));
        // The amount comes from the settings balance, which the amount lookup sets, not from the
        // text in amountView; if no lookup has run, it is whatever balance the settings already
        // hold.
        plan.amount = BigDecimal.valueOf(plan.app.settings.getBalance());
        PayPalPayment payment = new PayPalPayment();
        payment.setRecipient(plan.recipientEmail);
        payment.setMerchantName(plan.companyName);
        payment.setCurrencyType(plan.currencyCode);
        payment.setSubtotal(plan.amount);
        // The memo carries the app name and the adjusted user id as a reference number.
        payment.setMemo(plan.getString(R.string.app_name) + " Ref.No:"
                + plan.app.settings.getAdjustedUserId());
        Intent checkoutIntent = PayPal.getInstance().checkout(payment, plan);
        // The checkout result returns to onActivityResult under request code 215.
        plan.startActivityForResult(checkoutIntent, 215);
    }
}
