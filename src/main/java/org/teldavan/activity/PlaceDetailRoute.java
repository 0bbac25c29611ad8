/*
 * Shows a driving route on a map from the device's network location to a place whose coordinates
 * arrive as intent extras. onCreate reads LAT, LON and TITLE, builds the place position and calls
 * getLatLong. When a last known location exists, getLatLong requests directions, pins both ends
 * and sets routeRequested. Otherwise it centres the camera on a fallback position. A network
 * location listener, registered in both cases and removed in onDestroy, uses routeRequested to
 * decide whether a new fix should request a route again. findDirections hands the coordinates to
 * GetDirectionsAsyncTask, and handleGetDirectionsResult draws a list of points as a polyline.
 */
package org.teldavan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.sydatro.route.Road;
import org.teldavan.utils.constants;

public class PlaceDetailRoute extends BaseScreen {

	// google map object
	private GoogleMap map;
	private Road mRoad;
	double placeLatitude;
	double placeLongitude;
	String lati;
	String longi;
	/**
	 * Last known location read in getLatLong; the listener's onProviderDisabled replaces it with
	 * the last GPS fix.
	 */
	Location loc;
	/**
	 * Device position used as the route start; null until getLatLong or onLocationChanged gets a
	 * fix, and handleGetDirectionsResult centres the camera on it.
	 */
	LatLng source;
	LatLng place;
	LatLng defaultLocation;
	String title="";
	GMapV2Direction md;
	String latitude;
	String longitude;

