/*
 * Shows the details of one place, chosen by the PLACEID extra of the launching intent.
 * DOPLACEDETAIL either fetches the place XML from the server or, when offline, reads the XML
 * stored under the same URL in APPDATA rows. It parses that XML into detail, address and privilege
 * lists kept in fields, then fills the views on the UI thread. The click handlers read those
 * shared lists to dial a number, open the map, route or address screens, or open privileges after
 * a login started with request code 100. DOFAVTASK sends a favourite request after the star has
 * already been flipped and flips it back on failure; both tasks sign their request with md5 of the
 * place id and the current day.
 */
package org.teldavan.activity;

import XMLRequest.ParseAddFavourite;
import XMLRequest.ParsePlaceDetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.AddFav;
import org.teldavan.model.DataManager;
import org.teldavan.model.PlaceD;
import org.teldavan.model.Privilage;
import org.teldavan.model.USERLOGIN;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

/**
 * Serves as the click listener for the four link icons; every other view gets an anonymous
 * listener set in onCreate.
 */
public class PlaceDetail extends BaseScreen implements View.OnClickListener {

	/**
	 * Local store read for the login row, the cached XML responses and the cached image names.
	 */
	DatabaseHelper dbHelper;

	LinearLayout mapLayout, routeLayout, favLayout, adressLayout,
			generalInfoLayout;
	LinearLayout callLayout, offerPlacelayout;
	/**
	 * Filled by DOPLACEDETAIL from the parsed response, and only item 0 of placeDetailList is ever
	 * read. addressList starts empty so the map, route and call handlers find a non-null list
	 * before loading ends.
	 */
	ArrayList<PlaceD> placeDetailList, addressList;
	ArrayList<AddFav> addFavList;
	ImageView coverImage_iv, iconFav;
	TextView titleText, descriptionText, generalInfoText;
	ImageView facebook_Image, twitter_Image, website_Image, email_Image;
	/**
	 * Set on the background thread by the online cover fetch and read in the UI runnable posted
	 * right after it.
	 */
	Drawable myDrawable = null;
	/**
	 * These stay empty until the loaded details supply a value containing "http" (or a valid email
	 * address), so a tap on an icon uses these strings as they stand.
	 */
	String facebook_url = "", twitter_url = "", website_url = "", email_url = "";
	Button privilagesButton;
	ScrollViewExt scrollview;
	List<USERLOGIN> userInfoList;

	ArrayList<Privilage> myPrivilageList;

	NavigationBar navbar;
	LatLng place;
	DrawableManager drawableManager;
	/**
	 * Read from the intent extras in onCreate. placeId keys both requests, while offerId only
	 * decides how the privileges button looks.
	 */
	String placeId, offerId;

	DataManager dataManager = DataManager.getInstance();

	/**
	 * Mirrors the star icon. The favourite handler flips it before DOFAVTASK runs, and
	 * DOFAVTASK.onPostExecute flips it back on failure.
	 */
	private boolean isFavourite = false;
	/**
	 * Fixed once in onCreate before DOPLACEDETAIL starts, so one load uses one source, server or
	 * stored data, even if the connection changes midway.
	 */
	private boolean online = false;

