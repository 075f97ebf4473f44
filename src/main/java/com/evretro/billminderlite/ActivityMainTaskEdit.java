/*
 * Lets the user edit one bill record held in a BillRecord model: onCreate reads the mode, title,
 * back text and ids from the launching intent, loads the record and copies its values into the
 * views. Tapping a field either starts a child input activity under a request code, whose reply
 * onActivityResult writes into both the model and the view, or shows a date or time picker whose
 * callback updates the model and redraws the dates that depend on it. Save and delete ask the
 * model for an action code that either acts at once or is used as a dialog id. The dialog
 * listeners then call dispatchAction or dispatchRecurAction, which finish the screen or start a
 * background task. pendingAction ties each step to the next, because it holds the id of the dialog
 * that must later be dismissed.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

import com.evretro.CurrencyUtil;
import com.evretro.DateFormats;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ActivityMainTaskEdit extends Activity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

	int lastRequestCode = 0;
	int lastResultCode = 0;
	int alertCode;
	int recurCode;
	/**
	 * Read from the "requestMode" extra: 1 loads the record by taskId, 2 loads it by
	 * presetCategoryId, and any other value (the default is -1) loads nothing.
	 */
	int requestMode;
	/**
	 * Holds the action code last taken from the model. The same number is passed to showDialog, so
	 * the dispatch methods can pass it to dismissDialog.
	 */
	int pendingAction;
	/**
	 * Set to the chosen save code just before the background save starts.
	 */
	int recurOperation;
	long taskId;
	long presetCategoryId;
	String title;
	String backText;
	String dueLabel;
	String dueOnText;
	/**
	 * Holds every edit made on this screen; each view is a formatted copy of a model value.
	 */
	BillRecord taskModel;
	/**
	 * Reused for each child activity that onClick starts.
	 */
	Intent launchIntent;
	GlobalApplication application;
	TextView nameView;
	TextView amountView;
	TextView dueDateView;
	TextView dueTimeView;
	TextView notesView;
	TextView categoryView;
	TextView statusView;
	TextView alertView;
	TextView alertDateView;
	TextView recurView;
	TextView recurDateView;
	TextView recurEndDateView;
	TextView deleteActionView;
	ImageView categoryIcon;
	ImageView alertIcon;
	ImageView recurIcon;
	Button cancelButton;
	RelativeLayout alertDateLayout;
	RelativeLayout recurDateLayout;
	RelativeLayout recurEndDateLayout;
	RelativeLayout statusLayout;
	
	/**
	 * Each stays null until a recurring choice is dispatched, and afterwards holds the most
	 * recently started task.
	 */
	TaskEditRecurDeleteTask deleteTask = null;
	TaskEditRecurSaveTask saveTask = null;
	
	/**
	 * Listener for the recurrence end date
	 * */
	private DatePickerDialog.OnDateSetListener recurEndDateListener = new TaskDateSetListener(this);
	
	/**
	 * An alert offset of 0 hides the alert icon and alert date row, and a recurrence period of 0
	 * hides the recur icon and end date row. Called after loading and after each alert or recur
	 * change, so the rows follow the model.
	 */
	private void updateVisibility(){
		if (taskModel.getOffset() == 0){
			alertIcon.setVisibility(View.GONE);
			alertDateLayout.setVisibility(View.GONE);
		}else{
			alertIcon.setVisibility(View.VISIBLE);
			alertDateLayout.setVisibility(View.VISIBLE);
		}
		
		if (taskModel.getPeriod() == 0){
			recurIcon.setVisibility(View.GONE);
			recurEndDateLayout.setVisibility(View.GONE);
		}else{
			recurIcon.setVisibility(View.VISIBLE);
			recurEndDateLayout.setVisibility(View.VISIBLE);
			taskModel.getAdjustedDate().before(taskModel.getBoundaryDate());
		}
		
		// the recurrence start date is never shown
		recurDateLayout.setVisibility(View.GONE);
		
		// Tasks with status "A" hide the status row. Every other type shows it.
		if (taskModel.getStatusCode().equals("A")){
			statusLayout.setVisibility(View.GONE);
		}else{
			statusLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs the delete action chosen in a dialog
	 * */
	void dispatchAction(int choice){
		// The delete button set pendingAction to 981 or 982 and showed the dialog with that id.
		// Android throws if dismissDialog gets an id that was never shown.
		dismissDialog(pendingAction);
		// 981 deletes at once and 990 does nothing. Any other code goes to TaskEditRecurDeleteTask
		// as its decimal string, so a code of 982 is passed as "982".
		switch(choice){
			// delete the single task and leave
			case 981:
				taskModel.delete();
				// After the single task is removed, its contacts record is removed too if it no
				// longer has any tasks.
				if (taskModel.countByContact() <= 0){
					new ContactPicker(this).deleteContact(taskModel.getContactsId());
				}
				// 999 differs from RESULT_OK and RESULT_CANCELED, so the caller gets a code that
				// is neither a save nor a cancel.
				setResult(999, null);
				this.finish();
			break;
			
			// cancelled
			case 990:
			break;
			
			// recurring choices run in the background
			default:
				deleteTask = new TaskEditRecurDeleteTask(this);
				deleteTask.execute(new String[]{String.valueOf(choice)});
			break;
		}
	}
	
	/**
	 * Runs the save action chosen in a dialog
	 * */
	void dispatchRecurAction(int choice){
		// The dialog id equals pendingAction, which onClick set from the save action.
		dismissDialog(pendingAction);
		// 910 saves in place and returns the row id. Other codes except 990 are handed to the
		// background save.
		switch(choice){
			// plain save and leave
			case 910:
				taskModel.save();
				Intent intent = new Intent();
				intent.putExtra("taskId", taskModel.getRowId());
				setResult(RESULT_OK, intent);
				this.finish();
			break;
			
			// cancelled
			case 990:
			break;
			
			// recurring choices run in the background
			default:
				// Stored before execute, so the value is already set when the task runs.
				recurOperation = choice;
				saveTask = new TaskEditRecurSaveTask(this);
				saveTask.execute(new String[]{String.valueOf(choice)});
			break;
		}
	}
	
	/**
	 * Called when termination result is passed back
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch below runs only on RESULT_OK. A child that is cancelled, or a request code
		// not listed, leaves the model and views as they were.
		super.onActivityResult(requestCode, resultCode, data);		
				
		// category info
		if(requestCode == 209 && (resultCode == RESULT_OK)){
			// read data			
			long categoryId = data.getLongExtra("categoryId", -1);
			
			// update data			
			taskModel.linkToAccount(categoryId);
			// The category id defaults to -1 when the extra is missing. Label and icon are read
			// back from the model's payee after linking, not from the reply.
			taskModel.setCategoryId(categoryId);
			
			// update views
			categoryView.setText(taskModel.getPayee().getLabel());
			
			// The payee's source value is cast to a Drawable, so it must hold one or the cast
			// throws ClassCastException.
			categoryIcon.setImageDrawable((Drawable) taskModel.getPayee().getSource().readValue());
			
		// Alert field
		}else if(requestCode == 211 && (resultCode == RESULT_OK)){
			// read user info 			
			String code = data.getStringExtra("CODE").toString(); 
			String value = data.getStringExtra("DECODE").toString();
	    		
			// CODE arrives as a string and is parsed to an int. A non-numeric string throws
			// NumberFormatException.
			this.alertCode = Integer.valueOf(code);
			
		    // update fields
			alertView.setText(value);
			taskModel.setAlertName(value);		    
			// The offset is applied before the alert date is read back, so the shifted date shown
			// already reflects the new alert.
			taskModel.applyOffset(alertCode);
			
			// update alert date	
			alertDateView.setText(DateFormats.formatDateTime(taskModel.getShiftedDate()));
			
			// update icon and view
			updateVisibility();
			
		// Recur field
		}else if(requestCode == 212 && (resultCode == RESULT_OK)){
			// read user info 			
			String code = data.getStringExtra("CODE").toString(); 
			String value = data.getStringExtra("DECODE").toString();
	    		
			this.recurCode = Integer.valueOf(code);
			
		    // update fields
			recurView.setText(value);
			taskModel.setRecurName(value);
			// The period is updated first, so the adjusted and boundary dates shown below are the
			// ones recomputed for the new recurrence.
			taskModel.updatePeriod(recurCode);
			
			// update recur dates	
			recurDateView.setText(DateFormats.formatDate(taskModel.getAdjustedDate()));
			recurEndDateView.setText(DateFormats.formatDate(taskModel.getBoundaryDate()));
			
			// update icon and view
			updateVisibility();
			
		// Name field			
		}else if(requestCode == 104 && (resultCode == RESULT_OK)){
			// Name field		
			String input = data.getStringExtra("input");
			nameView.setText(input);
			taskModel.setName(input);
			
		// Amount field			
		}else if(requestCode == 101 && (resultCode == RESULT_OK)){
			// Amount field		
			double input = data.getDoubleExtra("input", 0);
			// The tag keeps the raw double, while the text shows the currency-formatted form.
			amountView.setTag(input);
			amountView.setText(CurrencyUtil.formatAmount(input));
			taskModel.setAmount(input);		
			
		// Notes field			
		}else if(requestCode == 103 && (resultCode == RESULT_OK)){
			// Notes field		
			String input = data.getStringExtra("input");
			notesView.setText(input);
			taskModel.setNotes(input);
		}
	}	
	
	/**
	 * Catches back press and leaves without saving
	 * */
	@Override
	public void onBackPressed(){	
		setResult(RESULT_CANCELED, null);
		this.finish();
	}
	
	/**
	 * Handles clicks on fields and buttons
	 * */
	@Override
	public void onClick(View v) {
		// Only the save-at-once path uses this intent.
		Intent intent;
		
		switch(v.getId()){
		
			// Tasknames EditText
			case R.id.tv_task_name:
			case R.id.layout_task_name:
				// Each input child gets "text" (the current value), "title" (the field label) and
				// "done" (this screen's title). Its request code, 104 here, must match the branch
				// in onActivityResult that reads the reply.
				launchIntent = new Intent(getApplicationContext(), ActivitySystemInputName.class);
				launchIntent.putExtra("text", nameView.getText().toString().trim());
				launchIntent.putExtra("title", getResources().getString(R.string.task_name));
				launchIntent.putExtra("done", title);
				startActivityForResult(launchIntent, 104);			
			break;
			
			// Amount EditText
			case R.id.tv_task_amount:
			case R.id.layout_task_amount:
				launchIntent = new Intent(getApplicationContext(), ActivitySystemInputAmount.class);
				// The amount comes from the model rather than the view, because the view shows
				// formatted currency text.
				launchIntent.putExtra("text", taskModel.getAmount());
				launchIntent.putExtra("title", getResources().getString(R.string.task_amount));
				launchIntent.putExtra("done", title);							
				startActivityForResult(launchIntent, 101);			
			break;
			
			// Category EditText
			case R.id.tv_task_category:
			case R.id.layout_task_category:
				launchIntent = new Intent(getApplicationContext(), ActivityCategoryLookup.class);
				launchIntent.putExtra("title", getResources().getString(R.string.task_category));
				launchIntent.putExtra("done", title);							
				startActivityForResult(launchIntent, 209);			
			break;
			
			// Due date PickerView
			case R.id.layout_task_due_date:
			case R.id.tv_task_due_date:
				// onCreateDialog builds the picker the first time id 111 is shown. Later taps
				// reuse that same dialog.
				showDialog(111);		
			break;
			
			// Due time PickerView
			case R.id.layout_task_due_time:
			case R.id.tv_task_due_time:
				showDialog(112);
			break;
			
			// Alert PickerView
			case R.id.tv_task_alert:
			case R.id.layout_task_alert:
				launchIntent = new Intent(getApplicationContext(), ActivityDecodeLookup.class);
				launchIntent.putExtra("title", getResources().getString(R.string.task_alert));
				launchIntent.putExtra("done", title);							
				// Alert and recur both use ActivityDecodeLookup: DECODE 1 asks for the alert list
				// and 2 for the recur list, and replies return under 211 and 212.
				launchIntent.putExtra("DECODE", 1);
				startActivityForResult(launchIntent, 211);			
			break;
			
			// Recur PickerView
			case R.id.tv_task_recur:
			case R.id.layout_task_recur:
				launchIntent = new Intent(getApplicationContext(), ActivityDecodeLookup.class);
				launchIntent.putExtra("title", getResources().getString(R.string.task_recur));
				launchIntent.putExtra("done", title);							
				launchIntent.putExtra("DECODE", 2);
				startActivityForResult(launchIntent, 212);										
			break;
			
			// Notes EditText
			case R.id.tv_task_notes:
			case R.id.layout_task_notes:
				launchIntent = new Intent(getApplicationContext(), ActivitySystemInputMultiline.class);
				launchIntent.putExtra("text", notesView.getText().toString().trim());
				launchIntent.putExtra("title", getResources().getString(R.string.task_note));
				launchIntent.putExtra("done", title);							
				startActivityForResult(launchIntent, 103);			
			break;
			
			// Recur end date PickerView
			case R.id.tv_task_recur_enddate:
			case R.id.layout_task_recur_enddate:
				// Id 120 opens the end date picker, which reports to recurEndDateListener instead
				// of onDateSet.
				showDialog(120);										
			break;
						
			// Delete button
			case R.id.tv_action_delete:
				// The delete action doubles as the dialog id. Only 981 (single) and 982 (recurring)
				// open a dialog; any other value does nothing.
				pendingAction = taskModel.getDeleteAction();
				// A code of 982 shows the recurring delete choice list.
				switch(pendingAction){
					// single task
					case 981: showDialog(981); break;
					// recurring task
					case 982: showDialog(982); break;						
				}
			break;
			
			// Save button
			case R.id.bt_done:
				// The save action decides the flow. 910 saves at once; the listed codes open
				// the dialog with the same id; any other value does nothing on tap.
				pendingAction = taskModel.getSaveAction();
				switch(pendingAction){
					// nothing to ask, just save
					case 910:					
						// This is the same save-and-return path as choice 910 in dispatchRecurAction.
						taskModel.save();
						intent = new Intent();
						intent.putExtra("taskId", taskModel.getRowId());
						setResult(RESULT_OK, intent);									
						this.finish();
					break;	

					case 920:
					case 930:
					case 940:
					case 950:
					case 991:
					case 992:
						// Each of these codes is also a dialog id in onCreateDialog, so the number
						// the model returns picks the dialog.
						showDialog(pendingAction);				
					break;
				}	
			break;
			
			// Cancel button
			case R.id.bt_cancel:
				setResult(RESULT_CANCELED, null);
				this.finish();
			break;
			
		}
	}

	/** 
	 * Called when Activity first created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, or those lookups return null.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_task_edit);		
		
		// get application
		application = (GlobalApplication)getApplication();
		
		// add ADs
		if (application.settings.isNewSession()){
		
    		// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.publishing_id));
    
			// Lookup the ads LinearLayout
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads);
    
			// Add the adView to it
			layout.addView(adView);
			layout.setVisibility(View.VISIBLE);
    
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());			
			
		}else{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_status);
			layout.setVisibility(View.GONE);
		}
		
		// initialize model
		taskModel = new BillRecord(getApplicationContext());		
		
		// read mode, title and back message
		requestMode = getIntent().getIntExtra("requestMode", -1);
		title = getIntent().getStringExtra("title");
		backText = getIntent().getStringExtra("back");
		
		// try to read what item we are supposed to view
		taskId = getIntent().getLongExtra("taskId", -1);
		presetCategoryId = getIntent().getIntExtra("id", -1);
		
		// initialize elements
		nameView = (TextView)findViewById(R.id.tv_task_name);
		statusView = (TextView)findViewById(R.id.tv_task_status);
		amountView = (TextView)findViewById(R.id.tv_task_amount);
		dueDateView = (TextView)findViewById(R.id.tv_task_due_date);
		dueTimeView = (TextView)findViewById(R.id.tv_task_due_time);
		notesView = (TextView)findViewById(R.id.tv_task_notes);
		categoryView = (TextView)findViewById(R.id.tv_task_category);
		alertView = (TextView)findViewById(R.id.tv_task_alert);
		alertDateView = (TextView)findViewById(R.id.tv_task_alert_date);
		recurView = (TextView)findViewById(R.id.tv_task_recur);
		recurDateView = (TextView)findViewById(R.id.tv_task_recur_date);
		recurEndDateView = (TextView)findViewById(R.id.tv_task_recur_enddate);
		deleteActionView = (TextView)findViewById(R.id.tv_action_delete);
		
		categoryIcon = (ImageView)findViewById(R.id.iv_task_category);
		alertIcon = (ImageView)findViewById(R.id.iv_task_alert_image);
		recurIcon = (ImageView)findViewById(R.id.iv_task_recur_image);
		
		cancelButton = (Button)findViewById(R.id.bt_cancel);
		
		statusLayout = (RelativeLayout)findViewById(R.id.layout_task_status);
		alertDateLayout = (RelativeLayout)findViewById(R.id.layout_task_alert_date);
		recurDateLayout = (RelativeLayout)findViewById(R.id.layout_task_recur_date);
		recurEndDateLayout = (RelativeLayout)findViewById(R.id.layout_task_recur_enddate);
		
		// initialize button listeners
		RelativeLayout layout;
		
		// Both each field's text view and its enclosing row get this listener; the paired case
		// labels in onClick treat them alike.
		nameView.setOnClickListener(this);
		amountView.setOnClickListener(this);
		categoryView.setOnClickListener(this);
		dueDateView.setOnClickListener(this);
		dueTimeView.setOnClickListener(this);
		notesView.setOnClickListener(this);
		alertView.setOnClickListener(this);
		recurView.setOnClickListener(this);
		recurEndDateView.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_name);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_amount);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_category);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_due_date);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_due_time);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_alert);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_recur);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_recur_enddate);
		layout.setOnClickListener(this);
		layout = (RelativeLayout)findViewById(R.id.layout_task_notes);
		layout.setOnClickListener(this);
		
		Button button;
		
		button = (Button)findViewById(R.id.bt_done);		
		button.setOnClickListener(this);
		deleteActionView.setOnClickListener(this);
		
		cancelButton.setOnClickListener(this);
		// The cancel button shows the text passed in the "back" extra.
		cancelButton.setText(backText);
		
		// title
		TextView textView = (TextView)findViewById(R.id.tv_task_title);
		textView.setText(title);
		
		// read amount and activation date
		boolean success = false;
		boolean idProvided = true;
		
		switch(requestMode){
		
			// regular mode
			case 1:				
				// taskId defaults to -1 when the extra is absent, so only an explicit 0 takes this
				// branch. A missing extra reaches load(1, -1).
				if(taskId == 0){
					Toast.makeText(getBaseContext(), "No id provided", Toast.LENGTH_LONG).show();
					idProvided = false;
				}else{
					success = taskModel.load(1, taskId);					
				}
				break;
			
			case 2:
				success = taskModel.load(2, presetCategoryId);
				// In mode 2 the record is loaded by presetCategoryId, and deleting is not offered.
				deleteActionView.setVisibility(View.GONE);
				break;
			
			default:				
				
			break;	
			
		}
		
		// On failure the views keep their layout defaults. On success every field, its date and
		// the category icon are filled from the model.
		if(!success){
			// a missing id has already been reported
			if(idProvided){
				Toast.makeText(getBaseContext(), "Loading fail", Toast.LENGTH_LONG).show();
			}
		}else{
			
			nameView.setText(taskModel.getName());
			
			statusView.setText(taskModel.getStatusLabel());
			
			notesView.setText(taskModel.getNotes());
			
			alertView.setText(taskModel.getAlertName());
			
			recurView.setText(taskModel.getRecurName());
			
			// category
			categoryView.setText(taskModel.getPayee().getLabel());
			
			// getAmount returns an object, so it is turned into a double before formatting.
			amountView.setText(CurrencyUtil.formatAmount(taskModel.getAmount().doubleValue()));
			
			dueDateView.setText(DateFormats.formatDate(taskModel.getBaseDate()));
			
			dueTimeView.setText(DateFormats.formatTime(taskModel.getBaseDate()));
					
			alertDateView.setText(DateFormats.formatDateTime(taskModel.getShiftedDate()));
			
			recurDateView.setText(DateFormats.formatDate(taskModel.getAdjustedDate()));
			

			recurEndDateView.setText(DateFormats.formatDate(taskModel.getBoundaryDate()));
									
			categoryIcon.setImageDrawable((Drawable) taskModel.getPayee().getSource().readValue());

			// The due date turns red when the model reports it past due, and black otherwise.
			// onDateSet repeats the same rule after each date change.
			if (taskModel.isPastDue()){
				dueDateView.setTextColor(getResources().getColor(R.color.red_attention));
			}else{
				dueDateView.setTextColor(getResources().getColor(R.color.black));
			}
		}
        
		// update hidden/visible fields
        updateVisibility();
		
		// fill default data in text area
		StringBuilder sb = new StringBuilder();
		sb.append(dueLabel);
		sb.append(getResources().getString(R.string.due_on));
		
		dueOnText = sb.toString();
	}
	
	/**
	 * Called on creation of dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Action codes from the model and picker ids share one id space here. Android calls this
	    // once per id and caches the result.
	    Dialog dialog = null;
	    
	    switch(id) {
	            
	    	// recur update choice
	        case 940:
	        	// The choice list reports the tapped index to TaskEditRecurUpdateChoiceListener,
	        	// which is handed this activity to call back into.
	        	String[] updateArray = getResources().getStringArray(R.array.recur_dialog_update);	             
	            dialog = new AlertDialog.Builder(this)
	            	.setTitle(R.string.title_recur)
	                .setItems(updateArray, new TaskEditRecurUpdateChoiceListener(this))
	                .create();
	            break;
	            
	    	// recur remove choice
	        case 950:
	        	String[] removeArray = getResources().getStringArray(R.array.recur_dialog_remove);	             
	            dialog = new AlertDialog.Builder(this)
	            	.setTitle(R.string.title_recur)
	                .setItems(removeArray, new TaskEditRecurDeleteChoiceListener(this))
	                .create();                	           
	            break;
	            
	    	// delete confirmation
	        case 981:
	        	// OK goes to TaskEditSaveClickListener, while Cancel has no listener and only
	        	// closes the dialog.
	        	dialog = new AlertDialog.Builder(this)
        			.setTitle(R.string.title_delete_task)
        			.setMessage(R.string.msg_aa_delete_confirmation)
        			.setPositiveButton(R.string.ok, new TaskEditSaveClickListener(this))
        			.setNegativeButton(R.string.cancel, null)
        			.create();
					break;    	
	        	
	    	// recur delete choice
	        case 982:
	        	String[] deleteArray = getResources().getStringArray(R.array.recur_dialog_delete); 	             
	        	dialog = new AlertDialog.Builder(this)
	        		.setTitle(R.string.title_recur)
	                .setItems(deleteArray, new TaskEditChoiceListener(this))
	                .create();
	            break;
	        	        	
	    	// recur create confirmation
	        case 920:
	        	// Both buttons of the create confirmation carry listeners, so declining also
	        	// triggers an action rather than just closing.
	        	dialog = new AlertDialog.Builder(this)
	            	.setTitle(R.string.title_recur)
	            	.setMessage(R.string.msg_aa_recur_add)
	            	.setPositiveButton(R.string.ok, new TaskEditRecurCreateClickListener(this))
	            	.setNegativeButton(R.string.cancel, new TaskEditRecurDeleteClickListener(this))
	            	.create();
	        	break;
	        		        		        		        	
	    	// recur rebuild confirmation
	        case 930:
	        	dialog = new AlertDialog.Builder(this)
	            	.setTitle(R.string.title_recur)
	            	.setMessage(R.string.msg_aa_recur_rebuild)
	            	.setPositiveButton(R.string.ok, new TaskEditRecurUpdateClickListener(this))
	            	.setNegativeButton(R.string.cancel, new TaskEditRecurCancelClickListener(this))
	            	.create();
	        	break;
	        	
	        // due date
	        case 111:                	
	            // Calendar.MONTH is zero-based, and DatePickerDialog uses the same base, so the
	            // value passes straight through (March is 2). The chosen date comes back through
	            // onDateSet.
	            dialog = new DatePickerDialog(this, this, taskModel.getBaseDate().get(Calendar.YEAR),taskModel.getBaseDate().get(Calendar.MONTH),taskModel.getBaseDate().get(Calendar.DAY_OF_MONTH));
	            break;
	            
	    	// ouch, invalid due date
	        case 991:
	            // Ids 991 and 992 only report an invalid date. The lone button has no listener, so
	            // the record stays unsaved and open for editing.
	            dialog = new AlertDialog.Builder(this)
            		.setTitle(R.string.title_recur)
            		.setMessage(R.string.msg_error_due_date)
            		.setNegativeButton(R.string.ok, null)
            		.create();
	            
	            
	            break;
	            
	    	// ouch, invalid recur end date
	        case 992:
	            dialog = new AlertDialog.Builder(this)
            		.setTitle(R.string.title_recur)
            		.setMessage(R.string.msg_error_recur_enddate)
            		.setNegativeButton(R.string.ok, null)
            		.create();
	            
	            
	            break;
	            
	        // due time
	        case 112:
	            // The last argument selects a 24-hour clock. The chosen time arrives in onTimeSet.
	            dialog = new TimePickerDialog(this, this, taskModel.getBaseDate().get(Calendar.HOUR_OF_DAY), taskModel.getBaseDate().get(Calendar.MINUTE), true);
	            break;
	            
	    	// recur end date
	        case 120:
	            // The end date picker starts from the current boundary date and reports through
	            // recurEndDateListener.
	            dialog = new DatePickerDialog(this, recurEndDateListener, taskModel.getBoundaryDate().get(Calendar.YEAR),taskModel.getBoundaryDate().get(Calendar.MONTH),taskModel.getBoundaryDate().get(Calendar.DAY_OF_MONTH));
	            break;
	            
	        // unhandled
	        default:
	        	// Any id not listed gets no dialog.
	        	dialog = null;
	    }
	    
	    return dialog;
	}
	
	/**
	 * Due date callback
	 * */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// save to date picker
		taskModel.setDate(year, monthOfYear, dayOfMonth);
		
		// refresh due date itself
		taskModel.updateBoundaryDate();
		
		// updateBoundaryDate runs first, so these fields show the dates derived from the new due date.
		dueDateView.setText(DateFormats.formatDate(taskModel.getBaseDate()));
		// Both the alert moment and the recurrence dates are derived from the due date, so all of
		// them are redrawn, not only the due date itself.
		alertDateView.setText(DateFormats.formatDateTime(taskModel.getShiftedDate()));					
		recurDateView.setText(DateFormats.formatDate(taskModel.getAdjustedDate()));
		recurEndDateView.setText(DateFormats.formatDate(taskModel.getBoundaryDate()));

		// Checked again because the new date may move the record into or out of the past-due
		// state.
		if (taskModel.isPastDue()){
			dueDateView.setTextColor(getResources().getColor(R.color.red_attention));
		}else{
			dueDateView.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	/**
	 * Time set callback
	 * */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// save to view
		taskModel.setTime(hourOfDay, minute);		
		// The alert moment is derived from the due date and time, so it is redrawn after the time
		// changes.
		alertDateView.setText(DateFormats.formatDateTime(taskModel.getShiftedDate()));
		dueTimeView.setText(DateFormats.formatTime(taskModel.getBaseDate()));					
	}
	
}
