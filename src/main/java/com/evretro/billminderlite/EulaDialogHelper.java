/*
 * Gates an activity on EULA acceptance stored in the private "eula" preferences. When acceptance
 * is missing, it shows a cancelable dialog with text from the EULA asset. The dialog's accept,
 * refuse and cancel handlers either record acceptance or finish the activity.
 */
package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

final class EulaDialogHelper 
{	
	/**
	 * Closes the stream if it is non-null and ignores any IOException from close.
	 */
	private static void closeQuietly( final Closeable aCloseable ) 
	{
	    try 
	    {
	    	if (aCloseable != null) 
	    	{
	    		aCloseable.close();
	    	}
	    } 
	    catch (IOException ex) 
	    {
	    }
	}
	
	/**
	 * Returns true at once if the EULA is already accepted. Otherwise it shows the dialog and
	 * returns false while the dialog is pending; the accept handler then starts
	 * ActivitySystemStartup.
	 */
	static boolean checkEula(Activity activity) 
	{
		final SharedPreferences preferences = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);
		if (!preferences.getBoolean("eula.accepted", false)) 
		{			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.msg_eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.msg_eula_accept, new EulaAcceptListener(preferences, activity));
			builder.setNegativeButton(R.string.msg_eula_refuse, new EulaRefuseListener(activity));
			builder.setOnCancelListener(new EulaCancelListener(activity));
			builder.setMessage(readEulaText(activity));
			builder.create().show();
			return false;
		}
		return true;
	}
	
	private static CharSequence readEulaText(Activity activity) 
	{
		BufferedReader in = null;
		
		try 
		{
			in = new BufferedReader(new InputStreamReader(activity.getAssets().open("EULA")));
			
			StringBuilder buffer = new StringBuilder();
			String line;
			// Each line gets a '\n' appended, including the last, so a two-line asset "a", "b"
			// yields "a\nb\n".
			while ((line = in.readLine()) != null)
			{
				buffer.append(line).append('\n');
			}
			return buffer;
		} 
		catch (IOException e) 
		{
			// A missing or unreadable asset gives an empty dialog message instead of an error.
			return "";
		} 
		finally 
		{ 
			closeQuietly(in);             
		}
	}
}
