/*
 * Shows the key areas of city 1 in a grid. onCreate wires the views, logs a page event and starts
 * a DoKEYAPI task. The task gets the key-area XML from the server when the network is up, or from
 * the APPDATA cache rows when it is not. The background step parses the XML with ParseKeyArea and
 * appends good entries to keyAreaListMain, while an error reply or an exception only sets a flag.
 * onPostExecute dismisses the wait dialog and then either shows a toast or binds keyAreaListMain
 * to the grid through a KeyAreaAdapter.
 */
package org.teldavan.activity;

import XMLRequest.ParseKeyArea;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.DataManager;
import org.teldavan.model.Guide;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class KeyAreaActivity extends BaseScreen {

	NavigationBar navbar;
	DatabaseHelper dbHelper;
	DataManager dataManager;
	KeyAreaAdapter keyAreaAdapter;
	/**
	 * Holds the latest parse result, including error replies, whose first entry supplies the toast
	 * text in onPostExecute.
	 */
	ArrayList<Guide> keyAreaList;
	/**
	 * Collects the entries of every non-error reply; it is the very list handed to the adapter, so
	 * it is appended to rather than replaced.
	 */
	ArrayList<Guide> keyAreaListMain;
	GridView gvMain;
	/**
	 * Set once in onCreate and read by the background task to choose the server or the cache as
	 * the source.
	 */
	private boolean online = false;
	RelativeLayout offlineUseBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		dataManager = DataManager.getInstance();
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dbHelper = new DatabaseHelper(this);
		keyAreaListMain = new ArrayList<Guide>();
		gvMain = (GridView) findViewById(R.id.gvMain);
		offlineUseBtn = (RelativeLayout) findViewById(R.id.offlineUseBtn);

		FlurryAgent.logEvent("Locus_KeyArea_Page");

		offlineUseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(KeyAreaActivity.this,
						FeedbackForm.class);
				startActivity(myIntent);
			}
		});
		
		if (isNetworkAvailable()) {
			online = true;
			DoKEYAPI doKeyArea = new DoKEYAPI();
			doKeyArea.execute();
		} else {
			online = false;
			DoKEYAPI doKeyArea = new DoKEYAPI();
			doKeyArea.execute();
		}
	}

	public class DoKEYAPI extends AsyncTask<Void, Void, Byte> {
		/**
		 * Set when doInBackground throws; onPostExecute checks it before the error flag.
		 */
		private boolean isNetworkError = false;
		/**
		 * True when the reply contained an error element.
		 */
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			// Shown before any work starts and dismissed first in onPostExecute.
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String cityId = "1";
				Date cDate= new Date();
				// Loaded on every run; offline these rows are the only source of the XML, and
				// their count also decides which message path an empty offline result takes.
				appDataList = dbHelper.getObjectList(APPDATA.class);
			SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
				String fDate=df1.format(cDate);
				
				// The checksum input is the city id and today's yyyyMMdd stamp joined by a comma,
				// so it starts with "1,"; it is passed to md5 with 1, and the result goes with the
				// url to Response.
				String checksum = cityId + "," + fDate;
				String checkSumFinal = md5(checksum, 1);
				// The relative url also serves as the cache key, matched case-insensitively
				// against APPDATA.KEY offline.
				String url = "getkeyarea.php?cityid=" + cityId;

				String getresponse = "";

				if (online) {
					Response response = new Response(url, checkSumFinal,
							KeyAreaActivity.this);
					getresponse = response.getResponse();// SETTING
														// RESPONSE
														// STRING
					keyAreaList = new ArrayList<Guide>();

					Log.d(constants.DEBUG_LOG, "getkeyarea.php response IS:   "
							+ getresponse);
				}
				else {
					// offline: look up the cached XML for this request
					if (appDataList!=null && appDataList.size()>0)
					{
						for(int i=0;i<appDataList.size();i++)
						{
						if (appDataList.get(i).KEY.equalsIgnoreCase(url))
						{
							// The first matching row wins; with no match getresponse stays empty
							// and falls through to the empty-reply branch below.
							getresponse=appDataList.get(i).KEY_XML;
							break;
						}
						}
					}
					else {
						// Toast and finish have to run on the UI thread because this code runs on
						// the background thread; the task itself still goes on to onPostExecute.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(
										KeyAreaActivity.this,
										getResources().getString(
												R.string.message),
										Toast.LENGTH_LONG).show();
								finish();
							}
						});
					}

				}
				Log.d(constants.DEBUG_LOG, "getkeyarea.php URL:  " + url);
				// Guards against both a null and an empty reply before any parsing.
				if (null != (getresponse) && getresponse.length() > 0) {
				
					// Any response with an error element sets the error flag, and its parsed items
					// are never copied into keyAreaListMain.
					if (getresponse.contains("<error>") ) {
						error = true;
						ParseKeyArea parseKeyArea= new ParseKeyArea(getresponse);
						keyAreaList = parseKeyArea.getParseKeyAreaList();
						parseKeyArea.parse();
					}
						else{
							error = false;
							ParseKeyArea parseKeyArea= new ParseKeyArea(getresponse);
							keyAreaList = parseKeyArea.getParseKeyAreaList();
							parseKeyArea.parse();
							
							// Appends rather than replaces, so entries from earlier runs stay in
							// the grid list.
							for (int i = 0; i < keyAreaList.size(); i++) {
								keyAreaListMain.add(keyAreaList.get(i));
							}
						}
					} else if (online || (appDataList != null && appDataList.size() > 0)) {
						// Offline with an empty cache, the message is already posted above.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(
										KeyAreaActivity.this,
										getResources().getString(
												R.string.message),
										Toast.LENGTH_LONG).show();
								finish();
							}	
						});
						
				
				}

				
			} catch (Exception e) {
				// Any exception, whether from network, database or parsing, ends up as the same
				// network-problem toast.
				e.printStackTrace();
				isNetworkError = true;
			}
			// The Byte result is unused; the outcome travels through the flags and lists.
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();

			if (isNetworkError) {
				Toast.makeText(KeyAreaActivity.this, "Netwok problem!",
						Toast.LENGTH_LONG).show();
			} else if (!error) {
				// With no error but an empty list nothing is shown and the grid stays as it was.
				if (null != keyAreaListMain && keyAreaListMain.size() > 0) {
					
					// The adapter is created once and keeps a reference to keyAreaListMain, so
					// later runs only need a refresh.
					if(keyAreaAdapter==null){
						keyAreaAdapter = new KeyAreaAdapter(KeyAreaActivity.this, KeyAreaActivity.this,
								KeyAreaActivity.this,
								keyAreaListMain);
					}
					if(gvMain.getAdapter()==null){
						gvMain.setAdapter(keyAreaAdapter);
					}else{
						keyAreaAdapter.notifyDataSetChanged();
					}
					
				}

			} else if (keyAreaList != null && keyAreaList.size() > 0) {
				// The reply's error entry carries the server's message.
				Toast.makeText(KeyAreaActivity.this, keyAreaList.get(0).getError(),
						Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(result);
		}

	}

}
