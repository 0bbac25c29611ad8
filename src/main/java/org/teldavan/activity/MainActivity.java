/*
 * Shows a Google map with markers for two fixed places and a column of test points, opens on Parel
 * and then zooms out.
 */
package org.teldavan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainActivity extends FragmentActivity {
	static final LatLng parel = new LatLng(18.99, 72.84);
	static final LatLng ITC = new LatLng(19.018, 72.8448);
	private GoogleMap map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		getSupportFragmentManager().findFragmentById(R.id.map);
		map.addMarker(new MarkerOptions()
		.position(parel)
		.title("Parel"));
		// Ten markers share Parel's longitude and step one degree north each time, from 18.99 for
		// i=0 to 27.99 for i=9.
		for(int i=0;i<10;i++){
			LatLng ltlg= new LatLng(18.99+i,72.84);
			map.addMarker(new MarkerOptions()
			.position(ltlg)
			.title("Point >> "+i));
		}
		
		
		// Only the ITC marker has a snippet, shown under its title.
		map.addMarker(new MarkerOptions()
		.position(ITC)
		.title("ITC")
		.snippet("ITC is cool"));
		// Move the camera instantly to Parel with a zoom of 15.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(parel, 15));
		// Zoom out to level 10, animating the camera.
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
	}

}
