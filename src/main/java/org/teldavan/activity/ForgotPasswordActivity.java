/*
 * Sends a password-reset request for one email address to forgotpassword.php and reports the
 * server's message. The click handler stores the raw input in emailId. The AsyncTask then
 * URL-encodes it in place, signs the unencoded address plus the date with the inherited md5
 * helper, and parses the reply with ParseRegister into loginList. onPostExecute shows a network
 * toast or the first entry's error or success text, then closes the activity in every case.
 */
package org.teldavan.activity;

import XMLRequest.ParseRegister;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ForgotPasswordActivity extends BaseScreen 
{
	EditText emailId_et;
	Button submitButton;
	String emailId;
	ArrayList<UserRegistration> loginList;
	DataManager dataManager=DataManager.getInstance();
	NavigationBar navbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		navbar = (NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		// In the forgot_password layout the email box uses the userName_et id and the button uses
		// the loginButton id.
		emailId_et=(EditText)findViewById(R.id.userName_et);
		submitButton = (Button)findViewById(R.id.loginButton);
		submitButton.setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View view) 
					{
						// Unlike the feedback form, the input is not trimmed, so spaces count
						// toward this length check and reach isEmailValid as typed.
						if(emailId_et.getEditableText().toString().length()>0)
						{
							emailId=emailId_et.getEditableText().toString();
							if(isEmailValid(emailId))
							{
								if(isNetworkAvailable())
								{
									DOFORGOTTASK doTask= new DOFORGOTTASK();
									doTask.execute();
								}
								else
								{
									Toast.makeText(ForgotPasswordActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(ForgotPasswordActivity.this, "Invalid email id!", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(ForgotPasswordActivity.this, "Please enter your email id", Toast.LENGTH_LONG).show();
						}
					}
		});
	}
	public class DOFORGOTTASK extends AsyncTask<Void, Void, Byte> 
	{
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
				// The raw address is kept for the checksum before emailId is overwritten with its
				// URL-encoded form.
				String email=emailId;
				emailId = URLEncoder.encode(emailId);
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				String checksum=email+","+fDate;
				String checkSumFinal=md5(checksum,1);
				String url="forgotpassword.php?email="+emailId;	 
				Log.d(constants.DEBUG_LOG, "forgotpassword.php URL:  "+url);
				Response response = new Response(url,checkSumFinal,ForgotPasswordActivity.this);
				String getresponse=response.getResponse();
				Log.d(constants.DEBUG_LOG, "forgotpassword.php response IS:   "+getresponse);
				if(getresponse!=null && getresponse.length()>0)
				{
					// Any response with an error element is treated as a failure. The
					// message then comes from the first parsed entry.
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
			catch (Exception e)
			{
				// Any failure, not only I/O, is shown as "Network Problem!".
				isNetworkError = true;
			}
			return null;

		}
		@Override
		protected void onPostExecute(Byte result) 
		{
			// Closes the dialog opened in onPreExecute before any toast.
			myWaitDialog.dismiss();
			if(isNetworkError)
			{
				Toast.makeText(ForgotPasswordActivity.this, "Network Problem!", Toast.LENGTH_LONG).show();
			}
			else if(error)
			{
				// An error reply with no parsed entries shows nothing before the activity closes.
				if(loginList!=null&&loginList.size()>0)
				{
					String error=loginList.get(0).getError();
					Toast.makeText(ForgotPasswordActivity.this, error, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				
				if(loginList!=null&&loginList.size()>0)
				{
					String success=loginList.get(0).getSuccess();
					Toast.makeText(ForgotPasswordActivity.this, success, Toast.LENGTH_LONG).show();
				
				}
			}
			// Because finish() sits outside the branches, the screen closes after a network error,
			// an error reply or success alike.
			finish();
			super.onPostExecute(result);
		}
	}
}
