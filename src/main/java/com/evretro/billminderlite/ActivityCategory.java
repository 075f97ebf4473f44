/*
 * Screen to add or edit one category, driven by the "requestCode" extra: "A" starts a blank
 * category, and any other value loads the row named by "categoryId". onCreate wires the click
 * listeners according to the mode, the category's type and whether its group totals show use. Taps
 * start the name-input screen (request 105) or the image picker (request 210), and
 * onActivityResult copies their answers into the shared Category object. Done checks the name and
 * the icon, saves, and returns RESULT_OK. Delete goes through confirmation dialog 9.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretro.Blob;
import com.google.ads.AdView;

public class ActivityCategory extends Activity implements View.OnClickListener 
{
	ImageView imageView;
	TextView nameText;
	RelativeLayout nameRow;
	RelativeLayout statusRow;
	RelativeLayout imageRow;
	TextView messageText;
	Button doneButton;
	Intent imageIntent;
	Intent nameIntent;
	int categoryType;
	String categoryName;
	long categoryId;
	String requestMode;
	TextView deleteText;
	int newFlag;
	GroupCursorLoader statusHelper;
	Blob categoryIcon;
	String defaultName;
	Category category;
	GlobalApplication app;

	public ActivityCategory()
	{
		requestMode = "";
		defaultName = "";
		
	}
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's "sourceId" extra becomes the icon blob's label, with status set to 0, and
		// the image view is redrawn from the updated blob.
		if ((requestCode == 210) && (resultCode == RESULT_OK)) 
		{
			String resourceId = data.getStringExtra("sourceId");
			Blob iconSource = category.getSource();
			iconSource.setStatus(0);
			iconSource.setLabel(resourceId);
			category.setSource(iconSource);
			imageView.setImageDrawable((Drawable) iconSource.readValue());
		} else if ((requestCode == 105) && (resultCode == RESULT_OK))
		{
			// This local variable hides the categoryName field, so only the Category object and
			// the label on screen change.
			String categoryName = data.getStringExtra("input");
			category.setLabel(categoryName);
			nameText.setText(categoryName);
		}
	}
	
	public void onClick(View target) 
	{
		switch(target.getId())
		{
			case R.id.bt_back:
				// RESULT_CANCELED tells ActivityCategoryList to skip its reload, because that list
				// refreshes only on RESULT_OK for request 207.
				setResult(RESULT_CANCELED, null);
				finish();
				return;
			case R.id.bt_done:
				boolean saveFlag = true;
				// The name is checked before the icon, so only one message shows at a time, and
				// either failure keeps the screen open with nothing saved.
				if (category.getLabel().length() <= 0) 
				{
					saveFlag = false;
					messageText.setText(getResources().getString(R.string.msg_aa_enter_category_name));
				} else if (category.getSource().getLabel().length() <= 0)
				{
						saveFlag = false;
						messageText.setText(getResources().getString(R.string.msg_aa_select_category));
				}
				if(saveFlag)
				{
					// save() runs before RESULT_OK, so the list screen refreshes after the
					// category has been stored.
					category.save();
					setResult(RESULT_OK, null);
					finish();
				}
				return;
			case R.id.tv_category_name:
			case R.id.rl_category_name:
				nameIntent = new Intent(getApplicationContext(), ActivitySystemInputName.class);
				nameIntent.putExtra("title", getResources().getString(R.string.category_name));
				// The "done" label depends on mode: requestMode "A" means a new category, anything
				// else means edit.
				if (requestMode.equals("A"))
				{
					nameIntent.putExtra("done", getResources().getString(R.string.new_mode));
				} else
				{
					nameIntent.putExtra("done", getResources().getString(R.string.edit));
				}
				// The current name is trimmed and passed in as the starting text of the input
				// screen.
				nameIntent.putExtra("text", nameText.getText().toString().trim());
				startActivityForResult(nameIntent, 105);
				return;
			case R.id.iv_category_image:
			case R.id.rl_category_image:
				imageIntent = new Intent(getApplicationContext(), ActivityCategoryImageLookup.class);
				imageIntent.putExtra("title", getResources().getString(R.string.select_image));
				imageIntent.putExtra("back", getResources().getString(R.string.back));
				startActivityForResult(imageIntent, 210);
				return;

			case R.id.tv_action_delete:
				// Dialog 9 is built in onCreateDialog, and its OK button is handled by
				// CategoryDialogListener.
				showDialog(9);
				return;
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId)
	{
		Dialog dialog = null;
		// Only id 9 builds a dialog, and any other id returns null.
		switch (dialogId)
		{
			case 9:
				dialog =  new AlertDialog.Builder(this)
				.setTitle(R.string.title_delete_category)
				.setMessage(R.string.msg_aa_delete_confirmation)
				.setPositiveButton(R.string.ok, new CategoryDialogListener(this))
				.setNegativeButton(R.string.cancel, null)
				.create();
		}
        return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		app = (GlobalApplication) getApplication();
		category = new Category(getApplicationContext());
		statusHelper = new GroupCursorLoader(getApplicationContext());
		LinearLayout adsLayout;
		// The banner AdView is added and loaded only when isNewSession reports true.
		if (app.am.isNewSession() == true)
		{
			AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, getResources().getString(R.string.publishing_id));
			adsLayout = (LinearLayout)findViewById(R.id.layout_ads);
			adsLayout.addView(adView);
			adsLayout.setVisibility(View.VISIBLE);
			adView.loadAd(new com.google.ads.AdRequest());
		}
		
		// Callers must pass this extra: ActivityCategoryList sends "A" to add, or "E" together
		// with "categoryId" to edit.
		requestMode = getIntent().getStringExtra("requestCode");
		nameText = (TextView) findViewById(R.id.tv_category_name);
		imageView= (ImageView) findViewById(R.id.iv_category_image);
		nameRow = (RelativeLayout) findViewById(R.id.rl_category_name);
		imageRow = (RelativeLayout) findViewById(R.id.rl_category_image);
		messageText = (TextView) findViewById(R.id.tv_message);
		doneButton = (Button) findViewById(R.id.bt_done);
		deleteText = (TextView) findViewById(R.id.tv_action_delete);
		statusRow = (RelativeLayout) findViewById(R.id.layout_status);

		Button backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		
		// A new category gets every edit listener, but the delete action is hidden because nothing
		// has been stored yet.
		if (requestMode.equals("A"))
		{
			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText(getResources().getString(R.string.category_new));
			newFlag = 1;
			defaultName = getResources().getString(R.string.default_category);
			
			nameText.setOnClickListener(this);
			imageView.setOnClickListener(this);
			nameRow.setOnClickListener(this);
			imageRow.setOnClickListener(this);
			doneButton.setOnClickListener(this);
			
			deleteText.setVisibility(TextView.GONE);
		} else 
		{
			// If the extra is missing, 0 is used as the id to load.
			categoryId = getIntent().getLongExtra("categoryId", 0);
			
			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText(getResources().getString(R.string.category_edit));
			
			// If load fails, none of the edit, done or delete listeners are set, so only back
			// responds.
			if (category.load(categoryId))
			{
				categoryId = category.getRowId();
				categoryName = category.getLabel();
				categoryType = category.getType();
				categoryIcon = category.getSource();
				nameText.setText(categoryName);
				nameText.setTag(categoryId);
				imageView.setImageDrawable((Drawable) categoryIcon.readValue());				
				// The group totals for this row are loaded so their count and amount can decide
				// below whether the category is in use.
				statusHelper.loadGroup(category.getRowId());
				// Type 0 is shown as the system default: the status row appears, delete and done
				// are hidden, and no edit listeners are set.
				if (categoryType == 0)
				{
					messageText.setText(getResources().getString(R.string.system_default_category));
					RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.layout_status);
					statusLayout.setVisibility(View.VISIBLE);
					deleteText.setVisibility(TextView.GONE);
					doneButton.setVisibility(Button.GONE);
				} else 
				{
					// A category with any count or amount stays editable, but its delete action is
					// hidden and never wired. Only an unused category gets the delete listener.
					if (statusHelper.getCount() > 0l || statusHelper.getAmount() > 0.0)
					{
						messageText.setText(getResources().getString(R.string.active_category));
						deleteText.setVisibility(TextView.GONE);
						nameRow.setOnClickListener(this);
						imageRow.setOnClickListener(this);
						nameText.setOnClickListener(this);
						imageView.setOnClickListener(this);
						doneButton.setOnClickListener(this);
					}else
					{
						nameRow.setOnClickListener(this);
						imageRow.setOnClickListener(this);
						nameText.setOnClickListener(this);
						imageView.setOnClickListener(this);
						deleteText.setOnClickListener(this);
						doneButton.setOnClickListener(this);
					}
				}
			}
		}
	}
}
