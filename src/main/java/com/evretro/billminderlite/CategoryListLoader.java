/*
 * Reads category rows through the content resolver, loads each one as a full Category, and
 * flattens the results into string maps that a SimpleAdapter can show. loadCategories fills both
 * the item list and the record maps, createAdapter builds the adapter over those records, and
 * refresh reruns loadCategories with the stored mode before notifying that adapter. Mode 0 asks
 * for every category and mode 1 only for rows whose imageid is above zero, both sorted by catname.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleAdapter;

import com.evretro.RecordCollection;

import java.util.HashMap;

public final class CategoryListLoader extends RecordCollection {

	Context context;

	private Cursor cursor;
	private ContentResolver resolver;	
	private SimpleAdapter adapter;
	private int loadMode;

	CategoryListLoader(Context activity) {
		context = activity;
		resolver = context.getContentResolver();
	}

	protected boolean loadCategories(int mode) {

		// The mode is kept so that refresh can repeat the same query without the caller passing it
		// again.
		loadMode = mode;
		switch (mode) {
		case 0: 
			cursor = resolver.query(ProviderDecode.categoryUri, null, null, null, "catname");
			break;

		case 1: 
			cursor = resolver.query(ProviderDecode.categoryUri, null, "imageid>0", null, "catname");
			break;

		}

		if (cursor == null) return false;

		Category cat;
		long id;
		int idx = cursor.getColumnIndex("_id");
		clearItems();

		do {
			id = cursor.getLong(idx);
			cat = new Category(context);
			if (cat.load(id)) items.add(cat);
		} while(cursor.moveToNext());

		HashMap<String, String> map;		
		clearRecords();
		for (int i = 0; i < getItems().size(); i++) {
			map = new HashMap<String, String>();	

			map.put("id", String.valueOf(getItem(i).getRowId()));					
			map.put("name", getItem(i).getLabel());					
			map.put("type", String.valueOf(getItem(i).getType()));	
			// This holds the list position, not the image row: the third category gets "2", and
			// CategoryViewBinder turns it back into the Category at that index to draw its icon.
			map.put("imageId", String.valueOf(i));	

			addRecord(map);
		}

		cursor.close();
		
		return true;
	}

	protected SimpleAdapter createAdapter() {

		String[] keys = new String[] { "id", "name", "imageId", "type" };
		int[] fields = new int[] {R.id.tv_id, R.id.tv_category, R.id.icon_category, R.id.tv_category_type};	

		adapter = new SimpleAdapter(context, getRecords(), R.layout.category_lookup_lv, keys, fields);
		adapter.setViewBinder(new CategoryViewBinder(this));

		return adapter;
	}
	
	public void refresh() {		
		loadCategories(loadMode);
		adapter.notifyDataSetChanged();
	}

}
