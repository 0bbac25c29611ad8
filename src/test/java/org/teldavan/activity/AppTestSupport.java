/*
 * Prepares the Robolectric host that every screen test needs, and drives the app from the tests.
 * startHost must run before any launch. It starts the stub server once per JVM and points the app
 * at it. It also installs a fresh paused executor for AsyncTasks, clears DatabaseHelper's static
 * DAO cache, grants the manifest's permissions and sets a device id. Because AsyncTasks go to the
 * paused executor, no background work runs until settle drains it together with the main looper.
 * launch, scrollToBottom and the tests' clicks all depend on that. waitFor and nextStarted poll
 * for work begun on plain threads, which settle cannot reach.
 */
package org.teldavan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.stubserver.StubServer;

/** Does the host's part for the tests and the start: the stub server, permissions, activities, tasks. */
public class AppTestSupport {
	/**
	 * Static, so one server serves every test and test class in the JVM.
	 */
	private static StubServer server;
	/**
	 * Replaced on every startHost call, so tasks a previous test left queued never run in the next
	 * test.
	 */
	private static PausedExecutorService tasks;

	/** Starts the stub server once, points the app at it, grants what the manifest asks for, gives the device an id. */
	public static void startHost() throws Exception {
		if (server == null) {
			server = StubServer.start();
			server.pointAppHere();
		}
		// The host's SAX parser (see PlatformSaxParserFactory).
		System.setProperty("javax.xml.parsers.SAXParserFactory", PlatformSaxParserFactory.class.getName());
		tasks = new PausedExecutorService();
		// Sends every AsyncTask to the paused executor, where it waits until runAll in settle
		// executes it.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// DatabaseHelper caches DAOs statically; each test has a new database.
		Field daoMap = DatabaseHelper.class.getDeclaredField("daoMap");
		// get(null) reads the field as a static. Clearing it makes DatabaseHelper create new DAOs
		// on this test's database instead of reusing ones bound to the previous database.
		daoMap.setAccessible(true);
		((Map<?, ?>) daoMap.get(null)).clear();
		Application app = RuntimeEnvironment.getApplication();
		// GET_PERMISSIONS fills requestedPermissions from the manifest, and all of them are
		// granted so the app's permission checks pass.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// A phone's IMEI, which the app sends as its device id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible. Settling
		// afterwards lets the screen's first loads finish before the caller sees it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller.get();
	}

	/** Lays the screen out and scrolls its ScrollViewExt to the end, as a user's fling would. */
	public static void scrollToBottom(BaseScreen screen) {
		// Moves the clock 100 ms while idling, so delayed posts run before the content height is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ScrollViewExt scroll = (ScrollViewExt) screen.findViewById(R.id.scrollMain);
		// Scrolling by the whole child height goes past the end, and ScrollView clamps the
		// position to the bottom.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		settle();
	}

	/** Opens a place as the guide, key area, map and spotlight screens start it. */
	public static PlaceDetail openPlace(String placeId, String offerId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetail.class);
		intent.putExtra("PLACEID", placeId);
		intent.putExtra("OFFERID", offerId);
		return launch(PlaceDetail.class, intent);
	}

	/** Runs the main looper and the app's background tasks until neither has work left. */
	public static void settle() {
		// Work can come in chains. For example, a click queues a request task, so the first pass
		// runs 1. That task's result posted to the main thread queues a second request, so the
		// next pass runs 1. The following pass runs 0 and the loop ends. The idle after the loop
		// delivers whatever the last task posted.
		int ran;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			ran = tasks.runAll();
		} while (ran > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the condition holds, running the main looper meanwhile. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 200 tries with 50 ms between them give about ten seconds. On timeout it returns false
		// rather than throwing.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			sleep(50);
		}
		return false;
	}

	/** Takes the device offline with the server's error as the request's last cached reply. */
	public static void offlineWithCachedError(String request, String message) throws Exception {
		APPDATA reply = new APPDATA();
		// The key must match exactly the request the screen makes, for example
		// "getguide.php?cityid=1" in GuideActivityTest.
		reply.KEY = request;
		reply.KEY_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><error>" + message + "</error></response>";
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getGenericDao(APPDATA.class).create(reply);
		// A null active network is how the app is shown to be offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** The next activity the app started, waiting for it if a background thread starts it. */
	public static Intent nextStarted() throws Exception {
		// A one-slot array carries the intent out of the anonymous Callable. It stays null if
		// nothing started within waitFor's limit.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Every visible text the activity's window shows, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view hides its whole subtree, so none of its children are visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels are collected too. Empty texts are left out, and
		// a parent comes before its children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the interruption is not lost, while waitFor keeps
			// polling.
			Thread.currentThread().interrupt();
		}
	}
}
