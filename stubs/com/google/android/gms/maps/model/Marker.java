// Stand-in for a Google Maps v2 marker (not available here): what was put on the map.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String title;
	private final String snippet;
	private final LatLng position;
	private final BitmapDescriptor icon;

	/** Made by GoogleMap.addMarker. */
	public Marker(MarkerOptions options) {
		title = options.title;
		snippet = options.snippet;
		position = options.position;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	/** null when no icon was given. */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}
