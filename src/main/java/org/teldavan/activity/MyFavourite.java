/*
 * Lists the user's saved places from the userfavourite.php reply. onCreate sets up the layout and
 * navigation bar and starts DOFAVLIST in both branches, which differ only in the online flag.
 * onResume starts the task again, with online forced true, when listPlaceFlag is set, and then
 * clears that flag. The task reads the reply from the server or, offline, from the cached reply
 * stored under the same URL key, and parses it into getUserFavList. onPostExecute inflates one
 * place_row per favourite into myFavLayout, each opening PlaceDetail for its place and offer when
 * tapped.
 */
package org.teldavan.activity;

import XMLRequest.ParseUserFav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.DataManager;
import org.teldavan.model.UserFav;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

/**
 * Displays all the saved places as favourites.
 */
public class MyFavourite extends BaseScreen {

	LinearLayout myFavLayout;
	NavigationBar navbar;
	DrawableManager imageLoader;
	/**
	 * Reset at the start of each task run and replaced by the parser's list when a reply arrives.
	 */
	ArrayList<UserFav> getUserFavList;
	DatabaseHelper dbHelper;
	/**
	 * Decides whether the reply and thumbnails come from the server or from the local cache.
	 */
	private boolean online = false;
	DataManager dataManager = DataManager.getInstance();

	@Override
	/**
	 * First method to call
	 * 
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fav);
		myFavLayout = (LinearLayout) findViewById(R.id.myFavLayout);
		/** Menu setup */
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dbHelper = new DatabaseHelper(this);
		imageLoader = new DrawableManager(this);

		FlurryAgent.logEvent("Locus_Favourites_Page");

		if (isNetworkAvailable()) {
			online = true;
			DOFAVLIST favList = new DOFAVLIST();
			favList.execute();
		} else {
			online = false;
			DOFAVLIST favList = new DOFAVLIST();
			favList.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("appa", "my fav:   " + listPlaceFlag);
		// online is forced true here, so this reload always asks the server; old rows are removed
		// before the new task fills them again.
		if (listPlaceFlag == true) {
			online = true;
			myFavLayout.removeAllViews();
			DOFAVLIST list = new DOFAVLIST();
			list.execute();
			listPlaceFlag = false;
		}
	}

	/**
	 * The Class DOFAVLIST fetch the saved places list from the server.
	 */
	public class DOFAVLIST extends AsyncTask<Void, Void, Byte> {

		private boolean isNetworkError = false, error = false;

		/** Starting the waitdialog show "Loading" text */
		@Override
		protected void onPreExecute() {
			Log.v("appa", "is running:   " + myWaitDialog.isRunning());
			// The wait dialog is started only when not already running, so a reload from onResume
			// does not start it twice.
			if (myWaitDialog.isRunning() == false)
				myWaitDialog.run();
			super.onPreExecute();
		}

