/*
 * Checks the city screens (Today, the map, About and the feedback form) against the stub server.
 * Each test starts the host and opens a screen with an explicit intent. It then asserts on visible
 * texts, map markers, started intents, toasts, or the APPDATA rows in which the app caches request
 * replies. Feedback tests go through submit, which fills the three fields, clicks send and settles
 * before any check.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;

@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	private static <T extends Activity> T open(Class<T> type) {
		return AppTestSupport.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static void assertStarted(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void todayShowsTheCityAndItsEntries() {
		// The city name and the section headers are expected, along with the weather line the
		// server returns.
		List<String> texts = AppTestSupport.texts(open(TodayActivity.class));
		assertTrue(texts.toString(), texts.contains("Teldavan") && texts.contains("Weather")
				&& texts.contains("Getting Around") && texts.contains("Events Today"));
		assertTrue(texts.toString(), texts.contains("Sunny with a light sea breeze, 24 degrees."));
	}

	@Test
	public void mapMarksEveryPlaceAndAMarkerOpensIt() throws Exception {
		MapActivity screen = open(MapActivity.class);
		GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		List<Marker> markers = map.getMarkers();
		// Each marker's title is a place id. Clicking the third marker must open PlaceDetail with
		// that id as PLACEID.
		assertEquals(19, markers.size());
		assertEquals("103", markers.get(2).getTitle());
		map.clickMarker(markers.get(2));
		Intent next = AppTestSupport.nextStarted();
		assertStarted(PlaceDetail.class, next);
		assertEquals("103", next.getStringExtra("PLACEID"));
	}

	@Test
	public void aboutShowsTheTextAndItsContacts() throws Exception {
		AboutActivity about = open(AboutActivity.class);
		String text = ((TextView) about.findViewById(R.id.aboutText)).getText().toString();
		assertTrue(text, text.startsWith("Teldavan Guide is a pocket guide"));

		about.findViewById(R.id.phoneText).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup numbers = (ViewGroup) dialog.findViewById(R.id.mygallery);
		// Every number in the dialog is clicked. nextStarted takes the first call intent, and the
		// dialog must have closed on the click.
		for (int i = 0; i < numbers.getChildCount(); i++) {
			if (numbers.getChildAt(i) instanceof TextView) numbers.getChildAt(i).performClick();
		}
		Intent call = AppTestSupport.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertTrue(call.getDataString().startsWith("tel:"));
		assertFalse(dialog.isShowing());

		about.findViewById(R.id.emailText).performClick();
		// The email is sent through a chooser, so the ACTION_SEND intent sits inside EXTRA_INTENT
		// and must carry exactly one recipient.
		Intent email = (Intent) AppTestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(1, email.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

		about.findViewById(R.id.webSiteText).performClick();
		assertEquals(Intent.ACTION_VIEW, AppTestSupport.nextStarted().getAction());

		about.findViewById(R.id.feedbackButton).performClick();
		assertStarted(FeedbackForm.class, AppTestSupport.nextStarted());
	}

	private static void submit(FeedbackForm form, String name, String email, String text) {
		((TextView) form.findViewById(R.id.userName_et)).setText(name);
		((TextView) form.findViewById(R.id.emailId_et)).setText(email);
		((TextView) form.findViewById(R.id.desc_et)).setText(text);
		form.findViewById(R.id.loginButton).performClick();
		// Settling lets the send request and its reply finish before the caller checks the toast,
		// the cache or finishing.
		AppTestSupport.settle();
	}

	/** The reply cached for the request that starts with prefix, or null when none was made. */
	@SuppressWarnings("unchecked")
	private static String reply(String prefix) throws Exception {
		// The first cached row whose key starts with the prefix wins. A null result means no such
		// request was made, for example when validation stopped the send.
		for (APPDATA row : (List<APPDATA>) new DatabaseHelper(RuntimeEnvironment.getApplication())
				.getObjectList(APPDATA.class)) {
			if (row.KEY.startsWith(prefix)) return row.KEY_XML;
		}
		return null;
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		FeedbackForm form = open(FeedbackForm.class);
		form.findViewById(R.id.rateUsButton).performClick();
		Intent store = AppTestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link must carry the app's own package id.
		assertTrue(store.getDataString(), store.getDataString().contains("id=org.teldavan.activity"));

		submit(form, "Ann Lee", "ann@teldavan.example", "More gardens, please");
		// Success is proven by the reply the app cached, not by looking at the server.
		String reply = reply("feedback.php");
		assertTrue(reply, reply.contains("<success>"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for your feedback"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void feedbackNeedsEveryFieldAndAGoodEmail() throws Exception {
		FeedbackForm form = open(FeedbackForm.class);
		// An empty email gives the compulsory-fields toast. An address without a dot after the '@'
		// gives "Invalid email id!". Neither sends anything, so no reply is cached and the form
		// stays open.
		submit(form, "Ann Lee", "", "More gardens, please");
		assertEquals("All fields are compulsory!", ShadowToast.getTextOfLatestToast());
		submit(form, "Ann Lee", "ann@teldavan", "More gardens, please");
		assertEquals("Invalid email id!", ShadowToast.getTextOfLatestToast());
		assertNull(reply("feedback.php"));
		assertFalse(form.isFinishing());
	}

	@Test
	public void feedbackNotSentIsToldAndTheFormStays() throws Exception {
		FeedbackForm form = open(FeedbackForm.class);
		String api = System.getProperty("locus.api.url");
		// The app reads its API base from this property when it sends, so an address the test
		// expects to be unreachable makes the send fail. Restoring the value in finally keeps
		// later tests on the stub server.
		System.setProperty("locus.api.url", "http://127.0.0.1:1/api/");
		try {
			submit(form, "Ann Lee", "ann@teldavan.example", "More gardens, please");
		} finally {
			System.setProperty("locus.api.url", api);
		}
		assertEquals("Network Problem!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// The typed text is kept, so the user can send again.
		assertEquals("Ann Lee", ((TextView) form.findViewById(R.id.userName_et)).getText().toString());
	}
}
