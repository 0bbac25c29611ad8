/*
 * Tests the place detail screen and what it opens: the website, the email chooser, the call
 * dialog, the address dialog, the place map and the route. tap() chains a click,
 * AppTestSupport.settle() and nextStarted(), so each action is judged by the intent it starts.
 * numbers() reads the latest call dialog, and mapOf() reaches the GoogleMap inside the map
 * fragment. Route tests supply locations through Robolectric's ShadowLocationManager, either as a
 * last known location before the screen opens or as a live update afterwards.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	private static Intent tap(View view) throws Exception {
		view.performClick();
		// settle() runs between the click and the read, so anything the click leaves pending can
		// finish before the started intent is taken.
		AppTestSupport.settle();
		return AppTestSupport.nextStarted();
	}

	/** Taps the view; the app must start the given screen. */
	private static Intent opens(Class<?> screen, View view) throws Exception {
		Intent next = tap(view);
		// If nothing was started, next is null and this throws NullPointerException rather than
		// failing the assertion.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The numbers the latest call dialog offers. */
	private static List<TextView> numbers() {
		ViewGroup gallery = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.mygallery);
		List<TextView> rows = new ArrayList<TextView>();
		// Numbers sit at the even child positions and the children between them are skipped. For
		// example, five children give rows from 0, 2 and 4, which is three numbers.
		for (int i = 0; i < gallery.getChildCount(); i += 2) rows.add((TextView) gallery.getChildAt(i));
		return rows;
	}

	private static String callOf(TextView number) throws Exception {
		Intent call = tap(number);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is the call URI's scheme-specific part: everything after the scheme and its
		// colon.
		return call.getData().getSchemeSpecificPart();
	}

	private static GoogleMap mapOf(BaseScreen screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void showsThePlaceAndCallsItsNumber() throws Exception {
		PlaceDetail detail = AppTestSupport.openPlace("101", "501");
		List<String> texts = AppTestSupport.texts(detail);
		assertTrue(texts.toString(), texts.contains("Harbour Fish Kitchen"));
		assertTrue(texts.contains("A family kitchen on the Old Quay that grills the morning catch over charcoal."));
		assertTrue(texts.contains("3 Old Quay, Old Harbour"));
		ImageView cover = (ImageView) detail.findViewById(R.id.coverImage);
		// The cover must no longer be the loading drawable, which shows the image was loaded.
		assertNotEquals(R.drawable.loading, shadowOf(cover.getDrawable()).getCreatedFromResId());
		Intent web = tap(detail.findViewById(R.id.websiteIcon));
		assertEquals("https://www.example.com/fishkitchen-home", web.getDataString());
		Intent chooser = tap(detail.findViewById(R.id.emailIcon));
		// The email tap starts a chooser. The real ACTION_SEND intent travels in its EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("hello@fishkitchen.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// callLayout opens a dialog, not an activity, so it is read through ShadowDialog instead
		// of nextStarted.
		detail.findViewById(R.id.callLayout).performClick();
		List<TextView> rows = numbers();
		assertEquals(1, rows.size());
		assertEquals("0400 555 101", callOf(rows.get(0)));
	}

	@Test
	public void callListsEveryNumberAndNothingWithoutOne() throws Exception {
		PlaceDetail tea = AppTestSupport.openPlace("102", "0");
		tea.findViewById(R.id.callLayout).performClick();
		List<TextView> rows = numbers();
		// Place 102 offers three numbers. The second, index 1, is the one dialled.
		assertEquals(3, rows.size());
		assertEquals("0400 555 103", callOf(rows.get(1)));

		PlaceDetail beach = AppTestSupport.openPlace("119", "0");
		// Place 119 has no number, and privilageIcons is hidden as well.
		assertEquals(View.GONE, beach.findViewById(R.id.privilageIcons).getVisibility());
		Dialog before = ShadowDialog.getLatestDialog();
		beach.findViewById(R.id.callLayout).performClick();
		// No new dialog opened, so the latest is still whatever came before.
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void severalAddressesGoThroughAddressDialog() throws Exception {
		PlaceDetail bakery = AppTestSupport.openPlace("103", "502");
		// With several addresses, multipleAddresslayout shows and callLayout opens AddressDialog
		// instead of the call dialog.
		assertEquals(View.VISIBLE, bakery.findViewById(R.id.multipleAddresslayout).getVisibility());
		Intent next = opens(AddressDialog.class, bakery.findViewById(R.id.callLayout));

		AddressDialog addresses = AppTestSupport.launch(AddressDialog.class, next);
		ViewGroup list = (ViewGroup) addresses.findViewById(R.id.privilegesLayout);
		// One entry per address: three for place 103.
		assertEquals(3, list.getChildCount());
		// Each entry's buttonRowLayout holds call, map and route at positions 0, 1 and 2. The test
		// uses the second address.
		ViewGroup buttons = (ViewGroup) list.getChildAt(1).findViewById(R.id.buttonRowLayout);
		buttons.getChildAt(0).performClick();
		List<TextView> rows = numbers();
		assertEquals(2, rows.size());
		assertEquals("0400 555 112", callOf(rows.get(1)));
		opens(PlaceDetailMap.class, buttons.getChildAt(1));
		// mapListMain is static, so it can be read directly. Its first entry must be the chosen
		// second address.
		assertEquals("21 Market Square, Market Quarter", PlaceDetailMap.mapListMain.get(0).getAddressTitle());
		Intent route = opens(PlaceDetailRoute.class, buttons.getChildAt(2));
		// LAT and LON travel as strings, not doubles.
		assertEquals("40.7162", route.getStringExtra("LAT"));
		assertEquals("14.2585", route.getStringExtra("LON"));
	}

	@Test
	public void placeMapMarksEachAddressAndOpensThePlace() throws Exception {
		PlaceDetail bakery = AppTestSupport.openPlace("103", "502");
		PlaceDetailMap screen = AppTestSupport.launch(PlaceDetailMap.class,
				tap(bakery.findViewById(R.id.mapPlaceLayout)));
		List<Marker> markers = mapOf(screen).getMarkers();
		assertEquals(3, markers.size());
		// Marker 2 is at the third address's latitude. The 1e-9 tolerance allows only for double
		// rounding.
		assertEquals(40.7185, markers.get(2).getPosition().latitude, 1e-9);
		// clickMarker returns true when the click is handled. Any address marker opens PlaceDetail
		// for the place itself with offer "0", and the map screen then finishes.
		assertTrue(mapOf(screen).clickMarker(markers.get(1)));
		Intent next = AppTestSupport.nextStarted();
		assertEquals(PlaceDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra("PLACEID"));
		assertEquals("0", next.getStringExtra("OFFERID"));
		assertTrue(screen.isFinishing());
	}

	/** The route to place 101, started from its detail screen. */
	private static ActivityController<PlaceDetailRoute> route() throws Exception {
		PlaceDetail detail = AppTestSupport.openPlace("101", "501");
		// The controller is returned, not just the activity, so a test can later drive pause, stop
		// and destroy.
		ActivityController<PlaceDetailRoute> route = Robolectric.buildActivity(PlaceDetailRoute.class,
				opens(PlaceDetailRoute.class, detail.findViewById(R.id.mapRouteLayout))).setup();
		AppTestSupport.settle();
		return route;
	}

	private static ShadowLocationManager locations(Context context) {
		return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	private static Location at(double lat, double lng) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		return here;
	}

	/**
	 * Expects one polyline that starts at the given point and ends at the route's destination
	 * longitude, with the camera on the start latitude.
	 */
	private static void assertRoute(GoogleMap map, double fromLat, double fromLng) {
		assertEquals(1, map.getPolylines().size());
		List<LatLng> points = map.getPolylines().get(0).getPoints();
		assertEquals(fromLat, points.get(0).latitude, 1e-6);
		assertEquals(fromLng, points.get(0).longitude, 1e-6);
		assertEquals(14.2510, points.get(points.size() - 1).longitude, 1e-6);
		assertEquals(fromLat, map.getCameraTarget().latitude, 1e-6);
	}

	@Test
	public void routeRunsFromTheCurrentLocationToThePlace() throws Exception {
		// Set before the screen is built, so the route finds a last known network location
		// immediately.
		locations(RuntimeEnvironment.getApplication()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(40.7000, 14.2400));
		GoogleMap map = mapOf(route().get());
		assertRoute(map, 40.7000, 14.2400);
		// Markers in order: the user's position, then the place.
		assertEquals(2, map.getMarkers().size());
		assertEquals("I am here", map.getMarkers().get(0).getTitle());
		assertEquals("Harbour Fish Kitchen", map.getMarkers().get(1).getTitle());
	}

	@Test
	public void routeWithoutALocationWaitsForOne() throws Exception {
		ActivityController<PlaceDetailRoute> route = route();
		PlaceDetailRoute screen = route.get();
		GoogleMap map = mapOf(screen);
		assertEquals("Users current location is not available! Please enable your GPS", ShadowToast.getTextOfLatestToast());
		// With no location, the camera sits at a fixed longitude away from both points, and no
		// route is drawn.
		assertEquals(72.8258, map.getCameraTarget().longitude, 1e-9);
		assertTrue(map.getPolylines().isEmpty());

		// A live update through the screen's own location manager. settle() lets the route be
		// drawn before the check.
		locations(screen).simulateLocation(at(40.7050, 14.2450));
		AppTestSupport.settle();
		assertRoute(map, 40.7050, 14.2450);

		// a closed route screen no longer follows the location
		route.pause().stop().destroy();
		// Destroying the screen must unregister its location listener, leaving none behind.
		assertTrue(locations(screen).getLocationUpdateListeners().isEmpty());
	}
}
