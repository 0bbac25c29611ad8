/*
 * Plain holder for a named route: rows of coordinates, its points, and its drawing color and
 * width.
 */
package org.sydatro.route;

public class Road {

	public double[][] mRoute = new double[0][];
	public Point[] mPoints = new Point[0];
	public int mColor, mWidth;
	public String mDescription, mName;
}
