/*
 * Shows one category's videos in a paged list with a category header and a loading footer, plus an
 * in-screen search that swaps in a separate result list. When online, onCreate builds the static
 * Service from this activity (also set as its search notifier), starts the ad task, reads the
 * category title, colour and banner URL from the intent extras, and requests the first 10 videos.
 * The service's callbacks drive the rest: notifyVideoReceived adds each page through
 * setDataVideos, and onScroll asks for the next page as the list end comes into view. Search and
 * category views are switched by visibility changes keyed on searchFlag. Offline, only the
 * no-network layout is shown and no listeners, header or service are set up.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.AdManager.AdManager;
import com.jalnetra.family.video.portal.Adapters.ListAdapterVideos;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Interface.SearchVideoNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class VideoListCategoryActivity extends Activity implements MyCallBackNotifier, SearchVideoNotifier, AbsListView.OnScrollListener {


    /**
     * Static, so it is shared by all instances of this activity and replaced each time one is
     * created online. It stays null while offline, which the instance-state callbacks check for.
     */
    public static Service service;
    /**
     * Backs the category adapter once the first page arrives. The first received list is adopted
     * as this reference and later pages are appended to it, so list position p maps to index p - 1
     * because of the header row.
     */
    private ArrayList<DataVideo> dataVideos = new ArrayList<>();
    /**
     * Replaced by each non-empty search result. The search list has no header, so a click position
     * indexes it directly.
     */
    private ArrayList<DataVideo> dataSearchVideos = new ArrayList<>();
    private EditText editTextSearch;
    private ListView listViewSearch;
    private ImageView categoryBanner;
    private String categoryColorCode;
    private String categoryTitle;
    private String categoryBannerURL;
    private ImageButton searchActionBar;
    private View headerView;
    private View footerView;
    private ListView listView;
    /**
     * Set before a scroll-triggered fetch and cleared when the page arrives in
     * notifyVideoReceived.
     */
    private Boolean flagLoading = false;
    /**
     * True once a page comes back with fewer than 10 videos: the category has no more.
     */
    private Boolean flagLastPage = false;
    /**
     * True while search is closed and the category list is showing; false while the search box is
     * open.
     */
    private Boolean searchFlag = true;
    private AdManager adManager;
    private ListAdapterVideos listAdapterVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_list_category);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        editTextSearch.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        listViewSearch = (ListView) findViewById(R.id.listViewSearch);


        // The network is checked only here. Offline, the listeners, header, footer and
        // searchActionBar are never assigned.
        if (NetworkManager.isNetworkOnline(getApplicationContext())) {
            service = new Service(this);
            service.setSearchVideoNotifier(this);

                // Called after the service exists, because AdManager is given the service.
                startAds();




            listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records a view for the tapped search result and bumps its local count so the
                    // player shows the new figure.
                    service.updateVideoView(dataSearchVideos.get(position).getVideoID());
                    dataSearchVideos.get(position).setViews(dataSearchVideos.get(position).getViews() + 1);
                    // The flag set here is read and cleared by onRestoreInstanceState, where it
                    // allows a refetch of the first page.
                    service.setFlagOnSaveInstance(true);

                    // The category name is filled in from the category ID before the object goes
                    // into the intent.
                    dataSearchVideos.get(position).setCategoryName(dataSearchVideos.get(position).getCategoryNameByID(dataSearchVideos.get(position).getCategoryID()));
                    Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                    intent.putExtra("object", dataSearchVideos.get(position));
                    startActivity(intent);
                    // Search is closed before returning, so coming back from the player shows the
                    // category list with the search icon restored.
                    findViewById(R.id.editTextSearch).setVisibility(View.GONE);
                    findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
                    findViewById(R.id.textViewCategoryTitleActionBar).setVisibility(View.VISIBLE);
                    findViewById(R.id.listViewSearch).setVisibility(View.GONE);
                    findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.VISIBLE);
                    searchActionBar.setImageResource(R.drawable.search);
                    searchFlag = true;

                }
            });

            editTextSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is handled; returning false for any other action
                    // leaves it to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);


                        // A non-empty query is sent without a network check; the two branches
                        // below run only for an empty query, choosing the message by connectivity.
                        if (!"".equals(editTextSearch.getText().toString())) {


                            // Requests 20 results from offset 0 and shows the spinner in place of
                            // the category list until notifySearchedVideoReceived runs.
                            service.fetchSearchVideos(editTextSearch.getText().toString(), 0, 20);
                            findViewById(R.id.progressBarCategory).setVisibility(View.VISIBLE);
                            findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.GONE);
                        } else if (!NetworkManager.isNetworkOnline(getApplicationContext())) {
                            DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), "No Connection", true);
                            findViewById(R.id.listViewSearch).setVisibility(View.GONE);
                            findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
                            findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.VISIBLE);
                        } else {
                            DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), "Enter text to search ...", true);
                            findViewById(R.id.listViewSearch).setVisibility(View.GONE);
                            findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
                            findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.VISIBLE);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);
            findViewById(R.id.progressBarCategory).setVisibility(View.VISIBLE);

            // These extras are read here, so the starting intent must carry them. The banner URL
            // is read again from the intent in notifyVideoReceived.
            categoryTitle = getIntent().getExtras().getString("categoryTitle");
            categoryColorCode = getIntent().getExtras().getString("categoryColorCode");
            categoryBannerURL = getIntent().getExtras().getString("categoryBannerURL");


            // Header and footer are inflated with no parent and attached to the list later in
            // displayVideos.
            LayoutInflater inflaterHeader = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            headerView = inflaterHeader.inflate(R.layout.category_listview_header, null, false);
            LayoutInflater inflaterFooter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            footerView = inflaterFooter.inflate(R.layout.listview_footer_view, null, false);

            findViewById(R.id.categoryListLayout).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

            // A new instance always starts with an empty list, so the first page (offset 0, 10
            // videos) is requested here on every online create.
            if (dataVideos.size() == 0) {
                service.fetchVideos(Constants.getCategoryName(categoryTitle), 0, 10);
            }

            TextView titleActionBar = (TextView) findViewById(R.id.textViewCategoryTitleActionBar);
            titleActionBar.setText(categoryTitle);
            ImageButton backActionBar = (ImageButton) findViewById(R.id.imageButtonBackActionBar);

            backActionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            searchActionBar = (ImageButton) findViewById(R.id.imageButtonCategorySearchActionBar);

            searchActionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same button opens search (search icon) or closes it (cross icon), and
                    // searchFlag records which of the two it does next.
                    if (searchFlag) {
                        findViewById(R.id.editTextSearch).setVisibility(View.VISIBLE);
                        findViewById(R.id.listViewSearch).setVisibility(View.GONE);
                        findViewById(R.id.textViewCategoryTitleActionBar).setVisibility(View.GONE);
                        searchActionBar.setImageResource(R.drawable.cross);
                        // Clears the previous query each time the box is opened.
                        editTextSearch.setText("");
                        searchFlag = false;
                    } else {
                        findViewById(R.id.editTextSearch).setVisibility(View.GONE);
                        findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
                        findViewById(R.id.listViewSearch).setVisibility(View.GONE);
                        searchActionBar.setImageResource(R.drawable.search);
                        findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.VISIBLE);
                        findViewById(R.id.textViewCategoryTitleActionBar).setVisibility(View.VISIBLE);
                        searchFlag = true;
                    }
                }
            });

            // Assigned after the first fetch request, because displayVideos and
            // notifyVideoReceived use it only once the response arrives.
            listView = (ListView) findViewById(R.id.listViewVideoPlayCategory);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the category header
                    if (position != 0) {
                        // Tapping the first video gives position 1 and so index 0; the view count
                        // is raised locally as well as on the server.
                        dataVideos.get(position - 1).setViews(dataVideos.get(position - 1).getViews() + 1);
                        service.updateVideoView(dataVideos.get(position - 1).getVideoID());
                        service.setFlagOnSaveInstance(true);
                        Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                        intent.putExtra("object", dataVideos.get(position - 1));
                        startActivity(intent);
                    }

                }
            });

        } else {
            findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);
            findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
        }

    }

    private void startAds() {
        // The ad view and the service are handed to AdManager, an AsyncTask that runs until
        // onDestroy cancels it.
        adManager = new AdManager(VideoListCategoryActivity.this,(ImageView)findViewById(R.id.imageViewAd),service);
        // From Honeycomb on, plain execute runs tasks one after another; the thread pool lets the
        // ad task run alongside the banner download instead of blocking it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            adManager.execute(new Void[0]);
        }

    }

    /**
     * The first call adopts the incoming list and builds the adapter; later calls append in place
     * and notify, so the adapter keeps the same list object. If the first page is empty, the list
     * stays empty and flagLastPage stops further scroll fetches.
     */
    private void setDataVideos(ArrayList<DataVideo> dataVideos) {
        if (this.dataVideos.size() == 0) {
            this.dataVideos = dataVideos;
            displayVideos(this.dataVideos);

        } else {
            for (int i = 0; i < dataVideos.size(); i++) {
                this.dataVideos.add(dataVideos.get(i));
            }
            listAdapterVideos.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header with the category image, title and theme colour, then attaches header,
     * footer and adapter. It runs only on the first page, so the header and footer are added once.
     */
    private void displayVideos(ArrayList<DataVideo> dataVideos) {
        findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
        headerView.findViewById(R.id.layoutCategoryVideos).setVisibility(View.VISIBLE);

        ImageView categoryImage = (ImageView) headerView.findViewById(R.id.imageViewCategoryHeader);
        categoryBanner = (ImageView) headerView.findViewById(R.id.imageViewCategoryBanner);


        TextView textViewTitle = (TextView) headerView.findViewById(R.id.categoryPlayListViewCategoryName);

        categoryBanner.setBackgroundColor(Constants.currentTheme.getPrimaryColor());
        categoryImage.setImageResource(DataCategory.getResourceID(categoryTitle));
        textViewTitle.setText(categoryTitle);

        // Built over the same list object held in dataVideos, so items appended by setDataVideos
        // appear after notifyDataSetChanged.
        listAdapterVideos = new ListAdapterVideos(VideoListCategoryActivity.this, R.layout.item_video, dataVideos, Constants.videoListCategoryActivityID);
        // Set the adapter
        listView.setVisibility(View.VISIBLE);

        // Header and footer are added before setAdapter, which older Android list views require;
        // both are marked not selectable.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        listView.setAdapter(listAdapterVideos);
        // The scroll listener is registered only once the first page is shown, so no
        // scroll-triggered fetch can run before the initial request returns. Registering it calls
        // onScroll at once, so it comes after setAdapter, when the rows are counted.
        listView.setOnScrollListener(this);

    }

    @Override
    public void onBackPressed() {
        // While search is open, Back closes it and restores the category view instead of leaving
        // the screen.
        if (!searchFlag) {
            findViewById(R.id.editTextSearch).setVisibility(View.GONE);
            findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
            findViewById(R.id.textViewCategoryTitleActionBar).setVisibility(View.VISIBLE);
            findViewById(R.id.listViewSearch).setVisibility(View.GONE);
            findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.VISIBLE);
            searchActionBar.setImageResource(R.drawable.search);
            searchFlag = true;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void notifySearchedVideoReceived(ArrayList<DataVideo> dataVideos) {
        if (dataVideos.size() != 0) {
            if (!searchFlag) {
                findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
                findViewById(R.id.textViewCategoryTitleActionBar).setVisibility(View.GONE);
                findViewById(R.id.listViewSearch).setVisibility(View.VISIBLE);
                findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.GONE);
            }
            dataSearchVideos = dataVideos;
            // A local adapter that shadows the field of the same name, so the category adapter is
            // not touched.
            ListAdapterVideos listAdapterVideos = new ListAdapterVideos(VideoListCategoryActivity.this, R.layout.item_video, dataVideos, Constants.searchActivityID);
            listViewSearch.setAdapter(listAdapterVideos);
        } else {
            findViewById(R.id.progressBarCategory).setVisibility(View.GONE);
            findViewById(R.id.editTextSearch).setVisibility(View.GONE);
            findViewById(R.id.textViewCategoryTitleActionBar).setVisibility(View.VISIBLE);
            findViewById(R.id.listViewSearch).setVisibility(View.GONE);
            searchActionBar.setImageResource(R.drawable.search);
            searchFlag = true;
            findViewById(R.id.listViewVideoPlayCategory).setVisibility(View.VISIBLE);

            DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), "No record found ...", true);
        }


    }

    Boolean isFlagLoading() {
        return flagLoading;
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {

    }

    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {
        // A page shorter than the requested 10, say 7 videos, means the category has no more; a
        // full page of 10 leaves further fetches open.
        flagLastPage = dataVideosArray.size() < 10;
        setDataVideos(dataVideosArray);
        // Cleared only after the page is in the list, so the next scroll callback sees the updated
        // count.
        setFlagLoading(false);

        // Pages arrive 10 at a time (10, 20, 30), so the footer spinner is removed when the list
        // reaches exactly 30, matching the totalItemCount < 30 limit in onScroll, or when a short
        // page shows that the category has no more.
        if (dataVideos.size() == Constants.MAX_NO_VIDEOS || flagLastPage) {
            listView.removeFooterView(footerView);
        }

        // The banner is downloaded again with every page received, not only the first; the thread
        // pool again keeps it off the serial queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getExtras().getString("categoryBannerURL"));
        } else {
            new DownloadImageTask().execute(getIntent().getExtras().getString("categoryBannerURL"));
        }
    }

    @Override
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> dataVideoArrayList) {

    }


    private void setTracker() {
        // A new AnalyticsApplication is built on each start, and one screen view hit is sent with
        // the category title. Offline the title was never read, so Java string joining writes
        // "null" into the screen name.
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Category Screen " + categoryTitle);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the player, so each return counts as another
        // screen view.
        setTracker();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The ad rotation runs until cancelled, so it ends with this screen; offline it never started.
     */
    @Override
    protected void onDestroy() {
        if (adManager != null)
            adManager.cancel(true);
        super.onDestroy();
    }

    @Override
    public void notifyLikeDislike(String message, int rating) {

    }

    @Override
    public void notifyReportAbuse(String message) {

    }

    @Override
    public void notifyAddToWatchLater(String message) {
        // The only notifier callback here that gives feedback; the others are left empty.
        DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifyRemoveFromWatchLater(String message) {

    }

    @Override
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> dataVideos) {

    }


    public void setFlagLoading(Boolean flagLoading) {
        this.flagLoading = flagLoading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // This fires when the last row, normally the footer, is visible. totalItemCount counts the
        // header and footer rows as well as videos, so the fetch offset is the number of videos
        // held instead. flagLoading stops the repeated scroll callbacks from sending more than
        // one request per page, and flagLastPage any request once the category has no more.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !(isFlagLoading()) && !flagLastPage && totalItemCount < Constants.MAX_NO_VIDEOS) {
            setFlagLoading(true);
            service.fetchVideos(Constants.getCategoryName(categoryTitle), dataVideos.size(), 10);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (service != null) {
            // Marks that state was saved so onRestoreInstanceState can decide whether the first
            // page must be fetched again.
            service.setFlagOnSaveInstance(true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (service != null) {
            // Refetches the first page only when the flag is set and this instance holds no
            // videos, then clears the flag either way.
            if (service.getFlagOnSaveInstance() && dataVideos.size() == 0) {
                service.fetchVideos(Constants.getCategoryName(categoryTitle), 0, 10);
            }
            service.setFlagOnSaveInstance(false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The header banner and background are recoloured when the theme was changed on another
        // screen while this one was in the background. Offline there is no header.
        if (Constants.currentThemeID != Constants.previousThemeID) {
            if (headerView != null)
                headerView.findViewById(R.id.imageViewCategoryBanner).setBackgroundColor(Constants.currentTheme.getPrimaryColor());
            findViewById(R.id.categoryListLayout).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        }
        super.onResume();
    }

    // Get Category Banner..
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used. Any failure while opening or decoding is printed and
            // yields null, which onPostExecute ignores.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // categoryBanner is set by displayVideos, which runs before the first download starts.
            // The category colour replaces the theme background only once a banner has loaded, so
            // a failed download leaves the theme colour.
            if (result != null) {
                categoryBanner.setImageBitmap(result);
                findViewById(R.id.categoryListLayout).setBackgroundColor(Color.parseColor(categoryColorCode));
            }
        }
    }
}
