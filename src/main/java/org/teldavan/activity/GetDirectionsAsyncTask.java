/*
 * Turns the four coordinate strings and the mode from a map into two points and a request to
 * GMapV2Direction, off the UI thread. onPostExecute then delivers the result on the UI thread.
 */
package org.teldavan.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Map;

import org.teldavan.utils.constants;

/**
 * Fetches the route between the two ends PlaceDetailRoute.findDirections packs and hands its
 * points back to handleGetDirectionsResult. When the request fails nothing is handed back.
 */
public class GetDirectionsAsyncTask extends AsyncTask<Map<String, String>, Void, ArrayList<LatLng>> {

	/**
	 * Holds the screen strongly until the task finishes, even if the screen has closed meanwhile.
	 */
	private PlaceDetailRoute activity;

	public GetDirectionsAsyncTask(PlaceDetailRoute activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<LatLng> doInBackground(Map<String, String>... params) {
		// Only the first map is read; it needs the five keys used below, and each coordinate must
		// be decimal text.
		Map<String, String> map = params[0];
		try {
			LatLng from = new LatLng(Double.parseDouble(map.get("user_current_lat")),
					Double.parseDouble(map.get("user_current_long")));
			LatLng to = new LatLng(Double.parseDouble(map.get("destination_lat")),
					Double.parseDouble(map.get("destination_long")));
			return new GMapV2Direction().getDirection(from, to, map.get("directions_mode"));
		} catch (Exception e) {
			Log.e(constants.DEBUG_LOG, "no route", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> points) {
		// An empty list, from a reply without steps, is still handed over; only null is dropped.
		if (points != null) activity.handleGetDirectionsResult(points);
	}
}
