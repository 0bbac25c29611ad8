/*
 * Collects a name, email and description, checks them on the UI thread, and sends them with a
 * fixed rating to feedback.php through an AsyncTask. The click handler copies the trimmed inputs
 * into the activity's string fields. The background task reads those fields, URL-encodes them in
 * place and signs the request with the inherited md5 helper. ParseRegister turns the reply into
 * feedBackList. onPostExecute picks a toast from the two task flags and that list, and closes the
 * screen only on success. A second button opens constants.RATE_US_URL through an ACTION_VIEW
 * intent.
 */
package org.teldavan.activity;

import XMLRequest.ParseRegister;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.teldavan.model.DataManager;
import org.teldavan.model.UserRegistration;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class FeedbackForm extends BaseScreen 
{
	EditText userName_et,emailId_et,descText_et;
	Button submitButton,rateUsButton;
	DataManager dataManager;
	NavigationBar navbar;
	ArrayList<UserRegistration> feedBackList;
	String userNameString,emailIdString,descriptionString;
	/**
	 * Rating sent with each submission. Nothing in this class changes it, and a float concatenates
	 * with one decimal, so the request carries rate=4.0.
	 */
	float myRatingValue=4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form);
		navbar = (NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dataManager = DataManager.getInstance();
		// Keeps the soft keyboard hidden when the form window first gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		submitButton = (Button)findViewById(R.id.loginButton);
		userName_et=(EditText)findViewById(R.id.userName_et);
		rateUsButton=(Button)findViewById(R.id.rateUsButton);
		
		rateUsButton.setOnClickListener(
					new View.OnClickListener() 
					{
						public void onClick(View view) 
						{
							// Implicit view intent; startActivity throws ActivityNotFoundException
							// if no installed app can handle the URI.
							Intent i = new Intent(Intent.ACTION_VIEW);
					        i.setData(Uri.parse(constants.RATE_US_URL));
					        startActivity(i);
						}
			});
		emailId_et=(EditText)findViewById(R.id.emailId_et);
		descText_et=(EditText)findViewById(R.id.desc_et);
		submitButton.setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View view) 
					{
						// Each field must be non-empty after trimming, so whitespace-only input
						// gets the "All fields are compulsory!" toast. Email format is checked
						// next, then connectivity, each with its own toast.
						if(userName_et.getEditableText().toString().trim().length()>0 && emailId_et.getEditableText().toString().trim().length()>0 && descText_et.getEditableText().toString().trim().length()>0) 
						{
							// These fields hand the input to the task, so they must be set before
							// execute(), because doInBackground reads them on a worker thread.
							userNameString=userName_et.getEditableText().toString().trim();
							emailIdString=emailId_et.getEditableText().toString().trim();
							descriptionString=descText_et.getEditableText().toString().trim();
							if(isEmailValid(emailIdString))
							{
								if(isNetworkAvailable())
								{
									DOFEEDBACKTASK doTask= new DOFEEDBACKTASK();
									doTask.execute();
								}
								else
								{
									Toast.makeText(FeedbackForm.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
								}
								
							}
							else
							{
								Toast.makeText(FeedbackForm.this, "Invalid email id!", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(FeedbackForm.this, "All fields are compulsory!", Toast.LENGTH_LONG).show();
						}
					}
		});
	}
	public class DOFEEDBACKTASK extends AsyncTask<Void, Void, Byte> 
	{
		/**
		 * Both flags start false for each task instance. onPostExecute checks isNetworkError
		 * before error.
		 */
		private boolean isNetworkError = false;
		private boolean error=false;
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
				// The raw values are kept before the fields are replaced by their URL-encoded
				// forms. The checksum covers the unencoded text, while the URL carries the encoded
				// text.
				String user=userNameString;
				String email=emailIdString;
				String desc=descriptionString;
				userNameString = URLEncoder.encode(userNameString);
				emailIdString = URLEncoder.encode(emailIdString);
				descriptionString = URLEncoder.encode(descriptionString);
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				String checksum=email+","+user+","+desc+","+myRatingValue+","+fDate;
				String checkSumFinal=md5(checksum,1);
				// An empty or null reply sets neither flag below, so onPostExecute then takes the
				// success branch.
				String url="feedback.php?email="+emailIdString+"&name="+userNameString+ "&description="+descriptionString+"&rate="+myRatingValue;	 
				Log.d(constants.DEBUG_LOG, "feedback.php URL:  "+url);
				Response response = new Response(url,checkSumFinal,FeedbackForm.this);
				String getresponse=response.getResponse();
				Log.d(constants.DEBUG_LOG, "feedback.php response IS:   "+getresponse);
				if(getresponse!=null && getresponse.length()>0)
				{
					// Any reply containing the literal <error> tag counts as a failure. Both
					// branches parse the same way and differ only in the flag.
					if(getresponse.contains("<error>"))
					{
						error=true;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						feedBackList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();
					}
					else
					{
						error=false;
						ParseRegister parseRegister = new ParseRegister(getresponse);
						feedBackList = parseRegister.getParseUserRegistrationList();
						parseRegister.parse();
					}

				}

			}
			catch (Exception e)
			{
				// Any exception, whether from encoding, the request or parsing, is reported as
				// "Network Problem!".
				isNetworkError = true;
			}
			return null;

		}
		@Override
		protected void onPostExecute(Byte result) 
		{
			// Dismissed first, so the dialog shown in onPreExecute closes on every outcome.
			myWaitDialog.dismiss();
			if(isNetworkError)
			{
				Toast.makeText(FeedbackForm.this, "Network Problem!", Toast.LENGTH_LONG).show();
			}
			else if(error)
			{
				// With the error flag set but no parsed entry, no toast is shown and the form
				// stays open.
				if(feedBackList!=null&&feedBackList.size()>0)
				{
					Toast.makeText(FeedbackForm.this, feedBackList.get(0).getError(), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				if(feedBackList!=null&&feedBackList.size()>0)
				{
					feedBackList.get(0).getSuccess();
				}
				// The success toast and finish() run whether or not the list had entries.
				Toast.makeText(FeedbackForm.this, "Thanks for your feedback! We'll take it up right away", Toast.LENGTH_LONG).show();
				finish();
			}
			super.onPostExecute(result);
		}
	}
}
