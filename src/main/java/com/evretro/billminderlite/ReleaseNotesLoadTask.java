/*
 * Sends the install registration off the UI thread and then shows the release notes or a network
 * message. The constructor runs on the caller's thread and puts the screen into its loading state.
 * doInBackground registers only when checkNetworkConnection passes, and its return value is not
 * used afterwards. If isPremium holds, the notes are shown; otherwise a level of 9 puts the
 * disconnected message in messageView and any other level puts the timeout in emptyView, and the
 * buttons come back.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class ReleaseNotesLoadTask extends AsyncTask<String, Void, String> {

	final ActivitySystemReleaseNotes rn;

    public ReleaseNotesLoadTask(ActivitySystemReleaseNotes caller) {
    	rn = caller;
    	
    	rn.actionButton.setVisibility(View.GONE);
    	rn.progressBar.setVisibility(View.VISIBLE);
    	rn.messageView.setText(rn.getResources().getString(R.string.msg_aa_loading));
    }
	
	@Override
	protected String doInBackground(String ... urls) {		
    	if (rn.app.am.checkNetworkConnection()) rn.app.am.sendInstallRegistration(urls[0]);

		return rn.app.am.getHashedPassword();
	}

	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (rn.app.am.isPremium()) {
        	ActivitySystemReleaseNotes.showReleaseNotes(rn);
        } else {
        	if (rn.app.am.getLevel() == 9) {
        		rn.messageView.setText(rn.getString(R.string.msg_net_network_disconnected));
        	} else {
        		rn.emptyView.setText(rn.getString(R.string.msg_net_connection_timeout));
        	}
            rn.progressBar.setVisibility(View.GONE);
            rn.actionButton.setVisibility(View.VISIBLE);            
            rn.backButton.setVisibility(View.VISIBLE);
        }

    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
