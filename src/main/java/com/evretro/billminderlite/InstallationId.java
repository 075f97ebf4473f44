/*
 * Gives the app a per-installation identifier: a random UUID written once to the INSTALLATION file
 * in the app's files directory and read back on later loads. The id is cached in memory. reset
 * deletes the file and clears the cache, so the next load writes a new UUID.
 */
package com.evretro.billminderlite;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId 
{
	    protected String error;
		protected String id = null;
		protected boolean loaded ;
		
		public final String getId()
		{
			return id;
		}
	    
	    public final synchronized boolean isNotInstalled(Context context) 
	    {
			File installationFile = new File(context.getFilesDir(), "INSTALLATION");
	        return  !installationFile.exists() ;
	    } 
	    
	    public final String getError()
	    {
	    	// Never returns null; when no error was recorded it gives "".
	    	return error != null && error.length() !=0 ? error : "";
	    }
	    
	    public final synchronized void reset(Context context)
	    {
			File installationFile = new File(context.getFilesDir(), "INSTALLATION");
	    	if( installationFile.exists() )
			{
				installationFile.delete();
			}	    	    	    	    	
			id = null;
	    } 	    

		public final synchronized boolean loadId(Context context) 
		{
			// Once an id is cached, the file is not read again and the earlier loaded value is
			// returned.
			if( id == null )
			{
				File installationFile = new File(context.getFilesDir(), "INSTALLATION");
				
				try
				{
					if ( !installationFile.exists() )
					{
						FileOutputStream out = new FileOutputStream(installationFile);
				    	String uuidStr	= UUID.randomUUID().toString();
				        out.write(uuidStr.getBytes());
						out.close();
					}
					
					RandomAccessFile f = new RandomAccessFile(installationFile, "r");
					// The whole file, sized by its length, becomes the id string.
					byte[] bytes = new byte[(int)f.length()];
					f.readFully(bytes);
					f.close();
					id = new String(bytes);
					loaded = true;
				}
				catch(Exception e)
				{
					// On any failure while creating or reading the file, the exception text is
					// kept for getError and loaded is false.
					error 	= e.toString();
					loaded	= false;
				}
			}			
			return loaded;
		}
}
