/*
 * Lists privilege offers for the logged-in user, one page at a time, appending rows to a scrolling
 * layout. onCreate takes the user id from the first stored USERLOGIN row into DataManager and
 * starts PrivalgeCall. With no stored user, it opens LoginActivity with request code 100, and
 * onActivityResult repeats the check or closes the screen. onPageChanged raises pageId and fetches
 * again unless the loading flag shows a request in progress. PrivalgeCall signs and sends the
 * request, parses the reply off the UI thread, and then adds one clickable row per privilege. On
 * an error reply it instead detaches the activity from the scroll view and shows the
 * no-more-records layout.
 */
package org.teldavan.activity;

import XMLRequest.ParsePrivilage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.DataManager;
import org.teldavan.model.Privilage;
import org.teldavan.model.USERLOGIN;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

public class PrivilageActivity extends BaseScreen {
	ArrayList<Privilage> privilageList;
	
	/**
	 * One-based page number sent to the server; raised by onPageChanged before each later fetch.
	 */
	int pageId=1;
	LinearLayout myFavLayout;
	LinearLayout progressLayout;
	LinearLayout noMoreRecordsLayout;
	DataManager dataManager;
	List<USERLOGIN> userInfoList;
	DatabaseHelper dbHelper;
	ScrollViewExt scroll;
	NavigationBar navbar;
	DrawableManager drawableManager;
	/**
	 * Set in onPreExecute and cleared when a result row is added, so onPageChanged starts no
	 * second request while one is pending.
	 */
	private boolean loading=false;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privilage_screen);
		navbar=(NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		dbHelper= new DatabaseHelper(this);
		drawableManager= new DrawableManager(this);
		progressLayout=(LinearLayout)findViewById(R.id.progressLayout);
		noMoreRecordsLayout=(LinearLayout)findViewById(R.id.noTextLayout);
		scroll=(ScrollViewExt)findViewById(R.id.scrollMain);
		
		// Gives the scroll view a reference to this activity; onPostExecute sets it back to null
		// on an error reply.
		scroll.privilegesActivity=PrivilageActivity.this;
		dataManager = DataManager.getInstance();
		myFavLayout = (LinearLayout) findViewById(R.id.myPreLayout);
		imageLoader=new ImageLoader(this);
		try {
			userInfoList = dbHelper.getObjectList(USERLOGIN.class);
			if (userInfoList != null && userInfoList.size() > 0) {
				// Only the first stored login row is used.
				String userID=userInfoList.get(0).USERID;
				dataManager.setLocusId(userID);
				
				if (isNetworkAvailable()) {
					PrivalgeCall preCall = new PrivalgeCall();
					preCall.execute();
				} else {
					Toast.makeText(PrivilageActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
				}
			}else
			{
				// Request code 100 is the one onActivityResult checks.
				Intent mIntent = new Intent(PrivilageActivity.this, LoginActivity.class);
		        startActivityForResult(mIntent, 100);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When offline, only a toast is shown and pageId stays the same.
	 */
	public void onPageChanged()
	{
		if (isNetworkAvailable()) {
			if(!loading)
			{
			 pageId++;
			PrivalgeCall preCall = new PrivalgeCall();
			preCall.execute();
			}
		} else {
			Toast.makeText(PrivilageActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled login, closes the screen, as does a successful
		// login that left no stored user.
		if (resultCode == Activity.RESULT_OK&& requestCode==100) {
			try {
				userInfoList = dbHelper.getObjectList(USERLOGIN.class);
				if (userInfoList != null && userInfoList.size() > 0) {
					String userID=userInfoList.get(0).USERID;
					dataManager.setLocusId(userID);
					if (isNetworkAvailable()) {
						PrivalgeCall preCall = new PrivalgeCall();
						preCall.execute();
					} else {
						Toast.makeText(PrivilageActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
					}
				}else
				{
					finish();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		} else {
			finish();
		}
	}

	public class PrivalgeCall extends AsyncTask<Void, Void, Byte> {
		private boolean isNetworkError = false;
		private boolean error=false;
		/**
		 * Sets loading as soon as the task starts, before any background work.
		 */
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
			loading=true;
		}

		protected Byte doInBackground(Void... params) {
			try {
				String limit="10";
				Date cDate = new Date();
				// Locale.US keeps the date digits ASCII on any device locale.
				String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);
				// The checksum is user id, page, limit and the date, joined by commas. For
				// example, user "42", page 2 gives "42,2,10,<today as yyyyMMdd>", which md5 then
				// hashes with argument 1.
				String checksum =dataManager.getLocusId()+","+pageId+","+limit+","+fDate;
				String checkSumFinal = md5(checksum, 1);
				String url="viewprivilege.php?userid="+dataManager.getLocusId()+"&page="+pageId+"&limit="+limit;
				Log.d(constants.DEBUG_LOG, "viewprivilege.php URL:  " + url);
				Response response = new Response(url, checkSumFinal,PrivilageActivity.this);
				String getresponse = response.getResponse();
				Log.d(constants.DEBUG_LOG, "viewprivilege.php response IS:   " + getresponse);
				XMLRequest.ParsePrivilage parsePri;
				// An empty or null reply leaves privilageList as it was and both flags false.
				if (getresponse != null && getresponse.length() > 0) {
					// Any reply with an error element is treated as an error reply,
					// though it is parsed the same way.
					if (getresponse.contains("<error>")) {
						
						error=true;
						parsePri = new ParsePrivilage(getresponse);
						privilageList = parsePri.getParsePrivilageList();
						parsePri.parse();
				} else{
					error=false;
					parsePri = new ParsePrivilage(getresponse);
					privilageList = parsePri.getParsePrivilageList();
					parsePri.parse();
					}
				

				}

			} catch (Exception e) {
				// Any exception here, including a parsing failure, is reported as a network
				// problem.
				isNetworkError = true;
			}
			// The result travels through the task's fields and privilageList, not through the
			// return value.
			return null;
		}

		protected void onPostExecute(Byte result) {
			
			myWaitDialog.dismiss();
			if (isNetworkError)
				Toast.makeText(PrivilageActivity.this, "Network Problem!", Toast.LENGTH_LONG).show();
			else if (error) {
				
				// An error reply with at least one item ends paging: the scroll view loses its
				// activity reference and the spinner gives way to the no-more-records layout.
				if (privilageList != null && privilageList.size() > 0) {
				 	String error = privilageList.get(0).getError();
				 	scroll.privilegesActivity=null;
				 	progressLayout.setVisibility(View.GONE);
				 	noMoreRecordsLayout.setVisibility(View.VISIBLE);
				 	
				}
			}else
				{
					 if (privilageList != null && privilageList.size() > 0) {
						 for(int i=0;i<privilageList.size();i++)
						 {
							 LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View view = inflater.inflate(R.layout.place_row, null);
								TextView title = (TextView) view.findViewById(R.id.title);
								TextView desc = (TextView) view.findViewById(R.id.sub_description);
								ImageView image = (ImageView) view.findViewById(R.id.iv_thumbnail);
								ImageView privilageIcon = (ImageView) view.findViewById(R.id.privilageIcon);
								Button viewButton = (Button) view.findViewById(R.id.viewAll);
								Button fav = (Button) view.findViewById(R.id.fav); 
								
								// Ids are the index within the current page, so they restart at 0
								// on each page.
								view.setId(i);
								title.setId(i);
								desc.setId(i);
								image.setId(i);
								viewButton.setId(i);
								fav.setId(i);
								
								privilageIcon.setVisibility(View.VISIBLE);
								viewButton.setVisibility(View.GONE);
								fav.setVisibility(View.GONE);
								desc.setVisibility(View.VISIBLE);
								
								title.setText(Html.fromHtml(privilageList.get(i).getPlace()));
								desc.setText(Html.fromHtml(privilageList.get(i).getOffer()));
								
								 // Thumbnail width is a third of the screen less 20 px, and height
								 // is three quarters of that less 10, using integer division. For
								 // example, 1080 px gives 340 × (85 × 3 − 10) = 340 × 245.
								 DisplayMetrics metrics = PrivilageActivity.this.getResources().getDisplayMetrics();
								     int width = metrics.widthPixels;
								    int thumbWidth = width/3-20;
									int thumbHeight =(thumbWidth/4)*3-10;
									image.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight));
									drawableManager.fetchDrawableOnThread(privilageList.get(i).getImage(), image);
								
								// Final copies are captured by the click listener, which opens
								// PlaceDetail with these ids.
								final String placeId=privilageList.get(i).getPlaceId();
								final String offerId=privilageList.get(i).getOfferId();
								
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Log.v(constants.DEBUG_LOG, "offer id is:    "+offerId);
																					
										Intent myIntent = new Intent(PrivilageActivity.this, PlaceDetail.class);
										myIntent.putExtra("OFFERID", offerId);
										myIntent.putExtra("PLACEID", placeId);
									    		startActivity(myIntent);	
									    
									}
								});
								
							
								myFavLayout.addView(view);
								loading=false;
						 }
						 
						 // The else binds to the outer if. On page 1 the spinner shows only for
						 // more than 6 items (5 items hide it), and on later pages it always
						 // shows.
						 if(pageId==1)
						 if(privilageList.size()>6)
							 progressLayout.setVisibility(View.VISIBLE);
						 else
						 progressLayout.setVisibility(View.GONE);
						 else
							 if(pageId>1)
						 progressLayout.setVisibility(View.VISIBLE);
					 }
			}
			super.onPostExecute(result);
		}

	}

}
