/*
 * Shows an about screen whose HTML text comes from an aboutus request, along with tappable phone,
 * email and website entries and a feedback button. onCreate records whether the network is up and
 * then starts DoAboutTask. Online, the task fetches the XML using a date-based checksum; offline,
 * it looks the XML up in cached APPDATA rows keyed by the same request string. The parsed About
 * list is a field shared between the background step and onPostExecute, which puts the first
 * entry's text into the aboutText view. Contact taps all go through the single onClick, which
 * compares the clicked view with each field.
 */
package org.teldavan.activity;

import XMLRequest.ParseAboutUs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.About;
import org.teldavan.model.DataManager;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class AboutActivity extends BaseScreen implements OnClickListener {

	NavigationBar navbar;
	DatabaseHelper dbHelper;
	RelativeLayout feedbackButton;

	DataManager dataManager;
	/**
	 * Filled in doInBackground and read in onPostExecute; only index 0 is ever displayed.
	 */
	ArrayList<About> aboutList;
	TextView websiteText, emailText, phoneText;
	/**
	 * Set once in onCreate before the task starts, and read by doInBackground to choose the online
	 * or cached path, so connectivity changes after that point are not seen.
	 */
	private boolean online = false;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dbHelper = new DatabaseHelper(this);
		feedbackButton = (RelativeLayout) findViewById(R.id.feedbackButton);

		dataManager = DataManager.getInstance();
		websiteText = (TextView) findViewById(R.id.webSiteText);
		emailText = (TextView) findViewById(R.id.emailText);
		phoneText = (TextView) findViewById(R.id.phoneText);	

		websiteText.setOnClickListener(this);
		emailText.setOnClickListener(this);
		phoneText.setOnClickListener(this);	



		FlurryAgent.logEvent("Locus_AboutUS_Page");
		if(isNetworkAvailable()){
			online=true;
		}else{
			online=false;
		}

		// Started after every view is bound, because onPreExecute shows the wait dialog and
		// onPostExecute writes into aboutText.
		DoAboutTask dotask = new DoAboutTask();
		dotask.execute();

		feedbackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(AboutActivity.this, FeedbackForm.class);			
				AboutActivity.this.startActivity(myIntent);
			}
		});



	}




	/**
	 * Background loader: onPreExecute shows the wait dialog, doInBackground fills aboutList or
	 * sets a flag, and onPostExecute dismisses the dialog and shows the result. The Byte result is
	 * always null and is not used.
	 */
	public class DoAboutTask extends AsyncTask<Void, Void, Byte> {
		/**
		 * Set when any exception escapes the load, including a parse failure; onPostExecute then
		 * shows a no-connection toast instead of content.
		 */
		private boolean isNetworkError = false;
		private boolean error=false;

		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				appDataList = dbHelper.getObjectList(APPDATA.class);				
				aboutList = new ArrayList<About>();				
				String cityId = "1";
				java.util.Date cDate = new java.util.Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);				
				// Checksum sent with the request, computed from today's date as an eight-digit
				// year-month-day string; the US locale keeps the digits ASCII.
				String checkSumFinal = md5(fDate, 1);

				// The same string serves as the request path and as the cache key matched against
				// APPDATA.KEY when offline.
				String url = "aboutus.php?cityid=" + cityId;
				Log.d(constants.DEBUG_LOG, "aboutus.php URL:  "+url);
				String getresponse = "";
				if(online){
					Response response = new Response(url, checkSumFinal,
							AboutActivity.this);
					getresponse = response.getResponse();
					Log.d(constants.DEBUG_LOG, "aboutus.php response IS:   "+getresponse);
				}else{
					if(appDataList !=null && appDataList.size() > 0){
						for (int i = 0; i < appDataList.size(); i++) {
							// Case-insensitive match; the first matching cached row wins.
							if(appDataList.get(i).KEY.equalsIgnoreCase(url)){
								getresponse = appDataList.get(i).KEY_XML;
								break;
							}
						}
					}else{
						// With no cached rows at all there is nothing to show, so it toasts and
						// closes; both calls are posted to the UI thread because this code runs on
						// a worker thread.
						runOnUiThread(new Runnable() {
							public void run(){
								Toast.makeText(AboutActivity.this, getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
								finish();
							}
						});
					}
				}

				// A null or empty response, for example offline with no row matching the key, ends
				// the screen with a no-content toast.
				if (getresponse != null && getresponse.length()>0) {					

					// A response with an error element is still parsed, but the error flag stops
					// onPostExecute from showing it.
					if(getresponse.contains("<error>")){						
						error=true;
						ParseAboutUs parseAboutUs = new ParseAboutUs(
								getresponse);
						aboutList = parseAboutUs.getParseAboutList();
						parseAboutUs.parse();
					}else{
						ParseAboutUs parseAboutUs = new ParseAboutUs(
								getresponse);
						aboutList = parseAboutUs.getParseAboutList();
						parseAboutUs.parse();
					}


				} else {
					runOnUiThread(new Runnable() {
						public void run(){
							Toast.makeText(AboutActivity.this, "No content!", Toast.LENGTH_LONG).show();
							finish();
						}
					});
				}
			} catch (Exception e) {
				isNetworkError=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			if(isNetworkError){
				Toast.makeText(AboutActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
			}else{			
				if(!error){				
					// Only the first About entry is rendered, as HTML; an empty list leaves the
					// view unchanged.
					if(aboutList != null && aboutList.size() > 0){
						try{
							TextView tv = (TextView)findViewById(R.id.aboutText);
							tv.setText(Html.fromHtml(aboutList.get(0).getText()));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			super.onPostExecute(result);
		}

	}



	@Override
	public void onClick(View v) {

		// The clicked view is told apart by identity against the three contact fields, and each
		// branch is checked on its own.
		if (v == phoneText) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.row);
			// The dialog is 400 pixels wide and as tall as its content.
			dialog.getWindow().setLayout(400,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout mygallery = (LinearLayout) dialog
					.findViewById(R.id.mygallery);
			TextView myTitle = (TextView) dialog
					.findViewById(R.id.mySampleText);
			myTitle.setVisibility(View.VISIBLE);
			
			mygallery.setGravity(Gravity.CENTER);
		
			final TextView tv = new TextView(AboutActivity.this);
			LinearLayout linear = new LinearLayout(AboutActivity.this);
			// A two-pixel-high white strip used as a separator under the number.
			linear.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
			linear.setBackgroundColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(22);
			tv.setTextColor(Color.WHITE);
			
			String callNumber =  "+10000000000";
			
			tv.setText( callNumber);
			
			final String number = callNumber;
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// requires the call-phone permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+number));
					startActivity(callIntent); 
					dialog.dismiss();
				}
			});

			mygallery.addView(tv);
			mygallery.addView(linear);
			dialog.show();


		}

		if (v == emailText) {
			// Opens a chooser for a plain-text send with one preset recipient and an empty subject
			// and body.
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			email.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "info@sample-company.example" });			
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			email.putExtra(android.content.Intent.EXTRA_TEXT, "");
			email.setType("text/plain");
			startActivity(Intent.createChooser(email,
					"Choose an Email client :"));
		}

		if (v == websiteText) {
			String url = "http://www.sample-company.example";
			// Caught so that a device with no app able to open the URL does not crash; the failure
			// is only logged.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}



}
