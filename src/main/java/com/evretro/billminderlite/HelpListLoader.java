/*
 * Turns a JSON array string into row maps keyed "seq", "text" and "id", and wraps them in
 * SimpleAdapters for the setting_help_lv layout. The type passed to parseData picks the JSON field
 * that fills "id": 0 uses StepNo, 1 uses TopicId and 2 uses IndexId. Rows go through the base
 * class's entry methods. The two adapter factories differ only in their binder: plain text, or
 * text with the id coloured.
 */
package com.evretro.billminderlite;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.HashMap;

import com.evretro.Tag;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HelpListLoader extends Tag {
	private SimpleAdapter adapter;
	/**
	 * Used to build the adapters and, by AttentionViewBinder, to read colour resources.
	 */
	Context				context;
	
	HelpListLoader(Context context){
		super();
		this.context = context;
	}

	@Override
	protected boolean parseData(int type, String result) {
		// A null or empty result returns false before any entries are cleared.
		if(result == null)
			return false;
		if(result.length() <=0)
			return false;
	
		// A type other than 0, 1 or 2 leaves the entries untouched and just returns isEnabled().
		switch(type){
		case 0:
			try{
				// Rows added before a failing element stay; if the third element lacks "Detail",
				// two rows remain.
				clearEntries();
				
				JSONArray jArray=new JSONArray(result);    
				
				HashMap<String, String> m;
	
				for(int i=0; i<jArray.length(); i++){
	                JSONObject json = jArray.getJSONObject(i);
	                
	                m = new HashMap<String, String>();
	                // The sequence is 1-based, so the element at index 0 gets "1".
	                m.put("seq", String.valueOf(i+1));
	    			m.put("text", json.getString("Detail"));
	    			// A missing key throws JSONException, which the catch below handles.
	    			m.put("id", json.getString("StepNo"));
	    			
	    			addEntry(m);
	            }
			} catch (JSONException e) {
            	// The result then comes from isEnabled() at the end.
            	setLabel("Connection Not Available. Please try later.");
            	setEnabled(false);
			}
		break;
		
		case 1:
			try{
				clearEntries();
				
				JSONArray jArray=new JSONArray(result);    
				
				HashMap<String, String> m;
	
				for(int i=0; i<jArray.length(); i++){
	                JSONObject json = jArray.getJSONObject(i);
	                
	                m = new HashMap<String, String>();
	                m.put("seq", String.valueOf(i+1));
	    			m.put("text", json.getString("Detail"));
	    			m.put("id", json.getString("TopicId"));
	    			
	    			addEntry(m);
	            }
			} catch (JSONException e) {
            	setLabel("Connection Not Available. Please try later.");
            	setEnabled(false);
			}
		break;
		
		case 2:
			try{
				clearEntries();
				
				JSONArray jArray=new JSONArray(result);    
				
				HashMap<String, String> m;
	
				for(int i=0; i<jArray.length(); i++){
	                JSONObject json = jArray.getJSONObject(i);
	                
	                m = new HashMap<String, String>();
	                m.put("seq", String.valueOf(i+1));
	    			m.put("text", json.getString("Detail"));
	    			m.put("id", json.getString("IndexId"));
	    			
	    			addEntry(m);
	            }
			} catch (JSONException e) {
            	setLabel("Connection Not Available. Please try later.");
            	setEnabled(false);
			}
		break;
		}
		
		// Success never calls setEnabled, so the returned value is whatever enabled state the
		// object already had.
		return isEnabled();
	}
	
	protected SimpleAdapter createAdapter(){
    	String[] from = {"seq", "text", "id"};
    	// Keys match view ids by position: "seq" to tv_seq, "text" to tv_text, "id" to tv_id.
    	adapter = new SimpleAdapter(context, getEntries(), R.layout.setting_help_lv, from, 
    			new int[] {R.id.tv_seq, R.id.tv_text, R.id.tv_id});
    	adapter.setViewBinder(new HelpViewBinder(this)); 
    	
		return adapter;  
	}
	
	protected SimpleAdapter createAttentionAdapter(){
    	String[] from = {"seq", "text", "id"};
    	// Overwrites the same adapter field, so only the most recently created adapter is held.
    	adapter = new SimpleAdapter(context, getEntries(), R.layout.setting_help_lv, from, 
    			new int[] {R.id.tv_seq, R.id.tv_text, R.id.tv_id});
    	adapter.setViewBinder(new AttentionViewBinder(this)); 
  
		return adapter;  
	}
	
}
