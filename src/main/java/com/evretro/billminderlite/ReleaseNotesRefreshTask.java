/*
 * Fetches release notes off the UI thread, then puts the list back into its normal state. The
 * constructor hides the action button and shows the loading message, and doInBackground fetches
 * only when checkNetworkConnection passes. onPostExecute clears messageView. When isPremium is
 * false, a level of 9 shows the disconnected message in emptyView and any other level the timeout.
 * In every case it then installs the release notes adapter and shows the action and back buttons.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

final class ReleaseNotesRefreshTask extends AsyncTask<String, Void, String> {

	final ActivitySystemReleaseNotes rn;

    public ReleaseNotesRefreshTask(ActivitySystemReleaseNotes caller) {
    	rn = caller;
    	
    	rn.actionButton.setVisibility(View.GONE);
    	rn.progressBar.setVisibility(View.VISIBLE);
    	rn.messageView.setText(rn.getResources().getString(R.string.msg_aa_loading));
    }
	
	@Override
	protected String doInBackground(String ... urls) {		
    	if (rn.app.am.checkNetworkConnection()) rn.app.am.fetchReleaseNotes(urls[0]);

		return rn.app.am.getHashedPassword();
	}

	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        rn.progressBar.setVisibility(View.GONE);
        if (rn.app.am.isPremium()) {
        	rn.messageView.setText("");
        } else {
        	if (rn.app.am.getLevel() == 9) {
        		rn.messageView.setText("");
        		rn.emptyView.setText(rn.getString(R.string.msg_net_network_disconnected));
        	} else {
        		rn.messageView.setText("");
        		rn.emptyView.setText(rn.getString(R.string.msg_net_connection_timeout));
        	}
        }

        // The adapter is replaced after every run, premium or not, so the list shows whatever
        // getReleaseNotesAdapter holds once the fetch attempt is over.
        rn.adapter = rn.app.am.getReleaseNotesAdapter();
		rn.listView.setAdapter(rn.adapter);
		
		rn.progressBar.setVisibility(View.GONE);
		rn.actionButton.setVisibility(View.VISIBLE);
		rn.backButton.setVisibility(View.VISIBLE);
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
