/*
 * Shows a search box and a list of matching videos. onCreate builds a Service bound to this screen
 * as its search notifier and starts the ad task. When the device is online, it also wires the
 * keyboard's search action to service.fetchSearchVideos. Results come back through
 * notifySearchedVideoReceived, which swaps in the new list and adapter. Tapping a row reports a
 * view to the service, raises the local count and opens VideoPlayActivity with that video. Colours
 * come from Constants.currentTheme and are reapplied in onResume when the theme ids differ, while
 * onStart and onStop report screen visits to Google Analytics.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;

/**
 * Search screen. Of the callbacks from the service, only the search results and the
 * watch-later confirmation do anything here. The rest are empty and ignore their data.
 */
public class SearchActivity extends Activity
        implements MyCallBackNotifier, SearchVideoNotifier {

    private EditText editTextSearch;


    //Data and Arrays
    private ArrayList<DataVideo> dataVideos = new ArrayList<>();


    //Listview
    private ListView listView;


    //Ad Manager for displaying Ads
    private AdManager adManager;


    //Web service
    public static Service service;


    //OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this line has to stay above the next one.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);

        // The static field is reassigned on every creation, so it points at the most recently
        // created screen's Service. Its notifier is set before any fetch can be issued from here.
        service = new Service(this);
        service.setSearchVideoNotifier(this);

        // This must follow the Service creation, because startAds hands the static service to the
        // AdManager constructor, which would otherwise receive whatever the field held before,
        // possibly null.
        startAds();

        findViewById(R.id.searchLayout).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        listView = (ListView) findViewById(R.id.listViewSearch);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        editTextSearch.setTextColor(Constants.currentTheme.getLightPrimaryColor());

        // The network is checked only once, here. Only an online start attaches the search
        // listener, so an offline start shows the no-network layout and the search key gets no
        // handling until the screen is created again.
        if (NetworkManager.isNetworkOnline(getApplicationContext())) {
            findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);

            editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        findViewById(R.id.textViewNoRecordFind).setVisibility(View.GONE);
                        // Any non-empty text, even a single space, starts a fetch without
                        // rechecking the network. The "No Connection" branch below is reached only
                        // when the box is empty and the device is offline.
                        if ("".compareTo(editTextSearch.getText().toString()) != 0) {
                            service.fetchSearchVideos(editTextSearch.getText().toString(), 0, 20);
                            // The spinner shown here is hidden again in
                            // notifySearchedVideoReceived, whether or not anything was found.
                            findViewById(R.id.progressBarSearch).setVisibility(View.VISIBLE);
                        } else if (!NetworkManager.isNetworkOnline(getApplicationContext())) {
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "No Connection", Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(Constants.currentTheme.getPrimaryColor());
                            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Constants.currentTheme.getTextColor());
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Enter text to search ...", Snackbar.LENGTH_LONG);

                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(Constants.currentTheme.getPrimaryColor());
                            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Constants.currentTheme.getTextColor());
                            snackbar.show();
                        }
                        // Returning true consumes the search action; any other action id returns
                        // false and keeps its default editor handling.
                        handled = true;
                    }
                    return handled;
                }
            });

        } else {
            findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);

            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "No Connection", Snackbar.LENGTH_LONG);

            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(Constants.currentTheme.getPrimaryColor());
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Constants.currentTheme.getTextColor());
            snackbar.show();
        }

        //Back
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonSearchBack);

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The service is told of the view, and the local count goes up by one so the
                // object handed to the player already carries it, e.g. 41 becomes 42 without a
                // refetch.
                service.updateVideoView(dataVideos.get(position).getVideoID());
                dataVideos.get(position).setViews(dataVideos.get(position).getViews() + 1);
                service.setFlagOnSaveInstance(true);
                // The category name is resolved from the category ID and set on the item before
                // the object is packed into the intent, so the player receives it filled in.
                dataVideos.get(position).setCategoryName(dataVideos.get(position).getCategoryNameByID(dataVideos.get(position).getCategoryID()));
                Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                // putExtra with an object requires DataVideo to be Serializable or Parcelable; the
                // player side reads it under the key "object".
                intent.putExtra("object", dataVideos.get(position));
                startActivity(intent);
            }
        });
    }

    //For Starting Ads on this Screen
    private void startAds(){
        adManager = new AdManager(this, (ImageView) findViewById(R.id.imageViewAd), service);

        // From Honeycomb on, plain execute runs AsyncTasks one at a time on a shared serial
        // executor. The thread pool lets the ad task run beside other tasks instead of queueing
        // behind them or holding them up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            adManager.execute();
        }
    }

    //For Keeping Track of Screen Using GA
    private void setTracker(){
        // A new AnalyticsApplication is built on every call, and since onStart calls this, a
        // screen view is sent each time the screen becomes visible.
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Search Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    //Override Methods
    @Override
    public void notifySearchedVideoReceived(ArrayList<DataVideo> searchedVideoList) {
        // The spinner is hidden for both outcomes. An empty list hides the list view and shows the
        // no-record text, which the search action hides again before the next fetch.
        findViewById(R.id.progressBarSearch).setVisibility(View.GONE);
        if (searchedVideoList.size() != 0) {
            // Clicks index dataVideos, so it is the list the adapter shows.
            dataVideos = searchedVideoList;
            listView.setAdapter(new ListAdapterVideos(this, R.layout.item_video, dataVideos, Constants.searchActivityID));
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            findViewById(R.id.textViewNoRecordFind).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {
    }

    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {
    }

    @Override
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> dataVideoArrayList) {
    }

    @Override
    public void notifyLikeDislike(String message, int rating) {
    }

    @Override
    public void notifyReportAbuse(String message) {
    }

    @Override
    public void notifyAddToWatchLater(String message) {
        // The service's confirmation text is shown as a snackbar over the whole content view.
        DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifyRemoveFromWatchLater(String message) {

    }

    @Override
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> dataVideos) {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The field is static, so it is null-checked. The flag is raised before the framework
        // saves state and is lowered again in onRestoreInstanceState.
        if (service != null){
            service.setFlagOnSaveInstance(true);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (service != null) {
            if (service.getFlagOnSaveInstance()) {

            }
            // Whatever value the flag held, it is cleared once state has been restored.
            service.setFlagOnSaveInstance(false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {

        // previousThemeID changes only when a different theme is picked in ThemesActivity, so
        // after any change the two ids stay unequal. Every later resume then reapplies the
        // colours, e.g. with previous 0 and current 2.
        if (Constants.currentThemeID != Constants.previousThemeID){
            findViewById(R.id.searchLayout).setBackgroundColor(Constants.currentTheme.getPrimaryColor());
            editTextSearch.setTextColor(Constants.currentTheme.getLightPrimaryColor());
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTracker();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The ad rotation runs until cancelled, so it ends with this screen.
     */
    @Override
    protected void onDestroy() {
        if (adManager != null)
            adManager.cancel(true);
        super.onDestroy();
    }
}
