/*
 * Drives MainActivity and SearchActivity against the test portal. It covers tab and button wiring,
 * the home category list and the intents its rows start, banner ads stored in the local database
 * and rotated on the search screen, and restoring a stored user id at startup. Screens are built
 * with Robolectric while the app's requests run on real threads. Each check after a request
 * therefore waits with waitUntil, then reads the views, the database or the portal's counters.
 * restoreExecutor runs after every test because one test replaces the AsyncTask executor.
 */
package com.jalnetra.family.video.portal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jalnetra.family.video.portal.Activities.*;
import com.jalnetra.family.video.portal.Adapters.ListAdapterHome;
import com.jalnetra.family.video.portal.DataModel.DataAd;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Database.DBInterface;
import com.jalnetra.family.video.portal.Fragments.*;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @After
    public void restoreExecutor() {
        // Passing null drops the override, so the pool set in
        // storedUserIsRestoredAndUnknownOneIsNot does not carry into later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Counts only hits named "Main Screen", so hits from other screens or earlier tests do not
     * disturb the before/after comparison.
     */
    private static long mainHits() {
        return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker(0).getHits().stream()
                .filter(h -> "Main Screen".equals(h.get("&cd"))).count();
    }

    @Test
    public void mainScreenShowsTabsOpensEntriesTracksFrontAndSendsHit() {
        long hits = mainHits();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Building the activity adds exactly one main-screen hit.
        assertEquals(hits + 1, mainHits());

        TabLayout tabs = main.findViewById(R.id.tabLayoutMain);
        ViewPager pager = main.findViewById(R.id.viewPagerMain);
        String[] titles = {"Home", "Islamic", "Kids", "News"};
        Class<?>[] fragments = {HomeFragment.class, IslamicFragment.class, KidsFragment.class, NewsFragment.class};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // The adapter's getItem is checked per position for the fragment class, independent of
            // which page is showing.
            assertEquals(fragments[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }

        int[] buttons = {R.id.buttonMainSearch, R.id.buttonMainPlayList, R.id.buttonMainMyVideos, R.id.buttonMainUpload,
                R.id.buttonMainSignIn, R.id.buttonMainSettings, R.id.buttonMainAboutUs};
        Class<?>[] screens = {SearchActivity.class, MyPlayListActivity.class, MyVideosActivity.class,
                UploadVideoActivity.class, SignInActivity.class, GeneralSettingActivity.class, AboutUsActivity.class};
        // Reading the next started intent also removes it from the queue, so each button's intent
        // is checked on its own, in order.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // isActive follows the activity's pause and resume.
        assertTrue(MainActivity.isActive);
        controller.pause();
        assertFalse(MainActivity.isActive);
        controller.resume();
        assertTrue(MainActivity.isActive);
    }

    @Test
    public void homeTabListsCategoriesAndOpensCategoryAndPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills only after the categories request answers, so the wait is for laid-out
        // rows. The null check covers the fragment's view not existing yet.
        waitUntil("home categories", () -> {
            ListView list = main.findViewById(R.id.listViewHome);
            return list != null && list.getChildCount() > 0;
        });
        ListView list = main.findViewById(R.id.listViewHome);
        String[][] expected = {{"Islamic", "Islamic lecture"}, {"Kids", "Kids cartoon"}, {"News & Politics", "News bulletin"},
                {"Technology", "Tech review"}, {"Sports", "Sports highlights"}, {"Funny Clips", "Funny clip"}};
        assertEquals(6, list.getAdapter().getCount());
        int[] titleIDs = {R.id.textViewTitle1, R.id.textViewTitle2, R.id.textViewTitle3};
        // Each row shows its category title and its first three videos, named with the row's
        // prefix and 1 to 3.
        for (int i = 0; i < 6; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.textViewCategoryTitle)).getText().toString());
            for (int v = 0; v < 3; v++)
                assertEquals(expected[i][1] + " " + (v + 1), ((TextView) row.findViewById(titleIDs[v])).getText().toString());
        }

        // A row bound by the app's adapter for the third category: News & Politics, category 6, colour C62828.
        list.getAdapter().getView(2, null, list).findViewById(R.id.buttonCategoryButton).performClick();
        // The category intent carries the title, a banner URL built from the portal base URL and
        // category id 6, and the colour with a "#" prefix.
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("News & Politics", category.getStringExtra("categoryTitle"));
        assertEquals(portal.baseUrl() + "/media/catbanner/6.png", category.getStringExtra("categoryBannerURL"));
        assertEquals("#C62828", category.getStringExtra("categoryColorCode"));

        // The first slot of row 0 opens video 1. The test waits for the portal to count the view
        // before reading the started intent.
        int views = portal.views(1);
        list.getChildAt(0).findViewById(R.id.buttonVideo1).performClick();
        waitUntil("view counted", () -> portal.views(1) == views + 1);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the video as a Parcelable extra under "object".
        DataVideo video = play.getParcelableExtra("object");
        assertEquals(1, video.getVideoID());
        assertEquals("Islamic lecture 1", video.getTitle());

        // A recycled row bound to a category without videos shows none, and its slots open nothing.
        ArrayList<DataCategory> rows = new ArrayList<>(List.of(HomeFragment.categoryArray.get(0), new DataCategory(10, "General", "", "", "", "757575")));
        ListAdapterHome adapter = new ListAdapterHome(main, R.layout.item_category, rows);
        // Row 0's view is passed as convertView for row 1, so the adapter has to clear the
        // recycled texts and clicks. The empty title and the absence of any started intent show
        // that it did.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.textViewTitle1)).getText().toString());
        row.findViewById(R.id.buttonVideo1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bannersAreStoredWithImagesAndShownClickedOnSearch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's startup requests store two banner ads and then fill in their images; the
        // wait covers both steps.
        waitUntil("banners stored with images", () -> {
            ArrayList<DataAd> ads = DBInterface.adsDataSource.getAllAds();
            return ads.size() == 2 && ads.stream().allMatch(a -> a.getFlagBitmap() && a.getBitmap() != null);
        });

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ImageView ad = search.findViewById(R.id.imageViewAd);
        // Ads are put in place asynchronously on the search screen.
        waitUntil("ad shown", () -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        ad.performClick();
        // The click is counted only for the ad shown, ad 1, and its link opens in an ACTION_VIEW
        // intent.
        waitUntil("click counted", () -> portal.clicks(1) == 1);
        assertEquals(0, portal.clicks(2));
        Intent browser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/offer", browser.getDataString());
    }

    @Test
    public void adWithoutImageDoesNotStopLaterAds() {
        // Opens the database directly, so ads can be inserted without a portal request.
        DBInterface.openData();
        // Ad 5 has no image and ad 6 gets one, so the search screen has to pass over the first and
        // still show the second.
        DBInterface.adsDataSource.insertDataAd(new DataAd(5, 1, "no image", "", "", "1", "m", "https://a.example", null, false));
        DBInterface.adsDataSource.insertDataAd(new DataAd(6, 1, "image", "", "", "1", "m", "https://b.example", null, false));
        assertTrue(DBInterface.adsDataSource.updateAdImage(6, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ImageView ad = search.findViewById(R.id.imageViewAd);
        waitUntil("later ad shown", () -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
    }

    @Test
    public void adTaskEndsWithNoImageToShowAndWithItsScreen() {
        DBInterface.openData();
        DBInterface.adsDataSource.insertDataAd(new DataAd(5, 1, "no image", "", "", "1", "m", "https://a.example", null, false));
        // Ad 5 has no stored image, so the only ad present has nothing to show.
        assertNull(DBInterface.adsDataSource.getBannerImage(5));
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        // Reads SearchActivity's private adManager task by reflection. With no image to show, it
        // is expected to finish by itself.
        AsyncTask<?, ?, ?> idle = ReflectionHelpers.getField(search.get(), "adManager");
        waitUntil("task without images ends", () -> idle.getStatus() == AsyncTask.Status.FINISHED);

        // Once ad 5 has an image, a new screen shows it, and its task is expected to run until the
        // activity is destroyed.
        assertTrue(DBInterface.adsDataSource.updateAdImage(5, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        search = Robolectric.buildActivity(SearchActivity.class).setup();
        ImageView ad = search.get().findViewById(R.id.imageViewAd);
        waitUntil("ad shown", () -> ad.getDrawable() != null);
        AsyncTask<?, ?, ?> rotating = ReflectionHelpers.getField(search.get(), "adManager");
        // Pause, stop and destroy, in lifecycle order.
        search.pause().stop().destroy();
        waitUntil("task ends with its screen", () -> rotating.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void storedUserIsRestoredAndUnknownOneIsNot() {
        new Preference(RuntimeEnvironment.getApplication()).writeUserID(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting up with stored id 1 should sign that user in once the portal answers.
        waitUntil("stored user signed in", () -> Constants.signInFlag && Constants.userSignInID == 1);

        // Resetting the sign-in state keeps the first startup's result from counting for the
        // second.
        Constants.signInFlag = false;
        Constants.userSignInID = 0;
        // Runs the app's requests on a pool whose idleness shows every answer has arrived.
        AtomicInteger running = new AtomicInteger();
        ExecutorService pool = Executors.newCachedThreadPool();
        // running rises before hand-off and falls in finally, so it reaches zero only when every
        // submitted task has returned, even one that threw.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            running.incrementAndGet();
            pool.execute(() -> {
                try {
                    r.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        new Preference(RuntimeEnvironment.getApplication()).writeUserID(999);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once no request is running, one more idle delivers the results they posted to the main
        // thread.
        waitUntil("requests answered", () -> running.get() == 0);
        pool.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        // Id 999 is unknown to the portal, so the user stays signed out.
        assertFalse(Constants.signInFlag);
        assertEquals(0, Constants.userSignInID);
    }
}
