/*
 * Keeps this installation's profile in step between the local settings provider and a remote
 * registration service. The constructor loads the profile fields from fixed rows of the settings
 * provider, and the save overrides write single values back to rows addressed by id.
 * registerInstallation picks a rank from the stored state, and sendInstallRegistration then uses
 * that rank to choose the request and how much to persist. The network methods post form fields,
 * report success through the inherited premium flag and leave a readable message through
 * setHashedPassword. Release notes and registration results are collected as entries for the list
 * adapter.
 */
package com.evretro.billminderlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evretro.DateFormats;
import com.evretro.UserProfile;

public final class InstallSyncClient extends UserProfile {

	private Context context;
	/**
	 * Used for the constructor's load and for every save override.
	 */
	private ContentResolver contentResolver;
	private SimpleAdapter adapter;

	/**
	 * Construct installation synchronization service client. Values are filled
	 * with details of the install registration table record for this
	 * installation.
	 * 
	 * @param context
	 *            the application context
	 */
	public InstallSyncClient(Context context) {

		this.context = context;
		contentResolver = context.getContentResolver();
		// Rows are read by position. Row n holds its value in column 1 and, for some rows, a
		// second value in column 2; the save methods below write these same rows by id.
		Cursor cursor = contentResolver.query(ProviderSetting.systemUri, null,
				null, null, null);

		// Row 0 holds the user id and the app name in columns 1 and 2.
		userId = cursor.getLong(1);
		appName = cursor.getString(2);
		cursor.moveToPosition(1);
		address = cursor.getString(1);
		cursor.moveToPosition(2);
		countryCode = cursor.getString(1);
		cursor.moveToPosition(3);
		languageCode = cursor.getString(1);
		cursor.moveToPosition(4);
		currencyCode = cursor.getString(1);
		cursor.moveToPosition(5);
		dateFormat = cursor.getString(1);
		cursor.moveToPosition(6);
		timeFormat = cursor.getString(1);
		cursor.moveToPosition(7);
		// Flags are stored as integers, and any value above zero counts as true.
		use24Hour = cursor.getInt(1) > 0 ? true : false;
		cursor.moveToPosition(8);
		pinCode = cursor.getString(1);
		cursor.moveToPosition(9);
		locked = cursor.getInt(1) > 0 ? true : false;
		cursor.moveToPosition(10);
		selectedIndex = cursor.getInt(1);
		cursor.moveToPosition(11);
		// Times are stored in seconds and widened to milliseconds here, so a stored 90 becomes
		// 90000.
		setLoginTime(cursor.getLong(1) * 1000);
		setLastSeen(cursor.getLong(2) * 1000);
		cursor.moveToPosition(12);
		setSimCountry(cursor.getString(1));
		setUuid(cursor.getString(2));
		cursor.moveToPosition(13);
		setVersionName(cursor.getString(1));
		setOriginalVersionName(cursor.getString(2));
		cursor.moveToPosition(14);
		setVersionCode(cursor.getInt(1));
		setOriginalVersionCode(cursor.getInt(2));
		cursor.moveToPosition(15);
		setAndroidId(cursor.getString(1));
		setOffset(cursor.getLong(2));
		cursor.moveToPosition(16);
		setLastActive(cursor.getLong(1) * 1000);
		cursor.moveToPosition(17);
		setScore(cursor.getInt(1));
		cursor.moveToPosition(18);
		// Row 18 is added to the pending count and its text is appended to the notes, rather than
		// replacing either of them.
		addPending(cursor.getInt(1));
		appendNotes(cursor.getString(2));
		cursor.close();

		// The score loaded from row 17 is copied into the inherited spare field.
		spare = getScore();
		setLastVisit(System.currentTimeMillis()); // Last visit time is set to
													// system current time
	}

