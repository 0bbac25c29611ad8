/*
 * Shared helpers for the app's activities, which extend this class: one loading dialog per screen
 * that any thread can show or hide, a connectivity check, an MD5 hex checksum, e-mail validation,
 * bitmap download, PNG encoding and decoding, and reading images saved in the files directory. The
 * dialog's own field is touched only on the UI thread, because both calls go through
 * runOnUiThread. The static listPlaceFlag is shared by every screen, since it belongs to the class
 * and not to an instance.
 */
package org.teldavan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;

import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;

/**
 * Base of the app's screens: wait dialog, network check, checksum, cached replies and images.
 */
public class BaseScreen extends FragmentActivity {

	/**
	 * Set by PlaceDetail when a favourite star changed; MyFavourite.onResume refetches and clears it.
	 */
	public static boolean listPlaceFlag = false;

	public List<APPDATA> appDataList;
	public List<APPIMAGES> appImageList;

	/**
	 * One dialog per screen instance; it is built on first run, on the UI thread, with this
	 * activity as its context.
	 */
	public WaitDialog myWaitDialog = new WaitDialog();

	/**
	 * The "Loading" dialog. Both calls may come from any thread; the work runs on the UI thread.
	 */
	public class WaitDialog {
		private ProgressDialog dialog;

		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// The field is only assigned inside these UI-thread runnables, so the null
					// check and creation need no lock, and a second run() reuses the same dialog
					// instead of stacking another.
					if (dialog == null) {
						dialog = new ProgressDialog(BaseScreen.this);
						dialog.setMessage("Loading");
						dialog.setCancelable(false);
					}
					// isShowing keeps repeated calls from showing twice, and the isFinishing check
					// avoids attaching a dialog window to an activity that is already closing.
					if (!dialog.isShowing() && !isFinishing()) dialog.show();
				}
			});
		}

		public void dismiss() {
			runOnUiThread(new Runnable() {
				public void run() {
					// Called from the same thread, run() then dismiss() execute in that order,
					// because both go through runOnUiThread.
					if (dialog != null && dialog.isShowing()) dialog.dismiss();
				}
			});
		}

		/**
		 * Reads the field directly rather than on the UI thread, so from a background thread it
		 * can lag behind a run or dismiss that has not executed yet.
		 */
		public boolean isRunning() {
			return dialog != null && dialog.isShowing();
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Lower-case hex MD5 of text, the checksum the API expects. Every caller passes mode 1, the
	 * only mode there is.
	 */
	public String md5(String text, int mode) {
		try {
			// The mode argument is ignored, and the 16 digest bytes always become 32 hex
			// characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x pads each byte to two digits, so a byte of 10 gives "0a", never "a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this wrapper is not expected
			// to be reached.
			throw new RuntimeException(e);
		}
	}

	public boolean isEmailValid(String email) {
		// A null address gives false instead of throwing.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Shows the image file that DrawableManager saved under name in the app's files directory.
	 */
	public void setImages(String name, ImageView imageView, Context context) {
		File file = new File(context.getFilesDir(), name);
		// decodeFile returns null for a missing or undecodable file; the view then keeps its
		// current image.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) imageView.setImageBitmap(bitmap);
	}

	/**
	 * Downloads the image at url; null when it cannot be decoded.
	 */
	public Bitmap downloadImage(String url) throws IOException {
		// Blocks the calling thread on network I/O, so it must not run on the Android main thread.
		// A 4xx or 5xx reply makes getInputStream throw IOException.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	public byte[] BitMapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public Bitmap ByteToBitMap(byte[] data) {
		// Returns null when the bytes are not a decodable image; a null array throws.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** The generic map pointer, decoded unscaled from its file, whose stream is closed again. */
	public Bitmap mapPointer() {
		InputStream pointer = getResources().openRawResource(R.drawable.map_pointer);
		try {
			return BitmapFactory.decodeStream(pointer);
		} finally {
			try {
				pointer.close();
			} catch (IOException e) {
				// A close failure is only logged, and the decoded bitmap is still returned.
				e.printStackTrace();
			}
		}
	}
}
