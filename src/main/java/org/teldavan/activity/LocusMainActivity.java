/*
 * Builds the home screen: six square tiles that each open another screen, and a ViewFlipper
 * carousel of spotlight pages. onCreate measures the screen and stores the width, a size bucket
 * and the device id in the shared DataManager, then starts DoSpotlight and, when the network is
 * up, DOcategoryMarkerTask. DoSpotlight gets spotlight XML from the server when online, or from
 * the copy cached in APPDATA rows when offline, then builds one page per item with an image, a
 * title and a click action. DOcategoryMarkerTask downloads each category marker image and stores
 * its bytes in the CATEGORY_IMAGE table. onTouch lets the user swipe between pages while they also
 * flip on their own.
 */
package org.teldavan.activity;

import XMLRequest.ParseCategoryMarkers;
import XMLRequest.ParseSpotlight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.j256.ormlite.dao.Dao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.CATEGORY_IMAGE;
import org.teldavan.model.CategoryMarkers;
import org.teldavan.model.DataManager;
import org.teldavan.model.Spotlight;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

/**
 * The activity itself handles clicks on the tiles and touches on the carousel pages.
 */
public class LocusMainActivity extends BaseScreen implements
		View.OnClickListener, View.OnTouchListener {
	LinearLayout guideLayout, keyAreaLayout, mumbaiTodayLayout, mapLayout,
			aboutLayout, privilageLayout;
	/**
	 * Starts empty; DoSpotlight.onPostExecute adds one page per spotlight item.
	 */
	ViewFlipper viewFlipper;
	/**
	 * Size of each carousel page in pixels. onCreate sets it before it starts DoSpotlight, so the
	 * pages built later always see it.
	 */
	int newWidth, newHeight;
	DrawableManager drawableManager;
	ImageLoader imgLoader;
	DataManager dataManager;
	ArrayList<Spotlight> spotLightList;
	ArrayList<CategoryMarkers> categoryMarkerList;
	List<CATEGORY_IMAGE> categoryMarkerListDB;
	NavigationBar navbar;
	private float lastX;
	/**
	 * X position saved on ACTION_DOWN and compared on ACTION_UP to tell a swipe's direction.
	 */
	private float initialX;
	DatabaseHelper dbHelper;
	/**
	 * Checked once in onCreate. DoSpotlight uses it to pick the XML source and again to decide how
	 * each page image is loaded.
	 */
	private boolean online = false;
	RelativeLayout downloadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		navbar = (NavigationBar) findViewById(R.id.nav);
		// call the nav class to set the refrences
		navbar.initializeView(LocusMainActivity.this, 0);
		drawableManager = new DrawableManager(this);
		imgLoader = new ImageLoader(this);
		dataManager = DataManager.getInstance();
		guideLayout = (LinearLayout) findViewById(R.id.guideLayout);
		keyAreaLayout = (LinearLayout) findViewById(R.id.keyAreaLayout);
		mumbaiTodayLayout = (LinearLayout) findViewById(R.id.mumbaiTodayLayout);
		mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
		privilageLayout = (LinearLayout) findViewById(R.id.privilageLayout);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// These forward animations are the default; onTouch resets both animations for each swipe
		// direction.
		viewFlipper.setInAnimation(this, R.anim.in_from_right);
		viewFlipper.setOutAnimation(this, R.anim.out_to_left);
		downloadLayout = (RelativeLayout)findViewById(R.id.downloadLayout);
		downloadLayout.setOnClickListener(this);
		

		privilageLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		keyAreaLayout.setOnClickListener(this);
		mumbaiTodayLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);

		

		// Both background tasks use this one helper, for the cached lists and for CATEGORY_IMAGE
		// writes.
		dbHelper = new DatabaseHelper(LocusMainActivity.this);

		// to get the current screen width of the device being used
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenwidth = dm.widthPixels;
		dataManager.setScreenWidth(screenwidth);

		FlurryAgent.logEvent("Locus_Home_Page");

		// Only these exact pixel widths get a bucket of their own. 600 and 720 share "w7", and any
		// other width, such as 1080, falls to the default "w3".
		switch (screenwidth) {
		case 240:
			dataManager.setScreenSize("w1");
			break;

		case 320:
			dataManager.setScreenSize("w2");
			break;

		case 360:
			dataManager.setScreenSize("w3");
			break;

		case 480:
			dataManager.setScreenSize("w4");
			break;

		case 540:
			dataManager.setScreenSize("w5");
			break;

		case 640:
			dataManager.setScreenSize("w6");
			break;

		case 720:
			dataManager.setScreenSize("w7");
			break;

		case 600:
			dataManager.setScreenSize("w7");
			break;

		case 800:
			dataManager.setScreenSize("w8");
			break;

		default:
			dataManager.setScreenSize("w3");
		}

		// Side of each square tile. For example, 480 px gives 480 / 3 - 20 = 140 px. All six tiles
		// share this one params object, so changing it changes them all.
		int width = (screenwidth / 3) - 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width, 1f);
		params.setMargins(2, 2, 2, 2);

		guideLayout.setLayoutParams(params);
		keyAreaLayout.setLayoutParams(params);
		mapLayout.setLayoutParams(params);
		privilageLayout.setLayoutParams(params);
		aboutLayout.setLayoutParams(params);
		mumbaiTodayLayout.setLayoutParams(params);

		// Integer division sets the page size. For a 480 px screen: newWidth = 460, then 460 / 6 =
		// 76, 76 * 5 = 380, and 380 - 100 = 280 px high.
		newWidth = screenwidth - 20;
		newHeight = (newWidth / 6 * 5) - 100;

		// to get the device id

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();
		// A null id from the TelephonyManager becomes the text "AD-null" through string
		// concatenation.
		device_id = "AD-" + device_id;
		dataManager.setDeviceId(device_id);

		if (isNetworkAvailable()) {
			online = true;
		} else {
			online = false;
		}

		// Started even when offline, because DoSpotlight can fall back on the cached response.
		DoSpotlight spotlightTask = new DoSpotlight();
		spotlightTask.execute();

		// show the categories - but only if network is available
		if (isNetworkAvailable()) {
			DOcategoryMarkerTask categoryMarkerTask = new DOcategoryMarkerTask();
			categoryMarkerTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == guideLayout) {
			Intent myIntent = new Intent(this, GuideActivity.class);
			startActivity(myIntent);
		}
		if(v == downloadLayout) {
			Intent myIntent = new Intent(this, FeedbackForm.class);
			startActivity(myIntent);
		}

		if (v == privilageLayout) {
			if(isNetworkAvailable()){
			Intent myIntent = new Intent(this, PrivilageActivity.class);
			startActivity(myIntent);
			}else {
				Toast.makeText(LocusMainActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
			}
		}

		if (v == keyAreaLayout) {
			Intent keyIntent = new Intent(this, KeyAreaActivity.class);
			startActivity(keyIntent);
		}

		if (v == mumbaiTodayLayout) {
			Intent mumbaiIntent = new Intent(this, TodayActivity.class);
			startActivity(mumbaiIntent);
		}

		if (v == mapLayout) {
			Intent mapIntent = new Intent(this, MapActivity.class);
			startActivity(mapIntent);
		}

		if (v == aboutLayout) {
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
		}

	}

	/**
	 * onPreExecute shows the wait dialog on the UI thread, doInBackground fetches and parses the
	 * XML, and onPostExecute closes the dialog and builds the pages.
	 */
	public class DoSpotlight extends AsyncTask<Void, Void, Byte> {

		/**
		 * Set by any exception in doInBackground. It is not limited to network failures, and it
		 * stops any pages from being built.
		 */
		private boolean isNetworkError = false;
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {

				// spotlight service
				String cityId = "1";
				Date cDate = new Date();
				// The cached rows are read on every run. They are used for the offline XML lookup
				// below, and for the offline images in onPostExecute.
				appDataList = dbHelper.getObjectList(APPDATA.class);
				appImageList = dbHelper.getObjectList(APPIMAGES.class);

				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				// The checksum text is the city id and today's date as eight digits, joined by a
				// comma. The hashed form goes with the request.
				String checksum = cityId + "," + fDate;

				// ////////// Checksum Encription Start/////////////////////////
				String checkSumFinal = md5(checksum, 1);

				// This relative URL is also the cache key. Offline, it is matched against each
				// APPDATA row's KEY.
				String url = "viewspotlight.php?cityid=" + cityId;

				String getresponse = "";

				// Online, Response makes the request. Offline, the first cached row whose KEY
				// equals the url, ignoring case, supplies the XML. With no match, getresponse
				// stays empty and the empty-response branch below shows the message toast.
				if(online){
				Response response = new Response(url, checkSumFinal,
						LocusMainActivity.this);
				getresponse = response.getResponse();
				}else {

					// offline: use the response cached in the database
					if(appDataList != null && appDataList.size() >0){

						for(int i=0;i<appDataList.size();i++){

							if(appDataList.get(i).KEY.equalsIgnoreCase(url)){

								getresponse = appDataList.get(i).KEY_XML;

								break;
							
							}
						}
					
					}	else{
		
						// Toasts must be shown on the UI thread, so this background code posts
						// them with runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(LocusMainActivity.this, getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
							}
						});
			
					}
				}


				Log.d(constants.DEBUG_LOG, "viewspotlight.php URL:  " + url);

				// onPostExecute reads this list only when no exception was thrown. That means this
				// line always ran first, so the list is never null there.
				spotLightList = new ArrayList<Spotlight>();

				Log.d(constants.DEBUG_LOG, "viewspotlight.php response IS:   "+ getresponse);

				// Any response with an error element sets error. It is still parsed, but
				// onPostExecute then builds no pages.
				if (getresponse != null && getresponse.length() > 0) {
					if (getresponse.contains("<error>")) {
						error = true;
						ParseSpotlight parseSpotlight = new ParseSpotlight(
								getresponse);
						// The list is taken from the parser before parse() runs. The pages
						// therefore rely on parse() filling this same list object.
						spotLightList = parseSpotlight.getParsespotList();
						parseSpotlight.parse();
					}

					else {
						error = false;
						ParseSpotlight parseSpotlight = new ParseSpotlight(
								getresponse);
						spotLightList = parseSpotlight.getParsespotList();
						parseSpotlight.parse();

					}

				} else {

					// else block when response is null;
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LocusMainActivity.this, getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
						}
					});

				}

			} catch (Exception e) {
				isNetworkError = true;
			}

			// The result is always null; onPostExecute uses the two flags and the list instead.
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			 // The dialog closes even when an error means no pages will be added.
			 myWaitDialog.dismiss();
			if (!isNetworkError && !error) {
				if (spotLightList.size() > 0) {
					for (int i = 0; i < spotLightList.size(); i++) {
						String image =  spotLightList.get(i).getImage().toString();
						ImageView imageView = new ImageView(
								getApplicationContext());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setPadding(3, 3, 3, 3);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(newWidth,
								newHeight));

						// Online, drawableManager loads the image on its own thread. Offline, the
						// APPIMAGES row whose IMAGE_KEY matches the image URL gives a stored name
						// for setImages. If no row matches, or the cache is empty, the loading
						// placeholder is shown.
						if (online) {
							drawableManager.fetchDrawableOnThread(image,
									imageView);
						} else {
							
							if(appImageList != null && appImageList.size() > 0){
							// Ends true only when the loop breaks on a match; every mismatch sets
							// it back to false.
							boolean foundflag = false;
							
							int k;
							
							for(k=0;k<appImageList.size();k++){
								
								if(appImageList.get(k).IMAGE_KEY.equalsIgnoreCase(image)){
									
									//we have got the image
									foundflag = true;
									
									String myName = appImageList.get(k).IMAGENAME;
									
									Log.v(constants.DEBUG_LOG, "here in math found:  "+ myName);
									
									setImages(myName,imageView,LocusMainActivity.this);
									break;
								}
								
								else{
									foundflag = false;
								}
								
							}
							
							if(!foundflag){
								Drawable d =  getResources().getDrawable(R.drawable.loading);
								imageView.setImageDrawable(d);
							}
							
							
							
						} //if(appImageList != null && appImageList.size() > 0)
							else { //here when the appdata list is null i.e. first install
								
								Drawable d =  getResources().getDrawable(R.drawable.loading);
								imageView.setImageDrawable(d);
							}
						}

						// These values are copied into final locals so that the click listener can
						// capture them for this item.
						final String type = spotLightList.get(i).getType();
						final String ID = spotLightList.get(i).getId();
						final String offerId = spotLightList.get(i).getOffer_id();
						final String link = spotLightList.get(i).getUrl();
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Types are compared ignoring case, and any other type does
								// nothing. PLACE sends both PLACEID and OFFERID; GUIDE and KEYAREA
								// send only ID.
								if (type.equalsIgnoreCase("GUIDE")) {

									Intent myIntent = new Intent(
											LocusMainActivity.this,
											GuideSubActivity.class);
									myIntent.putExtra("ID", ID);
									startActivity(myIntent);

								}

								else if (type.equalsIgnoreCase("KEYAREA")) {

									Intent myIntent = new Intent(
											LocusMainActivity.this,
											KeyAreaSubActivity.class);
									myIntent.putExtra("ID", ID);
									startActivity(myIntent);

								}

								else if (type.equalsIgnoreCase("PLACE")) {

									Intent myIntent = new Intent(
											LocusMainActivity.this,
											PlaceDetail.class);
									myIntent.putExtra("PLACEID", ID);
									myIntent.putExtra("OFFERID", offerId);
									startActivity(myIntent);
								}

								else if (type.equalsIgnoreCase("EXTERNAL")) {



									// Opens the link with ACTION_VIEW. Any exception, such as no
									// app to handle the URI, is printed and ignored.
									try {
										Intent i = new Intent(
												Intent.ACTION_VIEW);
										i.setData(Uri.parse(link));
										startActivity(i);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						});

						// Each page is a LinearLayout that holds a RelativeLayout. The image is
						// added first and the title second, so the title is drawn over the image.
						LinearLayout myLayout = new LinearLayout(
								getApplicationContext());

						RelativeLayout relLayout = new RelativeLayout(
								getApplicationContext());
						relLayout.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));
						relLayout.setBackgroundResource(R.drawable.raw_grey_border);

						TextView tv = new TextView(getApplicationContext());
						tv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						tv.setLines(1);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv
								.getLayoutParams();
						// The left margin of 25 plus the padding of 10 keeps the single line of
						// title text away from the bordered edge.
						params.setMargins(25, 5, 5, 0);
						tv.setPadding(10, 0, 0, 0);
						tv.setLayoutParams(params);

						tv.setTextColor(Color.WHITE);
						tv.setTextSize(18);
						// Html.fromHtml turns markup in the server's titles into styled text.
						tv.setText(Html.fromHtml(spotLightList.get(i).getTitle()));
						relLayout.addView(imageView);
						relLayout.addView(tv);

						myLayout.setLayoutParams(new LinearLayout.LayoutParams(
								newWidth, newHeight));
						
						myLayout.setBackgroundResource(R.drawable.raw_grey_border);
						imageView.setBackgroundResource(R.drawable.raw_grey_border);
						myLayout.addView(relLayout);
						// Every page gets the activity as its touch listener, so a swipe works on
						// any page.
						myLayout.setOnTouchListener(LocusMainActivity.this);
						viewFlipper.addView(myLayout);

					}

					// The pages advance every 2500 ms until onDestroy stops them.
					viewFlipper.setAutoStart(true);
					viewFlipper.setFlipInterval(2500);
					viewFlipper.startFlipping();

				}
			}
			super.onPostExecute(result);
		}

	}

	protected void onDestroy() {
		// Stops the flipper's timed advance so that it does not keep running after the activity is
		// destroyed.
		if (viewFlipper.isFlipping()) {
			viewFlipper.stopFlipping();

		}
		super.onDestroy();

	}

	/**
	 * A swipe to the left, for example a press at x=300 and a release at x=100, shows the next
	 * page unless the last page is showing. Any other release, including a tap with no movement,
	 * goes back one page unless the first page is showing.
	 */
	public boolean onTouch(View v, MotionEvent touchevent) {

		Log.v(constants.DEBUG_LOG, "here in on touch:  " + touchevent.getAction());
		switch (touchevent.getAction()) {

		// when user first touches the screen we get x and y coordinate
		case MotionEvent.ACTION_DOWN: {
			Log.v(constants.DEBUG_LOG, "here in on touch:    down");
			initialX = touchevent.getX();

			break;
		}

		case MotionEvent.ACTION_UP: {
			Log.v(constants.DEBUG_LOG, "here in on touch:    up");
			float finalX = touchevent.getX();

			if (initialX > finalX) {

				Log.v(constants.DEBUG_LOG,
						"viewflipper :   " + viewFlipper.getDisplayedChild());
				// Going forward stops at the last page.
				if (viewFlipper.getDisplayedChild() != viewFlipper
						.getChildCount() - 1) {
					viewFlipper.setInAnimation(this, R.anim.in_from_right);
					viewFlipper.setOutAnimation(this, R.anim.out_to_left);
					viewFlipper.showNext();
				}
			}

			else {
				Log.v(constants.DEBUG_LOG, "viewflipper else:   "
						+ viewFlipper.getDisplayedChild());
				if (viewFlipper.getDisplayedChild() != 0) {
					viewFlipper.setInAnimation(this, R.anim.in_from_left);
					viewFlipper.setOutAnimation(this, R.anim.out_to_right);
					viewFlipper.showPrevious();
				}
			}

			break;
		}
		}
		// The page takes the whole gesture, so the release that ends a swipe reaches it too.
		return true;
	}

	/**
	 * Runs its whole pipeline in doInBackground: the marker XML request, the parse, the image
	 * downloads and the database writes. onPostExecute only closes the dialog.
	 */
	public class DOcategoryMarkerTask extends AsyncTask<Void, Void, Byte> {

		private boolean isNetworkError = false;
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {

				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

				// ////////// Checksum Encription Start/////////////////////////
				String checkSumFinal = md5(fDate, 1);
				String url = "categoryplacemarkers.php?displayrecords=10";

				Response response = new Response(url, checkSumFinal,
						LocusMainActivity.this);

				String getresponse = response.getResponse();

				Log.v(constants.DEBUG_LOG, "categoryplacemarkers url resp:   "
						+ getresponse);

				if (getresponse != null && getresponse.length() > 0) {
					if (getresponse.contains("<error>")) {
						error = true;
						ParseCategoryMarkers parseCate = new ParseCategoryMarkers(
								getresponse);
						categoryMarkerList = parseCate
								.getParseCategoryMarkersList();
						parseCate.parse();
					}

					else {
						error = false;
						ParseCategoryMarkers parseCate = new ParseCategoryMarkers(
								getresponse);
						categoryMarkerList = parseCate
								.getParseCategoryMarkersList();
						parseCate.parse();

					}

				} else {

					// else block when response is null
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LocusMainActivity.this,
									getResources().getString(R.string.message),
									Toast.LENGTH_LONG).show();
						}
					});

				}

			} catch (Exception e) {
				isNetworkError = true;
			}

			// An exception shows "Network Problem!". A response with an error element stores
			// nothing.
			if (isNetworkError) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(LocusMainActivity.this, "Network Problem!",
								Toast.LENGTH_LONG).show();
					}
				});

			} else if (!error) {

				if (categoryMarkerList != null) {
					if (categoryMarkerList.size() > 0) {
						try {
							
							Log.v(constants.DEBUG_LOG, "category list size:     "+ categoryMarkerList.size());
							for (int i = 0; i < categoryMarkerList.size(); i++) {
								
								String url = categoryMarkerList.get(i)
										.getImage().toString();
								
								// Items with an empty image URL are skipped and get no row.
								if (url.length() > 0) {
									// download the marker image and store it in the database
									Bitmap myBitmap = downloadImage(url);
									byte[] toDB = BitMapToByte(myBitmap);
									
									Dao<CATEGORY_IMAGE, String> cateImageDAO = dbHelper.getGenericDao(CATEGORY_IMAGE.class);
									// The table is read again for each marker, so rows created
									// earlier in this loop are seen as well.
									categoryMarkerListDB = dbHelper
											.getObjectList(CATEGORY_IMAGE.class);

									if(categoryMarkerListDB != null && categoryMarkerListDB.size() >0){

										// A row with a matching URL is updated and the scan stops.
										// The flag stays true only if every row differed, and then
										// a new row is created. For example, with rows [A, B]: url
										// B updates B, while url C creates a row.
										Boolean flag=false;
										for (int k = 0; k < categoryMarkerListDB.size(); k++) {

											if (!url.equalsIgnoreCase(categoryMarkerListDB
													.get(k).IMAGE_URL)) {
												flag = true;
											} else {
												
												CATEGORY_IMAGE catImage = categoryMarkerListDB.get(k);
												
												catImage.IMAGE_URL = url;
												catImage.IMAGE_DATA = toDB;
												cateImageDAO.update(catImage);
												flag = false;
												break;
											}
										}
										if(flag){

											CATEGORY_IMAGE catImage = new CATEGORY_IMAGE();
											catImage.IMAGE_URL = url;
											catImage.IMAGE_DATA = toDB;
											cateImageDAO.create(catImage);

										}
									}else{
										
										CATEGORY_IMAGE catImage = new CATEGORY_IMAGE();
										catImage.IMAGE_URL = url;
										catImage.IMAGE_DATA = toDB;
										cateImageDAO.create(catImage);
									}

									Log.v(constants.DEBUG_LOG,"categoryMarkerListDB size is:   "+ categoryMarkerListDB.size());
							
								}
								
							}
							
							

						} catch (Exception e) {

							Log.v(constants.DEBUG_LOG,
									"error in category is:    "
											+ e.getMessage());
							e.printStackTrace();

						}
					}
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			 // This closes the same wait dialog that DoSpotlight's onPreExecute opened, so
			 // whichever task finishes first closes it.
			 myWaitDialog.dismiss();
			super.onPostExecute(result);
		}

	}

}
