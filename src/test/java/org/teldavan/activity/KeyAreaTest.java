/*
 * Each test first calls AppTestSupport.startHost(), then launches a key-area screen with an
 * explicit Intent and checks its views, its toasts and the intent it starts next. The grid test
 * and the error test cover the area list, KeyAreaActivity. The long test follows one area,
 * KeyAreaSubActivity, through paging, a failed page and its retry, the place rows and the map
 * dialog. Before opening the map, that test stores one marker image in the app's database. The
 * map's markers can then be told apart by whether their icon came from that cached image.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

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
public class KeyAreaTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	@Test
	public void listsTheKeyAreasAndOpensOne() throws Exception {
		KeyAreaActivity areas = AppTestSupport.launch(KeyAreaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KeyAreaActivity.class));
		GridView grid = (GridView) areas.findViewById(R.id.gvMain);
		// The data holds two areas. The click below uses the second, position 1, which must carry
		// ID "2".
		assertEquals(2, grid.getAdapter().getCount());
		// The whole text list is the failure message, so a failed check shows what the screen
		// held.
		assertTrue(AppTestSupport.texts(areas).toString(), AppTestSupport.texts(areas).contains("Market Quarter"));
		grid.getChildAt(1).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(KeyAreaSubActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("ID"));
	}

	@Test
	public void keyAreasTellTheServersError() throws Exception {
		// The key-area request for city 1 answers with the error "Unknown city". The screen must
		// turn that text into its latest toast.
		AppTestSupport.offlineWithCachedError("getkeyarea.php?cityid=1", "Unknown city");
		AppTestSupport.launch(KeyAreaActivity.class, new Intent(RuntimeEnvironment.getApplication(), KeyAreaActivity.class));
		assertEquals("Unknown city", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keyAreaDetailPagesPlacesAndItsMapOpensAPlace() throws Exception {
		KeyAreaSubActivity area = AppTestSupport.launch(KeyAreaSubActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KeyAreaSubActivity.class).putExtra("ID", "1"));
		// Area 1 is Old Harbour. Its read-more click must reveal the longer description.
		assertEquals("Old Harbour", ((TextView) area.findViewById(R.id.tvName)).getText().toString());
		area.findViewById(R.id.readMoreText).performClick();
		assertEquals(View.VISIBLE, area.findViewById(R.id.descriptionTextMore).getVisibility());
		ViewGroup places = (ViewGroup) area.findViewById(R.id.placeLayout);
		// The first page gives ten place rows.
		assertEquals(10, places.getChildCount());
		// A page request that fails (the server out of reach) is asked for again on a later scroll.
		String api = System.getProperty("locus.api.url");
		// The API points out of reach for this one scroll only. The saved value is restored right
		// after, so the retry reaches the server again.
		System.setProperty("locus.api.url", "http://127.0.0.1:9/");
		AppTestSupport.scrollToBottom(area);
		System.setProperty("locus.api.url", api);
		// Still ten: a failed page adds no rows.
		assertEquals(10, places.getChildCount());
		// Returning to the top first makes the next scroll to the bottom a real change of
		// position. That scroll retries the failed page and adds the one eleventh place.
		area.findViewById(R.id.scrollMain).scrollTo(0, 0);
		AppTestSupport.scrollToBottom(area);
		assertEquals(11, places.getChildCount());
		// No further page exists, so noTextLayout becomes visible.
		AppTestSupport.scrollToBottom(area);
		assertEquals(View.VISIBLE, area.findViewById(R.id.noTextLayout).getVisibility());
		// Row 10, the eleventh, is place 115.
		places.getChildAt(10).performClick();
		Intent place = AppTestSupport.nextStarted();
		assertEquals("115", place.getStringExtra("PLACEID"));

		// The food places' marker image is cached (as the home screen stores it); the others are not.
		String food = System.getProperty("locus.api.url").replace("api/", "images/marker-food.png");
		// The key is the API URL with "api/" replaced by the food marker's image path, the same
		// URL the map looks up for that marker.
		CATEGORY_IMAGE image = new CATEGORY_IMAGE();
		image.IMAGE_URL = food;
		// A 7x5 bitmap. Its width of 7 is what identifies this cached image on a marker below.
		image.IMAGE_DATA = area.BitMapToByte(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
		new DatabaseHelper(area).getGenericDao(CATEGORY_IMAGE.class).create(image);

		area.findViewById(R.id.mapButton).performClick();
		Intent dialog = AppTestSupport.nextStarted();
		assertEquals(CustonDialog.class.getName(), dialog.getComponent().getClassName());
		CustonDialog map = AppTestSupport.launch(CustonDialog.class, dialog);
		GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		List<Marker> markers = google.getMarkers();
		// One marker per place on the screen: ten from the first page plus the one from the
		// retried page.
		assertEquals(11, markers.size());
		assertEquals("101", markers.get(0).getTitle());
		// Marker 0 is place 101, a food place, so its icon is the 7-pixel cached image. Marker 8,
		// place 113, must not use it.
		assertEquals(7, markers.get(0).getIcon().getBitmap().getWidth());
		assertEquals("113", markers.get(8).getTitle());
		assertTrue(markers.get(8).getIcon().getBitmap().getWidth() != 7);
		// Clicking marker 8 opens PlaceDetail for place 113 with offer 503.
		google.clickMarker(markers.get(8));
		Intent detail = AppTestSupport.nextStarted();
		assertEquals(PlaceDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("113", detail.getStringExtra("PLACEID"));
		assertEquals("503", detail.getStringExtra("OFFERID"));
	}
}
