/*
 * Performs one API call. The relative url is joined to the base, with URL-encoded checksum and
 * device id parameters added; the request is sent as a GET or a form POST and must answer 200. The
 * whole body is read as UTF-8, and the APPDATA row for url is replaced with it before it is
 * returned. Everything runs on the calling thread; the cache write holds the DatabaseHelper class
 * lock shared with DrawableManager.
 */
package org.teldavan.response;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.DataManager;
import org.teldavan.utils.constants;

/**
 * One API request. url is relative to the API base (setting locus.api.url, else
 * constants.BASE_URL); the reply is also cached in APPDATA under url for the offline screens.
 */
public class Response {

	private String url;
	private String checksum;
	private Context context;
	/**
	 * null means GET; only the four-argument constructor sets it.
	 */
	private String form;

	public Response(String url, String checksum, Context context) {
		this.url = url;
		this.checksum = checksum;
		this.context = context;
	}

	/**
	 * A request that POSTs form (encoded name=value pairs, e.g. a password) in its body, so they
	 * stay out of the URL, the log and the APPDATA key.
	 */
	public Response(String url, String form, String checksum, Context context) {
		this(url, checksum, context);
		this.form = form;
	}

	/**
	 * GETs (or with form, POSTs) the request and returns the reply body. Fails with IOException
	 * when the server cannot be reached or does not answer 200.
	 */
	public String getResponse() throws Exception {
		String api = System.getProperty("locus.api.url", constants.BASE_URL);
		String deviceId = String.valueOf(DataManager.getInstance().getDeviceId());
		// "about.php" gets "?checksum=…" while "list.php?id=2" gets "&checksum=…". Checksum and
		// device id are URL-encoded, but url itself is sent as given.
		String full = api + url + (url.contains("?") ? "&" : "?") + "checksum="
				+ URLEncoder.encode(checksum, "UTF-8") + "&deviceid=" + URLEncoder.encode(deviceId, "UTF-8");
		Log.d(constants.DEBUG_LOG, (form == null ? "GET " : "POST ") + full);

		HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
		String body;
		try {
			if (form != null) {
				// setDoOutput must precede getOutputStream, and it makes HttpURLConnection send a
				// POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream post = connection.getOutputStream();
				post.write(form.getBytes("UTF-8"));
				// The body must be written and closed before getResponseCode, which sends the
				// request and waits for the reply.
				post.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The second getResponseCode call returns the code already received, without a new
				// request.
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the reply declares.
			body = out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
		// The cache is written only after a full 200 body, so a failed request leaves the earlier
		// cached reply in place. A failure while storing throws, and the caller gets no body even
		// though the request succeeded.
		store(body);
		return body;
	}

	/**
	 * Replaces the cached row whose KEY matches url (ignoring case, as the screens compare).
	 */
	@SuppressWarnings("unchecked")
	private void store(String body) throws Exception {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		// Serialises the read, delete and create against other writers in this process, so two
		// replies for one url cannot leave duplicate rows.
		synchronized (DatabaseHelper.class) {
			Dao<APPDATA, Integer> dao = dbHelper.getGenericDao(APPDATA.class);
			List<APPDATA> rows = dbHelper.getObjectList(APPDATA.class);
			for (APPDATA row : rows) {
				// The key is the relative url without checksum or device id, so repeats of a
				// request share one row whatever checksum they carry.
				if (url.equalsIgnoreCase(row.KEY)) dao.delete(row);
			}
			APPDATA data = new APPDATA();
			data.KEY = url;
			data.KEY_XML = body;
			dao.create(data);
		}
	}
}
