/*
 * Runs the sign-up screen, where one button registers the user through Facebook and the other
 * opens FeedbackForm. The Facebook path goes from doFacebookLogin to onFacebookConnectorWorking.
 * That method calls fbData at once for a valid session, or logs in and leaves an auth listener to
 * call it. fbData fetches friends and the profile, stores the token in the shared DataManager
 * singleton and starts DoFBRegisteration. The task sends a checksummed query built from
 * DataManager values and parses the XML reply into loginList on a worker thread. It then shows the
 * outcome as a toast on the main thread.
 */
package org.teldavan.activity;

import XMLRequest.ParseRegister;
import XMLRequest.ParserUserInformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.Facebook;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ecs.android.facebook.Sample.FacebookConnector;
import org.ecs.android.facebook.Sample.SessionEvents;
import org.teldavan.model.DataManager;
import org.teldavan.model.UserRegistration;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class RegistrationActivity extends BaseScreen {

	NavigationBar navbar;
	Button facebookBtn;
	Button normalBtn;
	long userID;
	String account;
	String request;
	String access_token;
	public FacebookConnector facebookConnector;
	public Facebook facebookClient;
	ParserUserInformation pui;
	String username, useridd;
	DataManager dataManager = DataManager.getInstance();
	/**
	 * Written by doInBackground on a worker thread and read in onPostExecute; it keeps its old
	 * value when a reply is missing or empty.
	 */
	ArrayList<UserRegistration> loginList;
	String access_tok;
	String access_sec;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		// The connector carries the four permissions asked for at login and must exist before the
		// Facebook button is pressed, since every Facebook step reads it.
		facebookConnector = new FacebookConnector(constants.FACEBOOK_ID, this,
				getApplicationContext(), new String[] { "email",
						"publish_stream", "read_stream", "publish_actions" });

		facebookBtn = (Button) findViewById(R.id.facebookBtn);
		normalBtn = (Button) findViewById(R.id.normalBtn);

		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		// fbData asks Facebook on the main thread, as the login and sign-up screens do.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		facebookBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					doFacebookLogin();
				} else {
					Toast.makeText(RegistrationActivity.this,
							"No Internet Connection!", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		normalBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(RegistrationActivity.this,
						FeedbackForm.class);
				startActivity(myIntent);
			}

		});

	}

	// Facebook Integration

	private void doFacebookLogin() {
		// The Facebook object goes into the DataManager singleton before any login step, so it is
		// stored even if login then fails.
		dataManager.setFacebookClient(facebookConnector.getFacebook());
		onFacebookConnectorWorking();
	}

	public void onFacebookConnectorWorking() {
		try {
			// A still-valid session skips the login dialog and goes straight to fbData.
			if (facebookConnector.getFacebook().isSessionValid()) {
				fbData();
			} else {
				// The listener is registered globally with SessionEvents, so it removes itself on
				// success and on failure; left in place, any later auth event would call fbData
				// again.
				SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {

					public void onAuthSucceed() {
						SessionEvents.removeAuthListener(this);
						fbData();
					}

					public void onAuthFail(String error) {
						SessionEvents.removeAuthListener(this);
					}

				};
				SessionEvents.addAuthListener(listener);
				// After this call fbData is reached only through onAuthSucceed.
				facebookConnector.login();
			}
		} catch (Exception ex) {
			// Failures here are only printed; the user sees no message.
			ex.printStackTrace();
		}
	}

	/**
	 * Registration starts only when the access token is non-null and the network is available. Any
	 * exception here is printed and told.
	 */
	public void fbData() {
		try {
			dataManager.setAccessToken(facebookConnector.getFacebook()
					.getAccessToken());
			// The friends reply is stored as the raw response string, before the profile is asked
			// for.
			String result = facebookConnector.getFacebook().request("me/friends");
			dataManager.setFacebookFriends(result);
			request = facebookConnector.getFacebook().request("me");
			pui = new ParserUserInformation();
			// The raw "me" reply is handed to ParserUserInformation with the flag "no";
			// DoFBRegisteration later reads the profile fields from DataManager.
			pui.parse(request, "no");
			// The token is read again only to decide whether to register; a null token ends fbData
			// with no message.
			access_token = facebookConnector.getFacebook().getAccessToken();
			if (access_token != null) {
				if (isNetworkAvailable()) {
					DoFBRegisteration doRegistration = new DoFBRegisteration();
					// Each call builds a new task, since an AsyncTask instance can run only once.
					doRegistration.execute();
				} else {
					Toast.makeText(this, "No Internet Connection!",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "Facebook login failed!", Toast.LENGTH_LONG).show();
		}
	}

	// Async Task

	public class DoFBRegisteration extends AsyncTask<Void, Void, Byte> {
		@Override
		protected void onPreExecute() {
			// The wait dialog opens on the main thread before the background work and is closed in
			// onPostExecute in every outcome.
			myWaitDialog.run();
			super.onPreExecute();
		}

		/**
		 * Set by any exception in doInBackground; onPostExecute checks it before error.
		 */
		private boolean isNetworkError = false;

		/**
		 * True when the reply holds an error element; it chooses which toast onPostExecute shows.
		 */
		private boolean error = false;

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				Date cDate = new Date();

				// Eight digits, year then month then day; Locale.US keeps the digits ASCII under
				// any device locale.
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				// Email, id, name, hometown, gender, token and date are joined with commas in this
				// fixed order before md5 is applied with 1, so changing a field or the order
				// changes the checksum sent.
				String checksum = dataManager.getEmail() + ","
						+ dataManager.getId() + "," + dataManager.getName()
						+ "," + dataManager.getHomeTown() + ","
						+ dataManager.getGender() + ","
						+ dataManager.getAccessToken() + "," + fDate;
				String checkSumFinal = md5(checksum, 1);
				String home = dataManager.getHomeTown();
				// The email, the hometown and the name are URL-encoded. Gender, id and token go
				// into the query as they are. A null email, hometown or name throws here and is
				// reported as no connection.
				String homeString = URLEncoder.encode(home);
				String uname = dataManager.getName();
				String name = URLEncoder.encode(uname);
				String url = "fbregistration.php?email="
						+ URLEncoder.encode(dataManager.getEmail()) + "&name=" + name + "&gender="
						+ dataManager.getGender() + "&fbid="
						+ dataManager.getId() + "&hometown=" + homeString
						+ "&accesstoken=" + dataManager.getAccessToken();
				// Response gets the checksum apart from the query string, along with the activity.
				Response response = new Response(url, checkSumFinal,
						RegistrationActivity.this);
				String getresponse = response.getResponse();
				Log.d(constants.DEBUG_LOG, "fbregistration.php response IS:   "
						+ getresponse);
				// A null or empty reply leaves error false and loginList unchanged, so
				// onPostExecute may show nothing or use entries from an earlier run.
				if (getresponse != null && getresponse.length() > 0) {
					// Any response with an error element is treated as a failure.
					if (getresponse.contains("<error>")) {
						error = true;
						ParseRegister parser = new ParseRegister(getresponse);
						loginList = parser.getParseUserRegistrationList();
						parser.parse();

					} else {
						error = false;
						// Both branches parse the same way; only the error flag differs.
						ParseRegister parser = new ParseRegister(getresponse);
						loginList = parser.getParseUserRegistrationList();
						parser.parse();
					}
				}

			} catch (Exception e) {
				isNetworkError = true;
			}
			// The result is always null and is not used; outcomes travel through the fields
			// instead.
			return null;
		}

		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			// Because this test comes first, an exception hides any error flag set before it.
			if (isNetworkError == true) {
				Toast.makeText(RegistrationActivity.this,
						"No Internet Connection!", Toast.LENGTH_LONG).show();
			} else {
				if (error == true) {

					if (loginList != null && loginList.size() > 0) {
						// Shows the server's own error text from the first parsed entry; this
						// local hides the error field.
						String error = loginList.get(0).getError();

						Toast.makeText(RegistrationActivity.this, error,
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (loginList != null && loginList.size() > 0) {
						String success = loginList.get(0).getSuccess();

						// The success case shows a fixed message, not the parsed success text.
						Toast.makeText(RegistrationActivity.this,
								"Thank you. Hope you enjoy our handpicked privileges.",
								Toast.LENGTH_LONG).show();
					}
				}
			}

			super.onPostExecute(result);
		}
	}

}
