package com.evretro.billminderlite;

import java.util.Locale;

import android.app.Application;

/**
 * The application: holds the one settings and session store that every screen reaches
 * through getApplication(), under the names its callers use.
 */
public class GlobalApplication extends Application {

	public static final String AUTHORITY_PREFIX = "com.evretro.billminderlite";
	public static final String packageName = AUTHORITY_PREFIX;

	InstallSyncClient manager, settings, am, database, appManager, session;
	Locale locale;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = new InstallSyncClient(getApplicationContext());
		// All six names refer to one InstallSyncClient, so state set through one is seen through
		// all.
		settings = am = database = appManager = session = manager;
	}
}