	/**
	 * Reads an array of objects that carry a MaxAccess number and stores each one as the pending
	 * count, so with several objects the last one wins. An empty array leaves the count unchanged
	 * but still returns true. Any parse error, including a missing MaxAccess key, leaves the
	 * timeout message and returns false.
	 */
	private boolean parseMaxAccessJson(String jsonString) {
		try {
			int temp;
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject result = jsonArray.getJSONObject(i);
				temp = result.getInt("MaxAccess");
				setPendingCount(temp);
			}
		} catch (JSONException e) {
			setHashedPassword(context.getResources().getString(
					R.string.msg_net_connection_timeout));
			return false;
		}
		return true;
	}

	/**
	 * Replaces the entry list with one entry per note, numbered from 1 in seq (two notes give "1"
	 * and "2"), and returns the premium flag as the outcome. Null or empty input fails with a
	 * message, and a parse error partway through keeps the entries added before it.
	 */
	private boolean loadReleaseNotes(String jsonString) {
		clearEntries();
		JSONArray jsonArray;

		if (jsonString == null) {
			setHashedPassword("No release notes (null)");
			setPremium(false);
		} else if (jsonString.length() <= 0) {
			setHashedPassword("No release notes (len)");
			setPremium(false);
		} else {
			try {
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject result = jsonArray.getJSONObject(i);
					HashMap<String, String> entry = new HashMap<String, String>();
					entry.put("seq", String.valueOf(i + 1));
					entry.put("title", result.getString("Title"));
					entry.put("message", result.getString("Message"));
					addEntry(entry);
				}
				setPremium(true);
			} catch (JSONException e) {
				setHashedPassword(context.getResources().getString(
						R.string.msg_net_connection_timeout));
				setPremium(false);
			}
		}
		return isPremium();
	}

	/**
	 * Fill installation fields and set install rank. Install rank values:
	 * <p/>
	 * 1= New installation.<br>
	 * 2= Existing installation to be registered again.<br>
	 * 0= Otherwise.
	 * 
	 * @return always true
	 */
	protected final boolean registerInstallation() {
		// Without package info, name stays null and version stays 0, and those values then go into
		// the profile.
		PackageInfo pInfo = null;
		int version = 0;
		String name = null;

		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			name = pInfo.versionName;
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			setHashedPassword(e.toString());
		}

		// The display name becomes the InstallMessage sent with the registration, so it starts
		// empty and only the id steps below set it.
		setDisplayName("");
		// Offset holds the installation id returned by the server, and sendInstallRegistration
		// stores only a positive one there. A negative offset therefore selects rank 1, the full
		// first-install setup.
		InstallationId id = new InstallationId();

		// Different subroutines to perform new installation and existing
		// installation
		if (getOffset() < 0) {
			// ############################################################################
			// Standard installation
			// ############################################################################
			setRank(1);

			/*
			 * Generate a unique Installation ID; if generation fails the error
			 * is reported.
			 */
			if (id.isNotInstalled(context)) {

				// When loading fails, the uuid becomes "0" and the error text becomes the message
				// sent to the server.
				if (id.loadId(context))
					setUuid(id.getId());
				else {
					setUuid("0");
					setDisplayName(id.getError()); // Update error message
				}
			} else {
				setDisplayName("UUID FOUND");
			}
			/*
			 * Initialize the user profile with default values for
			 * registration.
			 */
			setUserId(Long.valueOf(context.getResources().getString(
					R.string.app_id)));
			setAppName(context.getResources().getString(R.string.app_name));
			setVersionName(name);
			setVersionCode((int) version);
			// Original version fields are set only in this first-install branch, so later updates
			// keep reporting the version that was first installed.
			setOriginalVersionName(name);
			setOriginalVersionCode((int) version);

			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM country is stored in upper case.
			setSimCountry(mTelephonyMgr.getSimCountryIso().toUpperCase());

			setAndroidId(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));
		} else if (id.isNotInstalled(context)) {
			// ############################################################################
			// Installation present but installation ID missing.
			// ############################################################################
			setRank(2);
			// Rank 2 keeps the existing server id and the original version, and refreshes only the
			// uuid, current version, Android id and login time.
			if (id.loadId(context)) {
				setUuid(id.getId());
				setDisplayName("MISSING UUID");
			} else {
				setUuid("0");
				setDisplayName(id.getError()); // Update error message
			}

			setVersionName(name);
			setVersionCode(version);

			setAndroidId(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));

			resetLoginTime();
		} else if (isNewerVersion(version)) {
			// ############################################################################
			// apk update: register again with server
			// ############################################################################
			setRank(2);
			setVersionName(name);
			setVersionCode(version);

			setAndroidId(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));
			resetLoginTime();
		} else {
			// Rank 0 is chosen when an id is stored, the uuid is present and isNewerVersion does
			// not report a newer version.
			setRank(0);
		}
		return true;
	}

	/**
	 * Binds each entry's seq, title and message to the three text views of the release note row.
	 * Entries added by sendInstallRegistration have no seq.
	 */
	protected final SimpleAdapter getReleaseNotesAdapter() {
		String[] from = new String[] { "seq", "title", "message" };
		int[] to = new int[] { R.id.tv_seq, R.id.tv_title, R.id.tv_detail };
		adapter = new SimpleAdapter(context, getEntries(),
				R.layout.system_release_note_lv, from, to);
		adapter.setViewBinder(new ReleaseNoteBinder(this));
		return adapter;
	}

	/**
	 * Reports connectivity through the premium flag and the level: the active network type when a
	 * network is up, or 9 when either network is disconnected. If neither branch matches, the
	 * previous values are kept and the previous premium value is returned. For example, mobile and
	 * Wi-Fi both CONNECTING with no active network yet matches neither branch.
	 */
	protected final boolean checkNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		// A phone without a mobile or Wi-Fi network has no info for it; that network counts as
		// disconnected. A connection still coming up may have no active network yet.
		NetworkInfo.State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() : NetworkInfo.State.DISCONNECTED;
		NetworkInfo active = cm.getActiveNetworkInfo();
		if (active != null && (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING
				|| wifi == NetworkInfo.State.CONNECTING
				|| wifi == NetworkInfo.State.CONNECTED)) {
			setHashedPassword("Network Connection Present "
					+ active.getTypeName() + " "
					+ active.getType());
			setLevel(active.getType());
			setPremium(true);
		} else if (mobile == NetworkInfo.State.DISCONNECTED
				|| wifi == NetworkInfo.State.DISCONNECTED) {
			setHashedPassword("Network Connection Not Present");
			setLevel(9);
			setPremium(false);
		}
		return isPremium();
	}

	@Override
	protected final int saveIntField(int key, int value) {
		// Each save override updates the settings row whose id is appended to the provider URI,
		// storing the value under confid. The returned count is the number of rows updated.
		ContentValues values = new ContentValues(1);
		values.put("confid", value);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, key),
				values, null, null);
	}

	@Override
	protected final int saveLongField(int key, long value) {
		ContentValues values = new ContentValues(1);
		values.put("confid", value);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, key),
				values, null, null);
	}

	@Override
	protected final int saveLongAndString(int key, long value, String description) {
		// The second value goes to confname.
		ContentValues values = new ContentValues(1);
		values.put("confid", value);
		values.put("confname", description);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, key),
				values, null, null);
	}

	@Override
	protected final int saveBooleanField(int key, Boolean value) {
		ContentValues values = new ContentValues(1);
		values.put("confid", value);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, key),
				values, null, null);
	}

	@Override
	protected final int saveStringField(int key, String value) {
		ContentValues values = new ContentValues(1);
		values.put("confid", value);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, key),
				values, null, null);
	}

	@Override
	protected final int saveStringPair(int key, String value1, String value2) {
		ContentValues values = new ContentValues(1);
		values.put("confid", value1);
		values.put("confname", value2);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, key),
				values, null, null);
	}

	@Override
	protected final int saveLongPair(long value1, long value2) {
		// Always writes row 11, which the constructor reads as login time and last seen,
		// multiplying each by 1000 on load.
		ContentValues values = new ContentValues(1);
		values.put("confid", value1);
		values.put("confname", value2);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, 11),
				values, null, null);
	}

	@Override
	protected final int saveStringAndLong(String value1, long value2) {
		// Always writes row 15, which is loaded as the Android id and the offset.
		ContentValues values = new ContentValues(1);
		values.put("confid", value1);
		values.put("confname", value2);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, 15),
				values, null, null);
	}

	/**
	 * Posts a status report of seven form fields and, on HTTP 200, takes the pending count from
	 * the MaxAccess reply. Success is reported by the premium flag. Any other status stores the
	 * status line as the message, and any exception leaves the timeout message.
	 */
	protected final boolean uploadStatusReport(String serviceUri, int count) {
		String reason = null;

		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 1000);
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(serviceUri);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);

			nameValuePairs
					.add(new BasicNameValuePair("InstallId", String
							.valueOf(getOffset())));
			nameValuePairs
					.add(new BasicNameValuePair("InstallAndId", getAndroidId()));
			nameValuePairs.add(new BasicNameValuePair("SysId", String
					.valueOf(getUserId()).toString()));
			nameValuePairs.add(new BasicNameValuePair("VerName", getOriginalVersionName()));
			nameValuePairs.add(new BasicNameValuePair("Status", String
					.valueOf(getScore())));
			nameValuePairs.add(new BasicNameValuePair("Message",
					getDisplayName()));
			nameValuePairs.add(new BasicNameValuePair("Count", String
					.valueOf(count)));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httpPost);
			String sResponse = EntityUtils.toString(response.getEntity());

			if (response.getStatusLine().getStatusCode() == 200) {
				if (parseMaxAccessJson(sResponse))
					setPremium(true);
				else
					setPremium(false);
			} else {
				setPremium(false);
				reason = response.getStatusLine().toString();
				setHashedPassword(reason);
			}
		} catch (Exception e) {
			reason = e.toString();
			setHashedPassword(reason);
			setHashedPassword(context.getResources().getString(
					R.string.msg_net_connection_timeout));
			setPremium(false);
		}
		return isPremium();
	}

	@Override
	protected final int saveIntPair(int value1, int value2) {
		// Always writes row 14, which is loaded as the current and original version codes.
		ContentValues values = new ContentValues(1);
		values.put("confid", value1);
		values.put("confname", value2);
		return contentResolver.update(
				ContentUris.withAppendedId(ProviderSetting.systemUri, 14),
				values, null, null);
	}

	@Override
	protected final String hashValue(String value) {
		// Encrypts the value with CryptoUtil under getEncodingKey(). Any exception yields null, so
		// callers must accept a null result.
		String hashValue = null;

		try {
			hashValue = CryptoUtil.encrypt(getEncodingKey(), value);
		} catch (Exception e) {

		}
		return hashValue;
	}

	/**
	 * Rank 1 sends InstallId "0" to request a new id, and other ranks send the stored offset. The
	 * trimmed reply must parse as a long. A positive value becomes both offset and expiry and is
	 * persisted, in full for a new install and as login state otherwise. Zero or negative fails
	 * with a retry message, and non-numeric text throws into the catch below.
	 */
	protected final boolean sendInstallRegistration(String serviceUri) {
		String reason = null;
		String status = null;
		String value = null;

		if (getRank() == 1) {
			status = "New installation completed successful on "
					+ DateFormats.formatDateTime(Calendar.getInstance());
			value = "0";

			// User ids above this threshold get 600 added to pending before the request, so the
			// PayCount field below includes it.
			if (getUserId() > 131310473)
			{
				addPending(600);
			}
		} else {
			value = String.valueOf(getOffset()).toString();
			status = "Configuration update completed successful on "
					+ DateFormats.formatDateTime(Calendar.getInstance());
		}

		try {
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(serviceUri);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(14);

			nameValuePairs.add(new BasicNameValuePair("InstallId", value
					.trim()));
			nameValuePairs
					.add(new BasicNameValuePair("InstallAndId", getAndroidId()));
			nameValuePairs.add(new BasicNameValuePair("InstallStatus", String
					.valueOf(getScore())));
			nameValuePairs.add(new BasicNameValuePair("InstallMessage",
					getDisplayName()));
			nameValuePairs.add(new BasicNameValuePair("SysId", String
					.valueOf(getUserId()).toString()));
			nameValuePairs.add(new BasicNameValuePair("InstallDate", String
					.valueOf(getLastSeenSeconds()).toString()));

			nameValuePairs
					.add(new BasicNameValuePair("VerName", getVersionName()));

			nameValuePairs.add(new BasicNameValuePair("VerCode", String
					.valueOf(getVersionCode()).toString()));

			nameValuePairs
					.add(new BasicNameValuePair("InstallCnty", getSimCountry()));
			nameValuePairs
					.add(new BasicNameValuePair("UUID", getUuid()));

			nameValuePairs.add(new BasicNameValuePair("UpdateDate", String
					.valueOf(getLoginTime()).toString()));
			nameValuePairs.add(new BasicNameValuePair("OrgVerName",
					getOriginalVersionName()));
			nameValuePairs.add(new BasicNameValuePair("OrgVerCode", String
					.valueOf(getOriginalVersionCode()).toString()));
			nameValuePairs.add(new BasicNameValuePair("PayCount", String
					.valueOf(getPendingCount())));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// *************** Execute URL ********************

			HttpResponse response = httpClient.execute(httpPost);
			String sResponse = EntityUtils.toString(response.getEntity())
					.trim();

			if (response.getStatusLine().getStatusCode() == 200) {
				// The server returns the installation ID.
				long temp = Long.valueOf(sResponse);
				if (temp > 0) {
					setOffset(temp); // Installation ID
					setExpiry(temp);
					setPremium(true);
					setHashedPassword(status);
					if (getRank() == 1)
						saveAll();
					else {
						saveLoginState();
					}
				} else {
					setPremium(false);
					setHashedPassword("Update Not Available. Please try later.");
				}
			} else {
				setPremium(false);
				reason = response.getStatusLine().toString();
				setHashedPassword(reason);
			}
		} catch (Exception e) {
			reason = e.toString();
			setHashedPassword(reason);
			// This later call replaces the exception text, so the stored message ends as the fixed
			// retry text.
			setHashedPassword("Connection Not Available. Please try later.");
			setPremium(false);
		}

		// A success is added to the same entry list the release notes use, titled with the app
		// name and version and carrying the status text as its message.
		if (isPremium()) {
			HashMap<String, String> entry = new HashMap<String, String>();
			entry.put("title",
					"Installation of " + getAppName() + " " + getVersionName());
			entry.put("message", getHashedPassword());
			addEntry(entry);
		}

		return isPremium();
	}

	/**
	 * Posts four identifying fields with one-second connect and read timeouts. On HTTP 200 the
	 * outcome comes from loadReleaseNotes, which sets premium and fills the entries.
	 */
	protected final boolean fetchReleaseNotes(String serviceUri) {

		String reason = null;

		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 1000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost httpPost = new HttpPost(serviceUri);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs
					.add(new BasicNameValuePair("InstallId", String
							.valueOf(getOffset())));
			nameValuePairs
					.add(new BasicNameValuePair("InstallAndId", getAndroidId()));
			nameValuePairs.add(new BasicNameValuePair("SysId", String
					.valueOf(getUserId()).toString()));
			nameValuePairs
					.add(new BasicNameValuePair("VerName", getOriginalVersionName()));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httpPost);
			String sResponse = EntityUtils.toString(response.getEntity());

			if (response.getStatusLine().getStatusCode() == 200) {
				// A 200 reply with an empty body still fails, because loadReleaseNotes treats
				// empty input as no notes.
				loadReleaseNotes(sResponse);
			} else {
				setPremium(false);
				reason = response.getStatusLine().toString();
				setHashedPassword(reason);
			}
		} catch (Exception e) {
			setHashedPassword(context.getResources().getString(
					R.string.msg_net_connection_timeout));
			setPremium(false);
		}

		return isPremium();

	}

	/**
	 * Posts six payment fields with ten-second timeouts. On HTTP 200 the reply body itself becomes
	 * the stored message and success is set without parsing it.
	 */
	protected final boolean sendPaymentTransaction(String serviceUri) {
		String reason = null;
		try {

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost httpPost = new HttpPost(serviceUri);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs
					.add(new BasicNameValuePair("InstallId", String
							.valueOf(getOffset())));

			nameValuePairs.add(new BasicNameValuePair("TransMessage", String
					.valueOf(getAdjustedUserId())));
			nameValuePairs.add(new BasicNameValuePair("PayPlan", String
					.valueOf(getSlot())));
			nameValuePairs.add(new BasicNameValuePair("PayAmount", String
					.valueOf(getBalance())));
			nameValuePairs.add(new BasicNameValuePair("PayKey", getNotes()));
			nameValuePairs.add(new BasicNameValuePair("PayCount", String
					.valueOf(getPendingCount())));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httpPost);
			String sResponse = EntityUtils.toString(response.getEntity());

			if (response.getStatusLine().getStatusCode() == 200) {
				// SEND SUCCESSFUL
				setHashedPassword(sResponse);
				setPremium(true);
			} else {
				setPremium(false);
				reason = response.getStatusLine().toString();
				setHashedPassword(reason);
			}
		} catch (Exception e) {
			reason = e.toString();
			setHashedPassword(reason);
			setHashedPassword(context.getResources().getString(
					R.string.msg_net_connection_timeout));
			setPremium(false);
		}

		return isPremium();

	}

}
