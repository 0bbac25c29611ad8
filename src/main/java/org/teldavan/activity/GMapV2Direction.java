/*
 * Builds a directions request from two coordinates and a travel mode, fetches the XML reply on the
 * calling thread, parses it with DOM, and flattens every step into its start and end points.
 * Network and parse errors, as well as missing or malformed coordinate elements, are thrown to the
 * caller. GetDirectionsAsyncTask calls this method from its background method.
 */
package org.teldavan.activity;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the directions service (setting locus.directions.url) for a route and reads its XML reply.
 */
public class GMapV2Direction {

	/**
	 * The route's points: the start and end of every step, in order. A reply without steps (such
	 * as status INVALID_REQUEST) gives an empty list.
	 */
	public ArrayList<LatLng> getDirection(LatLng start, LatLng end, String mode) throws Exception {
		// The system property lets a build or test point requests at another endpoint; without it
		// the public service is used.
		String service = System.getProperty("locus.directions.url",
				"https://maps.googleapis.com/maps/api/directions/xml");
		// Coordinates are joined using Java's double-to-text form, so 18.5 and -77.9 give
		// "origin=18.5,-77.9"; mode is appended without URL encoding.
		String url = service + "?origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		Document doc;
		try {
			InputStream in = connection.getInputStream();
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
		} finally {
			connection.disconnect();
		}

		ArrayList<LatLng> points = new ArrayList<LatLng>();
		// Searches the whole document in order, so the steps of every leg come out in route order,
		// and a route of 3 steps gives 6 points.
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			points.add(location(step, "start_location"));
			points.add(location(step, "end_location"));
		}
		return points;
	}

	private LatLng location(Element step, String tag) {
		// Takes the first matching descendant; when a step lacks the tag, the null leads to a
		// NullPointerException that reaches the caller.
		Element location = (Element) step.getElementsByTagName(tag).item(0);
		double lat = Double.parseDouble(text(location, "lat"));
		double lng = Double.parseDouble(text(location, "lng"));
		return new LatLng(lat, lng);
	}

	private String text(Element parent, String tag) {
		// trim removes surrounding whitespace before the value is parsed; text that is not a
		// number makes parseDouble throw NumberFormatException.
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
