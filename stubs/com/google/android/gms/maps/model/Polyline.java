// Stand-in for a Google Maps v2 polyline (not available here): what was drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private final float width;
	private final int color;

	/** Made by GoogleMap.addPolyline. */
	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}
}