	/**
	 * Binds the views, sets up the privileges button from OFFERID, starts the detail load when
	 * PLACEID is given, and attaches the click handlers that depend on the lists the load fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_detail);

		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);

		drawableManager = new DrawableManager(PlaceDetail.this);
		dbHelper = new DatabaseHelper(PlaceDetail.this);

		addressList = new ArrayList<PlaceD>();

		scrollview = (ScrollViewExt) findViewById(R.id.scrollMain);
		coverImage_iv = (ImageView) findViewById(R.id.coverImage);
		titleText = (TextView) findViewById(R.id.titleText);
		descriptionText = (TextView) findViewById(R.id.descriptionText);
		adressLayout = (LinearLayout) findViewById(R.id.adressLayout);
		generalInfoText = (TextView) findViewById(R.id.generalInfoText);
		callLayout = (LinearLayout) findViewById(R.id.callLayout);
		mapLayout = (LinearLayout) findViewById(R.id.mapPlaceLayout);
		routeLayout = (LinearLayout) findViewById(R.id.mapRouteLayout);
		favLayout = (LinearLayout) findViewById(R.id.favPlaceLayout);
		iconFav = (ImageView) findViewById(R.id.ivIconFav);
		privilagesButton = (Button) findViewById(R.id.privilageIcons);
		generalInfoLayout = (LinearLayout) findViewById(R.id.generalInfoLayout);
		facebook_Image = (ImageView) findViewById(R.id.facebookIcon);
		twitter_Image = (ImageView) findViewById(R.id.twitterIcon);
		website_Image = (ImageView) findViewById(R.id.websiteIcon);
		email_Image = (ImageView) findViewById(R.id.emailIcon);

		facebook_Image.setOnClickListener(this);
		twitter_Image.setOnClickListener(this);
		website_Image.setOnClickListener(this);
		email_Image.setOnClickListener(this);

		userInfoList = new ArrayList<USERLOGIN>();
		offerPlacelayout = (LinearLayout) findViewById(R.id.offerPlaceLayout);

		FlurryAgent.logEvent("Locus_Detail_Page");

		// The route tile is disabled when there is no connection at start; nothing in this screen
		// enables it again later.
		if (isNetworkAvailable()) routeLayout.setEnabled(true);
		else routeLayout.setEnabled(false);

		// getExtras() returns null when the intent carries no extras, so callers must put at least
		// one extra. Either value may still be absent, and is then null.
		placeId = getIntent().getExtras().getString("PLACEID");
		offerId = getIntent().getExtras().getString("OFFERID");

		Log.v(constants.DEBUG_LOG, "   Place id:   " + placeId + "   offerId  " + offerId);

		// A null or empty OFFERID leaves the button with the visibility the layout gives it. "0"
		// hides it, and any other value shows it.
		if (offerId != null && offerId.length() > 0) {

			if (offerId.equalsIgnoreCase("0")) privilagesButton.setVisibility(View.GONE);
			else {
				privilagesButton.setVisibility(View.VISIBLE);
				
				try {

					// Any stored login row counts as signed in. Only the label changes here; the
					// click handler re-reads the rows on each tap.
					userInfoList = dbHelper.getObjectList(USERLOGIN.class);
					if (userInfoList != null && userInfoList.size() > 0) privilagesButton.setText("View privileges");
					else privilagesButton.setText("Activate privileges");

				}
				
				catch (Exception e) {
				}
				
			}
		}

		if (placeId != null && placeId.length() > 0) {

			if (isNetworkAvailable()) online = true;
			else online = false;

			// The task is started only when PLACEID is non-empty. Without it the views stay
			// unfilled and the lists stay as initialised.
			DOPLACEDETAIL placeDetail = new DOPLACEDETAIL();
			placeDetail.execute();
		}

		privilagesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// Read again on every tap so that a login finished in between is seen.
					userInfoList = dbHelper.getObjectList(USERLOGIN.class);
					if (userInfoList != null && userInfoList.size() > 0) {

						// The first stored user's id is handed to DataManager before the dialog
						// opens.
						String userID = userInfoList.get(0).USERID;
						dataManager.setLocusId(userID);
						// With no parsed privileges, a tap by a signed-in user does nothing.
						if (myPrivilageList != null && myPrivilageList.size() > 0) {

							// The list reaches the dialog through a static field rather than the
							// intent, so it must be set before startActivity.
							PrivilegesDialog.myPrivilageList = myPrivilageList;

							Intent myIntent = new Intent(PlaceDetail.this, PrivilegesDialog.class);
							startActivity(myIntent);
						}
					}
					else {
						Toast.makeText(PlaceDetail.this, "Kindly login to activate free privileges.", Toast.LENGTH_LONG).show();
						Intent myIntent = new Intent(PlaceDetail.this, org.teldavan.activity.LoginActivity.class);
						// Request code 100 is the one onActivityResult checks to refresh the
						// button label.
						startActivityForResult(myIntent, 100);
					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		callLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With several addresses the choice is left to AddressDialog, which gets the list
				// through its static field. With one address or none, the phone field of the first
				// detail item is used.
				if (addressList != null && addressList.size() > 1) {
					AddressDialog.addressListMain = addressList;

					Intent myIntent = new Intent(PlaceDetail.this, AddressDialog.class);
					startActivity(myIntent);
				}

				else if (placeDetailList != null && placeDetailList.size() > 0) {

					final String callNumber = placeDetailList.get(0).getPhone();
					if (callNumber.length() > 0) {

						// several numbers separated by commas: offer each one in the dialog
						if (callNumber.contains(",")) {
							Log.v(constants.DEBUG_LOG, "phone number is:  " + callNumber);
							// For "111,222" this gives two rows, each dialing its own piece. The
							// pieces are used untrimmed.
							String[] separated = callNumber.split(",");

							final Dialog dialog = new Dialog(PlaceDetail.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.row);
							// The dialog width is 400 pixels; the height wraps the rows.
							dialog.getWindow().setLayout(400, LayoutParams.WRAP_CONTENT);

							LinearLayout mygallery;
							mygallery = (LinearLayout) dialog.findViewById(R.id.mygallery);
							TextView title1 = (TextView) dialog.findViewById(R.id.mySampleText);
							title1.setVisibility(View.VISIBLE);
							mygallery.setGravity(Gravity.CENTER);

							if (separated.length > 0) {

								for (int i = 0; i < separated.length; i++) {

									TextView tv = new TextView(PlaceDetail.this);
									LinearLayout linear = new LinearLayout(PlaceDetail.this);
									// Each number row is followed by a 2-pixel white bar that acts
									// as a divider.
									linear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
									linear.setBackgroundColor(Color.WHITE);
									tv.setGravity(Gravity.CENTER);
									tv.setTextSize(22);
									tv.setTextColor(Color.WHITE);
									tv.setText(separated[i].toString());

									// Copied into a final local so that each row's listener dials
									// its own number.
									final String number = separated[i].toString();
									tv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// ACTION_CALL dials at once without a dialer step and
											// needs the CALL_PHONE permission. The dialog closes
											// after the intent is sent.
											Intent callIntent = new Intent(Intent.ACTION_CALL);
											callIntent.setData(Uri.parse("tel:"+ number));
											startActivity(callIntent);
											dialog.dismiss();

										}
									});

									mygallery.addView(tv);
									mygallery.addView(linear);
								}
							}

							dialog.show();
						}
						else {

							// Builds the same dialog as above, but with a single row.
							final Dialog dialog = new Dialog(PlaceDetail.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.row);
							dialog.getWindow().setLayout(400, LayoutParams.WRAP_CONTENT);

							LinearLayout mygallery;
							mygallery = (LinearLayout) dialog.findViewById(R.id.mygallery);
							TextView title1 = (TextView) dialog.findViewById(R.id.mySampleText);
							title1.setVisibility(View.VISIBLE);
							mygallery.setGravity(Gravity.CENTER);
							TextView tv = new TextView(PlaceDetail.this);
							LinearLayout linear = new LinearLayout(PlaceDetail.this);
							linear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
							linear.setBackgroundColor(Color.WHITE);
							tv.setGravity(Gravity.CENTER);
							tv.setTextSize(22);
							tv.setTextColor(Color.WHITE);
							tv.setText(callNumber);

							tv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent callIntent = new Intent(Intent.ACTION_CALL);
									callIntent.setData(Uri.parse("tel:" + callNumber));
									startActivity(callIntent);
									dialog.dismiss();

								}
							});

							mygallery.addView(tv);
							mygallery.addView(linear);

							dialog.show();
						}
					}
				}
			}
		});

		mapLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any non-empty address list is passed to the map screen, whether it holds one
				// address or many. With no addresses the tap does nothing.
				if (addressList != null && addressList.size() > 0) {
					PlaceDetailMap.mapListMain = addressList;
					Intent myIntent = new Intent(PlaceDetail.this,	PlaceDetailMap.class);
					startActivity(myIntent);
				}
			}
		});

		routeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Splits the same way as the call handler: several addresses go to AddressDialog,
				// otherwise the first detail's coordinates are sent as strings.
				if (addressList != null && addressList.size() > 1) {
					AddressDialog.addressListMain = addressList;

					Intent myIntent = new Intent(PlaceDetail.this, AddressDialog.class);
					startActivity(myIntent);
				}
				else if (placeDetailList != null && placeDetailList.size() > 0) {

					// Only latitude is checked; longitude and title are passed as they are.
					if (placeDetailList.get(0).getLatitude() != null && placeDetailList.get(0).getLatitude().length() > 0) {

						if (isNetworkAvailable()) {
							Intent myIntent = new Intent(PlaceDetail.this, PlaceDetailRoute.class);
							myIntent.putExtra("LAT", placeDetailList.get(0).getLatitude());
							myIntent.putExtra("LON", placeDetailList.get(0).getLongitude());
							myIntent.putExtra("TITLE", placeDetailList.get(0).getTitle());
							startActivity(myIntent);
						}
						else Toast.makeText(PlaceDetail.this,	"No Internet Connection!", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		favLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// listPlaceFlag is set true on every tap that has a place id, even when no request
				// is sent because there is no connection.
				if (placeId != null && placeId.length() > 0) {
					Log.v("appa", "my PlaceDetail:   " + listPlaceFlag);
					listPlaceFlag = true;

					if (isNetworkAvailable()) {

						// The star is flipped before the request is sent; DOFAVTASK sets it
						// back when the request fails.
						if (!isFavourite) isFavourite = true;
						else isFavourite = false;

						if (isFavourite) iconFav.setImageResource(R.drawable.fav_yellow);
						else iconFav.setImageResource(R.drawable.fav_place);

						DOFAVTASK doTask = new DOFAVTASK();
						doTask.execute();
					}
					else Toast.makeText(PlaceDetail.this, "No internet connection!", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Dispatches on view identity to the four icons wired in onCreate.
	 */
	@Override
	public void onClick(View v) {

		if (v == facebook_Image) {

			try {
				// If no app handles the URL, startActivity throws ActivityNotFoundException, which
				// the catch only logs.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(facebook_url));
				startActivity(i);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (v == twitter_Image) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(twitter_url));
				startActivity(i);
			}
			catch (Exception e) {
				e.printStackTrace();

			}

		}
		else if (v == website_Image) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(website_url));
				startActivity(i);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		else if (v == email_Image) {
			try {
				// ACTION_SEND with text/plain behind a chooser lets any app that accepts it handle
				// the message. Only the recipient is filled; subject and body are empty.
				final Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { email_url });
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				email.putExtra(android.content.Intent.EXTRA_TEXT, "");
				email.setType("text/plain");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));

			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * A successful return from the login screen refreshes the privileges label. Any other result,
	 * including a cancelled login, closes this screen as well.
	 */
	@Override
	protected void onActivityResult(int RequestCode, int ResultCode, Intent data) {
		super.onActivityResult(RequestCode, ResultCode, data);
		if (RequestCode == 100 && ResultCode == RESULT_OK) {
			try {

				userInfoList = dbHelper.getObjectList(USERLOGIN.class);
				if (userInfoList != null && userInfoList.size() > 0) privilagesButton.setText("View privileges");
				else privilagesButton.setText("Activate privileges");

			}
			catch (Exception e) {
			}
		}
		else finish();
	}

	/**
	 * Sends the favourite request for placeId. The URL carries only the place id, not the new
	 * state the star shows.
	 */
	public class DOFAVTASK extends AsyncTask<Void, Void, Byte> {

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
				// The day is formatted with a fixed locale so the digits are plain ASCII. For
				// placeId "42" the checksum input is "42," followed by the eight-digit yyyyMMdd
				// day, which md5 turns into the value sent with the request.
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

				String checksum = placeId + "," + fDate;
				String checkSumFinal = md5(checksum, 1);

				String url = "addfavourite.php?&placeid="+ placeId;
				Log.d(constants.DEBUG_LOG, "addfavourite.php URL:  " + url);

				Response response = new Response(url, checkSumFinal, PlaceDetail.this);
				String getresponse = response.getResponse();

				Log.d(constants.DEBUG_LOG, "addfavourite.php response IS:   " + getresponse);

				// A null or empty response sets neither flag, so onPostExecute keeps the flipped
				// star and shows no message.
				if (getresponse != null && getresponse.length() > 0) {

					// Any "<error>" text anywhere marks failure. Both branches parse the same way,
					// so the server's error text can be shown.
					if (getresponse.contains("<error>")) {

						error = true;

						ParseAddFavourite parseAddFav = new ParseAddFavourite(getresponse);
						// The list reference is taken before parse() and read afterwards, so
						// parse() is expected to fill that same list.
						addFavList = parseAddFav.getParseAddFavouriteList();
						parseAddFav.parse();
					}

					else {

						error = false;

						ParseAddFavourite parseAddFav = new ParseAddFavourite(getresponse);
						addFavList = parseAddFav.getParseAddFavouriteList();
						parseAddFav.parse();
					}

				}

				if (!error) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (addFavList != null && addFavList.size() > 0) {
								try {
									if (addFavList.get(0).getSuccess().equalsIgnoreCase("success")) {
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			}
			catch (Exception e) {
				// Any exception, including parsing ones, is treated as a network error.
				isNetworkError = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			// A failed request puts the star back and tells why.
			if (isNetworkError || error) {
				isFavourite = !isFavourite;
				iconFav.setImageResource(isFavourite ? R.drawable.fav_yellow : R.drawable.fav_place);
				// A network error or an empty parsed list gives the connection message; otherwise
				// the error string of the first parsed item is shown.
				Toast.makeText(PlaceDetail.this, isNetworkError || addFavList.isEmpty() ? "No Internet Connection!"
						: addFavList.get(0).getError(), Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	/*
	 * Async Task loading the place details, online or from the stored data
	 */
	public class DOPLACEDETAIL extends AsyncTask<Void, Void, Byte> {

		/**
		 * Set by any exception in doInBackground. It only decides which toast appears, because
		 * onPostExecute dismisses the wait dialog either way.
		 */
		private boolean isNetworkError = false;

		private boolean error = false;

		@Override
		protected void onPreExecute() {
			// The wait dialog stays up until the fill runnable, the offline image runnable or
			// onPostExecute dismisses it, whichever runs first.
			myWaitDialog.run();

			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {

			try {

				Date cDate = new Date();

				// Read on every run, although only the offline path uses it.
				appDataList = dbHelper.getObjectList(APPDATA.class);

				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

				String checksum = placeId + "," + fDate;
				String checkSumFinal = md5(checksum, 1);

				placeDetailList = new ArrayList<PlaceD>();

				String url = "getplacedetails.php?placeid=" + placeId;

				String getresponse = "";

				if (online) {

					Response response = new Response(url, checkSumFinal,PlaceDetail.this);
					getresponse = response.getResponse();

					Log.d(constants.DEBUG_LOG, "getguidekeyarea.php response IS:   "+ getresponse);

				}
				else {

					if (appDataList != null && appDataList.size() > 0) {

						for (int i = 0; i < appDataList.size(); i++) {

							// Cached XML is keyed by the exact request URL compared
							// case-insensitively, for example "getplacedetails.php?placeid=42",
							// and the first match wins. If no key matches, the response stays
							// empty and falls into the check below.
							if (appDataList.get(i).KEY.equalsIgnoreCase(url)) {
								getresponse = appDataList.get(i).KEY_XML;

								Log.d(constants.DEBUG_LOG, "here in datalist if");

								break;
							}
						}
					}
					else {

						Log.d(constants.DEBUG_LOG, "here in datalist else");

						// Nothing else is done after this is posted, so the message is shown once.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(PlaceDetail.this,getResources().getString(R.string.message),Toast.LENGTH_LONG).show();
								finish();
							}
						});
						// Returns before parsing, so onPostExecute only dismisses the wait dialog.
						return null;
					}
				}

				// Unlike the early return above, work continues after finish is posted. With an
				// empty response nothing is parsed and placeDetailList stays empty, so no view is
				// filled.
				if (getresponse.length() <= 0) {

					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(PlaceDetail.this,	getResources().getString(R.string.message),	Toast.LENGTH_LONG).show();
							finish();
						}
					});
				}

				Log.d(constants.DEBUG_LOG, "getplacedetails.php URL:  " + url);

				Log.d(constants.DEBUG_LOG, "getplacedetails.php URL:  " + getresponse);

				if (getresponse != null && getresponse.length() > 0) {

					// Any response with an error element is flagged. It is still parsed the
					// same way, but the screen is not filled from it.
					if (getresponse.contains("<error>")) {

						error = true;

						ParsePlaceDetail parsePlaceData = new ParsePlaceDetail(	getresponse);
						placeDetailList = parsePlaceData.getParseplaceDetailList();
						myPrivilageList = parsePlaceData.getParsePrivilagesList();
						addressList = parsePlaceData.getParseAddressList();
						parsePlaceData.parse();
					}

					else {
						error = false;

						ParsePlaceDetail parsePlaceData = new ParsePlaceDetail(	getresponse);
						placeDetailList = parsePlaceData.getParseplaceDetailList();
						myPrivilageList = parsePlaceData.getParsePrivilagesList();
						addressList = parsePlaceData.getParseAddressList();
						parsePlaceData.parse();
					}

				}
			}

			catch (Exception e) {
				isNetworkError = true;
				e.printStackTrace();
			}

			// A caught exception only shows a toast; the screen stays open with whatever views
			// were already set.
			if (isNetworkError) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(PlaceDetail.this,"Network Problem!",	Toast.LENGTH_LONG).show();

					}
				});
			}

			else {

				if (!error) {

					try {

						// An empty detail list skips all view filling, and the dialog then closes
						// in onPostExecute.
						if (placeDetailList.size() > 0) {
							final String coverImage = placeDetailList.get(0).getCoverfile_path();

							Log.v(constants.DEBUG_LOG, "image is:  " + coverImage);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									
									// These runnables read placeDetailList and addressList, which
									// were assigned above on the background thread. Neither field
									// may be replaced before the runnables run.
									myWaitDialog.dismiss();

									// getPhone, getGeneralinfo and getFav_flag are used without
									// null checks, so the parser must supply non-null strings
									// there. An empty phone makes the call tile unclickable and
									// gives it the disabled background.
									if (placeDetailList.get(0).getPhone().length() <= 0) {
										
										callLayout.setClickable(false);
										callLayout.setBackgroundResource(R.drawable.top_left_disable);
									}

									titleText.setText(Html.fromHtml(placeDetailList.get(0).getTitle()));
									descriptionText.setText(Html.fromHtml(placeDetailList.get(0).getDescription()));

									// A link icon is shown when the value contains "http", the email icon
									// when the value is an email address.
									// The trimmed value is kept for the click handler.
									if (placeDetailList.get(0).getFb_url() != null && placeDetailList.get(0).getFb_url().length() > 0) {
										if (placeDetailList.get(0).getFb_url().contains("http")) {
											facebook_url = placeDetailList.get(0).getFb_url().trim();
											facebook_Image.setVisibility(View.VISIBLE);
										}
									}

									if (placeDetailList.get(0).getTwitter_url() != null	&& placeDetailList.get(0).getTwitter_url().length() > 0) {
										if (placeDetailList.get(0).getTwitter_url().contains("http")) {
											twitter_url = placeDetailList.get(0).getTwitter_url().trim();
											twitter_Image.setVisibility(View.VISIBLE);
										}
									}

									if (placeDetailList.get(0).getEmail() != null	&& placeDetailList.get(0).getEmail().length() > 0) {
										if (isEmailValid(placeDetailList.get(0).getEmail().trim())) {
											email_url = placeDetailList.get(0).getEmail().trim();
											email_Image.setVisibility(View.VISIBLE);
										}
									}

									if (placeDetailList.get(0).getWebsite() != null && placeDetailList.get(0).getWebsite().length() > 0) {
										if (placeDetailList.get(0).getWebsite().contains("http")) {
											website_url = placeDetailList.get(0).getWebsite().trim();
											website_Image.setVisibility(View.VISIBLE);
										}
									}

									// When there is no general info, its whole section is hidden.
									if (placeDetailList.get(0).getGeneralinfo().length() > 0) {
										generalInfoText.setText(Html.fromHtml(placeDetailList.get(0).getGeneralinfo()));
									}
									else generalInfoLayout.setVisibility(View.GONE);

									Log.v(constants.DEBUG_LOG, "fav_flag is:   " + placeDetailList.get(0).getFav_flag());

									// Any flag other than "0" counts as a favourite. isFavourite is
									// set too, so the first tap turns the star off.
									if (!placeDetailList.get(0).getFav_flag().equalsIgnoreCase("0")) {

										isFavourite = true;
										iconFav.setImageResource(R.drawable.fav_yellow);
									}

									// Creating addresses list
									if (addressList != null && addressList.size() > 0) {

										// A single address is shown inline as an inflated row with
										// black text on white, and its text may contain HTML.
										if (addressList.size() == 1) {
											LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View view0 = inflater.inflate(R.layout.address_row, null);
											view0.setBackgroundColor(Color.WHITE);
											TextView addressTitle = (TextView) view0.findViewById(R.id.title);
											TextView addressDesc = (TextView) view0.findViewById(R.id.descriptionsss);
											addressTitle.setTextColor(Color.BLACK);
											addressDesc.setTextColor(Color.BLACK);

											addressTitle.setText("Address and Timing");
											addressDesc.setText(Html.fromHtml(addressList.get(0).getAddressTitle()));

											adressLayout.addView(view0);
										}

										else if (addressList.size() > 1) {
											// Several addresses replace the inline section with a
											// button that opens AddressDialog. The static list is
											// set here too, so the button works even if the call
											// or route handlers never ran.
											LinearLayout moreLayout = (LinearLayout) findViewById(R.id.multipleAddresslayout);
											adressLayout.setVisibility(View.GONE);
											moreLayout.setVisibility(View.VISIBLE);
											AddressDialog.addressListMain = addressList;
											Button myButton = (Button) findViewById(R.id.multipleAddressButton);
											myButton.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													Intent myIntent = new Intent(	PlaceDetail.this, AddressDialog.class);
													startActivity(myIntent);

												}
											});
										}
									}
								}
							});

							// Online, the cover is fetched here on the background thread; offline,
							// it is looked up among stored images.
							if (online) {
								// An empty cover path skips the fetch and leaves myDrawable null,
								// so the loading image is shown.
								if (coverImage.length() > 0) myDrawable = drawableManager.fetchDrawable(coverImage);

								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										final DisplayMetrics metrics = getResources().getDisplayMetrics();
										final int width = metrics.widthPixels;
										final int newWidth = width - 10;
										// The cover is sized to the screen width minus 10 pixels
										// at a 4:3 ratio using integer math. A screen 1080 pixels
										// wide gives 1070 wide and (1070/4)*3 = 267*3 = 801 high.
										int newHeight = (newWidth / 4) * 3;

										coverImage_iv.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
										if (myDrawable != null) coverImage_iv.setImageDrawable(myDrawable);
										else coverImage_iv.setImageResource(R.drawable.loading);
									}
								});

							}
							else {

								// Stored image rows map an image key to a local name, and the
								// cover path serves as the key.
								appImageList = dbHelper.getObjectList(APPIMAGES.class);

								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										myWaitDialog.dismiss();

										final DisplayMetrics metrics = getResources().getDisplayMetrics();
										final int width = metrics.widthPixels;
										final int newWidth = width - 10;
										int newHeight = (newWidth / 4) * 3;

										coverImage_iv.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));

										// With no stored image rows, the view is resized but given
										// no image.
										if (appImageList != null	&& appImageList.size() > 0) {

											boolean found = false;

											for (int k = 0; k < appImageList.size(); k++) {

												// The key comparison ignores case, and the first
												// match's name is passed to setImages.
												if (appImageList.get(k).IMAGE_KEY.equalsIgnoreCase(coverImage)) {

													found = true;
													String imageName = appImageList.get(k).IMAGENAME;

													Log.v(constants.DEBUG_LOG, "here in math found:  " + imageName);

													setImages(imageName, coverImage_iv, PlaceDetail.this);

													break;
												}
											}

											if (!found) {
												Drawable d = getResources().getDrawable(R.drawable.loading);
												coverImage_iv.setImageDrawable(d);
											}
										}

									}
								});

							}

							Log.v(constants.DEBUG_LOG, "myDrawable is:  " + myDrawable);

						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			
			// Dismisses the wait dialog on every path, including the early return, the error case
			// and the exception case, where no fill runnable ran.
			myWaitDialog.dismiss();
			super.onPostExecute(result);
		}

	}
	

}
