// Stand-in for the Facebook sample's connector (not available here): login() signs in at once
// with a token it makes itself and tells the SessionEvents listeners.
package org.ecs.android.facebook.Sample;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;

import com.facebook.android.Facebook;

public class FacebookConnector {

	private final Facebook facebook = new Facebook();

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void login() {
		facebook.setAccessToken(UUID.randomUUID().toString());
		SessionEvents.onLoginSuccess();
	}
}
