// Stand-in for the Facebook client (not available here): holds the session token that
// FacebookConnector.login() made and GETs Graph paths from the service set by the system
// property locus.facebook.url (default https://graph.facebook.com/).
package com.facebook.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Facebook {

	private String accessToken;

	/**
	 * Valid whenever a token is set. This stub keeps no expiry, unlike the Facebook SDK class,
	 * which also rejects an expired token.
	 */
	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	/** GETs base + graphPath + "?access_token=" + token and returns the body. */
	public String request(String graphPath) throws IOException {
		String base = System.getProperty("locus.facebook.url", "https://graph.facebook.com/");
		URL url = new URL(base + graphPath + "?access_token=" + accessToken);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
