/*
 * Shows one key area's detail screen: its title and description, then a list of places that grows
 * one page at a time. onCreate finds the views, records whether the network is up and starts
 * DoSUBKEYAPI, which reads getguidekeyarea.php either from the server or from a cached APPDATA row
 * stored under the same URL. When that reply parses without an error element, it fills the title
 * and description, passes the coordinate list to CustonDialog through a static field, and starts
 * DoPaginationTask for the first page if a total-records value is present. onPageChanged raises
 * pageId and starts another DoPaginationTask, which adds more rows below the ones already shown.
 * The tasks coordinate through shared fields: pageId, loading, paginationOnline, paginationList
 * and detailText.
 */
package org.teldavan.activity;

import XMLRequest.ParseKeyData;
import XMLRequest.ParsePagination;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.AddFav;
import org.teldavan.model.DataManager;
import org.teldavan.model.KeyData;
import org.teldavan.model.Pagination;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

/**
 * A screen whose list grows by pages, driven by two AsyncTask subclasses that share this
 * activity's fields.
 */
public class KeyAreaSubActivity extends BaseScreen {
	DrawableManager drawableManager;
	LinearLayout myLayout, mapLayout, progressLayout, noMoreLayout;
	ListView myListView;
	ScrollViewExt scroll;
	Button readMoreBtn;
	TextView descriptionText;
	TextView descriptionMoreText;
	Button mapButton;
	RelativeLayout imageRel;
	LinearLayout mapButtonLayout;
	Drawable myDrawable = null;
	ArrayList<KeyData> keyDataList;
	ArrayList<AddFav> addFavList;
	ArrayList<KeyData> keyDataLatlngList;
	ArrayList<Pagination> paginationList;
	String id;
	ImageLoader imageLoader;
	NavigationBar navbar;
	/**
	 * Decided once in onCreate and read by DoSUBKEYAPI to choose between the server and the cache.
	 */
	private boolean online = false;
	private boolean loading = false;
	/**
	 * Set on the UI thread just before the first page task starts, and read by every later page
	 * task, so all pages of one visit use the same source.
	 */
	private boolean paginationOnline = false;
	/**
	 * The first page task runs with 1, and onPageChanged increments before each later request, so
	 * the second scroll asks for page 2.
	 */
	private int pageId = 1;
	private GoogleMap map;
	LatLng place;
	DatabaseHelper dbHelper;
	DataManager dataManager;
	/**
	 * Holds the full description, which the read-more button shows in place of the short text.
	 */
	String detailText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_sub_layout);
		drawableManager = new DrawableManager(this);
		imageLoader = new ImageLoader(this);

		dbHelper = new DatabaseHelper(this);
		dataManager = DataManager.getInstance();
		myLayout = (LinearLayout) findViewById(R.id.placeLayout);
		myListView = (ListView) findViewById(R.id.myListView);
		mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
		mapLayout.setVisibility(View.GONE);
		readMoreBtn = (Button) findViewById(R.id.readMoreText);

		Intent intent = getIntent();
		// The ID extra names the key area; when it is null or empty no request is made and the
		// screen stays empty.
		id = intent.getExtras().getString("ID");
		navbar = (NavigationBar) findViewById(R.id.nav);
		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		// Gives the scroll view a reference back to this activity; DoPaginationTask clears it once
		// the server reports an error on an online page.
		scroll.keySub = this;

		mapButtonLayout = (LinearLayout) findViewById(R.id.mapButtonLayout);
		mapButtonLayout.setVisibility(View.VISIBLE);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		noMoreLayout = (LinearLayout) findViewById(R.id.noTextLayout);
		mapButton = (Button) findViewById(R.id.mapButton);
		descriptionText = (TextView) findViewById(R.id.descriptionText);
		descriptionMoreText = (TextView) findViewById(R.id.descriptionTextMore);
		imageRel = (RelativeLayout) findViewById(R.id.imageRel);

		navbar.initializeView(this, 0);
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		getSupportFragmentManager().findFragmentById(R.id.map);

		FlurryAgent.logEvent("Locus_KeyArea_Detail_Page");

		// The network state is sampled here, before the task starts, and stays fixed for the main
		// request.
		if (id != null && id.length() > 0) {
			if (isNetworkAvailable()) {
				online = true;
			} else {
				online = false;
			}
			DoSUBKEYAPI doKey = new DoSUBKEYAPI();
			doKey.execute();
		}

		// Hides the short description and the button, then shows detailText rendered from HTML in
		// the longer view.
		readMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				readMoreBtn.setVisibility(View.GONE);
				descriptionText.setVisibility(View.GONE);
				descriptionMoreText.setVisibility(View.VISIBLE);
				descriptionMoreText.setText(Html.fromHtml(detailText));
			}
		});

		// CustonDialog reads its coordinates from the static list that DoSUBKEYAPI assigned, so
		// the map shows whatever the last successful request left there.
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent myIntent = new Intent(KeyAreaSubActivity.this,
						CustonDialog.class);
				startActivity(myIntent);

			}
		});

	}

	/**
	 * Called to fetch the next page; with pageId at 2, a call sends page 3, provided no page
	 * request is still loading.
	 */
	public void onPageChanged() {

		// The loading field blocks a second page request while one is in flight. DoPaginationTask
		// sets it in onPreExecute and clears it when it finishes.
		if (isNetworkAvailable() && !loading) {

			pageId++;
			DoPaginationTask doTask = new DoPaginationTask();
			doTask.execute();
		}
	}

	/**
	 * Fetches one page of places and appends its rows to myLayout; on a network failure it rolls
	 * pageId back.
	 */
	public class DoPaginationTask extends AsyncTask<Void, Void, Byte> {
		private boolean isNetworkError = false;
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			Log.v(constants.DEBUG_LOG, "pageId:     " + pageId);
			super.onPreExecute();
			loading = true;
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String requestType = "keyarea";
				// Ten records per page; onPostExecute treats a page with more than nine rows as a
				// sign that more may follow.
				String displayrecords = "10";
				Date cDate = new Date();

				appDataList = dbHelper.getObjectList(APPDATA.class);

				// Locale.US keeps the date digits ASCII, so the checksum does not depend on the
				// device language.
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				String checksum;
				// Field order is id, type, page, limit, date, unlike the main request; for id 7
				// and page 2 the text is 7,keyarea,2,10, followed by today's date as yyyyMMdd.
				checksum = id + "," + requestType + "," + pageId + ","
						+ displayrecords + "," + fDate;

				String checkSumFinal = md5(checksum, 1);
				String url = "pagination.php?requesttype=" + requestType
						+ "&requestid=" + id + "&page=" + pageId + "&limit="
						+ displayrecords;
				String getresponse = "";
				// Reset, so an empty reply leaves no rows from the previous page.
				paginationList = new ArrayList<Pagination>();

				if (paginationOnline) {
					Response response = new Response(url, checkSumFinal,
							KeyAreaSubActivity.this);
					getresponse = response.getResponse();
					Log.d(constants.DEBUG_LOG, "pagination.php response IS:   "
							+ getresponse);

				} else {
					// Cached offline data is stored under the online request's URL
					url = "pagination.php?requesttype=" + requestType
							+ "&requestid=" + id + "&page=" + pageId
							+ "&limit=" + displayrecords;

					// The first cached row whose key matches the URL, ignoring case, wins; with no
					// match getresponse stays empty and nothing is parsed.
					if (appDataList != null && appDataList.size() > 0) {

						for (int i = 0; i < appDataList.size(); i++) {
							if (appDataList.get(i).KEY
									.equalsIgnoreCase(url)) {
								getresponse = appDataList.get(i).KEY_XML;
								break;
							}

						}

					} else {

						// doInBackground runs off the UI thread, so the toast is posted to it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										KeyAreaSubActivity.this,
										getResources().getString(
												R.string.message),
										Toast.LENGTH_LONG).show();

							}
						});

					}

				}
				Log.d(constants.DEBUG_LOG, "pagination.php URL:  " + url);
				if (getresponse != null && getresponse.length() > 0) {
					// Any response with an error element is treated as an error page, even
					// though it is still parsed.
					if (getresponse.contains("<error>")) {
						error = true;
						ParsePagination parsePagination = new ParsePagination(
								getresponse);
						paginationList = parsePagination
								.getParsePaginationList();
						parsePagination.parse();
					} else {
						error = false;

						ParsePagination parsePagination = new ParsePagination(
								getresponse);
						paginationList = parsePagination
								.getParsePaginationList();
						parsePagination.parse();

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				isNetworkError = true;
			}
			// The result is always null; onPostExecute reads the outcome from the isNetworkError
			// and error flags and paginationList.
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			// isNetworkError is set by any exception in doInBackground, including parse and
			// database failures, not only connection errors.
			if (isNetworkError) {
				// The failed page is asked for again on the next scroll.
				pageId--;
				Toast.makeText(KeyAreaSubActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
			} else if (error) {
				Log.v(constants.DEBUG_LOG, "In error tag");
				// An error reply ends paging only when online: clearing keySub detaches the scroll
				// view, and the no-more notice replaces the progress row.
				if (paginationOnline) {
					scroll.keySub = null;
					progressLayout.setVisibility(View.GONE);
					noMoreLayout.setVisibility(View.VISIBLE);
				}

			} else if (paginationList != null && paginationList.size() > 0) {

				try {

					// Page rows go into myLayout, so the list view is kept hidden.
					myListView.setVisibility(View.GONE);

					// A full page of ten rows shows the progress row when online; a shorter page
					// hides it.
					if (paginationList.size() > 9) {
						if (paginationOnline) {
							progressLayout.setVisibility(View.VISIBLE);
						}
					} else {
						progressLayout.setVisibility(View.GONE);
					}

					// The cached image index is read once per page and matched against every row's
					// thumbnail path.
					appImageList = dbHelper.getObjectList(APPIMAGES.class);

					for (int i = 0; i < paginationList.size(); i++) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.place_row, null);

						TextView title = (TextView) view
								.findViewById(R.id.title);
						TextView desc = (TextView) view
								.findViewById(R.id.description);
						TextView subDesc = (TextView) view
								.findViewById(R.id.sub_description);
						ImageView image = (ImageView) view
								.findViewById(R.id.iv_thumbnail);
						Button viewButton = (Button) view
								.findViewById(R.id.viewAll);
						Button fav = (Button) view.findViewById(R.id.fav);
						ImageView privilageIcon = (ImageView) view
								.findViewById(R.id.privilageIcon);

						// Each row and its child views take the row's index within this page, so
						// ids start at 0 again on every page.
						view.setId(i);
						title.setId(i);
						desc.setId(i);
						subDesc.setId(i);
						image.setId(i);
						viewButton.setId(i);
						fav.setId(i);
						privilageIcon.setId(i);

						Log.v(constants.DEBUG_LOG, "pagination size is:   "
								+ paginationList.size());

						// An offer id of "0" hides the privilege icon; any other value leaves it
						// as inflated.
						if (paginationList.get(i).getOfferId()
								.equalsIgnoreCase("0")) {
							privilageIcon.setVisibility(View.GONE);
						}

						viewButton.setVisibility(View.GONE);
						subDesc.setText(Html.fromHtml(paginationList.get(i)
								.getPlace_description()));
						 // The sub-description row collapses when the place has no description
						 // text.
						 if (paginationList.get(i).getPlace_description().length() > 0) {
			                    subDesc.setVisibility(View.VISIBLE);
			                } else {
			                    subDesc.setVisibility(View.GONE);
			                }
						title.setText(Html.fromHtml(paginationList.get(i)
								.getPlace_name()));
						desc.setText(paginationList.get(i).getCategory_name());
						fav.setText("Favourite ("
								+ paginationList.get(i).getFavouritecount()
								+ ")");
						fav.setVisibility(View.GONE);

						DisplayMetrics metrics = KeyAreaSubActivity.this
								.getResources().getDisplayMetrics();
						int width = metrics.widthPixels;
						// Thumbnails use a third of the screen width minus 20, with a height of
						// about three quarters of that, minus 10. Integer division applies: at
						// 1080 px, thumbWidth = 340 and thumbHeight = 340 / 4 * 3 - 10 = 245.
						int thumbWidth = width / 3 - 20;
						int thumbHeight = thumbWidth / 4 * 3 - 10;

						image.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth,
								thumbHeight));

						// Online, thumbnails load through drawableManager into the ImageView; a
						// row with an empty path shows the small loading image instead.
						if (paginationOnline) {
							if (paginationList.get(i)
									.getThumbfilepath()
									.length() > 0) {
								drawableManager.fetchDrawableOnThread(
										paginationList.get(i)
												.getThumbfilepath(),
										image);
							} else {
								image.setImageResource(R.drawable.loading_small);
							}

						} else {
							// Offline, the thumbnail path is looked up in the cached images,
							// ignoring case; a match loads the stored file by name, and no match
							// shows the loading image. With an empty cache the view keeps its
							// inflated default.
							if (appImageList != null
									&& appImageList.size() > 0) {

								// This local flag only records whether a cached image matched this row.
								boolean flag = false;
								for (int k = 0; k < appImageList.size(); k++) {
									if (appImageList.get(k).IMAGE_KEY
											.equalsIgnoreCase(paginationList
													.get(i).getThumbfilepath())) {

										String imageName = appImageList.get(k).IMAGENAME;
										Log.v(constants.DEBUG_LOG,
												"here in math found:  "
														+ imageName);
										setImages(imageName, image,
												KeyAreaSubActivity.this);
										flag = true;
										break;
									} else {
										flag = false;
									}

								}
								if (flag == false) {
									Drawable d = getResources().getDrawable(
											R.drawable.loading_small);
									image.setImageDrawable(d);
								}
							}
						}

						// Copied into final locals so that both click listeners capture this row's
						// ids rather than the loop index.
						final String placeId = paginationList.get(i).getPlaceid();
						final String offerId = paginationList.get(i).getOfferId();

						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent myIntent = new Intent(
										KeyAreaSubActivity.this,
										PlaceDetail.class);
								myIntent.putExtra("PLACEID", placeId);
								myIntent.putExtra("OFFERID", offerId);
								startActivity(myIntent);
							}
						});

						image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent myIntent = new Intent(
										KeyAreaSubActivity.this,
										PlaceDetail.class);
								myIntent.putExtra("PLACEID", placeId);
								myIntent.putExtra("OFFERID", offerId);
								startActivity(myIntent);
							}
						});

						// Rows are appended, never replaced, so earlier pages stay on screen as
						// later ones arrive.
						myLayout.addView(view);

					}

					if (paginationOnline) {
						progressLayout.setVisibility(View.VISIBLE);
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
			// Cleared whatever the outcome, so a later scroll can ask for a page again.
			loading = false;

			super.onPostExecute(result);
		}

	}

	/**
	 * Loads the key area header and its coordinates, then starts paging when the reply carries a
	 * total-records value.
	 */
	public class DoSUBKEYAPI extends AsyncTask<Void, Void, Byte> {
		private boolean isNetworkError = false;
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			// Shows the wait dialog, which onPostExecute dismisses whatever the outcome.
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String requestType = "keyarea";
				// These fixed strings appear in both the checksum and the URL, so the two must
				// change together.
				String displayrecords = "0";
				String cityId = "1";
				Date cDate = new Date();

				appDataList = dbHelper.getObjectList(APPDATA.class);

				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				String checksum;
				// Field order here is type, id, city, records, date, which differs from the page
				// request's order.
				checksum = requestType + "," + id + "," + cityId + ","
						+ displayrecords + "," + fDate;
				String checkSumFinal = md5(checksum, 1);
				String url = "getguidekeyarea.php?requesttype=" + requestType
						+ "&requestid=" + id + "&cityid=" + cityId
						+ "&displayrecords=" + displayrecords;
				String getresponse = "";
				if (online) {
					Response response = new Response(url, checkSumFinal,
							KeyAreaSubActivity.this);
					getresponse = response.getResponse();
					// keyDataList is reset only on the online path; offline, it keeps any earlier
					// value until parsing replaces it.
					keyDataList = new ArrayList<KeyData>();
					Log.d(constants.DEBUG_LOG, "getguidekeyarea.php response IS:   "
							+ getresponse);

				} else {
					// Get XML from Database
					if (appDataList != null && appDataList.size() > 0) {

						for (int i = 0; i < appDataList.size(); i++) {
							// The offline reply is the cached XML stored under this exact URL,
							// compared without regard to case.
							if (appDataList.get(i).KEY.equalsIgnoreCase(url)) {
								getresponse = appDataList.get(i).KEY_XML;
								break;
							}

						}

					} else {

						// Offline with nothing cached, the screen cannot show anything, so it
						// shows the message and closes.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										KeyAreaSubActivity.this,
										getResources().getString(
												R.string.message),
										Toast.LENGTH_LONG).show();
								finish();

							}
						});

					}

				}
				Log.d(constants.DEBUG_LOG, "getguidekeyarea.php URL:  " + url);
				if (getresponse != null && getresponse.length() > 0) {
					if (getresponse.contains("<error>")) {
						error = true;
						ParseKeyData parseKeyData = new ParseKeyData(
								getresponse);
						keyDataList = parseKeyData.getParseKeyDataList();
						keyDataLatlngList = parseKeyData
								.getParseKeyLatLngDataList();
						parseKeyData.parse();
					} else {
						error = false;

						ParseKeyData parseKeyData = new ParseKeyData(
								getresponse);
						keyDataList = parseKeyData.getParseKeyDataList();
						keyDataLatlngList = parseKeyData
								.getParseKeyLatLngDataList();
						parseKeyData.parse();

					}
				} else if (online || (appDataList != null && appDataList.size() > 0)) {
					// Offline with an empty cache, the message is already posted above.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(
									KeyAreaSubActivity.this,
									getResources().getString(R.string.message),
									Toast.LENGTH_LONG).show();
							finish();

						}
					});

				}

				// This also runs when no reply arrived, so keyDataList may still be null, which
				// the size check below guards.
				if (!error) {

					// A static hand-off, read later by CustonDialog when the map button is
					// pressed; it can be null.
					CustonDialog.keyDataLatlngList = keyDataLatlngList;

					if (keyDataList != null && keyDataList.size() > 0) {

						// Only the first parsed record supplies the header.
						final String title = keyDataList.get(0).getTitle();
						final String description = keyDataList.get(0)
								.getDescription();
						detailText = description;

						final TextView titleText = (TextView) findViewById(R.id.tvName);
						Log.v(constants.DEBUG_LOG, "description length is:   "
								+ description.length());

						// The views are updated on the UI thread because this code runs on the
						// background thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								titleText.setText(Html.fromHtml(title));

								descriptionText.setText(Html
										.fromHtml(description));
								// The threshold counts raw characters, markup included, so a short
								// text with heavy HTML can still show the button.
								if (description.length() > 100) {

									readMoreBtn.setVisibility(View.VISIBLE);
								}
								// A non-empty total-records value starts paging, and
								// paginationOnline is fixed from the network state at this moment.
								if (keyDataList.get(0)
										.getTotalRecords().length() > 0) {
									if (isNetworkAvailable()) {
										paginationOnline = true;
									} else {
										paginationOnline = false;
									}
									// Started from inside the UI-thread runnable, since an
									// AsyncTask must be executed on the main thread.
									DoPaginationTask paginationTask = new DoPaginationTask();
									paginationTask.execute();
								}
							}
						});

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				isNetworkError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			// Only a caught exception produces the toast; an error reply or an empty response
			// closes the dialog silently.
			myWaitDialog.dismiss();
			if (isNetworkError) {
				Toast.makeText(KeyAreaSubActivity.this, "Network Problem!",
						Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(result);
		}

	}

}
