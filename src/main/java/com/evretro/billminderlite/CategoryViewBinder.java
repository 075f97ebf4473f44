/*
 * Fills one category row for the SimpleAdapter, which passes each view with its mapped text. The
 * id and name pass straight through, and the type shows blank for 0 or the custom label otherwise.
 * The icon view parses the stored position, gets that Category from the loader and draws its
 * source's drawable. Returning false hands any other view back to the adapter's default binding.
 */
package com.evretro.billminderlite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class CategoryViewBinder implements SimpleAdapter.ViewBinder {

	final CategoryListLoader loader;

	CategoryViewBinder(CategoryListLoader caller) {
		loader = caller;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textValue) {

		Category category;

		boolean bound = false;

		if (view.getId() == R.id.tv_id) {	
			((TextView)view).setText(textValue);
			bound = true;
		} else if (view.getId() == R.id.tv_category) {			
			((TextView)view).setText(textValue);
			bound = true;
		} else if (view.getId() == R.id.tv_category_type) {			

			if (Integer.valueOf(textValue) == 0) {
				((TextView)view).setText("");
			} else {
				((TextView)view).setText(loader.context.getResources().getString(R.string.custom));
			}			


			bound = true;
		} else if (view.getId() == R.id.icon_category) {
			category = (Category)loader.getItem(Integer.valueOf(textValue));
			((ImageView)view).setImageDrawable((Drawable)category.getSource().readValue());
			bound = true;
		}

		return bound;

	}

}
