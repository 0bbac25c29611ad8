/*
 * Each test first opens screens online so they fill the app's caches. It then calls goOffline()
 * and opens the same screens again, expecting the cached replies and images. goOffline() both
 * points the API at an unreachable URL and reports a disconnected Wi-Fi network. The API URL is a
 * system property shared across tests, so setUp saves it and tearDown restores it. Image caching
 * is checked by waiting on the APPIMAGES table until the expected number of keys match.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ViewFlipper;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPIMAGES;

/** Native graphics, as on a device: cached images are decoded from the app's files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The API URL as found at setUp, so tearDown can undo the change goOffline makes.
	 */
	private String api;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
		api = System.getProperty("locus.api.url");
	}

	@After
	public void tearDown() {
		System.setProperty("locus.api.url", api);
	}

	/** No network, and a screen that asks the API anyway gets no reply. */
	private void goOffline() {
		System.setProperty("locus.api.url", "http://127.0.0.1:9/");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a disconnected Wi-Fi network the active one, both as detailed state and as state,
		// so any connectivity check sees offline.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	private TodayActivity openToday() {
		return AppTestSupport.launch(TodayActivity.class, new Intent(app, TodayActivity.class));
	}

	@Test
	public void todayShowsTheCachedReplyAndCoverWhenOffline() throws Exception {
		// Today's online texts are kept to compare with the offline run.
		final List<String> online = AppTestSupport.texts(openToday());
		assertTrue(online.toString(), online.contains("Weather"));
		// Waits until exactly one APPIMAGES key ends in images/city.png before the network goes.
		assertTrue("cover cached", waitForCachedImages(".*images/city\\.png", 1));

		goOffline();
		TodayActivity today = openToday();
		// assertEquals on lists: offline must give the same texts in the same order.
		assertEquals(online, AppTestSupport.texts(today));
		Drawable cover = ((ImageView) today.findViewById(R.id.coverImage)).getDrawable();
		// String.valueOf shows the actual drawable, or null, if the check fails.
		assertTrue(String.valueOf(cover), cover instanceof BitmapDrawable);
		// city.png is 48 pixels wide
		assertEquals(48, ((BitmapDrawable) cover).getBitmap().getWidth());
	}

	@Test
	public void homeGuideAndKeyAreaShowCachedImagesAndPlacesWhenOffline() throws Exception {
		// The online pass lets home store its spotlight images, and guide 2 and area 2 store their
		// place lists. Four spot- images must then be in APPIMAGES.
		openHome();
		int guidePlaces = placeRows(GuideSubActivity.class);
		int areaPlaces = placeRows(KeyAreaSubActivity.class);
		assertTrue("spotlight images cached", waitForCachedImages(".*images/spot-.*", 4));

		goOffline();
		ViewFlipper flipper = (ViewFlipper) openHome().findViewById(R.id.viewFlipper);
		// Four spotlight pages rebuilt from the cache. Each image is the first child of its page's
		// first child and must be a decoded bitmap.
		assertEquals(4, flipper.getChildCount());
		for (int i = 0; i < 4; i++) {
			ViewGroup page = (ViewGroup) ((ViewGroup) flipper.getChildAt(i)).getChildAt(0);
			Drawable image = ((ImageView) page.getChildAt(0)).getDrawable();
			assertTrue("page " + i + ": " + image, image instanceof BitmapDrawable);
		}
		// Online, guide 2 shows four places and area 2 shows eight. Offline must give the same
		// counts.
		assertEquals(4, guidePlaces);
		assertEquals(guidePlaces, placeRows(GuideSubActivity.class));
		assertEquals(8, areaPlaces);
		assertEquals(areaPlaces, placeRows(KeyAreaSubActivity.class));
	}

	@Test
	public void aNextPageMissingFromTheCacheAddsNoRows() {
		// Online, guide and key area 1 cache their first page of ten places, not the second.
		Intent guide = new Intent(app, GuideSubActivity.class).putExtra("ID", "1");
		Intent area = new Intent(app, KeyAreaSubActivity.class).putExtra("ID", "1");
		AppTestSupport.launch(GuideSubActivity.class, guide);
		AppTestSupport.launch(KeyAreaSubActivity.class, area);

		goOffline();
		// Opened offline, these screens take their first page from the cache.
		BaseScreen[] screens = { AppTestSupport.launch(GuideSubActivity.class, guide),
				AppTestSupport.launch(KeyAreaSubActivity.class, area) };
		// The network is back; the screens opened offline read the next page from the cache.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (BaseScreen screen : screens) {
			// The scroll asks for page two, which is not cached, so the count stays at page one's
			// ten.
			AppTestSupport.scrollToBottom(screen);
			assertEquals(10, ((ViewGroup) screen.findViewById(R.id.placeLayout)).getChildCount());
		}
	}

	/** Waits until APPIMAGES holds exactly count images whose key matches keyPattern. */
	private boolean waitForCachedImages(final String keyPattern, final int count) throws Exception {
		final DatabaseHelper db = new DatabaseHelper(app);
		return AppTestSupport.waitFor(new Callable<Boolean>() {
			@SuppressWarnings("unchecked")
			public Boolean call() throws Exception {
				int found = 0;
				// getObjectList's result is cast without a check, hence the suppressed warning.
				// Every row is counted again on each poll.
				for (APPIMAGES image : (List<APPIMAGES>) db.getObjectList(APPIMAGES.class)) {
					// matches needs the whole key to match, hence the leading ".*" in the
					// patterns.
					if (image.IMAGE_KEY.matches(keyPattern)) found++;
				}
				// Exactly count, not at least: one extra matching image also keeps the wait
				// failing.
				return found == count;
			}
		});
	}

	private LocusMainActivity openHome() {
		return AppTestSupport.launch(LocusMainActivity.class, new Intent(app, LocusMainActivity.class));
	}

	/** Opens guide or key area 2 and counts its place rows. */
	private int placeRows(Class<? extends BaseScreen> screen) {
		// Always ID 2. Each call launches a fresh screen, so the online and offline counts come
		// from separate instances.
		BaseScreen opened = AppTestSupport.launch(screen, new Intent(app, screen).putExtra("ID", "2"));
		return ((ViewGroup) opened.findViewById(R.id.placeLayout)).getChildCount();
	}

	@Test
	public void withNothingCachedTheScreenSaysSoAndCloses() {
		goOffline();
		// With no cache and no network, MapActivity must toast R.string.message and finish.
		MapActivity map = AppTestSupport.launch(MapActivity.class, new Intent(app, MapActivity.class));
		assertEquals(app.getString(R.string.message), ShadowToast.getTextOfLatestToast());
		assertTrue(map.isFinishing());
	}
}
