/*
 * Tests the privilege screens: the paged list that requires login, the offer detail, and the
 * privileges dialog a place opens. logIn() fakes a login by storing a USERLOGIN row directly.
 * Without that row, the list first starts LoginActivity for a result and then acts on the reply.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.DataManager;
import org.teldavan.model.USERLOGIN;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	/** Stores the login row as LoginActivity does after login.php. */
	private static void logIn(String userId) throws Exception {
		USERLOGIN row = new USERLOGIN();
		row.USERID = userId;
		// Goes through the app's own DatabaseHelper, so the screens find the row where a real
		// login would leave it.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getGenericDao(USERLOGIN.class).create(row);
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void listsPrivilegesPageByPageAndOpensOne() throws Exception {
		logIn("1");
		PrivilageActivity list = AppTestSupport.launch(PrivilageActivity.class, intent(PrivilageActivity.class));
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.myPreLayout);
		// First page: eight rows, and the progress row still shows because more may follow.
		assertEquals(8, rows.getChildCount());
		assertTrue(AppTestSupport.texts(list).contains("Free dessert with every main course"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.progressLayout).getVisibility());
		// The next page brings nothing. The count stays at eight, noTextLayout shows and the
		// progress row is hidden.
		AppTestSupport.scrollToBottom(list);
		assertEquals(8, rows.getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.noTextLayout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.progressLayout).getVisibility());
		rows.getChildAt(0).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(PlaceDetail.class.getName(), next.getComponent().getClassName());
		// Row 0 is offer 501 at place 101.
		assertEquals("501", next.getStringExtra("OFFERID"));
		assertEquals("101", next.getStringExtra("PLACEID"));
	}

	@Test
	public void detailLoadsOneOfferAndTellsServerError() throws Exception {
		// The detail is launched without the screens before it, so the shared DataManager's locus
		// id is set by hand.
		DataManager.getInstance().setLocusId("1");
		PrivilageDetail detail = AppTestSupport.launch(PrivilageDetail.class,
				intent(PrivilageDetail.class).putExtra("OFFERID", "501"));
		assertNull(ShadowToast.getLatestToast());
		// A known offer gives no toast, and the screen neither finishes nor leaves its wait dialog
		// running.
		assertFalse(detail.isFinishing() || detail.myWaitDialog.isRunning());
		// Offer 999 is unknown, and the server's error text must become the toast.
		AppTestSupport.launch(PrivilageDetail.class, intent(PrivilageDetail.class).putExtra("OFFERID", "999"));
		assertEquals("Unknown privilege", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placeShowsItsPrivilegesInTheDialog() throws Exception {
		logIn("1");
		PlaceDetail place = AppTestSupport.launch(PlaceDetail.class,
				intent(PlaceDetail.class).putExtra("PLACEID", "101").putExtra("OFFERID", "501"));
		place.findViewById(R.id.privilageIcons).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(PrivilegesDialog.class.getName(), next.getComponent().getClassName());
		PrivilegesDialog dialog = AppTestSupport.launch(PrivilegesDialog.class, next);
		// Place 101 carries two privileges.
		assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.privilegesLayout)).getChildCount());
		assertTrue(AppTestSupport.texts(dialog).toString(),
				AppTestSupport.texts(dialog).contains("Ten percent off for groups"));
		dialog.findViewById(R.id.deleteIcon).performClick();
		assertTrue(dialog.isFinishing());

		// a recreated process has lost the list: the screen opens empty
		PrivilegesDialog.myPrivilageList = null;
		// Reuses the same intent, so the cleared static list is the only difference from the first
		// launch.
		dialog = AppTestSupport.launch(PrivilegesDialog.class, next);
		assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.privilegesLayout)).getChildCount());
	}

	@Test
	public void privilegesAskForLoginFirst() throws Exception {
		PrivilageActivity cancelled = AppTestSupport.launch(PrivilageActivity.class, intent(PrivilageActivity.class));
		IntentForResult login = shadowOf(cancelled).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Not logged in: the list starts LoginActivity for a result with request code 100, and a
		// cancelled reply finishes the list.
		assertEquals(100, login.requestCode);
		shadowOf(cancelled).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());

		PrivilageActivity list = AppTestSupport.launch(PrivilageActivity.class, intent(PrivilageActivity.class));
		// The row must exist before RESULT_OK arrives, because the list loads only once that
		// result comes back.
		logIn("1");
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		AppTestSupport.settle();
		// After the login result, the first page's eight rows appear.
		assertEquals(8, ((LinearLayout) list.findViewById(R.id.myPreLayout)).getChildCount());
	}
}
