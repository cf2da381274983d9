package com.jalnetra.family.video.portal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Activities.MainActivity;
import com.jalnetra.family.video.portal.Activities.SearchActivity;
import com.jalnetra.family.video.portal.Activities.VideoListCategoryActivity;
import com.jalnetra.family.video.portal.Activities.VideoPlayActivity;
import com.jalnetra.family.video.portal.Adapters.ListAdapterIslamicVideos;
import com.jalnetra.family.video.portal.Adapters.ListAdapterVideos;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import portal.PortalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchAndPagingTest extends AppTestBase {

    static void search(Activity a, String text) {
        EditText edit = a.findViewById(R.id.editTextSearch);
        edit.setText(text);
        shadowOf(a).setCurrentFocus(edit); // on a device the editor sending the action has focus
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void snack(Activity a, String text) {
        waitUntil("snackbar " + text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return text.equals(snackbarText(a));
        });
    }

    static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static DataVideo item(ListView l, int i) {
        return (DataVideo) l.getAdapter().getItem(i);
    }

    /** Scrolls the list to its end until it holds want items (adapter rows, incl. header/footer). */
    static void scrollUntil(Activity a, int id, int want) {
        waitUntil(want + " rows", () -> {
            ListView l = list(a, id);
            if (l.getAdapter() == null)
                return false;
            l.setSelection(l.getCount() - 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return l.getCount() >= want;
        });
    }

    static void clickRow(ListView l, int i) {
        l.performItemClick(l.getChildAt(i - l.getFirstVisiblePosition()), i, l.getItemIdAtPosition(i));
    }

    static Intent started(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void searchShowsHitsAndOpensPlayer() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(a, "lantern");
        ListView l = list(a, R.id.listViewSearch);
        waitUntil("results", () -> l.getChildCount() == 3);
        assertEquals("Lantern night recitation", item(l, 0).getTitle());
        assertEquals("Lantern festival report", item(l, 2).getTitle());
        l.getChildAt(1).findViewById(R.id.imageViewAddToWatchLater).performClick();
        snack(a, "Sign In to add video to Watch Later");
        clickRow(l, 1);
        waitUntil("view counted", () -> portal.views(103) == 2876);
        DataVideo played = started(a, VideoPlayActivity.class).getParcelableExtra("object");
        assertEquals(103, played.getVideoID());
        assertEquals("Kids", played.getCategoryName());
    }

    @Test
    public void searchMissEmptyAndOffline() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(a, "zzzz");
        waitUntil("no record", () -> a.findViewById(R.id.textViewNoRecordFind).getVisibility() == View.VISIBLE);
        search(a, "");
        snack(a, "Enter text to search ...");

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        SearchActivity off = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.layoutNoNetwork).getVisibility());
        snack(off, "No Connection");

        // The category screen offline, resumed after a theme change elsewhere, then closed.
        Constants.currentThemeID = 3;
        Robolectric.buildActivity(VideoListCategoryActivity.class).setup().pause().resume().destroy();
    }

    @Test
    public void islamicTabPagesThirtyInOrder() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPagerMain)).setCurrentItem(1);
        scrollUntil(a, R.id.listViewIslamic, 30);
        ListView l = list(a, R.id.listViewIslamic);
        for (int i = 0; i < 4; i++) {
            l.setSelection(i % 2 * 29);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no request after 30", l, list(a, R.id.listViewIslamic));
        assertEquals(30, l.getCount());
        for (int i = 0; i < 30; i++)
            assertEquals("Islamic lecture " + (i + 1), item(l, i).getTitle());
        int id = item(l, 29).getVideoID(), views = portal.views(id);
        clickRow(l, 29);
        waitUntil("view counted", () -> portal.views(id) == views + 1);
        assertEquals(id, ((DataVideo) started(a, VideoPlayActivity.class).getParcelableExtra("object")).getVideoID());
    }

    @Test
    public void categoryScreenListsPagesAndSearches() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoListCategoryActivity.class)
                .putExtra("categoryTitle", "Islamic").putExtra("categoryColorCode", "#1E88E5")
                .putExtra("categoryBannerURL", portal.baseUrl() + "/media/banner/5.png");
        VideoListCategoryActivity a = Robolectric.buildActivity(VideoListCategoryActivity.class, in).setup().get();
        ListView l = list(a, R.id.listViewVideoPlayCategory);
        View bar = a.findViewById(R.id.categoryListLayout);
        waitUntil("banner colour", () -> bar.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) bar.getBackground()).getColor() == 0xFF1E88E5);
        assertEquals("Islamic", ((TextView) a.findViewById(R.id.categoryPlayListViewCategoryName)).getText().toString());
        assertEquals(R.drawable.islamic, shadowOf(((ImageView) a.findViewById(R.id.imageViewCategoryHeader)).getDrawable()).getCreatedFromResId());
        assertEquals("Islamic lecture 1", item(l, 1).getTitle());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page two before a scroll", 12, l.getCount());
        scrollUntil(a, R.id.listViewVideoPlayCategory, 22);
        assertEquals("Islamic lecture 11", item(l, 11).getTitle());

        View button = a.findViewById(R.id.imageButtonCategorySearchActionBar);
        button.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.editTextSearch).getVisibility());
        search(a, "lantern");
        ListView s = list(a, R.id.listViewSearch);
        waitUntil("results", () -> s.getVisibility() == View.VISIBLE && s.getCount() == 3);
        assertEquals("Lantern night recitation", item(s, 0).getTitle());
        search(a, "zzzz");
        snack(a, "No record found ...");
        button.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.editTextSearch).getVisibility());
        search(a, "");
        snack(a, "Enter text to search ...");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.editTextSearch).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newsRowWatchLaterSignedOut() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPagerMain)).setCurrentItem(3);
        waitUntil("news rows", () -> list(a, R.id.listViewNews) != null && list(a, R.id.listViewNews).getChildCount() > 0);
        list(a, R.id.listViewNews).getChildAt(0).findViewById(R.id.imageViewAddToWatchLater).performClick();
        snack(a, "Sign In to add video to Watch Later");
    }

    /** Restarts the portal on the seed data with no home categories, no Islamic videos and one News video. */
    private void restartPortalWithShortLists() throws Exception {
        portal.stop();
        Path data = Files.createTempFile("portal", ".txt");
        Files.write(data, Files.readAllLines(Paths.get("stubs/portal/portal-data.txt")).stream()
                .filter(l -> !l.startsWith("videos|islamic") && !l.startsWith("video|islamic") && !l.startsWith("videos|news-politics"))
                .map(l -> l.replace("|yes", "|no")).collect(Collectors.toList()));
        portal = PortalServer.start(0, data.toString());
        System.setProperty(Service.PORTAL_URL_PROPERTY, portal.baseUrl());
    }

    @Test
    public void shortAndEmptyListsStopFetchingAndDropTheSpinner() throws Exception {
        restartPortalWithShortLists();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("empty home", () -> a.findViewById(R.id.progressBarHome).getVisibility() == View.INVISIBLE);
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPagerMain);
        pager.setCurrentItem(1);
        waitUntil("empty Islamic tab", () -> a.findViewById(R.id.progressBarIslamic).getVisibility() == View.INVISIBLE);
        pager.setCurrentItem(3);
        waitUntil("one News video, no footer", () -> list(a, R.id.listViewNews) != null && list(a, R.id.listViewNews).getCount() == 1);
        ListView news = list(a, R.id.listViewNews);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no further request", news, list(a, R.id.listViewNews));

        // Technology holds 4 videos and General none: header plus videos, and no footer spinner.
        for (String title : new String[]{"Technology", "General"}) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoListCategoryActivity.class)
                    .putExtra("categoryTitle", title).putExtra("categoryColorCode", "#1E88E5").putExtra("categoryBannerURL", "");
            ListView l = list(Robolectric.buildActivity(VideoListCategoryActivity.class, in).setup().get(), R.id.listViewVideoPlayCategory);
            waitUntil(title + " without footer", () -> l.getAdapter() != null && l.getFooterViewsCount() == 0);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(title.equals("General") ? 1 : 5, l.getCount());
        }
    }

    @Test
    public void recycledRowShowsTheBoxUntilItsThumbnailLoads() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DataVideo loaded = new DataVideo(new JSONObject().put(Constants.VideoID, 1).put(Constants.Title, "a")
                .put(Constants.ThumbUrl, portal.baseUrl() + "/media/thumb/1.png"));
        waitUntil("thumbnail", () -> loaded.getThumbBitmap() != null);
        Parcel p = Parcel.obtain();
        loaded.writeToParcel(p, 0);
        p.setDataPosition(0);
        ArrayList<DataVideo> videos = new ArrayList<>(List.of(loaded, DataVideo.CREATOR.createFromParcel(p)));
        for (ArrayAdapter<DataVideo> adapter : List.of(new ListAdapterVideos(a, R.layout.item_video, videos, Constants.searchActivityID),
                new ListAdapterIslamicVideos(a, R.layout.item_video, videos))) {
            View row = adapter.getView(0, null, null);
            ImageView image = row.findViewById(R.id.imageViewVideo);
            assertSame(loaded.getThumbBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
            adapter.getView(1, row, null);
            assertEquals(R.drawable.box, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
