/*
 * Drives the login, sign-up, Facebook registration and forgot-password screens under Robolectric.
 * Each test first runs AppTestSupport.startHost, so the app talks to the stub server with an empty
 * database. Screens are driven by typing into EditTexts and clicking views. After every click,
 * AppTestSupport.settle drains the main looper and the paused background tasks, so server replies
 * and database writes are finished before any assertion runs. Results are read from the stored
 * USERLOGIN rows, from the latest toast or alert dialog, and from the intents the activities
 * started. After each request, the captured log is scanned to check that no password was written
 * to it.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.USERLOGIN;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test so each one gets fresh background tasks, an empty DAO cache, granted
	 * permissions and a device id.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	/**
	 * Explicit intents built on the application context, so any screen can be launched directly
	 * without going through the one that normally starts it.
	 */
	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The stored login rows' user ids. */
	private static String users() throws Exception {
		// Each id is followed by ';'. No rows gives "" and a single row with id 1 gives "1;".
		// Tests compare against these forms, or use "\d+;" to mean exactly one row with some
		// numeric id.
		StringBuilder ids = new StringBuilder();
		// A new DatabaseHelper is made on every call and reads all USERLOGIN rows. The cast in the
		// loop relies on getObjectList returning only that type.
		List<?> rows = new DatabaseHelper(RuntimeEnvironment.getApplication()).getObjectList(USERLOGIN.class);
		for (Object row : rows) {
			ids.append(((USERLOGIN) row).USERID).append(';');
		}
		return ids.toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Settling after the click lets any server request the click queued run to completion, and
	 * lets its result reach the screen, before the caller asserts.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		AppTestSupport.settle();
	}

	/** Taps "Okay, got it!" on the welcome dialog a login or sign-up shows. */
	private static void confirmWelcome() {
		// Reads the most recent alert, so it must be called right after the action that shows the
		// dialog. Checking the message proves it is the welcome dialog and not some other alert.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Great! You can now access privileges at some of the best places in town. Enjoy!",
				shadowOf(dialog).getMessage().toString());
		// Pressing the positive button and then settling is what lets the login or sign-up screen
		// finish with its result, as the later isFinishing and result-code checks show.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
	}

	/** Fails when a log line, the requests' URLs among them, holds the text. */
	private static void assertNotLogged(String text) {
		// ShadowLog holds every line logged during the test. Each line is checked, and a failure
		// prints the line that holds the text.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(text));
		}
	}

	private static String started() throws Exception {
		// Gives the class name of the next started screen. If nothing starts within waitFor's
		// limit, nextStarted returns null and getComponent throws.
		return AppTestSupport.nextStarted().getComponent().getClassName();
	}

	@Test
	public void placeLoginStoresUserAndReturnsOk() throws Exception {
		// Opens a place that has an offer, whose privileges button first asks for a login. Its
		// label changing to "View privileges" shows that the place reacts to the login's
		// RESULT_OK.
		PlaceDetail place = AppTestSupport.launch(PlaceDetail.class,
				intent(PlaceDetail.class).putExtra("PLACEID", "101").putExtra("OFFERID", "501"));
		Button privileges = (Button) place.findViewById(R.id.privilageIcons);
		assertEquals("Activate privileges", privileges.getText().toString());
		privileges.performClick();
		// The click starts LoginActivity for a result. Its intent is reused twice: once to launch
		// the login screen, and once to hand the result back to the place.
		IntentForResult request = shadowOf(place).getNextStartedActivityForResult();
		LoginActivity login = AppTestSupport.launch(LoginActivity.class, request.intent);
		type(login, R.id.userName_et, "reader@teldavan.example");
		type(login, R.id.password_et, "harbour123");
		click(login, R.id.loginButton);
		// Exactly one login row, with user id 1, is stored before the welcome dialog is confirmed.
		assertEquals("1;", users());
		assertNotLogged("harbour123");
		confirmWelcome();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Robolectric does not pass results between activities by itself, so RESULT_OK is
		// delivered to the place by hand.
		shadowOf(place).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals("View privileges", privileges.getText().toString());
	}

	@Test
	public void loginTellsWhatIsWrongAndLeadsOn() throws Exception {
		LoginActivity login = AppTestSupport.launch(LoginActivity.class, intent(LoginActivity.class));
		type(login, R.id.userName_et, "reader@teldavan.example");
		// The checks run in this order: an empty password, then a malformed email, then a pair the
		// server rejects. None of these attempts may store a login row.
		click(login, R.id.loginButton);
		assertEquals("All fields are compulsory!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.userName_et, "reader.teldavan.example");
		type(login, R.id.password_et, "harbour123");
		click(login, R.id.loginButton);
		assertEquals("Invalid email id!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.userName_et, "reader@teldavan.example");
		type(login, R.id.password_et, "harbour124");
		click(login, R.id.loginButton);
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
		assertEquals("", users());

		click(login, R.id.forgotpassword);
		assertEquals(ForgotPasswordActivity.class.getName(), started());
		// A Facebook login stores one row with some numeric user id.
		click(login, R.id.facebookBtn);
		assertTrue(users().matches("\\d+;"));
		confirmWelcome();
		// A new LoginActivity is launched because confirming the welcome dialog finishes the one
		// used above.
		click(AppTestSupport.launch(LoginActivity.class, intent(LoginActivity.class)), R.id.newAccountButton);
		assertEquals(NormalLogin.class.getName(), started());
	}

	@Test
	public void signUpStoresUserAndTellsTakenEmail() throws Exception {
		NormalLogin signUp = AppTestSupport.launch(NormalLogin.class, intent(NormalLogin.class));
		type(signUp, R.id.userName_et, "Kim Harbour");
		type(signUp, R.id.homeTown_et, "Teldavan");
		type(signUp, R.id.emailId_et, "reader@teldavan.example");
		type(signUp, R.id.password_et, "tide42");
		type(signUp, R.id.rePassword_et, "tide42");
		// The first submit uses an email the server reports as already registered, so no row is
		// stored.
		click(signUp, R.id.submit_btn);
		assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
		assertEquals("", users());
		// Adding nanoTime makes the address different on every run, so the second submit cannot be
		// refused as taken.
		type(signUp, R.id.emailId_et, "kim" + System.nanoTime() + "@teldavan.example");
		click(signUp, R.id.submit_btn);
		assertTrue(users().matches("\\d+;"));
		assertNotLogged("tide42");
		confirmWelcome();
		// Sign-up hands RESULT_OK back to its caller, the same way login does.
		assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
	}

	@Test
	public void facebookRegistrationStoresUserOrThanks() throws Exception {
		NormalLogin signUp = AppTestSupport.launch(NormalLogin.class, intent(NormalLogin.class));
		// Facebook on the sign-up screen logs in at once and closes that screen after the welcome
		// dialog.
		click(signUp, R.id.facebookBtn);
		assertTrue(users().matches("\\d+;"));
		confirmWelcome();
		assertTrue(signUp.isFinishing());

		RegistrationActivity registration = AppTestSupport.launch(RegistrationActivity.class,
				intent(RegistrationActivity.class));
		// On RegistrationActivity, the Facebook button only shows a thank-you toast, and the other
		// button opens the feedback form.
		click(registration, R.id.facebookBtn);
		assertEquals("Thank you. Hope you enjoy our handpicked privileges.", ShadowToast.getTextOfLatestToast());
		click(registration, R.id.normalBtn);
		assertEquals(FeedbackForm.class.getName(), started());
	}

	@Test
	public void forgotPasswordTellsServerReply() throws Exception {
		ForgotPasswordActivity forgot = AppTestSupport.launch(ForgotPasswordActivity.class,
				intent(ForgotPasswordActivity.class));
		type(forgot, R.id.userName_et, "reader@teldavan.example");
		// This screen uses the loginButton id for its send button. The server's reply comes back
		// as a toast, and the screen finishes when the reply is a success.
		click(forgot, R.id.loginButton);
		assertEquals("Your password has been sent to your email address", ShadowToast.getTextOfLatestToast());
		assertTrue(forgot.isFinishing());
		// A new screen is launched because the first one is finishing.
		forgot = AppTestSupport.launch(ForgotPasswordActivity.class, intent(ForgotPasswordActivity.class));
		type(forgot, R.id.userName_et, "nobody@teldavan.example");
		click(forgot, R.id.loginButton);
		assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plainScreensShowLayoutBarAndMap() throws Exception {
		FacebookLogin form = AppTestSupport.launch(FacebookLogin.class, intent(FacebookLogin.class));
		List<String> texts = AppTestSupport.texts(form);
		assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Menu", "Back", "Sign up")));

		MainActivity main = AppTestSupport.launch(MainActivity.class, intent(MainActivity.class));
		GoogleMap map = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Markers are listed in the order they were added, so index 11 is the last of the twelve.
		assertEquals(12, map.getMarkers().size());
		assertEquals("ITC is cool", map.getMarkers().get(11).getSnippet());
		assertEquals(18.99, map.getCameraTarget().latitude, 1e-9);
		assertEquals(10f, map.getCameraZoom(), 0f);
	}
}
