/*
 * Checks the star on a place and the favourites list built from it. Each test uses a new device
 * id, so the server holds no favourites for it. The star is toggled on PlaceDetail, and its state
 * is read from the resource the star's ImageView was loaded from. The favourites screen is paused
 * while a place is open and resumed afterwards, and the test expects its list to be rebuilt on
 * resume.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.teldavan.model.DataManager;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
		// As LocusMainActivity sets it; a new device has no favourites on the server.
		DataManager.getInstance().setDeviceId("AD-" + System.nanoTime());
	}

	/** Taps the place's star and returns the drawable it then shows. */
	private static int star(PlaceDetail detail) {
		// Settling after the tap lets the server's answer update the icon before it is read.
		detail.findViewById(R.id.favPlaceLayout).performClick();
		AppTestSupport.settle();
		return shown(detail);
	}

	private static int shown(PlaceDetail detail) {
		// getCreatedFromResId gives the resource id the drawable came from, so the icon can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) detail.findViewById(R.id.ivIconFav)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void starredPlaceIsListedUntilTheStarIsTurnedOff() throws Exception {
		// The controller is kept so that the same favourites screen can be paused and resumed;
		// launch would return only the activity.
		ActivityController<MyFavourite> favourites = Robolectric.buildActivity(MyFavourite.class,
				new Intent(RuntimeEnvironment.getApplication(), MyFavourite.class)).setup();
		AppTestSupport.settle();
		ViewGroup list = (ViewGroup) favourites.get().findViewById(R.id.myFavLayout);
		assertEquals(0, list.getChildCount());

		favourites.pause();
		PlaceDetail detail = AppTestSupport.openPlace("101", "501");
		assertEquals(R.drawable.fav_place, shown(detail));
		assertEquals(R.drawable.fav_yellow, star(detail));
		// Resuming reloads the list, and settle lets that reload finish.
		favourites.resume();
		AppTestSupport.settle();
		assertEquals(1, list.getChildCount());
		assertTrue(AppTestSupport.texts(favourites.get()).contains("Harbour Fish Kitchen"));
		assertTrue(AppTestSupport.texts(favourites.get()).contains("Category: Food and Drink"));
		list.getChildAt(0).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(PlaceDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("PLACEID"));
		assertEquals("501", next.getStringExtra("OFFERID"));

		favourites.pause();
		// The place is reopened with the list's own intent, so it must show the yellow star
		// already stored for it.
		PlaceDetail again = AppTestSupport.launch(PlaceDetail.class, next);
		assertEquals(R.drawable.fav_yellow, shown(again));
		assertEquals(R.drawable.fav_place, star(again));
		favourites.resume();
		AppTestSupport.settle();
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void offlineStarTapChangesNothing() throws Exception {
		// Offline, a tap must leave the grey star as it was and show the no-connection toast.
		PlaceDetail detail = AppTestSupport.openPlace("102", "0");
		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(R.drawable.fav_place, star(detail));
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
	}
}
