/*
 * Downloads an image's bytes into memory, writes them into the app's files directory under a name
 * derived from the url, records the url and file name in APPIMAGES, and only then decodes the
 * bytes into a Drawable. fetchDrawable does all of this on the calling thread;
 * fetchDrawableOnThread runs it on a new thread and posts the result to the main looper. The
 * APPIMAGES update holds the DatabaseHelper class lock, the same lock Response takes for APPDATA.
 */
package org.teldavan.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPIMAGES;
import org.teldavan.utils.constants;

/**
 * Downloads images. Each one is also saved in the app's files directory and recorded in APPIMAGES
 * (IMAGE_KEY = url, IMAGENAME = file name) for the offline screens and BaseScreen.setImages.
 */
public class DrawableManager {

	/**
	 * Needed for getFilesDir and for the DatabaseHelper that store opens.
	 */
	private Context context;

	public DrawableManager(Context context) {
		this.context = context;
	}

	/**
	 * Downloads on the calling thread; null when the image cannot be fetched or decoded.
	 */
	public Drawable fetchDrawable(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				InputStream in = connection.getInputStream();
				// The whole body is buffered so the same bytes can be both saved to disk and
				// decoded.
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
			} finally {
				connection.disconnect();
			}
			byte[] data = out.toByteArray();
			// Saving happens before decoding, so bytes that turn out not to be an image are still
			// saved and recorded. A failure while saving jumps to the catch and gives null even
			// after a good download.
			store(url, data);
			// createFromStream gives null when the bytes cannot be decoded.
			return Drawable.createFromStream(new ByteArrayInputStream(data), url);
		} catch (Exception e) {
			Log.e(constants.DEBUG_LOG, "image " + url + " not fetched", e);
			return null;
		}
	}

	/**
	 * Downloads off the UI thread and sets the image on the UI thread; on failure the view keeps
	 * what it shows.
	 */
	public void fetchDrawableOnThread(final String url, final ImageView imageView) {
		// Built from the main looper rather than the caller's, so the post always lands on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Every call starts its own thread, with no pooling or de-duplication, so ten views mean
		// ten parallel downloads.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = fetchDrawable(url);
				if (drawable == null) return;
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageDrawable(drawable);
					}
				});
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private void store(String url, byte[] data) throws Exception {
		String name = url.replaceAll("[^A-Za-z0-9._-]", "_");
		// FileOutputStream truncates an existing file, so fetching the same url again replaces the
		// old image.
		FileOutputStream file = new FileOutputStream(new File(context.getFilesDir(), name));
		try {
			file.write(data);
		} finally {
			file.close();
		}
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		// The read, delete and create must not interleave with another writer in this process;
		// otherwise two threads storing one url could both delete and then both create, leaving
		// two rows.
		synchronized (DatabaseHelper.class) {
			Dao<APPIMAGES, Integer> dao = dbHelper.getGenericDao(APPIMAGES.class);
			// Loads every row and matches in Java, ignoring case, so urls that differ only in case
			// replace each other's record.
			List<APPIMAGES> rows = dbHelper.getObjectList(APPIMAGES.class);
			for (APPIMAGES row : rows) {
				if (url.equalsIgnoreCase(row.IMAGE_KEY)) dao.delete(row);
			}
			APPIMAGES image = new APPIMAGES();
			image.IMAGE_KEY = url;
			image.IMAGENAME = name;
			dao.create(image);
		}
	}
}
