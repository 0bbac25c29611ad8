/*
 * Shows a full-screen map dialog with one marker for each entry in the static keyDataLatlngList,
 * which a caller must fill before starting it. A marker uses a cached category image from the
 * database when its image URL matches, and otherwise the default pointer bitmap. Each marker
 * carries the place id as its title and the offer flag as its snippet, and tapping it reads those
 * back to open PlaceDetail. The camera centres on the last marker added, and a close button
 * finishes the screen.
 */
package org.teldavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.CATEGORY_IMAGE;
import org.teldavan.model.KeyData;
import org.teldavan.utils.constants;
import org.osmdroid.views.overlay.ScaleBarOverlay;

public class CustonDialog extends BaseScreen{

	GoogleMap map;
	LocationManager locationManager;
	List<CATEGORY_IMAGE> categoryImageList;
	DatabaseHelper dbHelper;
	public static ArrayList <KeyData> keyDataLatlngList;
	private boolean myFlag=false;
	/**
	 * Guards against starting PlaceDetail again while a marker tap is being handled; it is cleared
	 * once the start returns or fails.
	 */
	private boolean flag=false;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.custom_google_dialog);	
		dbHelper = new DatabaseHelper(this);

		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		
		getSupportFragmentManager()
				.findFragmentById(R.id.map);
		
		try{
			// Above Gingerbread, the thread policy is relaxed to allow every operation on the main
			// thread, including the database read below.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = 
						new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy); 
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		// Shows the device's own location layer on the map.
		map.setMyLocationEnabled(true);		
		getIntent().getExtras();
	
	new ScaleBarOverlay(this);
	LatLng pinLocation = null;
	
	try{
		
		// A failed read leaves categoryImageList null, so every marker falls back to the default
		// pointer.
		categoryImageList= dbHelper.getObjectList(CATEGORY_IMAGE.class);
	}catch(SQLException e1){
		e1.printStackTrace();
	}
		if(keyDataLatlngList != null && keyDataLatlngList.size() > 0){
			for (int i = 0; i < keyDataLatlngList.size(); i++) {

				// Coordinates are stored as strings; a non-numeric value throws
				// NumberFormatException out of onCreate.
				double lat = Double.parseDouble(keyDataLatlngList.get(i).getLatitude());
				double longitude = Double.parseDouble(keyDataLatlngList.get(i).getLongitude());			
				Log.v(constants.DEBUG_LOG,"here in map for loop:   "+lat+"   long:   "+longitude+"    image url is:    "+keyDataLatlngList.get(i).getCategoryplacemarker());
				Bitmap bmp = mapPointer();

				if(categoryImageList !=null && categoryImageList.size() > 0){
					for (int j = 0; j < categoryImageList.size(); j++) {
						// Case-insensitive URL match; if several images match, the last one wins.
						if(keyDataLatlngList.get(i).getCategoryplacemarker().equalsIgnoreCase(categoryImageList.get(j).IMAGE_URL)){
							try {
								byte[] mainImage  = categoryImageList.get(j).IMAGE_DATA;
								bmp = ByteToBitMap(mainImage);
							} catch (OutOfMemoryError e) {
								bmp = mapPointer();
							}catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}

				pinLocation = new LatLng(lat, longitude);
				try {
					// The title and snippet carry the ids that the click listener reads back.
					map.addMarker(new MarkerOptions().title(keyDataLatlngList.get(i).getLocationPlaceId()).snippet(keyDataLatlngList.get(i).getLocationOfferFlag()).position(pinLocation)
							.icon(BitmapDescriptorFactory.fromBitmap(bmp)));
				} catch (Exception e) {
					e.printStackTrace();
				}catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			// pinLocation holds the last entry's position, so the camera centres there at zoom 9;
			// the list is non-empty inside this block, so the value is set.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(pinLocation, 9));

			map.setOnMarkerClickListener(new OnMarkerClickListener() {							
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					if(!flag){
						flag=true;
						
						try {
							Intent myIntent = new Intent(CustonDialog.this, PlaceDetail.class);
							myIntent.putExtra("PLACEID", marker.getTitle());
							myIntent.putExtra("OFFERID", marker.getSnippet());
							CustonDialog.this.startActivity(myIntent);
							flag=false;
						} catch (Exception e) {
							e.printStackTrace();
							flag=false;
						}

					}
					// Returning true consumes the tap, so the map's default info window and camera
					// move do not happen.
					return true;
				}
			});
		}	
		Button deleteButton = (Button) findViewById(R.id.deleteIcon);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	
	}

}
