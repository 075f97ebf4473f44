/*
 * Fetches one help topic by posting a form with install and version identifiers plus the
 * activity's topicID to the URL passed to execute. The constructor shows a loading state, the
 * background step returns the response body, the status line, or an exception's text, and
 * onPostExecute parses it into the list adapter. The helper's enabled flag, set during the
 * request, decides whether the timeout message is shown.
 */
package com.evretro.billminderlite;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class HelpViewTask extends AsyncTask {

	final ActivitySettingHelpView activity;
	/**
	 * Form fields of the latest request, filled on the background thread.
	 */
	List pairs;

	/**
	 * These view changes run on the thread that builds the task, so it must be built on the UI
	 * thread.
	 */
	public HelpViewTask(ActivitySettingHelpView owner) {
		activity = owner;
		activity.actionButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.messageView.setText(owner.getResources().getString(
				R.string.msg_aa_loading));
	}

	private String postForm(String... urls) {
		HttpPost httppost;
		HttpClient httpclient;
		HttpParams httpParams;
		HttpResponse response;

		String urlString = urls[0];

		try {
			httpParams = new BasicHttpParams();
			// Connect and read timeouts are both 1000 ms; a timeout throws and the catch returns
			// the exception text.
			HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 1000);
			httpclient = new DefaultHttpClient(httpParams);
			httppost = new HttpPost(urlString);

			// Add your data
			pairs = new ArrayList(5);
			pairs.add(new BasicNameValuePair("InstallId", String
					.valueOf(activity.app.database.getOffset())));
			pairs.add(new BasicNameValuePair("InstallAndId", activity.app.database
					.getAndroidId()));
			pairs.add(new BasicNameValuePair("SysId", String.valueOf(
					activity.app.database.getUserId()).toString()));
			pairs.add(new BasicNameValuePair("VerName", activity.app.database.getOriginalVersionName()));
			// TopicId sets this request apart from the contents request and selects the topic on
			// the server.
			pairs.add(new BasicNameValuePair("TopicId", activity.topicID));

			httppost.setEntity(new UrlEncodedFormEntity(pairs));
			// Execute HTTP Post Request
			response = httpclient.execute(httppost);

			// The body is read before the status check, so it is consumed even when a non-200
			// reply replaces it with the status line.
			String jsonResp = EntityUtils.toString(response.getEntity());
			// Only 200 counts as success; e.g. a 500 disables the helper and returns the status
			// line text instead of the body.
			if (response.getStatusLine().getStatusCode() == 200) {
				activity.helper.setEnabled(true);
			} else {
				activity.helper.setEnabled(false);
				jsonResp = response.getStatusLine().toString();
			}

			return jsonResp;

		} catch (Exception e) {
			// the error text becomes the result
			return String.valueOf(e);
		}
	}

	@Override
	protected Object doInBackground(Object... urls) {
		// The cast needs execute to be given a String[], with the URL at index 0.
		String urlString = ((String[]) urls)[0]; // URL to call

		return postForm(urlString);
	}

	@Override
	protected void onCancelled() {
		// Cancelling closes the activity instead of updating the list.
		activity.finish();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Mode 0 is parsed into the standard adapter; the input may be JSON, a status line or an
		// exception text.
		activity.helper.parseData(0, (String) result);
		activity.adapter = activity.helper.createAdapter();
		activity.listView.setAdapter(activity.adapter);
		activity.listView.setEmptyView(activity.emptyView);

		// When disabled, the helper's label goes to the message view and the empty list shows the
		// connection timeout message.
		if (!activity.helper.isEnabled()) {
			activity.messageView.setText(activity.helper.getLabel());
			activity.emptyView.setText(activity
					.getString(R.string.msg_net_connection_timeout));
		} else {
			activity.messageView.setText("");
		}
		// Restored on every outcome, so the user can act again.
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
