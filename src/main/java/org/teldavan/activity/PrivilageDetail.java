/*
 * Fetches one privilege offer, identified by the OFFERID extra, for the user id held in
 * DataManager. onCreate checks the id and network, then runs PrivilageDetailTask. The task signs
 * the request with a date-based checksum, parses the reply into privilageList, and flags an error
 * reply. On an error reply, onPostExecute shows the first item's error text in a toast.
 */
package org.teldavan.activity;

import XMLRequest.ParsePrivilage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.teldavan.model.DataManager;
import org.teldavan.model.Privilage;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class PrivilageDetail extends BaseScreen {
	ArrayList<Privilage> privilageList;
	/**
	 * Shared singleton; the user id it returns must already have been stored, as PrivilageActivity
	 * does.
	 */
	DataManager dataManager = DataManager.getInstance();
	String offerId;
	NavigationBar navbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privilage_detail);
		 navbar=(NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		// getExtras() must not be null; a missing or empty id shows a toast and closes the screen.
		offerId=this.getIntent().getExtras().getString("OFFERID");
		if (offerId!=null && offerId.length() > 0) {
			
			
				if (isNetworkAvailable()) {
					PrivilageDetailTask priDetail = new PrivilageDetailTask();
					priDetail.execute();
				} else {
					Toast.makeText(PrivilageDetail.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
				}
		}else
			{
			Toast.makeText(PrivilageDetail.this, "Network Problem!", Toast.LENGTH_LONG).show();
			finish();
			}
	}

	public class PrivilageDetailTask extends AsyncTask<Void, Void, Byte> {
		private boolean isNetworkError = false;
		private boolean error=false;
		
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}

		protected Byte doInBackground(Void... params) {
			try {
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				// The order here is offer id, user id, then date. For example, offer "77" and user
				// "42" give "77,42,<today as yyyyMMdd>".
				String checksum =offerId+","+dataManager.getLocusId()+","+fDate;
				String checkSumFinal = md5(checksum, 1);
				String url="viewprivilege.php?userid="+dataManager.getLocusId()+"&offerid="+offerId;
				Log.d(constants.DEBUG_LOG, "viewprivilege.php detail URL:  " + url);
				Response response = new Response(url, checkSumFinal,PrivilageDetail.this);
				String getresponse = response.getResponse();
				Log.d(constants.DEBUG_LOG, "viewprivilege.php detail response IS:   " + getresponse);
				XMLRequest.ParsePrivilage parsePri;
				if (getresponse != null && getresponse.length() > 0) {
					// Any reply with an error element is parsed the same way, but the first item's
					// error text is shown.
					if (getresponse.contains("<error>")) {
						
						error=true;
						parsePri = new ParsePrivilage(getresponse);
						privilageList = parsePri.getParsePrivilageList();
						parsePri.parse();
				} else{
					error=false;
					parsePri = new ParsePrivilage(getresponse);
					privilageList = parsePri.getParsePrivilageList();
					parsePri.parse();
					}
				

				}

			} catch (Exception e) {
				// Any failure, including a parsing error, only sets the network error flag for
				// onPostExecute.
				isNetworkError = true;
			}
			return null;
		}

		protected void onPostExecute(Byte result) {
			
			myWaitDialog.dismiss();
			if (isNetworkError)
				Toast.makeText(PrivilageDetail.this, "Network Problem!", Toast.LENGTH_LONG).show();
			else if (error) {
				
				// An error reply with no parsed items shows nothing.
				if (privilageList != null && privilageList.size() > 0) {
				 	String error = privilageList.get(0).getError();
				 	Toast.makeText(PrivilageDetail.this, error, Toast.LENGTH_LONG).show();
				}
			}else
				{
					 if (privilageList != null && privilageList.size() > 0) {
						 for(int i=0;i<privilageList.size();i++)
						 {
						 }
					 }
			}
			super.onPostExecute(result);
		}

	}

}
