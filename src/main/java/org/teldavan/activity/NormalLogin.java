/*
 * Registers a user either from a sign-up form or through a Facebook session, then records the
 * server-assigned user id in the shared DataManager and in the local USERLOGIN table. The form
 * path validates input on the UI thread, copies it into fields and runs DOREGISTERTASK. The
 * Facebook path logs in if needed, reads the profile in fbData and runs DoFBRegisteration. Both
 * tasks send a request through Response, parse the reply with ParseRegister in the background, and
 * act on the first parsed entry in onPostExecute. Success ends in showDialog, which returns
 * RESULT_OK with the launching intent and closes the screen.
 */
package org.teldavan.activity;

import XMLRequest.ParseRegister;
import XMLRequest.ParserUserInformation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ecs.android.facebook.Sample.FacebookConnector;
import org.ecs.android.facebook.Sample.SessionEvents;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.DataManager;
import org.teldavan.model.USERLOGIN;
import org.teldavan.model.UserRegistration;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class NormalLogin extends BaseScreen
{
	/**
	 * Launching intent, kept so showDialog can hand it back unchanged as the result data.
	 */
	Intent intent;

	EditText userNameEditText;
	EditText homeTownEditText;
	EditText emailEditText;
	EditText passwordEditText;
	EditText rePasswordEditText;

	LinearLayout submitButton;
	TextView forgotPassword;
	LinearLayout faceBookButton;

	/**
	 * Raw form values set by doRegisterTask just before DOREGISTERTASK starts; the task overwrites
	 * them with URL-encoded copies, so after a submit they hold encoded text.
	 */
	String userNameText;
	String homeTownText;
	String emailIdText;
	String passwordText;

	/**
	 * Filled from the parsed server reply in the background and read in onPostExecute; only
	 * element 0 is ever used.
	 */
	ArrayList<UserRegistration> registrationList;
	NavigationBar navbar;

	DataManager dataManager = DataManager.getInstance();

	DatabaseHelper dbHelper;

	public FacebookConnector facebookConnector;
	String request;
	long userID;

	String access_token;
	String account;
	String useridd;
	String access_tok;
	String access_sec;
	String username;

	ParserUserInformation pui;

	/**
	 * Rows of the local USERLOGIN table; only the first row receives a new user id.
	 */
	List<USERLOGIN> userInfoList;
	/**
	 * Parsed reply of the Facebook registration, handled the same way as registrationList.
	 */
	ArrayList<UserRegistration> facebook_loginList;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intent = getIntent();

		setContentView(R.layout.facebook_login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Initialize Facebook
		facebookConnector = new FacebookConnector(constants.FACEBOOK_ID, this, getApplicationContext(), new String[] { "email", "publish_stream", "read_stream", "publish_actions" });

		userNameEditText = (EditText) findViewById(R.id.userName_et);
		homeTownEditText = (EditText) findViewById(R.id.homeTown_et);
		emailEditText = (EditText) findViewById(R.id.emailId_et);
		passwordEditText = (EditText) findViewById(R.id.password_et);
		rePasswordEditText = (EditText) findViewById(R.id.rePassword_et);

		passwordEditText.setTypeface(Typeface.DEFAULT);
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

		rePasswordEditText.setTypeface(Typeface.DEFAULT);
		rePasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

		submitButton = (LinearLayout) findViewById(R.id.submit_btn);

		forgotPassword = (TextView) findViewById(R.id.forgotpassword);

		navbar = (NavigationBar) findViewById(R.id.nav);

		navbar.initializeView(NormalLogin.this, 0);

		dbHelper = new DatabaseHelper(NormalLogin.this);
		userInfoList = new ArrayList<USERLOGIN>();
		// Relaxing the thread policy lets network calls run on the calling thread; fbData issues
		// its Facebook requests outside any AsyncTask and depends on this.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		faceBookButton = (LinearLayout) findViewById(R.id.facebookBtn);

		faceBookButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isNetworkAvailable())
				{
					doFacebookLogin();
				}
				else
				{
					Toast.makeText(NormalLogin.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
				}

			}
		});

		forgotPassword.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent myIntent = new Intent(NormalLogin.this, ForgotPasswordActivity.class);
				startActivity(myIntent);

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// All five values are trimmed, so whitespace-only input counts as empty. Checks
				// run in order (non-empty, passwords equal, email valid) and only the first
				// failing one is reported.
				String userName = userNameEditText.getEditableText().toString().trim();
				String homeTown = homeTownEditText.getEditableText().toString().trim();
				String EmailId = emailEditText.getEditableText().toString().trim();

				String password = passwordEditText.getEditableText().toString().trim();
				String rePassword = rePasswordEditText.getEditableText().toString().trim();

				if (userName.length() > 0 && homeTown.length() > 0 && EmailId.length() > 0 && password.length() > 0 && rePassword.length() > 0)
				{
					if (password.equals(rePassword))
					{
						if (isEmailValid(EmailId))
						{
							// Reached only when every check passes; the network check happens
							// inside doRegisterTask.
							doRegisterTask(userName, homeTown, EmailId, password);

						}
						else
						{
							Toast.makeText(NormalLogin.this, "Invalid email id!", Toast.LENGTH_LONG).show();
						}

					}
					else
					{
						Toast.makeText(NormalLogin.this, "Password match not found!", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(NormalLogin.this, "All fields are compulsory!", Toast.LENGTH_LONG).show();
				}

			}

		});

	}

	/**
	 * The values go into fields because DOREGISTERTASK reads them instead of taking parameters, so
	 * they must be set before execute() is called.
	 */
	protected void doRegisterTask(String userName, String homeTown, String emailId, String password)
	{

		userNameText = userName;
		homeTownText = homeTown;
		passwordText = password;
		emailIdText = emailId;

		if (isNetworkAvailable())
		{
			DOREGISTERTASK doTask = new DOREGISTERTASK();
			doTask.execute();
		}
		else
		{
			Toast.makeText(NormalLogin.this, "No internet connection!", Toast.LENGTH_LONG).show();
		}

	}

	// Facebook Interactions
	private void doFacebookLogin()
	{
		// The Facebook client is published to DataManager before any login attempt.
		dataManager.setFacebookClient(facebookConnector.getFacebook());
		onFacebookConnectorWorking();

	}

	/**
	 * With a valid session the profile is fetched at once. Otherwise a one-shot auth listener is
	 * registered before login() so it is in place when login completes, and it removes itself on
	 * success or failure. A failed login shows no message.
	 */
	public void onFacebookConnectorWorking()
	{

		try
		{
			if (facebookConnector.getFacebook().isSessionValid())
			{
				fbData();
			}
			else
			{

				SessionEvents.AuthListener listener = new SessionEvents.AuthListener()
				{

					@Override
					public void onAuthFail(String error)
					{
						SessionEvents.removeAuthListener(this);
					}

					@Override
					public void onAuthSucceed()
					{
						SessionEvents.removeAuthListener(this);
						fbData();
					}
				};
				SessionEvents.addAuthListener(listener);
				facebookConnector.login();

			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches the user's data from Facebook and starts the Facebook registration.
	 */
	public void fbData()
	{
		try
		{
			// DoFBRegisteration builds its request entirely from DataManager values, so the token
			// must be stored here before that task runs.
			dataManager.setAccessToken(facebookConnector.getFacebook().getAccessToken());
			dataManager.setFacebookFriends(facebookConnector.getFacebook().request("me/friends"));
			request = facebookConnector.getFacebook().request("me");

			pui = new ParserUserInformation();
			pui.parse(request, "no");
			access_token = facebookConnector.getFacebook().getAccessToken();
			// A null token ends the flow with no message and no request.
			if (access_token != null)
			{
				if (isNetworkAvailable())
				{
					DoFBRegisteration doRegistration = new DoFBRegisteration();
					doRegistration.execute();
				}
				else
				{
					Toast.makeText(NormalLogin.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
				}
			}

		}
		catch (Exception ex)
		{
			// Any failure in the Facebook requests or in parsing ends in one generic message.
			ex.printStackTrace();
			Toast.makeText(NormalLogin.this, "Facebook login failed!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The dialog cannot be cancelled, so the button is the only way out; it returns RESULT_OK with
	 * the original intent and finishes the activity.
	 */
	private void showDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NormalLogin.this);
		alertDialogBuilder.setMessage("Great! You can now access privileges at some of the best places in town. Enjoy!").setCancelable(false).setPositiveButton("Okay, got it!", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// if this button is clicked, close
				// current activity
				NormalLogin.this.setResult(RESULT_OK, intent);
				NormalLogin.this.finish();

			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	/**
	 * Runs the form registration: onPreExecute shows the wait dialog, doInBackground sends the
	 * request and parses the reply, and onPostExecute dismisses the dialog and reports. The two
	 * flags carry the outcome across threads; the Byte result is always null.
	 */
	public class DOREGISTERTASK extends AsyncTask<Void, Void, Byte>
	{
		private boolean isNetworkError = false;
		private boolean error = false;

		@Override
		protected void onPreExecute()
		{

			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params)
		{
			try
			{
				registrationList = new ArrayList<UserRegistration>();

				// Raw values are copied before encoding because the checksum is computed over the
				// unencoded text, while the URL carries the encoded text.
				String user = userNameText;
				String home = homeTownText;

				String email = emailIdText;
				String pass = passwordText;

				Log.v(constants.DEBUG_LOG, "user:  " + user + "   home:  " + home + "   email:   " + email);

				userNameText = URLEncoder.encode(userNameText);
				homeTownText = URLEncoder.encode(homeTownText);
				emailIdText = URLEncoder.encode(emailIdText);
				passwordText = URLEncoder.encode(passwordText);

				Log.v(constants.DEBUG_LOG, "NormalLogin.this.userNameText:  " + userNameText + "   home:  " + homeTownText + "   email:   " + emailIdText);

				Date cDate = new Date();
				// Day stamp in yyyyMMdd form with US digits, so the checksum changes with each
				// calendar day of the device clock.
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

				String checksum = email + "," + pass + "," + user + "," + home + "," + fDate;
				String checkSumFinal = md5(checksum, 1);

				// The password is passed to Response as a separate argument rather than in the
				// query string.
				String url = "registration.php?email=" + emailIdText + "&name=" + userNameText + "&hometown=" + homeTownText;
				Response response = new Response(url, "password=" + passwordText, checkSumFinal, NormalLogin.this);
				String getresponse = response.getResponse();
				Log.d(constants.DEBUG_LOG, "getguide.php response IS:   " + getresponse);

				// A null or empty reply leaves both flags false and registrationList empty, so
				// onPostExecute only closes the wait dialog.
				if (getresponse != null && getresponse.length() > 0)
				{

					if (getresponse.contains("<error>"))
					{

						error = true;
						// The list is taken from the parser before parse() runs, so this relies on
						// the returned list being the same object that parse() fills.
						ParseRegister parseRegister = new ParseRegister(getresponse);
						registrationList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();

					}
					else
					{

						error = false;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						registrationList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();

					}
				}
			}
			catch (Exception e)
			{
				// Any exception, including a parse error, is reported as a network problem.
				isNetworkError = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Byte result)
		{

			myWaitDialog.dismiss();

			if (isNetworkError)
			{
				Toast.makeText(NormalLogin.this, "Network Problem!", Toast.LENGTH_LONG).show();
			}
			else
			{
				if (error == true)
				{
					// A server error shows the error text of the first entry; an empty list shows
					// nothing.
					if (registrationList != null && registrationList.size() > 0)
					{
						String error = registrationList.get(0).getError();

						Toast.makeText(NormalLogin.this, error, Toast.LENGTH_LONG).show();
					}

				}
				else
				{
					if (registrationList != null && registrationList.size() > 0)
					{
						registrationList.get(0).getSuccess();
						String userId = registrationList.get(0).getUserid();

						// The id is published to DataManager before the database write, so it is
						// set even if that write fails.
						dataManager.setLocusId(userId);

						try
						{
							// Only one login row is kept: the first existing row is updated, or a
							// new row is created when the table is empty.
							userInfoList = dbHelper.getObjectList(USERLOGIN.class);

							Dao<USERLOGIN, String> userDAO = dbHelper.getGenericDao(USERLOGIN.class);

							if (userInfoList != null && userInfoList.size() > 0)
							{
								USERLOGIN user = userInfoList.get(0);
								if (userInfoList.get(0)._id == user._id)
								{
									user.USERID = userId;
									userDAO.update(user);
								}
							}
							else
							{
								USERLOGIN user = new USERLOGIN();
								user.USERID = userId;
								userDAO.create(user);

							}

						}
						catch (Exception e)
						{

							e.printStackTrace();
						}

						// The dialog appears even when the database write threw, since the catch
						// only logs.
						showDialog();

					}
				}
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Same flow as DOREGISTERTASK but for a Facebook account. Every request value comes from
	 * DataManager rather than from fields, and the reply goes into facebook_loginList.
	 */
	public class DoFBRegisteration extends AsyncTask<Void, Void, Byte>
	{
		private boolean isNetworkError = false;
		private boolean error = false;

		@Override
		protected void onPreExecute()
		{

			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params)
		{
			try
			{
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

				// An empty home town is set to empty again; a null here throws and ends in the
				// network-problem message.
				if (dataManager.getHomeTown().length() <= 0)
				{
					dataManager.setHomeTown("");
				}

				// Order: email, Facebook id, name, home town, gender, access token and day,
				// comma-joined over unencoded values.
				String checksum = dataManager.getEmail() + "," + dataManager.getId() + "," + dataManager.getName() + "," + dataManager.getHomeTown() + "," + dataManager.getGender() + "," + dataManager.getAccessToken() + "," + fDate;
				String checkSumFinal = md5(checksum, 1);

				String homeString = URLEncoder.encode(dataManager.getHomeTown());
				String name = URLEncoder.encode(dataManager.getName());
				// Only email, name and home town are URL-encoded; gender, id and token are sent as
				// they stand.
				String url = "fbregistration.php?email=" + URLEncoder.encode(dataManager.getEmail()) + "&name=" + name + "&gender=" + dataManager.getGender() + "&fbid=" + dataManager.getId() + "&hometown=" + homeString + "&accesstoken=" + dataManager.getAccessToken();
				// This Response constructor takes no separate password argument.
				Response response = new Response(url, checkSumFinal, NormalLogin.this);
				String getresponse = response.getResponse();
				Log.d(constants.DEBUG_LOG, "fbregistration.php response IS:   " + getresponse);

				if (getresponse != null && getresponse.length() > 0)
				{

					if (getresponse.contains("<error>"))
					{

						error = true;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						facebook_loginList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();

					}
					else
					{

						error = false;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						facebook_loginList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();

					}
				}
			}
			catch (Exception e)
			{
				isNetworkError = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Byte result)
		{

			myWaitDialog.dismiss();

			if (isNetworkError)
			{
				Toast.makeText(NormalLogin.this, "Network Problem!", Toast.LENGTH_LONG).show();
			}
			else
			{

				if (error == true)
				{
					if (facebook_loginList != null && facebook_loginList.size() > 0)
					{
						String error = facebook_loginList.get(0).getError();
						Toast.makeText(NormalLogin.this, error, Toast.LENGTH_LONG).show();
					}

				}
				else
				{

					if (facebook_loginList != null && facebook_loginList.size() > 0)
					{

						facebook_loginList.get(0).getSuccess();
						String userId = facebook_loginList.get(0).getUserid();

						dataManager.setLocusId(userId);
						try
						{

							userInfoList = dbHelper.getObjectList(USERLOGIN.class);

							Dao<USERLOGIN, String> userDAO = dbHelper.getGenericDao(USERLOGIN.class);

							if (userInfoList != null && userInfoList.size() > 0)
							{
								USERLOGIN user = userInfoList.get(0);
								if (userInfoList.get(0)._id == user._id)
								{
									user.USERID = userId;
									userDAO.update(user);
								}
							}
							else
							{
								USERLOGIN user = new USERLOGIN();
								user.USERID = userId;
								userDAO.create(user);

							}

						}
						catch (Exception e)
						{

							e.printStackTrace();
						}

						showDialog();
					}
				}

			}
			super.onPostExecute(result);

		}
	}

}
