/*
 * Loads one guide entry, chosen by the "ID" intent extra, and then the places listed under it in
 * pages of ten, adding a clickable row for each place that opens PlaceDetail. onCreate checks the
 * network once and starts DoSUBGUIDEAPI, which gets the entry's XML from the server through
 * Response, or offline from cached APPDATA rows keyed by the request URL. It then shows the title
 * and description on the UI thread. If the entry reports a total record count, it starts
 * DoPaginationTask for page 1, and onPageChanged starts each later page. Both tasks write shared
 * fields (guideDataList, paginationList, detailText, pageId, loading) on background threads that
 * the UI thread later reads, and the loading flag keeps a second page request from starting while
 * one is in flight.
 */
package org.teldavan.activity;

import XMLRequest.ParseGuideData;
import XMLRequest.ParsePagination;

import android.annotation.SuppressLint;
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
import org.teldavan.model.GuideData;
import org.teldavan.model.Pagination;
import org.teldavan.response.Response;
import org.teldavan.utils.NavigationBar;
import org.teldavan.utils.constants;

/**
 * Screen that holds the entry header and the growing list of place rows; its two AsyncTask inner
 * classes share the activity's fields instead of passing results through AsyncTask's typed
 * parameters, which stay Void and an always-null Byte.
 */
public class GuideSubActivity extends BaseScreen
{
    NavigationBar navbar;
    ArrayList<GuideData> guideDataList;
    /**
     * Request id taken from the launching intent; it goes into both the checksums and the request
     * URLs.
     */
    String id;
    DataManager dataManager;
    LinearLayout myLayout;
    ArrayList<GuideData> guideDataListMain;
    ArrayList<Pagination> paginationList;

    TextView descriptionText;
    TextView descriptionMoreText;
    Button readMoreBtn;
    LinearLayout progressLayout;
    LinearLayout noMoreLayout;
    DatabaseHelper dbHelper;
    ArrayList<AddFav> addFavList;
    RelativeLayout imageRel;

    ListView myListView;
    /**
     * Scroll view that is handed this activity through its guideSub field; DoPaginationTask sets
     * that field back to null when the server answers a page with an error tag.
     */
    ScrollViewExt scroll;
    /**
     * Full HTML description of the entry, written by DoSUBGUIDEAPI and shown only after the
     * read-more button is pressed.
     */
    String detailText = "";
    Drawable myDrawable = null;

