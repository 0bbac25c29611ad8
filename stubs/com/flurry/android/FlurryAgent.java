// Stand-in for the Flurry analytics agent (not available here): an event is only logged.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void logEvent(String eventId) {
		Log.d("FlurryAgent", "event: " + eventId);
	}
}
