/*
 * Shows map pins for the places of one fixed city on a Google map. onCreate sets up the map and
 * navigation bar, loads cached category images from the local database, records whether the
 * network is available, then starts DOMAPTASK. The task's background step takes the viewmap.php
 * reply from the server when online, or the cached reply stored under the same URL key when
 * offline, and parses it into mapList. onPostExecute places one marker per parsed entry, using a
 * matching category image as its icon where one is found, and opens PlaceDetail when a marker is
 * tapped.
 */
package org.teldavan.activity;

import XMLRequest.ParseMap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.CATEGORY_IMAGE;
import org.teldavan.model.DataManager;
import org.teldavan.model.MAP;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class MapActivity extends BaseScreen {
	DataManager dataManager;
	DrawableManager drawableManager;
	NavigationBar navbar;
	DatabaseHelper dbHelper;
	ArrayList<MAP> mapList;
	List<CATEGORY_IMAGE> categoryImageList;
	/**
	 * Set while a marker tap is starting PlaceDetail, so a second tap during that call is ignored.
	 */
	private boolean flag = false;
	/**
	 * Taken once in onCreate; doInBackground reads it to choose between the server and the cached
	 * reply.
	 */
	private boolean online = false;

	GoogleMap map;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		drawableManager = new DrawableManager(this);
		dbHelper = new DatabaseHelper(this);
		navbar = (NavigationBar) findViewById(R.id.nav);
		dataManager = DataManager.getInstance();
		navbar.initializeView(this, 0);
		
		//////////////////GOOGLE MAP SETUP/////////////////
		
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		
		// The thread policy that permits all operations is applied only above Gingerbread; any
		// failure here is printed and setup continues.
		try
		{
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {	
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		      .permitAll().build();
			  StrictMode.setThreadPolicy(policy);
			} 
		}
		catch(Exception e) {
			 e.printStackTrace();
		}
		map.setMyLocationEnabled(true);
		
		FlurryAgent.logEvent("Locus_MapView_Page");
		
		try {
			// Category images are read before the task starts; if the query fails the list stays
			// null and every pin keeps the default pointer bitmap.
			categoryImageList = dbHelper
					.getObjectList(CATEGORY_IMAGE.class);
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		if (isNetworkAvailable())
			online = true;
		else
			online = false;
		DOMAPTASK mapTask = new DOMAPTASK();
		mapTask.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Loads and parses the map data off the UI thread, then draws the pins on it; the Byte result
	 * is always null.
	 */
	public class DOMAPTASK extends AsyncTask<Void, Void, Byte> {

		/**
		 * isNetworkError marks any exception in the background step; error marks a reply that
		 * contains an error element.
		 */
		private boolean isNetworkError = false, error = false;

		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String cityId = "1";
				Date cDate = new Date();
				appDataList = dbHelper
						.getObjectList(APPDATA.class);
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

				// The checksum input joins the city id and today's date as yyyyMMdd, so city 1
				// gives "1," followed by the eight-digit date.
				String checksum = cityId + "," + fDate;
				String checkSumFinal = md5(checksum, 1);
				// The relative URL also serves as the key for the cached reply looked up offline.
				String url = "viewmap.php?cityid=" + cityId;
				String getresponse = "";
				if (online) {
					Response response = new Response(url, checkSumFinal,
							MapActivity.this);
					getresponse = response.getResponse();
					Log.d(constants.DEBUG_LOG, "viewmap.php response IS:   " + getresponse);
				} else if (appDataList != null && appDataList.size() > 0) {
					// Offline, the first cached entry whose KEY matches the URL, ignoring case,
					// supplies the reply; with no match the reply stays empty.
					for (int i = 0; i < appDataList.size(); i++)
						if (appDataList.get(i).KEY.equalsIgnoreCase(url)) {
							getresponse = appDataList.get(i).KEY_XML;
							Log.d(constants.DEBUG_LOG, "here in datalist if");
							break;
						}
				} else
				{Log.d(constants.DEBUG_LOG, "here in datalist else");
				// With no network and no cached data at all, a message is shown and the activity
				// closes; returning here skips parsing, so onPostExecute finds mapList null and
				// places no pins.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast toast  = Toast.makeText(MapActivity.this,
								getResources().getString(R.string.message),
								Toast.LENGTH_LONG);
						toast.show();
						finish();
				}});
				return null;
				}
				// An empty reply also shows the message and finishes the activity, but the method
				// goes on; the length check below then skips parsing.
				if(getresponse.length()>0){
			    	}else
		    	{
		    		runOnUiThread(new Runnable() {
		    		public void run() {
							Toast toast  = Toast.makeText(MapActivity.this,
									getResources().getString(R.string.message),
									Toast.LENGTH_LONG);
							toast.show();
							finish();
					}});
				}		
				Log.d(constants.DEBUG_LOG, "viewmap.php URL:  " + url);
				// A response with an error element is still parsed. The error flag then
				// stops onPostExecute from placing any pins.
				if (getresponse != null && getresponse.length() > 0) {
					if (getresponse.contains("<error>")) {
						error = true;
						ParseMap parseMap = new ParseMap(getresponse);
						mapList = parseMap.getParseMapList();
						parseMap.parse();

					} else {
						error = false;
						ParseMap parseMap = new ParseMap(getresponse);
						mapList = parseMap.getParseMapList();
						parseMap.parse();
					}
				}
			} catch (Exception e) {
				// Any failure, including database or parse errors, is later reported to the user
				// as a lost connection.
				isNetworkError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			if (isNetworkError) {
				Toast toast = Toast.makeText(MapActivity.this,
						"No Internet Connection!", Toast.LENGTH_LONG);
				toast.show();
			} else if (!error && mapList != null && mapList.size() > 0) {
				// Ends up holding the last pin placed, which the camera centres on at zoom 9 after
				// the loop.
				LatLng pinLocation = null;
				for (int i = 0; i < mapList.size(); i++) {
					// Coordinates arrive as strings; a value that does not parse throws here, on
					// the UI thread, outside any catch.
					double lat = Double.parseDouble(mapList.get(i)
							.getLatitude());
					double longitude = Double.parseDouble(mapList.get(i)
							.getLongitude());
					Log.v(constants.DEBUG_LOG, "here in map for loop:   " + lat
							+ "   long:   " + longitude);
					
					Bitmap bmp = mapPointer();
					
					// A category image whose IMAGE_URL equals the place's marker name, ignoring
					// case, replaces the default bitmap; if decoding throws, the search goes on to
					// later entries.
					if (categoryImageList != null && categoryImageList.size() > 0) {
						for (int j = 0; j < categoryImageList.size(); j++) {
							if (mapList
									.get(i)
									.getCategoryPlaceMarker()
									.equalsIgnoreCase(
											categoryImageList.get(j).IMAGE_URL)) {
								try {
									byte imageData[] = categoryImageList
											.get(j).IMAGE_DATA;
									bmp = ByteToBitMap(imageData);
									break;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					pinLocation = new LatLng(lat,
							longitude);
					try {
						// The place id is stored as the marker title so the click listener can
						// pass it on to PlaceDetail.
						map.addMarker(new MarkerOptions()
						.title(mapList.get(i).getPlaceId()).position(pinLocation)
						.icon(BitmapDescriptorFactory.fromBitmap(bmp)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(pinLocation, 9));
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				    @Override
				    public boolean onMarkerClick(Marker marker) {
				    	
				    	// flag is cleared right after startActivity returns, so it only blocks
				    	// taps made during this call; returning true consumes the tap.
				    	if (flag == false) {
							flag = true;
							try {							
								
								Intent myIntent = new Intent(MapActivity.this,
										PlaceDetail.class);
								myIntent.putExtra("PLACEID", marker.getTitle());
								// Map pins carry no offer, so OFFERID is always "0".
								myIntent.putExtra("OFFERID", "0");
								startActivity(myIntent);
								flag = false;
							} catch (Exception e) {
								e.printStackTrace();
								flag = false;
							}
						}
				    	 return true;
				    }
				});

			}

			super.onPostExecute(result);
		}

	}
	@Override
	protected void onStop() {
	
		super.onStop();
	  		
	}
}