		/** Syncing with server on background thread. */

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				// A fresh empty list each run, so a run with an empty reply ends with an empty
				// list rather than the previous one.
				getUserFavList = new ArrayList<UserFav>();
				appDataList = dbHelper
						.getObjectList(APPDATA.class);

				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The device id is prefixed with "AD-" and only logged; neither the URL nor the
				// checksum below uses it.
				String deviceid = tManager.getDeviceId();
				deviceid = "AD-" + deviceid;
				Log.d(constants.DEBUG_LOG, "Device id:   " + deviceid);
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				// Unlike the map screen, the checksum input here is today's date alone, formatted
				// yyyyMMdd.
				String checksum = fDate;
				String checkSumFinal = md5(checksum, 1);
				String url = "userfavourite.php?displayrecords=0";
				Log.d(constants.DEBUG_LOG, "userfavourite.php URL:  " + url);
				String getresponse = "";
				if (online) {
					Response response = new Response(url, checkSumFinal,
							MyFavourite.this);
					getresponse = response.getResponse();
					Log.d(constants.DEBUG_LOG, "userfavourite.php response IS:   "
							+ getresponse);
				} else if (appDataList != null && appDataList.size() > 0) {
					// Offline, the first cached entry whose KEY matches the URL, ignoring case,
					// supplies the reply; with no match it stays empty.
					for (int i = 0; i < appDataList.size(); i++)
						if (appDataList.get(i).KEY.equalsIgnoreCase(url)) {
							getresponse = appDataList.get(i).KEY_XML;
							break;
						}
				} else {
					// With no network and no cache, a message is shown and the activity finishes;
					// the reply stays empty, so nothing is parsed.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast = Toast
									.makeText(
											MyFavourite.this,
											getResources()
													.getString(
															R.string.message),
											Toast.LENGTH_LONG);
							toast.show();
							finish();
						}
					});
				}
				if (getresponse != null && getresponse.length() > 0) {

					// An error response is still parsed. The error flag then keeps the list from
					// being shown.
					if (getresponse.contains("<error>")) {
						error = true;
						ParseUserFav parseUserFav = new ParseUserFav(getresponse);
						getUserFavList = parseUserFav.getParseUserFavList();
						parseUserFav.parse();
					} else {
						error = false;
						ParseUserFav parseUserFav = new ParseUserFav(getresponse);
						getUserFavList = parseUserFav.getParseUserFavList();
						parseUserFav.parse();
					}
				}
			} catch (Exception e) {
				// Any exception, including a parse failure, is shown as a lost connection and is
				// not printed.
				isNetworkError = true;
			}
			return null;
		}

		/**
		 * Dismiss waitdialog and display the response from server. Dynamically
		 * adding the LayoutInflater to each row.
		 */
		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			if (isNetworkError) {
				Toast toast = Toast.makeText(MyFavourite.this,
						"No Internet Connection!", Toast.LENGTH_LONG);
				toast.show();
			} else if (!error && getUserFavList != null
					&& getUserFavList.size() > 0) {
				// Dynamically adding the LayoutInflater to each row
				myFavLayout.removeAllViews();
				for (int i = 0; i < getUserFavList.size(); i++) {
					try {
						LayoutInflater inflater = (LayoutInflater) MyFavourite.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.place_row, null);
						TextView title = (TextView) view
								.findViewById(R.id.title);
						TextView desc = (TextView) view
								.findViewById(R.id.sub_description);
						TextView subDesc = (TextView) view
								.findViewById(R.id.description);
						ImageView image = (ImageView) view
								.findViewById(R.id.iv_thumbnail);
						Button viewButton = (Button) view
								.findViewById(R.id.viewAll);
						Button fav = (Button) view.findViewById(R.id.fav);
						ImageView privilageIcon = (ImageView) view
								.findViewById(R.id.privilageIcon);
						// Every view in the row gets the index i as its id, so ids repeat within
						// and across rows; the listeners below capture the place directly rather
						// than reading ids.
						view.setId(i);
						privilageIcon.setId(i);
						title.setId(i);
						desc.setId(i);
						subDesc.setId(i);
						image.setId(i);
						viewButton.setId(i);
						fav.setId(i);
						// The view and favourite buttons and the second description are hidden;
						// the bold description shows the category name.
						viewButton.setVisibility(View.GONE);
						fav.setVisibility(View.GONE);
						desc.setVisibility(View.VISIBLE);
						subDesc.setVisibility(View.GONE);
						desc.setTypeface(Typeface.DEFAULT_BOLD);
						desc.setText("Category: "+getUserFavList.get(i).getCategoryname());
						
						title.setText(Html.fromHtml(getUserFavList.get(i)
								.getTitle()));
						// The privilege icon is hidden when the offer id is "0", the same value
						// the map screen sends as OFFERID.
						if (getUserFavList.get(i).getOfferId()
								.equalsIgnoreCase("0"))
							privilageIcon.setVisibility(View.GONE);

						DisplayMetrics metrics = getResources()
								.getDisplayMetrics();
						int width = metrics.widthPixels;
						// The thumbnail takes a third of the screen width minus 20, at a 3:4
						// height ratio minus 10. For a width of 720: thumbWidth = 220, thumbHeight =
						// 55 * 3 - 10 = 155.
						int thumbWidth = (width / 3) - 20;
						int thumbHeight = (thumbWidth / 4) * 3;
						thumbHeight = thumbHeight - 10;
						Log.v(constants.DEBUG_LOG, "width:    " + thumbWidth + " l is:   " + thumbHeight);
						image.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight));
						
						// Online, the thumbnail is fetched from its URL on another thread;
						// offline, it is looked up in the cached image table by that URL.
						if (online) {
							
							imageLoader.fetchDrawableOnThread(getUserFavList.get(i).getThumb_img(), image);
						} else {
							try {
								// The cached image table is read from the database again for every
								// row.
								appImageList = dbHelper
										.getObjectList(APPIMAGES.class);

								int thumb_h = ((dataManager.getScreenWidth() - 10) / 4) * 3;

								if (appImageList != null
										&& appImageList.size() > 0) {
									boolean flag = false;
									// The first entry whose IMAGE_KEY matches the thumbnail URL,
									// ignoring case, is shown by its stored name; with no match
									// the loading drawable is shown, and with an empty table the
									// image is left as inflated.
									for (int j = 0; j < appImageList.size(); j++) {
										if (appImageList
												.get(j).IMAGE_KEY
												.equalsIgnoreCase(getUserFavList
														.get(i).getThumb_img())) {
											String imageName = appImageList.get(j).IMAGENAME;
											Log.v(constants.DEBUG_LOG,
													"here in math found:  "
															+ imageName);
											setImages(imageName, image,
													MyFavourite.this);
											flag = true;
											break;
										} else
											flag = false;
									}
									if (flag == false){
									
										Drawable d = getResources().getDrawable(R.drawable.loading);
										image.setImageDrawable(d);
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						// Captured as finals so each row's listeners open the place that row
						// shows.
						final String placeId = getUserFavList.get(i).getPlaceId();
						final String offerId = getUserFavList.get(i).getOfferId();

						// The whole row and its thumbnail both open PlaceDetail with the same two
						// extras.
						view.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Intent myIntent = new Intent(MyFavourite.this,
										PlaceDetail.class);
								myIntent.putExtra("PLACEID", placeId);
								myIntent.putExtra("OFFERID", offerId);
								startActivity(myIntent);
							}

						});

						image.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Intent myIntent = new Intent(MyFavourite.this,
										PlaceDetail.class);
								myIntent.putExtra("PLACEID", placeId);
								myIntent.putExtra("OFFERID", offerId);
								startActivity(myIntent);
							}

						});

						myFavLayout.addView(view);
					} catch (Exception e) {
						// A failure in one row is printed and that row skipped, so later rows are
						// still added.
						e.printStackTrace();
					}
				}
			}
			super.onPostExecute(result);
		}
	}
}
