/*
 * Lists the signed-in user's watch-later videos. When the network is online, onCreate hides the
 * no-network layout, shows a progress bar and asks a Service to fetch the videos for
 * Constants.userSignInID; of the MyCallBackNotifier callbacks, only the watch-later fetch and
 * remove callbacks act here. The fetched list is kept in dataVideos and bound through
 * ListAdapterRemoveVideos, and tapping a row raises its local view count, asks the service to
 * update views and opens VideoPlayActivity with that video. The lifecycle methods set the
 * service's save-instance flag true on pause, stop, save state and row taps, and false on start,
 * resume and restore.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.Adapters.ListAdapterRemoveVideos;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class MyPlayListActivity extends Activity implements MyCallBackNotifier {

    // Local Variables
    private ListView listView;
    /**
     * Built in displayVideos with the item_video_remove row layout and
     * Constants.myPlayListActivity as its last argument.
     */
    private ListAdapterRemoveVideos listAdapterVideos;
    /**
     * Starts empty and is replaced by reference in displayVideos; row positions in the click
     * listener index into it, so it must be the same list the adapter shows.
     */
    private ArrayList<DataVideo> dataVideos = new ArrayList<DataVideo>();

    // created object of service
    public static Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_play_list_activty);

        if (NetworkManager.isNetworkOnline(getApplicationContext())){

            findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);
            findViewById(R.id.progressBarMyPlayList).setVisibility(View.VISIBLE);

            // On each new instance dataVideos is still the empty list here, so the fetch runs on
            // every online onCreate.
            if (dataVideos.size() == 0) {
                // initialize service and set interface with activity
                service = new Service(this);
                // The progress bar shown above is hidden only in displayVideos, which is reached
                // through notifyFetchWatchLaterPlaylist.
                service.fetchWatchLaterVideos(Constants.userSignInID);
            }

            // listView is looked up only in the online branch, which is also the only branch that
            // requests the videos displayVideos binds to it.
            listView = (ListView) findViewById(R.id.listViewMyPlayList);
            // Video Click
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The count is raised on the DataVideo object before it goes into the intent,
                    // so the play screen receives it already incremented; for example 41 views are
                    // passed as 42.
                    dataVideos.get(position).setViews(dataVideos.get(position).getViews() + 1);
                    service.updateVideoView(dataVideos.get(position).getVideoID());
                    // Set true before startActivity, the same value onPause writes as this screen
                    // moves to the background.
                    service.setFlagOnSaveInstance(true);

                    Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                    // The video goes in the "object" extra.
                    intent.putExtra("object", dataVideos.get(position));
                    startActivity(intent);
                }
            });

        }else{
            // Offline path: the no-network layout is shown, the progress bar hidden, and neither
            // the fetch nor the row click listener is set up.
            findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);
            findViewById(R.id.progressBarMyPlayList).setVisibility(View.GONE);
        }

        /*
         * Setting background color to toolbar and its components
         * */
        findViewById(R.id.categoryListLayout).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        /*
         * Setting title to search toolbar
         * */
        ((TextView)findViewById(R.id.textViewCategoryTitleActionBar)).setText("My Playlist");

        /*
         * BACK BUTTON
         */
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBackActionBar);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*
         * SEARCH BUTTON
         */
        ImageButton imageButtonSearch = (ImageButton) findViewById(R.id.imageButtonCategorySearchActionBar);
        imageButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPlayListActivity.this, SearchActivity.class));
            }
        });
    }

    /**
     * The callbacks with empty bodies are part of MyCallBackNotifier; this screen ignores those
     * events.
     */
    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {

    }

    @Override
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> dataVideoArrayList) {

    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {

    }


    @Override
    public void notifyLikeDislike(String message, int rating) {

    }

    @Override
    public void notifyReportAbuse(String message) {

    }

    @Override
    public void notifyAddToWatchLater(String message) {

    }

    @Override
    public void notifyRemoveFromWatchLater(String message) {

        // Shows the message in a snackbar over the window's content view; the list and adapter are
        // left as they are.
        DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> dataVideos) {

        displayVideos(dataVideos);
    }

    /**
     * Always hides the progress bar. A non-empty list replaces the field (the parameter shadows
     * it, hence this.dataVideos) and is bound through a new adapter, so with 3 videos, taps at
     * positions 0 to 2 index the same list. An empty list only shows the no-record text and leaves
     * any earlier list and adapter in place.
     */
    private void displayVideos(ArrayList<DataVideo> dataVideos) {

        findViewById(R.id.progressBarMyPlayList).setVisibility(View.GONE);
        if (dataVideos.size() != 0) {

            this.dataVideos = dataVideos;
            listAdapterVideos = new ListAdapterRemoveVideos(this, R.layout.item_video_remove, dataVideos, Constants.myPlayListActivity);
            listView.setAdapter(listAdapterVideos);

        }else {

            findViewById(R.id.textViewNoRecordFind).setVisibility(View.VISIBLE);
        }
    }

    /**
     * *******************************************************************************************
     * To maintain service activity life cycle
     **/

    protected void onResume(){

        // service is static, so it holds the last Service any instance of this activity created,
        // and it stays null when no online onCreate has run; hence the null checks in every
        // lifecycle method.
        if (service != null) { service.setFlagOnSaveInstance(false); }

        /*
         * Setting background color to toolbar and its components
         * */
        findViewById(R.id.categoryListLayout).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        super.onResume();
    }

    protected void onPause() {

        // The leaving callbacks (onPause, onStop, onSaveInstanceState) all set the flag true and
        // the returning ones (onStart, onResume, onRestoreInstanceState) set it false, so the last
        // lifecycle event decides its value.
        if (service != null) { service.setFlagOnSaveInstance(true); }
        super.onPause();
    }

    protected void onStop(){

        if (service != null){ service.setFlagOnSaveInstance(true); }
        super.onStop();

        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    protected void onStart(){

        if (service != null) { service.setFlagOnSaveInstance(false); }
        super.onStart();

        setTracker();

        // Get an Analytics tracker to report app starts and uncaught exceptions etc.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    protected void onSaveInstanceState(Bundle outState) {

        if (service != null) { service.setFlagOnSaveInstance(true); }
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (service != null) { service.setFlagOnSaveInstance(false); }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * *******************************************************************************************
     * To set visitors details of this activity for google analytic
     */

    private void setTracker() {

        // A new AnalyticsApplication wrapper is created on each call, which happens on every
        // onStart.
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker;

        // Obtain the shared Tracker instance.
        mTracker = application.getDefaultTracker();

        mTracker.enableAdvertisingIdCollection(true);

        // Set before send so the screen-view hit is reported under this screen name.
        mTracker.setScreenName("My Playlist Screen");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
