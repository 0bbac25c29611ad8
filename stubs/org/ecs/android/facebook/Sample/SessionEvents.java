// Stand-in for the Facebook sample's session events (not available here): listeners told once
// about the next sign-in.
package org.ecs.android.facebook.Sample;

import java.util.ArrayList;
import java.util.List;

public final class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();

	private SessionEvents() {
	}

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		authListeners.remove(listener);
	}

	/** Tells each waiting listener and forgets them, so a closed screen is not told again. */
	static void onLoginSuccess() {
		List<AuthListener> waiting = new ArrayList<AuthListener>(authListeners);
		authListeners.clear();
		for (AuthListener listener : waiting) {
			listener.onAuthSucceed();
		}
	}
}
