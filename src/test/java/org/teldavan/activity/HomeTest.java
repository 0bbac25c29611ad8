/*
 * Checks the home screen, which setUp launches fresh for every test. The tiles test clicks seven
 * tiles in order and pairs each one with the screen it must start. It then checks that the
 * privileges tile starts nothing while offline. The spotlight test counts the flipper's pages and
 * swipes through the activity's onTouch. It clicks each page's image to see which screen that
 * spotlight's type opens. Last, it checks that a second launch keeps one stored marker image per
 * category.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.CATEGORY_IMAGE;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private LocusMainActivity home;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
		home = AppTestSupport.launch(LocusMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocusMainActivity.class));
	}

	@Test
	public void tilesOpenTheirScreensAndPrivilegesNeedTheNetwork() throws Exception {
		// tiles and screens are parallel arrays: clicking tiles[i] must start screens[i].
		// downloadLayout opens FeedbackForm.
		int[] tiles = { R.id.guideLayout, R.id.keyAreaLayout, R.id.mumbaiTodayLayout, R.id.mapLayout,
				R.id.aboutLayout, R.id.privilageLayout, R.id.downloadLayout };
		Class<?>[] screens = { GuideActivity.class, KeyAreaActivity.class, TodayActivity.class,
				MapActivity.class, AboutActivity.class, PrivilageActivity.class, FeedbackForm.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// Each nextStarted consumes one started intent, so the queue is empty when the loop
			// ends.
			assertEquals(screens[i].getName(), AppTestSupport.nextStarted().getComponent().getClassName());
		}
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.privilageLayout).performClick();
		assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
		// With the queue empty, a null here proves the offline click started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void spotlightsOpenByTypeAndMarkerImagesAreStored() throws Exception {
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.viewFlipper);
		assertEquals(4, flipper.getChildCount());
		assertTrue(AppTestSupport.texts(home).contains("Eat and Drink in Teldavan"));
		// A page's touch listener flips on a swipe: right to left shows the next, back stops at the first.
		swipe(flipper, 200, 20);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(flipper, 20, 200);
		swipe(flipper, 20, 200);
		assertEquals(0, flipper.getDisplayedChild());
		List<Intent> opened = new ArrayList<Intent>();
		// Each page's image opens by its type: a guide, a key area, a place with its offer, and an
		// outside web link.
		for (int i = 0; i < 4; i++) {
			image(flipper, i).performClick();
			opened.add(AppTestSupport.nextStarted());
		}
		assertEquals(GuideSubActivity.class.getName(), opened.get(0).getComponent().getClassName());
		assertEquals("1", opened.get(0).getStringExtra("ID"));
		assertEquals(KeyAreaSubActivity.class.getName(), opened.get(1).getComponent().getClassName());
		assertEquals("1", opened.get(1).getStringExtra("ID"));
		assertEquals(PlaceDetail.class.getName(), opened.get(2).getComponent().getClassName());
		assertEquals("101", opened.get(2).getStringExtra("PLACEID"));
		assertEquals("501", opened.get(2).getStringExtra("OFFERID"));
		assertEquals(Intent.ACTION_VIEW, opened.get(3).getAction());
		assertEquals("https://www.example.com/lights-festival", opened.get(3).getDataString());

		// A second start updates the stored marker images instead of adding rows.
		AppTestSupport.launch(LocusMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocusMainActivity.class));
		List<CATEGORY_IMAGE> markers = new DatabaseHelper(home).getObjectList(CATEGORY_IMAGE.class);
		// Image URLs are the API base with "api/" replaced by "images/", and they must come back
		// in stored order.
		String images = System.getProperty("locus.api.url").replace("api/", "images/");
		List<String> urls = new ArrayList<String>();
		for (CATEGORY_IMAGE marker : markers) {
			urls.add(marker.IMAGE_URL);
			// A non-null bitmap shows that the stored bytes decode as an image.
			assertTrue(home.ByteToBitMap(marker.IMAGE_DATA) != null);
		}
		assertEquals(Arrays.asList(images + "marker-food.png", images + "marker-culture.png",
				images + "marker-park.png", images + "marker-shop.png"), urls);
	}

	private void swipe(ViewFlipper flipper, float fromX, float toX) {
		View page = flipper.getCurrentView();
		// the listener takes the press, else the release that flips would never reach the page
		assertTrue(home.onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0)));
		home.onTouch(page, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	private static View image(ViewFlipper flipper, int page) {
		// The clickable image is the first child of the page's first child.
		return ((ViewGroup) ((ViewGroup) flipper.getChildAt(page)).getChildAt(0)).getChildAt(0);
	}
}