    /**
     * Network state sampled once in onCreate; it decides whether the header comes from the server
     * or from the APPDATA cache.
     */
    private boolean online = false;
    /**
     * True from DoPaginationTask.onPreExecute until the end of its onPostExecute; onPageChanged
     * starts no page while it is set.
     */
    private boolean loading = false;
    /**
     * Page number sent to pagination.php, starting at 1 for the first page, which the header task
     * requests.
     */
    private int pageId = 1;
    /**
     * Sampled once when the header arrives, and never updated by onPageChanged, so later pages
     * reuse that value. It picks server or cache for pages and images and controls the progress
     * and "no more" footers.
     */
    private boolean paginationOnline = false;
    DrawableManager drawableManager;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_sub_layout);
        drawableManager = new DrawableManager(GuideSubActivity.this);

        dbHelper = new DatabaseHelper(GuideSubActivity.this);
        dataManager = DataManager.getInstance();
        myLayout = (LinearLayout) findViewById(R.id.placeLayout);
        myListView = (ListView) findViewById(R.id.myListView);

        // The id is read before any view work that depends on it; a missing or empty id skips both
        // requests below.
        id = getIntent().getExtras().getString("ID");

        navbar = (NavigationBar) findViewById(R.id.nav);
        navbar.initializeView(this, 0);

        scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
        imageRel = (RelativeLayout) findViewById(R.id.imageRel);

        // Gives the scroll view a reference back to this activity for paging.
        scroll.guideSub = this;

        descriptionText = (TextView) findViewById(R.id.descriptionText);
        descriptionMoreText = (TextView) findViewById(R.id.descriptionTextMore);
        readMoreBtn = (Button) findViewById(R.id.readMoreText);

        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        noMoreLayout = (LinearLayout) findViewById(R.id.noTextLayout);

        FlurryAgent.logEvent("Locus_Guide_Detail_Page");

        // With no id the layout stays empty and no task or wait dialog is started.
        if (id != null && id.length() > 0)
        {
            // check for internet connection
            if (isNetworkAvailable())
            {
                online = true;
            }
            else
            {
                online = false;
            }
            // execute the asyn task for further process
            DoSUBGUIDEAPI doGuide = new DoSUBGUIDEAPI();
            doGuide.execute();
        }

        // Swaps the short description view for the full one, rendering detailText as HTML; the
        // button is made visible only for descriptions over 100 characters.
        readMoreBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                readMoreBtn.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                descriptionMoreText.setVisibility(View.VISIBLE);
                descriptionMoreText.setText(Html.fromHtml(detailText));
            }
        });
    }


    /**
     * Fetches and shows the entry header: it builds a dated checksum and URL, gets XML from the
     * server or the cache, parses it into guideDataList, and posts the UI update. It then chains
     * the first page of places.
     */
    public class DoSUBGUIDEAPI extends AsyncTask<Void, Void, Byte>
    {
        private boolean isNetworkError = false;
        private boolean error = false;

        @Override
        protected void onPreExecute()
        {
            // Wait dialog shown for the header load; onPostExecute dismisses it whether or not an
            // exception occurred.
            myWaitDialog.run();
            super.onPreExecute();
        }

        @Override
        protected Byte doInBackground(Void... params)
        {
            try
            {
                String requestType = "guide";
                // Record count "0" is sent for the header request, while pages send a limit of 10.
                String displayrecords = "0";
                String cityId = "1";
                // get current date
                Date cDate = new Date();
                appDataList = dbHelper.getObjectList(APPDATA.class);

                String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

                // Fields are joined with commas in this order, e.g. id "42" gives "guide,42,1,0,"
                // followed by the current date as yyyyMMdd in US locale, then hashed by md5 with
                // mode 1.
                String checksum = requestType + "," + id + "," + cityId + ","
                        + displayrecords + "," + fDate;
                // This is the function to get MD5 key
                String checkSumFinal = md5(checksum, 1);
                String getresponse = "";

                // This is the URL with parameter
                String url = "getguidekeyarea.php?" + "requesttype="
                        + requestType + "&requestid=" + id + "&cityid="
                        + cityId + "&displayrecords=" + displayrecords;

                // Online, the checksum travels with the URL through Response; offline, only the
                // URL is used, as the cache key.
                if (online == true)
                {
                    // make a connection
                    Response response = new Response(url, checkSumFinal, GuideSubActivity.this);

                    getresponse = response.getResponse();
                    // A fresh list, so no stale header rows remain when the reply is empty.
                    guideDataList = new ArrayList<GuideData>();
                    Log.d(constants.DEBUG_LOG,
                            "getguidekeyarea.php response IS:   " + getresponse);
                }
                else
                {
                    // With an empty cache the screen is closed. getresponse stays empty, and the
                    // check below posts nothing more.
                    if (appDataList != null && appDataList.size() > 0)
                    {
                        for (int i = 0; i < appDataList.size(); i++)
                        {
                            // Case-insensitive match of the cached key against this exact URL,
                            // e.g.
                            // "getguidekeyarea.php?requesttype=guide&requestid=42&cityid=1&displayrecords=0";
                            // the first matching row wins.
                            if (appDataList.get(i).KEY
                                    .equalsIgnoreCase(url))
                            {
                                getresponse = appDataList.get(i).KEY_XML;
                                break;
                            }
                        }
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(GuideSubActivity.this, getResources().getString(
                                                R.string.message),
                                        Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                    }
                }

                Log.d(constants.DEBUG_LOG, "getguidekeyarea.php URL:  " + url);

                // An empty or null reply skips parsing; a reply with an "<error>" tag is still
                // parsed, but the error flag then stops the header from being shown.
                if (getresponse != null && getresponse.length() > 0)
                {
                    // check if getting error tag or data tag
                    if (getresponse.contains("<error>"))
                    {
                        error = true;
                        ParseGuideData parseGuideData = new ParseGuideData(
                                getresponse);
                        guideDataList = parseGuideData.getParseGuideDataList();
                        parseGuideData.parse();
                    }
                    else
                    {
                        error = false;
                        // parse the getting response
                        ParseGuideData parseGuideData = new ParseGuideData(
                                getresponse);
                        guideDataList = parseGuideData.getParseGuideDataList();
                        parseGuideData.parse();
                    }
                }
                else if (online || (appDataList != null && appDataList.size() > 0))
                {
                    // Reached when the reply is empty although the request could be made, e.g.
                    // online with an empty server reply, or offline with a cache that has no row
                    // for this URL; the screen shows the message and closes.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(GuideSubActivity.this, getResources().getString(
                                            R.string.message),
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }

                // Only a reply without an error tag and with at least one parsed row fills the
                // header; the first row alone supplies title, description and total records.
                if (!error)
                {

                    if (guideDataList != null && guideDataList.size() > 0)
                    {
                        // Values are copied into finals so the UI-thread Runnable can use them;
                        // detailText is kept for the read-more button.
                        final String description = guideDataList.get(0)
                                .getDescription();
                        final String title = guideDataList.get(0).getTitle();

                        detailText = description;
                        final TextView titleText = (TextView) findViewById(R.id.tvName);
                        runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                descriptionText.setText(Html.fromHtml(description));
                                titleText.setText(Html.fromHtml(title));
                                // Descriptions longer than 100 characters get the read-more
                                // button; shorter ones stay fully in the short view.
                                if (description.length() > 100)
                                    readMoreBtn.setVisibility(View.VISIBLE);

                                // An empty total-records string means there are no places to page
                                // through, so no page task starts. Any non-empty value, even "0",
                                // starts page 1.
                                if (guideDataList.get(0).getTotal_records().length() > 0)
                                {
                                    if (isNetworkAvailable())
                                    {
                                        paginationOnline = true;
                                    }
                                    else
                                    {
                                        paginationOnline = false;
                                    }

                                    DoPaginationTask paginationTask = new DoPaginationTask();
                                    // This first page uses pageId 1. It runs only from here, after
                                    // the header rows exist, so places never load without a
                                    // header.
                                    paginationTask.execute();
                                }
                            }
                        });
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception in the steps above, including a parse or database failure and not
                // only a network one, ends in the "No Internet Connection!" toast.
                isNetworkError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Byte result)
        {
            // Runs on the UI thread after doInBackground, so the dialog closes even when the
            // header UI update is still queued.
            myWaitDialog.dismiss();
            if (isNetworkError)
            {
                Toast.makeText(GuideSubActivity.this, "No Internet Connection!",
                        Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches one page of up to ten places for the current pageId and appends a row per place to
     * myLayout. When a page comes back full it shows the progress footer, and when the server
     * answers with an error tag it shows the "no more" footer.
     */
    public class DoPaginationTask extends AsyncTask<Void, Void, Byte>
    {
        private boolean isNetworkError = false;
        private boolean error = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Set before the background work starts, so onPageChanged ignores further scroll
            // events until onPostExecute clears it.
            loading = true;
        }

        @Override
        protected Byte doInBackground(Void... params)
        {
            try
            {
                String requestType = "guide";
                // Page size of 10; a page with 10 or more rows is treated as possibly followed by
                // another.
                String displayrecords = "10";
                // get current date
                Date cDate = new Date();
                appDataList = dbHelper.getObjectList(APPDATA.class);

                String fDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cDate);

                // Pagination puts the id first, unlike the header checksum, e.g. id "42", page 2
                // gives "42,guide,2,10," plus the yyyyMMdd date.
                String checksum = id + "," + requestType + "," + pageId + ","
                        + displayrecords + "," + fDate;
                // This is the function to get MD5 key
                String checkSumFinal = md5(checksum, 1);
                String getresponse = "";
                // Reset, so an empty reply leaves no rows from the previous page.
                paginationList = new ArrayList<Pagination>();

                // This is the URL with parameter
                String url = "pagination.php?" + "requesttype="
                        + requestType + "&requestid=" + id + "&page="
                        + pageId + "&limit=" + displayrecords;

                // Uses the network state sampled when the header loaded, not a fresh check.
                if (paginationOnline == true)
                {
                    // make a connection
                    Response response = new Response(url, checkSumFinal, GuideSubActivity.this);

                    getresponse = response.getResponse();
                    guideDataList = new ArrayList<GuideData>();
                    Log.d(constants.DEBUG_LOG,
                            "pagination.php response IS:   " + getresponse);
                }
                else
                {
                    // The offline key is the online request's URL, under which the reply was
                    // cached. No checksum is needed for a cache lookup.
                    url = "pagination.php?" + "requesttype="
                            + requestType + "&requestid=" + id + "&page="
                            + pageId + "&limit=" + displayrecords;
                    if (appDataList != null && appDataList.size() > 0)
                    {
                        for (int i = 0; i < appDataList.size(); i++)
                        {
                            if (appDataList.get(i).KEY
                                    .equalsIgnoreCase(url))
                            {
                                getresponse = appDataList.get(i).KEY_XML;
                                break;
                            }
                        }
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(GuideSubActivity.this, getResources().getString(
                                                R.string.message),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                Log.d(constants.DEBUG_LOG, "pagination.php URL:  " + url);

                // As with the header, a reply with an error tag is still parsed; the error flag
                // then routes onPostExecute to the end-of-list handling instead of adding rows.
                if (getresponse != null && getresponse.length() > 0)
                {
                    // check if getting error tag or data tag
                    if (getresponse.contains("<error>"))
                    {
                        // The server marks the end of the list this way; onPostExecute reads this
                        // flag after the network-error check.
                        error = true;
                        // parse the getting response
                        ParsePagination parsePagination = new ParsePagination(
                                getresponse);
                        paginationList = parsePagination
                                .getParsePaginationList();
                        parsePagination.parse();
                    }
                    else
                    {
                        // parse the getting response
                        ParsePagination parsePagination = new ParsePagination(
                                getresponse);
                        paginationList = parsePagination
                                .getParsePaginationList();
                        parsePagination.parse();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                isNetworkError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Byte result)
        {
            myWaitDialog.dismiss();
            if (isNetworkError)
            {
                // The failed page is asked for again on the next scroll.
                pageId--;
                Toast.makeText(GuideSubActivity.this, "Network problem!",
                        Toast.LENGTH_LONG).show();
            }
            else if (error)
            {
                Log.v(constants.DEBUG_LOG, "In error tag");
                // Offline, an error reply changes nothing on screen, and the scroll view stays
                // attached.
                if (paginationOnline)
                {
                    // Detaching the activity from the scroll view and showing the "no more" footer
                    // ends paging for this screen.
                    scroll.guideSub = null;
                    progressLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (paginationList != null && paginationList.size() > 0)
            {
                // The list view is hidden once place rows exist; rows are added as plain views to
                // myLayout instead.
                myListView.setVisibility(View.GONE);

                // A full page of 10 rows keeps the progress footer visible online, hinting that
                // more follow; e.g. 7 rows hide it as the last page.
                if (paginationList.size() > 9)
                {
                    if (paginationOnline)
                    {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    progressLayout.setVisibility(View.GONE);
                }

                for (int i = 0; i < paginationList.size(); i++)
                {

                    // Each place gets its own place_row view, inflated without a parent and
                    // attached at the end of the loop.
                    LayoutInflater inflater = (LayoutInflater) GuideSubActivity.this.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.place_row, null);

                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView desc = (TextView) view.findViewById(R.id.description);
                    final TextView subDesc = (TextView) view.findViewById(R.id.sub_description);
                    ImageView image = (ImageView) view.findViewById(R.id.iv_thumbnail);
                    Button viewButton = (Button) view.findViewById(R.id.viewAll);
                    Button fav = (Button) view.findViewById(R.id.fav);

                    ImageView privilageIcon = (ImageView) view.findViewById(R.id.privilageIcon);

                    // The row and its children take the row's index within this page as id, so ids
                    // restart at 0 with each page.
                    view.setId(i);
                    title.setId(i);
                    desc.setId(i);
                    subDesc.setId(i);
                    image.setId(i);
                    viewButton.setId(i);
                    fav.setId(i);
                    privilageIcon.setId(i);

                    viewButton.setVisibility(View.GONE);

                    Log.v(constants.DEBUG_LOG,
                            "paginationList.get(i).getPlace_description() is:   " + paginationList.get(i).getPlace_description());
                    Log.v(constants.DEBUG_LOG, "pagination id is:   " + paginationList.get(i).getPlaceid());

                    // An offer id of "0" hides the privilege icon; any other value leaves it as
                    // the layout shows it.
                    if (paginationList.get(i).getOfferId().equalsIgnoreCase("0"))
                    {
                        privilageIcon.setVisibility(View.GONE);
                    }

                    subDesc.setText(paginationList.get(i).getPlace_description());

                    // The sub-description line is shown only when the place has a description, so
                    // empty rows take no extra height.
                    if (paginationList.get(i).getPlace_description().length() > 0)
                    {
                        subDesc.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        subDesc.setVisibility(View.GONE);
                    }

                    title.setText(Html.fromHtml(paginationList.get(i)
                            .getPlace_name()));
                    desc.setText(Html.fromHtml(paginationList.get(i)
                            .getCategory_name()));
                    // The favourite label is filled with the count but then hidden, so it never
                    // shows on this screen.
                    fav.setText("Favourite (" + paginationList.get(i).getFavouritecount() + ")");

                    fav.setVisibility(View.GONE);

                    // here fetching the resolution of the device
                    DisplayMetrics metrics = getResources()
                            .getDisplayMetrics();
                    int screenWidth = metrics.widthPixels;

                    // Thumbnails are a third of the screen width less 20 pixels, with height three
                    // quarters of that less 10, in integer steps; e.g. a 720-pixel screen gives
                    // 220 by (220/4)*3-10 = 155.
                    int thumbWidth = (screenWidth / 3) - 20;
                    // set the listview image's height and parameters
                    int thumbHeight = (((thumbWidth / 4) * 3) - 10);

                    image.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth,
                            thumbHeight));

                    try
                    {
                        // The image table is read again for every row, on the UI thread, before
                        // the image source is chosen.
                        appImageList = dbHelper.getObjectList(APPIMAGES.class);
                        Log.v(constants.DEBUG_LOG, "appImage list size:  " + appImageList.size());
                        // Online, a non-empty thumbnail path is loaded by DrawableManager on
                        // another thread; an empty path shows the loading_small placeholder.
                        if (paginationOnline)
                        {
                            if (paginationList.get(i).getThumbfilepath().length() > 0)
                                drawableManager.fetchDrawableOnThread(paginationList.get(i).getThumbfilepath(), image);
                            else
                                image.setImageResource(R.drawable.loading_small);

                        }
                        else
                        {
                            // Offline, the thumbnail path is matched case-insensitively against
                            // cached image keys; with an empty image table the ImageView keeps
                            // whatever the layout gives it.
                            if (appImageList != null && appImageList.size() > 0)
                            {
                                boolean found = false;

                                for (int j = 0; j < appImageList.size(); j++)
                                {
                                    // check the image name present in local or not
                                    if (appImageList.get(j).IMAGE_KEY
                                            .equalsIgnoreCase(paginationList.get(i)
                                                    .getThumbfilepath()))
                                    {
                                        // get the image from local
                                        found = true;
                                        String imageName = appImageList.get(j).IMAGENAME;
                                        Log.v(constants.DEBUG_LOG, "here in math found:  " + imageName);
                                        setImages(imageName, image, GuideSubActivity.this);
                                        break;
                                    }
                                }
                                // for replace the original image from
                                // default image
                                // if image not foud in the database.
                                if (found == false)
                                {
                                    // A cached table without this thumbnail falls back to the
                                    // loading_small placeholder.
                                    Drawable myDrawableFav = getResources().getDrawable(R.drawable.loading_small);
                                    image.setImageDrawable(myDrawableFav);
                                }
                            }
                        }
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }

                    // Place and offer ids are copied into finals so both click listeners open
                    // PlaceDetail for this row, with PLACEID and OFFERID extras.
                    final String placeId = paginationList.get(i).getPlaceid();
                    final String offerId = paginationList.get(i).getOfferId();

                    view.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent myIntent = new Intent(
                                    GuideSubActivity.this,
                                    PlaceDetail.class);
                            myIntent.putExtra("PLACEID", placeId);
                            myIntent.putExtra("OFFERID", offerId);
                            startActivity(myIntent);
                        }
                    });

                    image.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent myIntent = new Intent(
                                    GuideSubActivity.this,
                                    PlaceDetail.class);
                            myIntent.putExtra("PLACEID", placeId);
                            myIntent.putExtra("OFFERID", offerId);
                            startActivity(myIntent);
                        }
                    });
                    // Rows are appended after those from earlier pages, so the layout grows page
                    // by page in request order.
                    myLayout.addView(view);
                }
            }
            // Cleared whatever the outcome, so a later scroll can ask for a page again.
            loading = false;

            super.onPostExecute(result);
        }
    }

    /**
     * Starts the next page when the network is up and no page is loading. E.g. after page 1,
     * pageId becomes 2; if that request throws, onPostExecute sets it back to 1, so the next call
     * asks for 2 again.
     */
    public void onPageChanged()
    {
        if (isNetworkAvailable() && loading == false)
        {
            // The net effect is pageId + 1. A failed request rolls the page number back.
            pageId++;
            DoPaginationTask doTask = new DoPaginationTask();
            doTask.execute();
        }
    }

}
