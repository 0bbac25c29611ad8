/*
 * Holds one permission name as a string constant for code to use.
 */
package org.teldavan.activity;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.vogella.android.locationapi.maps.permission.MAPS_RECEIVE";
	}
}
