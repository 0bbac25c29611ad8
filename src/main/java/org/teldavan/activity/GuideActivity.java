/*
 * Loads the guide categories for a fixed city and shows them in a grid through GuideAdapter.
 * onCreate records whether the network is up and starts one DoGUIDEAPI task. Online, the task
 * fetches getguide.php; offline, it looks in the APPDATA table for a cached XML reply stored under
 * the same request string. ParseGuideMe parses the reply, and its entries are appended to
 * guideMeListMain, which onPostExecute hands to the adapter. An empty or missing reply leads to a
 * toast and finish(), posted to the UI thread from the background. A separate button opens
 * FeedbackForm.
 */
package org.teldavan.activity;

import XMLRequest.ParseGuideMe;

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
import java.util.List;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.DataManager;
import org.teldavan.model.Guide;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class GuideActivity extends BaseScreen
{
	List<APPDATA> appDataList;
	/**
	 * Set once in onCreate before the task starts; doInBackground reads it to choose between the
	 * network and the cache.
	 */
	private boolean online = false;
	RelativeLayout offlineUseBtn;
	
	ArrayList<Guide> guideMeListMain;
	ArrayList<Guide> guideMeList;
	DatabaseHelper dbHelper;
	GuideAdapter guideAdapter;
	GridView gvMain;
	DataManager dataManager;
	NavigationBar navbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		dataManager=DataManager.getInstance();

		navbar = (NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dbHelper=new DatabaseHelper(this);
		// Created before the task runs, so doInBackground can append to it and the adapter later
		// receives this same list instance.
		guideMeListMain=new ArrayList<Guide>();
		
		gvMain = (GridView)findViewById(R.id.gvMain);
		offlineUseBtn = (RelativeLayout)findViewById(R.id.offlineUseBtn);
		// Logs a Flurry analytics event each time this screen is created.
		FlurryAgent.logEvent("Locus_Guide_Page");
		offlineUseBtn.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{
				Intent myIntent=new Intent(GuideActivity.this, FeedbackForm.class);
				startActivity(myIntent);
			}
		});
		// Both branches start the same task; only the online flag differs.
		if(isNetworkAvailable())
		{
			online=true;
			DoGUIDEAPI doGuide=new DoGUIDEAPI();
			doGuide.execute();
		}
		else
		{
			online=false;
			DoGUIDEAPI doGuide=new DoGUIDEAPI();
			doGuide.execute();
		}
	}
	public class DoGUIDEAPI extends AsyncTask<Void, Void, Byte>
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
				// The cache is read in both modes. Online, it is used only by the "No content!"
				// condition further down.
				appDataList = dbHelper.getObjectList(APPDATA.class);
				// City id is fixed at 1, so the path is getguide.php?cityid=1 and the checksum
				// text is "1," followed by today's eight-digit date.
				String cityId="1";
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				String checksum=cityId+","+fDate;
				String checkSumFinal=md5(checksum,1);	 
				String url="getguide.php?cityid="+cityId;
				// Starts empty so an offline cache miss leaves an empty string rather than null.
				String getresponse="";
				if(online)
				{
					Response response = new Response(url,checkSumFinal,GuideActivity.this);
					getresponse=response.getResponse();
					guideMeList = new ArrayList<Guide>();
					Log.d(constants.DEBUG_LOG, "getguide.php response IS:   "+getresponse);
				}
				else
				{
					// Offline: use the cached response stored under the request URL
					if(appDataList != null && appDataList.size() > 0)
					{
						for(int i = 0 ; i < appDataList.size() ;i++)
						{
							// Cache keys are compared with the whole relative URL, ignoring case,
							// and the first match wins.
							if(appDataList.get(i).KEY.equalsIgnoreCase(url))
							{
								getresponse = appDataList.get(i).KEY_XML;
								break;
							}
						}
					}
					else
					{
						// If there is no cache, the toast and finish() are posted to the UI
						// thread. Execution then continues with an empty response, which the
						// "No content!" branch below leaves alone.
						GuideActivity.this.runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(GuideActivity.this, getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
								finish();
							}
						});
					}
				}	
				Log.d(constants.DEBUG_LOG, "getguide.php URL:  "+url);
				if(getresponse!=null && getresponse.length()>0)
				{
					// An error reply fills guideMeList but not guideMeListMain, so the grid stays
					// empty.
					if(getresponse.contains("<error>"))
					{
						error=true;
						ParseGuideMe parseGuideMe = new ParseGuideMe(getresponse);
						guideMeList = parseGuideMe.getParseGuideMeList();
						parseGuideMe.parse();
					}
					else
					{
						error=false;
						ParseGuideMe parseGuideMe = new ParseGuideMe(getresponse);
						guideMeList = parseGuideMe.getParseGuideMeList();
						parseGuideMe.parse();
						// Copied into guideMeListMain because the adapter is bound to that list,
						// not to the parser's list.
						for(int i=0;i<guideMeList.size();i++)
						{
							guideMeListMain.add(guideMeList.get(i));
						}
					}
				}
				else if(online || (appDataList != null && appDataList.size() > 0))
				{
					GuideActivity.this.runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(GuideActivity.this, "No content!", Toast.LENGTH_LONG).show();
							finish();
						}
					});
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception, including a database or parse failure, is shown as "Network
				// problem!".
				isNetworkError = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Byte result) 
		{
			myWaitDialog.dismiss();
			if(isNetworkError)
			{
				Toast.makeText(GuideActivity.this, "Network problem!", Toast.LENGTH_LONG).show();
			}
			else if(error)
			{
				// The reply's error entry carries the server's message.
				if(guideMeList!=null && guideMeList.size()>0)
				{
					Toast.makeText(GuideActivity.this, guideMeList.get(0).getError(), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				if (guideMeListMain != null&& guideMeListMain.size()>0)
				{
					// The adapter is created once and set on the grid on the first success; any
					// later pass only notifies it of changes.
					if(guideAdapter==null)
					{
						guideAdapter=new GuideAdapter(GuideActivity.this, GuideActivity.this, GuideActivity.this, guideMeListMain);
					}
					if(gvMain.getAdapter()==null)
					{
						gvMain.setAdapter(guideAdapter);
					}
					else
					{
						guideAdapter.notifyDataSetChanged();
					}
				}
			}
			super.onPostExecute(result);
		}
	}

}
