/*
 * Signs a user in with an email and password or through Facebook, and on success stores the
 * server-issued user id before returning RESULT_OK to the caller. The login button checks the
 * fields and hands them to doRegisterTask, which runs DOLOGINTASK; the Facebook button goes
 * through doFacebookLogin, onFacebookConnectorWorking and fbData, which runs DoFBRegisteration.
 * Both tasks sign their request with an MD5 checksum over the raw values plus the day's date and
 * parse the XML reply with ParseRegister. Both handle the outcome the same way: a toast for
 * network or server errors, otherwise the user id goes into DataManager and the first USERLOGIN
 * row, then showDialog finishes the activity. State passes between these steps through fields and
 * the DataManager singleton, not through parameters.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class LoginActivity extends BaseScreen 
{
	NavigationBar navbar;
	
	DatabaseHelper dbHelper;
	LinearLayout faceBookButton;
	RelativeLayout feedbackButton;
	LinearLayout loginButton;
	Button newAccountButton;
	TextView forgotPassword;
	EditText userNameEditText;
	EditText passwordEditText;
	List<USERLOGIN> userInfoList;
	String useridd;
	ArrayList<UserRegistration> loginList;
	ArrayList<UserRegistration> facebook_loginList;
	/**
	 * Raw credentials from doRegisterTask; DOLOGINTASK reads them and then replaces them with
	 * their URL-encoded forms, so each login must go through doRegisterTask to start again from
	 * raw values.
	 */
	String userNametext,passText;
	String account;
	long userID;
	/**
	 * The intent that launched this activity, handed back unchanged with RESULT_OK in showDialog.
	 */
	Intent intent;
	/**
	 * Process-wide singleton shared with the Facebook flow: fbData and the parser fill it,
	 * DoFBRegisteration reads from it, and both tasks store the resulting user id in it.
	 */
	DataManager dataManager=DataManager.getInstance();
	public FacebookConnector facebookConnector;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		intent = getIntent();
		
		navbar=(NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dbHelper=new DatabaseHelper(this);
		
		// Built from the app's Facebook id and four permission names; its Facebook object is the
		// one doFacebookLogin, onFacebookConnectorWorking and fbData all use.
		facebookConnector=new FacebookConnector(constants.FACEBOOK_ID, this, getApplicationContext(), new String[]
		{
				"email","publish_stream","read_stream","publish_actions"
		});
		
		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		loginButton = (LinearLayout) findViewById(R.id.loginButton);
		newAccountButton = (Button) findViewById(R.id.newAccountButton);
		forgotPassword = (TextView)findViewById(R.id.forgotpassword);
		
		userNameEditText = (EditText)findViewById(R.id.userName_et);
		passwordEditText = (EditText)findViewById(R.id.password_et);
		// Resetting the typeface keeps the password field in the default font, and the
		// transformation then masks the typed characters.
		passwordEditText.setTypeface(Typeface.DEFAULT);
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		
		// On releases after Gingerbread the thread policy is relaxed to permit everything, so
		// calls made on the main thread, such as fbData's Facebook requests, are not stopped by
		// StrictMode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
		{
			StrictMode.ThreadPolicy policy = new  StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		feedbackButton=(RelativeLayout)findViewById(R.id.feedbackButton);
		faceBookButton = (LinearLayout)findViewById(R.id.facebookBtn);
		
		
		faceBookButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Facebook login starts only when a network is available; otherwise a toast is
				// shown and nothing else happens.
				if(isNetworkAvailable())
				{
					doFacebookLogin();
				}
				else
					Toast.makeText(LoginActivity.this,"No Internet Connection!",Toast.LENGTH_LONG).show();
			}
		});
		
		
		feedbackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent myIntent = new Intent(LoginActivity.this,FeedbackForm.class);
				startActivity(myIntent);
			}
		});
		
		forgotPassword.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Intent myIntent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
				startActivity(myIntent);
			}
		});
		newAccountButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(LoginActivity.this,NormalLogin.class);
				startActivity(myIntent);
				// Finishes after starting NormalLogin so this screen is not left underneath,
				// unlike the feedback and forgot-password screens, which return here on back.
				finish();
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// The emptiness check runs on the untrimmed text, so a field of only spaces passes
				// here and is trimmed to an empty string; the username is then judged by
				// isEmailValid and the password is sent as it is.
				if(userNameEditText.getEditableText().toString().length()>0 && passwordEditText.getEditableText().toString().length()>0){
					
					String userName = userNameEditText.getEditableText().toString().trim();
					String password = passwordEditText.getEditableText().toString().trim();
			      	if(isEmailValid(userName)){
			      		doRegisterTask(userName,password);
			      	}
			      	else
			      	{
			      		Toast.makeText(LoginActivity.this, "Invalid email id!", Toast.LENGTH_LONG).show();
			      	}
				}
				
				else
					Toast.makeText(LoginActivity.this, "All fields are compulsory!", Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	/**
	 * Stores the credentials in the shared fields for DOLOGINTASK and starts the task only when a
	 * network is available.
	 */
	protected void doRegisterTask(String userName, String password)
	{
		passText=password;
		userNametext=userName;
		if(isNetworkAvailable())
		{
			DOLOGINTASK dologin=new DOLOGINTASK();
			dologin.execute();
		}
		else
		{
			Toast.makeText(LoginActivity.this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Registers the connector's Facebook client in DataManager before any session check, so later
	 * code can reach it through the singleton.
	 */
	private void doFacebookLogin()
	{
		dataManager.setFacebookClient(facebookConnector.getFacebook());
		onFacebookConnectorWorking();
	}
	
	ParserUserInformation pui ;
	String request,access_tok,username;
	String access_token, access_sec;
	
	/**
	 * With a valid session it goes straight to fbData; otherwise it registers a one-shot auth
	 * listener before calling login(), so fbData runs only after authentication succeeds. Any
	 * exception is only printed.
	 */
	public void onFacebookConnectorWorking()
	{
		 try
		{
			if(facebookConnector.getFacebook().isSessionValid())
			{
				
				fbData();
			}
			else
			{
				SessionEvents.AuthListener listener = new SessionEvents.AuthListener()
						{
							
							@Override
							public void onAuthSucceed()
							{
								// Removing the listener first keeps a later auth event from
								// running fbData a second time.
								SessionEvents.removeAuthListener(this);
								fbData();
							}
							
							@Override
							public void onAuthFail(String error) 
							{ 
								SessionEvents.removeAuthListener(this);
							}
						};
						SessionEvents.addAuthListener(listener);
						facebookConnector.login();
			}
		}
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Runs the Facebook requests synchronously on the calling thread, stores the token and the
	 * me/friends reply in DataManager, and parses the me reply with ParserUserInformation;
	 * DoFBRegisteration later reads email, id, name, hometown and gender from DataManager. Any
	 * exception shows a failure toast and starts no registration.
	 */
	public void fbData()
	{
		try
		{
			dataManager.setAccessToken(facebookConnector.getFacebook().getAccessToken());
			dataManager.setFacebookFriends(facebookConnector.getFacebook().request("me/friends"));
			
			request = facebookConnector.getFacebook().request("me"); 
			pui=new ParserUserInformation();
			pui.parse(request, "no");
			
			access_token = facebookConnector.getFacebook().getAccessToken();
			// Registration starts only with a non-null token and a network; a null token ends the
			// flow with no message.
			if(access_token!=null)
			{ 
				if(isNetworkAvailable())
				{
					DoFBRegisteration doregister=new DoFBRegisteration();
					doregister.execute();
				}
				else
				{
					Toast.makeText(LoginActivity.this, "No Internet Connection!",Toast.LENGTH_LONG).show();
				}
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(LoginActivity.this, "Facebook login failed!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Background login: builds the signed request, parses the reply into loginList and records the
	 * outcome in two flags that onPostExecute reads on the main thread. The Byte result is always
	 * null.
	 */
	public class DOLOGINTASK extends AsyncTask<Void, Void, Byte>
	{
		/**
		 * Set when anything in doInBackground throws, including parsing; it takes priority over
		 * error in onPostExecute.
		 */
		private boolean isNetworkError=false;
		/**
		 * Set when the reply contains an <error> tag, which selects the error branch in
		 * onPostExecute.
		 */
		private boolean error=false;
		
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
				// A fresh empty list, so a null or empty reply leaves nothing to show and
				// onPostExecute only dismisses the wait dialog.
				loginList=new ArrayList<UserRegistration>();
				// Raw copies are kept for the checksum before the fields are overwritten with
				// URL-encoded values.
				String user = userNametext;
				String pass = passText; 
				Log.v(constants.DEBUG_LOG, "user:  "+user);
				userNametext=URLEncoder.encode(userNametext);
				passText=URLEncoder.encode(passText);
				Log.v(constants.DEBUG_LOG, "NormalLogin.this.userNameText:  "+userNametext);
				java.util.Date cDate=new java.util.Date();
				// Formatted with Locale.US so the digits stay ASCII whatever the device locale;
				// the date comes from the device clock.
				String fDate=new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				// the server checks an MD5 of "user,password,yyyyMMdd"
				String checksum=user+","+pass+","+fDate;
				String checkSumFinal = md5(checksum, 1);
				String url = "login.php?username="+userNametext;
				Log.d(constants.DEBUG_LOG, "login.php URL:  login.php?username=" + userNametext);
				// The username goes in the query string and the password in the second argument,
				// both URL-encoded, while the checksum covers the raw values.
				Response response = new Response(url, "password="+passText, checkSumFinal, LoginActivity.this);	
				String getresponse = response.getResponse();
				
				Log.d(constants.DEBUG_LOG,"login.php response IS:   " + getresponse);
				// Both branches parse the reply the same way and differ only in the error flag.
				// The list reference is taken before parse(), so loginList holds parsed entries
				// only if parse fills that same list.
				if(getresponse != null && getresponse.length() > 0)
				{
					if(getresponse.contains("<error>"))
					{
						error=true;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						loginList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();
					}
					else
					{
						error=false;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						loginList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();
					}
				}
			}
			catch(Exception e)
			{
				// Any failure, including a bad parse, is reported later as a network problem.
				isNetworkError=true;	
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Byte result)
		{
			// The wait dialog is dismissed on every path before any toast or dialog appears.
			myWaitDialog.dismiss();
			String error1;
			if(isNetworkError)
			{
				Toast.makeText(LoginActivity.this, "Network Problem!",Toast.LENGTH_LONG).show();
			}
			else if(error)
			{
				if (loginList!=null && loginList.size()>0)
				{
					// Only the first entry's error text is shown.
					error1 = loginList.get(0).getError();
					Toast.makeText(LoginActivity.this, error1, Toast.LENGTH_LONG).show();
				}
			
			}
			else
			{
			
				if (loginList!=null && loginList.size()>0)
				{
					String success = loginList.get(0).getSuccess();
					String userId=loginList.get(0).getUserid();
					// The user id goes into DataManager before the database write, so it is set
					// even if that write fails.
					dataManager.setLocusId(userId);
					USERLOGIN objectUserLogin;
					try
					{
					 	// Keeps a single local USERLOGIN row: the first existing row gets the new
					 	// id and is updated, otherwise a new row is created. A database failure is
					 	// only printed, and the success dialog still appears.
					 	userInfoList=dbHelper.getObjectList(USERLOGIN.class);
					 	Dao<USERLOGIN, String> userDAO=dbHelper.getGenericDao(USERLOGIN.class);
					 	if(userInfoList!=null && userInfoList.size()>0)
						{
					 		objectUserLogin=userInfoList.get(0);
					 		if(userInfoList.get(0)._id==objectUserLogin._id)
					 		{
					 			objectUserLogin.USERID=userId;
					 			userDAO.update( objectUserLogin);
					 		}
						}
					 	else
					 	{
					 		objectUserLogin=new USERLOGIN();
							objectUserLogin.USERID=userId;
							userDAO.create( objectUserLogin);
					 	}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					 }
					showDialog();
				
				}
				
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Not cancelable, so the only way out is the button, which returns RESULT_OK with the
	 * launching intent and closes the activity.
	 */
	private void showDialog(){
		
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);	
			alertDialogBuilder.setMessage("Great! You can now access privileges at some of the best places in town. Enjoy!")
				.setCancelable(false)
				.setPositiveButton("Okay, got it!", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							LoginActivity.this.setResult(RESULT_OK, intent);
							LoginActivity.this.finish();	
					}
				});
	 
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			
			
	  }
	
	
	/**
	 * Facebook counterpart of DOLOGINTASK with the same flags and outcome handling; it builds its
	 * request from the profile fields in DataManager and puts the parsed reply in
	 * facebook_loginList.
	 */
	public class DoFBRegisteration extends AsyncTask<Void, Void, Byte> {
		
				private boolean isNetworkError=false;
				private boolean error=false;
				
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
						
							java.util.Date cDate=new java.util.Date();
							String fDate=new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
							
							// An empty hometown is stored as an empty string; a null one makes
							// length() throw, which the catch reports as a network problem.
							if(dataManager.getHomeTown().length()<=0)
							{
								dataManager.setHomeTown("");
							}
							// The checksum joins the raw profile fields, token and date with
							// commas in this order, while the URL below encodes only email, name
							// and hometown and passes gender, fbid and access token as they are.
							String checksum=dataManager.getEmail()+","+dataManager.getId()+","+dataManager.getName()+","+dataManager.getHomeTown()+","+dataManager.getGender()+","+dataManager.getAccessToken()+","+fDate;
							
							String checkSumFinal = md5(checksum, 1); 
							String homeString = dataManager.getHomeTown();
							homeString=URLEncoder.encode(homeString);
							String name=dataManager.getName();
							name=URLEncoder.encode(name);
							String url = "fbregistration.php?email="+URLEncoder.encode(dataManager.getEmail())+"&name="+name+"&gender="+dataManager.getGender()+"&fbid="+dataManager.getId()+"&hometown="+homeString+"&accesstoken="+dataManager.getAccessToken();
				
										
							Log.d(constants.DEBUG_LOG, "fbregistration.php URL:  fbregistration.php?email=" + dataManager.getEmail() + "&fbid=" + dataManager.getId());
							// Uses the three-argument Response, which gets the checksum but no
							// separate body.
							Response response = new Response(url, checkSumFinal, LoginActivity.this);	
							String getresponse = response.getResponse();
							
							Log.d(constants.DEBUG_LOG,"fbregistration.php response IS:   " + getresponse);
							if(getresponse != null && getresponse.length() > 0)
							{
								if(getresponse.contains("<error>"))
								{
									error=true;
									ParseRegister parseRegister = new ParseRegister(getresponse);
									facebook_loginList = parseRegister.getParseUserRegistrationList();
									parseRegister.parse();
								}
								else
								{
									error=false;
									ParseRegister parseRegister = new ParseRegister(getresponse);
									facebook_loginList = parseRegister.getParseUserRegistrationList();
									parseRegister.parse();
								}
							}
						}
						catch(Exception e)
						{
							isNetworkError=true;	
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Byte result)
					{
						myWaitDialog.dismiss();
						String error1;
						if(isNetworkError)
						{
							Toast.makeText(LoginActivity.this, "Network Problem!",Toast.LENGTH_LONG).show();
						}
						else if(error)
						{
							if (facebook_loginList!=null && facebook_loginList.size()>0)
							{
								error1 = facebook_loginList.get(0).getError();
								Toast.makeText(LoginActivity.this, error1, Toast.LENGTH_LONG).show();
							}
						
						}
						else
						{
						
							if (facebook_loginList!=null && facebook_loginList.size()>0)
							{
								String success = facebook_loginList.get(0).getSuccess();
								String userId=facebook_loginList.get(0).getUserid();
								dataManager.setLocusId(userId);
								USERLOGIN objectUserLogin;
								try
								{
								 	// Same single-row update-or-create as the password login, so
								 	// either way of signing in overwrites the stored user id.
								 	userInfoList=dbHelper.getObjectList(USERLOGIN.class);
								 	Dao<USERLOGIN, String> userDAO=dbHelper.getGenericDao(USERLOGIN.class);
								 	if(userInfoList!=null && userInfoList.size()>0)
									{
								 		objectUserLogin=userInfoList.get(0);
								 		if(userInfoList.get(0)._id==objectUserLogin._id)
								 		{
								 			objectUserLogin.USERID=userId;
								 			userDAO.update( objectUserLogin);
								 		}
									}
								 	else
								 	{
								 		objectUserLogin=new USERLOGIN();
										objectUserLogin.USERID=userId;
										userDAO.create( objectUserLogin);
								 	}
								}
								catch(Exception e)
								{
									e.printStackTrace();
								 }
								showDialog();
							
							}
							
						}
						super.onPostExecute(result);
					}
	}
	
}
