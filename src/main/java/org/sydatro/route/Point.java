/*
 * Plain holder for one named map point: its coordinates, description text and icon URL.
 */
package org.sydatro.route;

public class Point {

	String mDescription, mIconUrl;
	double mLatitude, mLongitude;
	String mName;
}
