/*
 * Shows the places in the static mapListMain as markers on a map and opens PlaceDetail for a
 * tapped marker. Callers must fill mapListMain before starting this screen. A place's marker icon
 * is the cached image from the local CATEGORY_IMAGE table whose URL matches its marker URL;
 * otherwise it is the default from mapPointer. The camera zooms to the last place, and tapping a
 * marker or the delete button closes the screen.
 */
package org.teldavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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
import org.teldavan.model.PlaceD;
import org.teldavan.utils.constants;

public class PlaceDetailMap extends BaseScreen
{
	/**
	 * Shared static input; null or empty leaves the map with no markers, no camera move and no
	 * marker listener.
	 */
	public static ArrayList<PlaceD> mapListMain;
	GoogleMap map;
	LocationManager locationManager;

	List<CATEGORY_IMAGE> categoryImageList;

	// Add DB
	DatabaseHelper dbHelper;

	private boolean myFlag = false;
	/**
	 * Stops the marker listener from starting PlaceDetail twice on rapid taps; it is reset after
	 * the launch or on failure.
	 */
	private boolean flag = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_google_dialog);
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		getSupportFragmentManager().findFragmentById(R.id.map);
		try
		{
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		map.setMyLocationEnabled(true);
		dbHelper = new DatabaseHelper(PlaceDetailMap.this);
		try
		{
			categoryImageList = dbHelper.getObjectList(CATEGORY_IMAGE.class);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		if (mapListMain != null && mapListMain.size() > 0)
		{
			LatLng pinLocation = null;
			for (int i = 0; i < mapListMain.size(); i++)
			{

				// Coordinates arrive as strings and must parse as numbers; a bad value throws
				// outside any catch.
				double lat = Double.parseDouble(mapListMain.get(i).getAddress_lat());
				double longitude = Double.parseDouble(mapListMain.get(i).getAddress_long());

				Log.v(constants.DEBUG_LOG, "here in map for loop:   " + lat + "   long:   " + longitude + "    image url is:    " + mapListMain.get(i).getCategoryplacemarker());
				Bitmap bmp = mapPointer();

				if (categoryImageList != null && categoryImageList.size() > 0)
				{

					// The match ignores case and every image is checked, so with several matches
					// the last one wins; a failed decode keeps the previous bitmap.
					for (int j = 0; j < categoryImageList.size(); j++)
					{
						if (mapListMain.get(i).getCategoryplacemarker().equalsIgnoreCase(categoryImageList.get(j).IMAGE_URL))
						{
							Log.v("appa", "image match found");
							try
							{
								byte[] mainImage = categoryImageList.get(j).IMAGE_DATA;
								bmp = ByteToBitMap(mainImage);
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							}

						}
					}
				}
				pinLocation = new LatLng(lat, longitude);

				try
				{
					// The place id is stored as the marker title so the click listener can read it
					// back.
					map.addMarker(new MarkerOptions().title(mapListMain.get(i).getAddress_placeid()).position(pinLocation).icon(BitmapDescriptorFactory.fromBitmap(bmp)));

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			// After the loop pinLocation holds the last place's position, so zoom level 9 centres
			// there.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(pinLocation, 9));
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
			{
				@Override
				public boolean onMarkerClick(Marker marker)
				{

					if (!flag)
					{
						flag = true;
						try
						{
							Intent myIntent = new Intent(PlaceDetailMap.this, PlaceDetail.class);
							// OFFERID is always "0" when PlaceDetail is opened from this screen.
							myIntent.putExtra("PLACEID", marker.getTitle());
							myIntent.putExtra("OFFERID", "0");

							PlaceDetailMap.this.startActivity(myIntent);
							flag = false;
							PlaceDetailMap.this.finish();

						}
						catch (Exception e)
						{
							e.printStackTrace();
							flag = false;
						}
					}

					// Returning true consumes the tap, so the map skips its default marker-click
					// behaviour.
					return true;
				}
			});
		}

		Button deleteButton = (Button) findViewById(R.id.deleteIcon);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				PlaceDetailMap.this.finish();

			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
