/*
 * Supplies a fixed set of 22 drawable icons to an adapter view. getView reuses convertView when
 * given one, or else builds an 85 by 85 ImageView with 8 pixel padding and centre crop, and in
 * both cases sets the drawable at that position. names lines up with iconIds index for index, so
 * getName(position) gives the resource name of the icon drawn at the same position. getItem and
 * getItemId return null and 0, so callers work from the position alone.
 */
package com.evretro.billminderlite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class IconAdapter extends BaseAdapter {
	
	private Context context;
	
	private String[] iconNames = {
		"i_111001", "i_111002", "i_111003",	"i_111004", "i_111005", "i_111006", "i_111007",	"i_111008",
		"i_111301", "i_111302", "i_111303",	"i_111304", "i_111305", "i_111306", "i_111307",	"i_111308",
		"i_111309", "i_111310", "i_111311", "i_111312", "i_111313", "i_111314"
	};
	
	public String[] names;
	
	private Integer[] iconIds = {
			R.drawable.i_111001, R.drawable.i_111002, R.drawable.i_111003, R.drawable.i_111004,
			R.drawable.i_111005, R.drawable.i_111006, R.drawable.i_111007, R.drawable.i_111008,
			R.drawable.i_111301, R.drawable.i_111302, R.drawable.i_111303, R.drawable.i_111304,
			R.drawable.i_111305, R.drawable.i_111306, R.drawable.i_111307, R.drawable.i_111308,
			R.drawable.i_111309, R.drawable.i_111310, R.drawable.i_111311, R.drawable.i_111312,
			R.drawable.i_111313, R.drawable.i_111314
				};
	
	IconAdapter(Context activity) {
		context = activity;
		// names refers to the same array as iconNames, so a change made through the public field
		// shows up in both.
		names = iconNames;
	}
	
	public String getName(int i) {
		return names[i];
	}	

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView anImageView;
		if (convertView == null) {
			anImageView = new ImageView(context);
			anImageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
			anImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			anImageView.setPadding(8, 8, 8, 8);		
		} else {
			anImageView = (ImageView) convertView;
		}
		// The image is set outside the branch because a recycled view still holds the icon of its
		// previous position.
		anImageView.setImageResource(iconIds[position]);
		
		return anImageView;
		
	}
	
}