	@SuppressWarnings("static-access")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.custom_google_dialog);
		// get a reference of the map fragment from XML
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		getSupportFragmentManager().findFragmentById(R.id.map);

		md = new GMapV2Direction();

		// Only runs on API levels above GINGERBREAD; any failure is just printed, so the screen
		// still opens.
		try {
			// allow network calls on the main thread
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
 

		// enable location layer
		map.setMyLocationEnabled(true);
		
		// getExtras() must not be null here, and LAT and LON must hold decimal text, because a
		// null or non-numeric value makes Double.parseDouble below throw outside any try.
		lati=this.getIntent().getExtras().getString("LAT");
		longi=this.getIntent().getExtras().getString("LON");
		// A missing TITLE key gives null rather than an exception, so title can still be null
		// after this block and is passed as the destination marker's title.
		try
		{
		title=this.getIntent().getExtras().getString("TITLE");
		}
		catch(Exception e)
		{
			title="";
		}
		
		placeLatitude=Double.parseDouble(lati);
		placeLongitude=Double.parseDouble(longi);
		place= new LatLng(placeLatitude,placeLongitude);
		// Fixed camera target used whenever no device position is known.
		defaultLocation= new LatLng(18.9750,72.8258);
		
		
		// Must come after map, place and defaultLocation are set, because getLatLong reads all
		// three.
		getLatLong();
		
		Button deleteButton = (Button) findViewById(R.id.deleteIcon);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

	}

	

	/**
	 * Adds the points to a 3 px blue polyline in list order, then jumps to source at zoom 9 and
	 * animates to zoom 12 over 2000 ms, so source must already be set.
	 */
	public void handleGetDirectionsResult(ArrayList<LatLng> directionPoints) {
		PolylineOptions rectLine = new PolylineOptions().width(3).color(Color.BLUE);

		for (int i = 0; i < directionPoints.size(); i++) {
			rectLine.add(directionPoints.get(i));
		}

		map.addPolyline(rectLine);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(source, 9));
		// Zoom in, animating the camera.
		map.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);

	}

	/**
	 * Converts each coordinate with String.valueOf (12.5 becomes "12.5") and puts it under a fixed
	 * key with the travel mode, then runs the task with this activity; exceptions are only
	 * printed.
	 */
	public void findDirections(double fromPositionDoubleLat, double fromPositionDoubleLong, double toPositionDoubleLat, double toPositionDoubleLong,
			String mode) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
			map.put("user_current_long", String.valueOf(fromPositionDoubleLong));
			map.put("destination_lat", String.valueOf(toPositionDoubleLat));
			map.put("destination_long", String.valueOf(toPositionDoubleLong));
			map.put("directions_mode", mode);
			GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(this);
			asyncTask.execute(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True once a route has been requested from the current fix; onLocationChanged reads and flips
	 * it.
	 */
	boolean routeRequested=false;
	/** Registered for location updates in getLatLong, removed when the screen is destroyed. */
	LocationListener mlocListener;
	/**
	 * Uses only the network provider's cached fix, so it can return null even when GPS is on,
	 * which leads to the fallback branch.
	 */
	private void getLatLong() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Log.v(constants.DEBUG_LOG, "location is..   "+lm);
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Log.v(constants.DEBUG_LOG, "loc is..   "+loc);
			if (loc != null) {
				latitude = Double.toString(loc.getLatitude());
				longitude = Double.toString(loc.getLongitude());
				Log.v(constants.DEBUG_LOG, "on function:  lat:  " + latitude + "   longitude:   " + longitude);
				double srcLat = Double.parseDouble(latitude);
				double srcLongi = Double.parseDouble(longitude);
				source = new LatLng(srcLat, srcLongi);
				// The route request is issued before the markers are added; both markers use the
				// same blue drawable.
				findDirections(srcLat, srcLongi, placeLatitude, placeLongitude, "driving");
				
				LatLng pinLocation = new LatLng(srcLat, srcLongi);
				map.addMarker(new MarkerOptions().title("I am here").position(pinLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.blue)));
				
				LatLng pinLocation1 = new LatLng(placeLatitude, placeLongitude);
				map.addMarker(new MarkerOptions().title(title).position(pinLocation1).icon(BitmapDescriptorFactory.fromResource(R.drawable.blue)));
				routeRequested=true;
			} else {
				// The camera goes to source when it is already set, otherwise to defaultLocation,
				// and a toast asks the user to enable location.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// no current location yet, fall back to the default position
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(source != null ? source : defaultLocation, 9));
						map.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
						Toast.makeText(PlaceDetailRoute.this, "Users current location is not available! Please enable your GPS", Toast.LENGTH_LONG).show();;
					}
				});
				
			}
			
			// Registered on both paths, asking for updates at most every 1000 ms and only after 50
			// m of movement.
			mlocListener = new MyLocationListenerfb();
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 50, mlocListener);
		} catch (Exception e) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 9));
			// Zoom in, animating the camera.
			map.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
			e.printStackTrace();
		}
	}

	/**
	 * Removes the listener so location updates stop reaching this destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (mlocListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
		}
		super.onDestroy();
	}

	public class MyLocationListenerfb implements LocationListener {
		@Override
		public void onProviderDisabled(String provider) {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		/**
		 * Requests a new route only when routeRequested is false, and otherwise just resets it.
		 * For example, after getLatLong found a fix (flag true), the first update only flips the
		 * flag to false and the second one redraws. So a route is requested on every other update.
		 */
		@Override
		public void onLocationChanged(Location location) {
			try {
				if (location != null) {
				if(!routeRequested){
					latitude = Double.toString(location.getLatitude());
					longitude = Double.toString(location.getLongitude());
					Log.v(constants.DEBUG_LOG, "on location changed:  lat:  " + latitude + "   longitude:   " + longitude);
					// Clears markers and earlier polylines; the markers are not added again on
					// this path.
					map.clear();
					double srcLat = Double.parseDouble(latitude);
					double srcLongi = Double.parseDouble(longitude);
					source = new LatLng(srcLat, srcLongi);
					findDirections(srcLat, srcLongi, placeLatitude, placeLongitude, "driving");
					routeRequested=true;
					}else
					routeRequested=false;
				}
			} catch (Exception e) {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 9));
				// Zoom in, animating the camera.
				map.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
				e.printStackTrace();
			}
		}

	}
}
