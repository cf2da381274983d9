/*
 * Builds the tab pager and the buttons that open the other screens, then opens the local database.
 * Only then does it ask Service for ads and for the stored user's data, because the ads callback
 * writes into that database. Service answers through notifyFetchAds and notifyUserDataReceive, and
 * these fill the ads table and the static sign-in fields in Constants that other screens read.
 * isActive follows onResume and onPause, so code outside this class can tell whether the main
 * screen is in front.
 */
package com.jalnetra.family.video.portal.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.DataModel.DataAd;
import com.jalnetra.family.video.portal.DataModel.DataUser;
import com.jalnetra.family.video.portal.Database.DBInterface;
import com.jalnetra.family.video.portal.Fragments.HomeFragment;
import com.jalnetra.family.video.portal.Fragments.IslamicFragment;
import com.jalnetra.family.video.portal.Fragments.KidsFragment;
import com.jalnetra.family.video.portal.Fragments.NewsFragment;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.Interface.AdReceiveNotifier;
import com.jalnetra.family.video.portal.Interface.SignInOutNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Main screen: the Home, Islamic, Kids and News tabs under a themed bar with the entries to the
 * other screens. At start it stores the portal's banner ads for AdManager and signs the stored
 * user in again.
 */
public class MainActivity extends AppCompatActivity implements AdReceiveNotifier, SignInOutNotifier {

    /**
     * True only while this screen is in front; the tab fragments rebuild their views only then.
     */
    public static boolean isActive = false;

    /**
     * Kept as a field for the activity's lifetime, with this activity registered as both
     * notifiers, so the ads and user-data replies come back here.
     */
    private Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Paints the bar with the theme current at creation; onResume repaints it only when the
        // theme has changed since.
        findViewById(R.id.layoutMainActionBar).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        // Each fragment is created once per onCreate and getItem hands back that same instance;
        // titles must stay the same length and order as tabs, because getPageTitle indexes it by
        // the same position.
        final Fragment[] tabs = {new HomeFragment(), new IslamicFragment(), new KidsFragment(), new NewsFragment()};
        final String[] titles = {"Home", "Islamic", "Kids", "News"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerMain);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayoutMain)).setupWithViewPager(viewPager);

        // Each button gets its own listener that starts a fresh Intent for the given screen on
        // every tap.
        startOnClick(R.id.buttonMainSearch, SearchActivity.class);
        startOnClick(R.id.buttonMainPlayList, MyPlayListActivity.class);
        startOnClick(R.id.buttonMainMyVideos, MyVideosActivity.class);
        startOnClick(R.id.buttonMainUpload, UploadVideoActivity.class);
        startOnClick(R.id.buttonMainSignIn, SignInActivity.class);
        startOnClick(R.id.buttonMainSettings, GeneralSettingActivity.class);
        startOnClick(R.id.buttonMainAboutUs, AboutUsActivity.class);

        // The database has to be open before fetchAds, since notifyFetchAds writes to
        // adsDataSource.
        DBInterface.init(getApplicationContext());
        DBInterface.openData();

        service = new Service();
        service.setAdReceiveNotifier(this);
        service.setSignInOutNotifier(this);
        // When offline neither request is sent, so the stored ads are kept unchanged and the
        // sign-in state is not restored for this run.
        if (NetworkManager.isNetworkOnline(getApplicationContext())) {
            service.fetchAds();
            // ID 0 means no user is stored.
            int userID = new Preference(getApplicationContext()).readUserID();
            // The reply arrives in notifyUserDataReceive, which sets the in-memory sign-in fields.
            if (userID != 0)
                service.getUserData(userID);
        }
    }

    /**
     * Shared by every navigation button; the class is captured as final so the listener can build
     * the Intent when it is tapped.
     */
    private void startOnClick(int buttonID, final Class<?> activity) {
        findViewById(buttonID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, activity));
            }
        });
    }

    /**
     * Downloads the banners' images in the background, then replaces the stored ads with them, so
     * AdManager finds each new ad with its image.
     */
    @Override
    public void notifyFetchAds(final ArrayList<DataAd> dataAds) {
        // Runs on the thread pool instead of the default serial executor, so these downloads do
        // not queue behind other AsyncTasks such as the video thumbnail downloads.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // bitmaps[i] belongs to dataAds.get(i); an entry stays null when its download or
                // decode fails.
                Bitmap[] bitmaps = new Bitmap[dataAds.size()];
                for (int i = 0; i < bitmaps.length; i++) {
                    try {
                        InputStream in = new URL(dataAds.get(i).getImageURL()).openStream();
                        bitmaps[i] = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The table is emptied only after every download has finished, so the old ads stay
                // readable meanwhile. Every ad is then inserted, but an image is stored only for
                // an ad whose bitmap decoded. For example, with three ads where the second fails,
                // the table gets three rows and only two of them have images.
                DBInterface.adsDataSource.truncateTable();
                for (int i = 0; i < bitmaps.length; i++) {
                    DBInterface.adsDataSource.insertDataAd(dataAds.get(i));
                    if (bitmaps[i] != null)
                        DBInterface.adsDataSource.updateAdImage(dataAds.get(i).getID(), bitmaps[i]);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void notifyUserDataReceive(DataUser userData) {
        // A null reply leaves the sign-in fields as they were, and the stored user ID is not
        // cleared.
        if (userData != null) {
            Constants.signInFlag = true;
            Constants.userSignInID = userData.getUserID();
        }
    }

    /**
     * These callbacks are required by SignInOutNotifier but have no work on this screen.
     */
    @Override
    public void notifySignIn(boolean signInFlag, DataUser userData) {
    }

    @Override
    public void notifySignUp(String message) {
    }

    @Override
    public void notifyVideoUpload(String message) {
    }

    @Override
    protected void onResume() {
        isActive = true;
        // Repaints the bar only when the current theme ID differs from the previous one, such as
        // after a change made in the settings screen.
        if (Constants.currentThemeID != Constants.previousThemeID)
            findViewById(R.id.layoutMainActionBar).setBackgroundColor(Constants.currentTheme.getPrimaryColor());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the fragments stop rebuilding their views as soon as
        // the screen leaves the front.
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A screen-view hit is sent on every onStart, so each return to this screen counts as a
        // new view.
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName(Constants.mainScreen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with reportActivityStart in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
