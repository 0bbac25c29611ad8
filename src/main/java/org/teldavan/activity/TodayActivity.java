/*
 * Shows a city's information screen: a cover image, a title, a description with a read-more
 * toggle, and one inflated row per detail entry. onCreate wires the navigation bar and a button
 * that opens FeedbackForm, records whether the network is up, and starts DOTODAYTASK. The task's
 * background step gets the getcity.php XML either from the server or, offline, from the APPDATA
 * rows cached through DatabaseHelper, and parses it into the two list fields it shares with the UI
 * step. onPostExecute then fills the views from those lists, taking the cover image either from
 * the network or from the APPIMAGES cache.
 */
package org.teldavan.activity;

import XMLRequest.ParseGetCity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.DataManager;
import org.teldavan.model.GetCity;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class TodayActivity extends BaseScreen{
	

	
	private GoogleMap map;
	RelativeLayout offlineUseBtn;
	ArrayList<GetCity>getCityDetailList;
	TextView readMoreContent;
	Drawable myDrawable=null;
	ArrayList<GetCity>getCityList;
	LinearLayout myLayout;
	NavigationBar navbar;
	DrawableManager drawableManager;
	ImageLoader imageLoader;
	DataManager dataManager;
	DatabaseHelper dbHelper;
	/**
	 * Set once in onCreate before the task starts; both doInBackground and onPostExecute read it,
	 * so a connection change while the task runs does not switch between server and cache.
	 */
	private boolean online = false;
	private int pageId = 1;
   
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_today);
		
		dataManager = DataManager.getInstance();
		drawableManager = new DrawableManager(this);
		imageLoader = new ImageLoader(this);
		dbHelper = new DatabaseHelper(this);
		
		myLayout=(LinearLayout)findViewById(R.id.placeLayout);
		navbar = (NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(TodayActivity.this,0);
		
		offlineUseBtn=(RelativeLayout)findViewById(R.id.offlineUseBtn);
		offlineUseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent=new Intent(TodayActivity.this, FeedbackForm.class);
				startActivity(myIntent);
				
			}
		});
		
		FlurryAgent.logEvent("Locus_CityInfo_Page");
		
		if (isNetworkAvailable()) {
			
			online = true;
			
		} else {
			
			online = false;
		}
		
		DOTODAYTASK doTodayTask = new DOTODAYTASK();
		doTodayTask.execute();
		
		
		
	}
	
	public class DOTODAYTASK extends AsyncTask<Void, Void, Byte>{
		
		
		/**
		 * isNetworkError is set by any exception thrown in doInBackground, parsing failures
		 * included, and makes onPostExecute show only the network toast; error marks a response
		 * that contains an error element.
		 */
		private boolean isNetworkError = false;
		private boolean error = false;
		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				
				String cityId = "1";
				// Both lists start empty on every run, so when no response is found, onPostExecute
				// sees empty lists and builds no views.
				getCityDetailList = new ArrayList<GetCity>();
				getCityList = new ArrayList<GetCity>();
				
				appDataList = dbHelper.getObjectList(APPDATA.class);
				
				Date cDate = new Date();
				// The checksum is the city id, a comma and today's date as eight digits in year,
				// month, day order; Locale.US keeps the date digits independent of the device
				// locale before the string goes to md5 with a second argument of 1.
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				String checksum = cityId + "," + fDate;
				String checkSumFinal = md5(checksum, 1);
				// This URL string doubles as the offline cache key, compared against APPDATA.KEY
				// ignoring case.
				final String url="getcity.php?cityid=" + cityId;
				
				String getresponse ="";
				if (online) {
					
					Response response = new Response(url, checkSumFinal, TodayActivity.this);
					getresponse = response.getResponse();
					Log.d(constants.DEBUG_LOG, "getcity.php response IS:   "+getresponse);
				} else {
					
					// offline: look up the cached response for this url
					if(appDataList != null && appDataList.size() > 0) {
						
						for(int i = 0; i < appDataList.size(); i++) {
							// The first matching row wins; on a miss getresponse stays empty and
							// the empty-response branch below shows the toast and finishes.
							if (appDataList.get(i).KEY.equalsIgnoreCase(url)) {
								getresponse = appDataList.get(i).KEY_XML;
								break;
							} 
						}
						
					} else {
						
						// Toast and finish are posted to the UI thread; nothing else is done, so
						// the message is shown once.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								
								Toast.makeText(TodayActivity.this, getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
								
								finish();
							}

						});
						// Returning here skips parsing; onPostExecute still runs afterwards and
						// finds both lists empty.
						return null;
					}
					
				}
				
				Log.d(constants.DEBUG_LOG, "getcity.php URL:  "+url);
				
				// A null or empty response, including an offline cache miss, takes the else
				// branch.
				if (getresponse != null && getresponse.length() > 0) {
					
					
					// A response with an error element is still parsed, but error = true
					// stops onPostExecute from building any views.
					if (getresponse.contains("<error>")) {
						
						error = true;
						ParseGetCity parseCity = new ParseGetCity(getresponse);
						getCityList = parseCity.getParseGetCityList();
						getCityDetailList = parseCity.getParseCityDetailList();
						parseCity.parse();
						
					} else {
						
						error = false;
						ParseGetCity parseCity = new ParseGetCity(getresponse);
						getCityList = parseCity.getParseGetCityList();
						getCityDetailList = parseCity.getParseCityDetailList();
						parseCity.parse();
					}
					
				} else {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(TodayActivity.this, getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
							
							finish();
						}
					});
				}
				
				
				
				
			}catch (Exception e){
				e.printStackTrace();
				// Any failure from the server call, the cache read or the parser ends up here
				// instead of reaching the UI thread as a crash.
				isNetworkError = true;
				}
			
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			// The wait dialog is dismissed before any branch, so it closes on error paths too.
			myWaitDialog.dismiss();
			
			if (isNetworkError) {
				
				Toast.makeText(TodayActivity.this, "Network problem!", Toast.LENGTH_LONG).show();
				
			} else {
				
				if(!error) {
					
				Log.v(constants.DEBUG_LOG, "getCityList size is:  "+getCityList.size());
				
				if (getCityList != null && getCityList.size() > 0) {
					
					// Only the first parsed city is shown; further entries in getCityList are not
					// used.
					final String  description= getCityList.get(0).getDescription();
					String title=getCityList.get(0).getName();

					ImageView coverImage_iv = (ImageView) findViewById(R.id.coverImage);

					final TextView descriptionText=(TextView)findViewById(R.id.descriptionText);
					TextView titleText=(TextView)findViewById(R.id.title);
					readMoreContent=(TextView)findViewById(R.id.readMoreTexts);
					final TextView descriptionTextMainFull=(TextView)findViewById(R.id.descriptionTextMainFull);

					String coverImage=getCityList.get(0).getCoverImage();
					Log.v(constants.DEBUG_LOG, "image is:  "+coverImage);

					if (online) {
						// Online, the cover URL and the target view are handed to DrawableManager
						// instead of reading the local image cache.
						drawableManager.fetchDrawableOnThread(coverImage, coverImage_iv);
					} else {
						
						try {
							appImageList = dbHelper.getObjectList(APPIMAGES.class);
							if (appImageList != null && appImageList.size() > 0) {
								
								boolean flag = false;
								
								// The first APPIMAGES row whose IMAGE_KEY equals the cover URL
								// ignoring case supplies the stored file name for setImages;
								// because the loop breaks right after setting flag, flag is true
								// afterwards only when a match was found.
								for (int i = 0; i < appImageList.size(); i++) {
									
									if(appImageList.get(i).IMAGE_KEY.equalsIgnoreCase(coverImage)) {
										flag = true;
										
										final String imageName = appImageList.get(i).IMAGENAME;
										
										Log.v(constants.DEBUG_LOG, "here in math found:  " + imageName);
										setImages(imageName, coverImage_iv, TodayActivity.this);
										break;
									} else {
										flag = false;
									}
								}
								
								if (!flag) {
									
									// No cached image matched the cover URL, so the loading
									// drawable is shown instead.
									Drawable d = getResources().getDrawable(R.drawable.loading);
									coverImage_iv.setImageDrawable(d);
									
								}

							} else {
								
								Drawable d = getResources().getDrawable(R.drawable.loading);
								coverImage_iv.setImageDrawable(d);
								
							}

						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (java.sql.SQLException e) {
							e.printStackTrace();
						}
					}

					int newWidth = dataManager.getScreenWidth() - 10;
					// The image gets a 4:3 box almost as wide as the screen, with integer division
					// applied first: a 720-pixel screen gives width 710 and height (710 / 4) * 3 =
					// 177 * 3 = 531.
					int newHeight = (newWidth / 4) * 3;

					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(newWidth, newHeight);
					coverImage_iv.setLayoutParams(param);

					// Both views get the full description; the read-more click below hides the
					// first view and the link and shows the second.
					descriptionText.setText(Html.fromHtml(description));
					descriptionTextMainFull.setText(Html.fromHtml(description));
					titleText.setText(Html.fromHtml(title));

					readMoreContent.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							descriptionText.setVisibility(View.GONE);
							readMoreContent.setVisibility(View.GONE);
							descriptionTextMainFull.setVisibility(View.VISIBLE);
						}
					});

				}
				// Detail rows are appended to placeLayout as separate views, while the ListView in
				// the layout is hidden.
				if (getCityDetailList != null && getCityDetailList.size() > 0) {

					ListView myListView = (ListView) findViewById(R.id.myListView);
					myListView.setVisibility(View.GONE);

					for (int i = 0; i < getCityDetailList.size(); i++) {

						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.city_info_row, null);

						final TextView title = (TextView) view.findViewById(R.id.title); 
						final TextView desc = (TextView) view.findViewById(R.id.descriptionsss);
						final TextView descriptionFull = (TextView) view.findViewById(R.id.descriptionFull);
						final TextView readMoreText = (TextView) view.findViewById(R.id.readMoreTexts);

						// Each row and its child views take the row index as id; the click handler
						// does not look views up by id but uses the captured references.
						view.setId(i);
						title.setId(i);
						desc.setId(i);
						descriptionFull.setId(i);
						readMoreText.setId(i);


						desc.setVisibility(View.VISIBLE);
						title.setText(Html.fromHtml(getCityDetailList.get(i).getTitle()));
						desc.setText(Html.fromHtml(getCityDetailList.get(i).getDetail()));
						descriptionFull.setText(Html.fromHtml(getCityDetailList.get(i).getDetail()));


						// The check uses the raw detail string, HTML markup included: a detail of
						// 90 characters hides the read-more link, one of 91 keeps it.
						if (getCityDetailList.get(i).getDetail().length() <= 90) {

							readMoreText.setVisibility(View.GONE);

						}
						readMoreText.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								descriptionFull.setVisibility(View.VISIBLE);
								desc.setVisibility(View.GONE);
								readMoreText.setVisibility(View.GONE);

							}
						});

						// Rows are added in list order after any views already in placeLayout.
						myLayout.addView(view);

					}
				}
				
				}
			
			}
			super.onPostExecute(result);
		}
		}
	
	
}
