/*
 * Checks the guide list and the detail screen of one guide, both filled from the stub server. In
 * the list test the first grid cell opens its guide, and in the error test the server's cached
 * error is shown while offline. The detail test expands the description with read more. It then
 * pages the guide's places in as the scroll view reaches its bottom, including retrying a failed
 * page and the end-of-list marker.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	@Test
	public void listsTheGuidesAndOpensOne() throws Exception {
		GuideActivity guides = AppTestSupport.launch(GuideActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		GridView grid = (GridView) guides.findViewById(R.id.gvMain);
		// Three guides are listed, and the first cell must open GuideSubActivity with ID "1".
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(AppTestSupport.texts(guides).toString(), AppTestSupport.texts(guides).contains("Food"));
		grid.getChildAt(0).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(GuideSubActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("ID"));
	}

	@Test
	public void guidesTellTheServersError() throws Exception {
		// Offline, the screen reads the cached reply for this exact request and shows its error
		// element as a toast.
		AppTestSupport.offlineWithCachedError("getguide.php?cityid=1", "Unknown city");
		AppTestSupport.launch(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		assertEquals("Unknown city", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideDetailShowsHeaderReadMoreAndPlacesPageByPage() throws Exception {
		GuideSubActivity guide = AppTestSupport.launch(GuideSubActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GuideSubActivity.class).putExtra("ID", "1"));
		assertEquals("Eat and Drink in Teldavan", ((TextView) guide.findViewById(R.id.tvName)).getText().toString());
		View readMore = guide.findViewById(R.id.readMoreText);
		assertEquals(View.VISIBLE, readMore.getVisibility());
		readMore.performClick();
		TextView more = (TextView) guide.findViewById(R.id.descriptionTextMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, readMore.getVisibility());
		assertTrue(more.getText().toString(), more.getText().toString().endsWith("like to eat and drink."));

		ViewGroup places = (ViewGroup) guide.findViewById(R.id.placeLayout);
		View noMore = guide.findViewById(R.id.noTextLayout);
		// The first page shows ten places.
		assertEquals(10, places.getChildCount());
		// A page request that fails (the server out of reach) is asked for again on a later scroll.
		String api = System.getProperty("locus.api.url");
		// An address the test expects to be unreachable, so this page request fails and nothing is
		// added. The property is restored right after the scroll.
		System.setProperty("locus.api.url", "http://127.0.0.1:9/");
		AppTestSupport.scrollToBottom(guide);
		System.setProperty("locus.api.url", api);
		assertEquals(10, places.getChildCount());
		// Scrolling to the top first makes the next scrollToBottom a real scroll, since moving
		// from the bottom to the bottom changes nothing.
		guide.findViewById(R.id.scrollMain).scrollTo(0, 0);
		AppTestSupport.scrollToBottom(guide);
		// The retried page adds two places, giving 12, while noTextLayout stays hidden. The next
		// scroll adds none and shows it.
		assertEquals(12, places.getChildCount());
		assertEquals(View.GONE, noMore.getVisibility());
		AppTestSupport.scrollToBottom(guide);
		assertEquals(12, places.getChildCount());
		assertEquals(View.VISIBLE, noMore.getVisibility());

		// Index 11 is the last of the 12 places, and its id is 112.
		places.getChildAt(11).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(PlaceDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("112", next.getStringExtra("PLACEID"));
	}
}
