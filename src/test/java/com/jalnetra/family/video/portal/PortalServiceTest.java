/*
 * Calls the app's Service directly against the test portal and checks what reaches its callbacks.
 * It covers paging through a category's videos, search, the watch-later add, list and remove
 * cycle, view counting, and a DataVideo built from JSON surviving an Intent parcel round trip. A
 * single Notifier serves both callback interfaces. Each test clears the field it waits on before
 * the next request, because waitUntil treats a non-null field as a sign the answer has arrived.
 */
package com.jalnetra.family.video.portal;

import android.content.Intent;
import android.os.Parcel;

import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Interface.SearchVideoNotifier;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.*;

public class PortalServiceTest extends AppTestBase {

    /** Keeps the last answer of each kind the service delivers. */
    static class Notifier implements MyCallBackNotifier, SearchVideoNotifier {
        /**
         * Written by whichever thread delivers the callback and read on the test thread by
         * waitUntil. Callbacks these tests do not check have empty bodies.
         */
        ArrayList<DataVideo> videos, found, watchLater;
        String message;
        public void notifyVideoReceived(ArrayList<DataVideo> l) { videos = l; }
        public void notifySearchedVideoReceived(ArrayList<DataVideo> l) { found = l; }
        public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> l) { watchLater = l; }
        public void notifyAddToWatchLater(String m) { message = m; }
        public void notifyRemoveFromWatchLater(String m) { message = m; }
        public void notifyRelatedVideoReceived(ArrayList<DataVideo> l) { }
        public void notifyCategoryReceived(ArrayList<DataCategory> l) { }
        public void notifyLikeDislike(String m, int n) { }
        public void notifyReportAbuse(String m) { }
    }

    private final Notifier n = new Notifier();
    /**
     * Service takes the main notifier in its constructor; search results also need
     * setSearchVideoNotifier.
     */
    private final Service service = new Service(n);

    private static List<Integer> ids(List<DataVideo> l) {
        return l.stream().map(DataVideo::getVideoID).collect(Collectors.toList());
    }

    private static List<Integer> range(int from, int to) {
        // Inclusive at both ends: range(1, 10) gives the ten ids 1 to 10.
        return IntStream.rangeClosed(from, to).boxed().collect(Collectors.toList());
    }

    @Test
    public void pagesFollowEachOtherWithoutOverlapForTheTitlesSlug() {
        // Offset 0 with count 10 gives ids 1 to 10, and offset 10 gives 11 to 20, so the pages
        // neither overlap nor skip.
        service.fetchVideos(Constants.Islamic, 0, 10);
        waitUntil("page 1", () -> n.videos != null);
        assertEquals(range(1, 10), ids(n.videos));
        n.videos = null;
        service.fetchVideos(Constants.Islamic, 10, 10);
        waitUntil("page 2", () -> n.videos != null);
        assertEquals(range(11, 20), ids(n.videos));
        n.videos = null; // the category screen's slug for a home title
        // getCategoryName turns the home title "Kids" into the slug the category screen sends; its
        // first page is ids 31 to 40.
        service.fetchVideos(Constants.getCategoryName("Kids"), 0, 10);
        waitUntil("kids page", () -> n.videos != null);
        assertEquals(range(31, 40), ids(n.videos));
    }

    @Test
    public void searchFindsMatchesOrNothing() {
        service.setSearchVideoNotifier(n);
        service.fetchSearchVideos("lantern", 0, 10);
        waitUntil("hits", () -> n.found != null);
        // Three hits, in id order.
        assertEquals(List.of(102, 103, 104), ids(n.found));
        n.found = null;
        service.fetchSearchVideos("no such video", 0, 10);
        waitUntil("miss", () -> n.found != null);
        assertTrue(n.found.isEmpty());
    }

    @Test
    public void watchLaterAddListRemove() {
        // Adds video 42 for user 1.
        service.addToWatchLater(1, 42);
        waitUntil("added", () -> n.message != null);
        assertEquals("Video added to Watch Later", n.message);
        service.fetchWatchLaterVideos(1);
        waitUntil("list", () -> n.watchLater != null);
        assertEquals(List.of(42), ids(n.watchLater));
        // Add and remove share the message field, so it is cleared before the remove.
        n.message = null;
        service.removeFromWatchLater(1, 42);
        waitUntil("removed", () -> n.message != null);
        assertEquals("Video removed from Watch Later", n.message);
        n.watchLater = null;
        service.fetchWatchLaterVideos(1);
        waitUntil("list again", () -> n.watchLater != null);
        // After the removal, the list comes back empty rather than null.
        assertTrue(n.watchLater.isEmpty());
    }

    @Test
    public void viewIsCounted() {
        int before = portal.views(7);
        service.updateVideoView(7);
        waitUntil("view counted", () -> portal.views(7) == before + 1);
    }

    @Test
    public void videoReadFromWireKeysSurvivesObjectExtra() throws Exception {
        // The keys are the Constants names the service reads from the wire.
        DataVideo v = new DataVideo(new JSONObject().put(Constants.VideoID, 61).put(Constants.Title, "News bulletin 1")
                .put(Constants.Views, 120).put(Constants.Duration, "04:12").put(Constants.UploadedBy, "news")
                .put(Constants.TotalLikes, 9).put(Constants.CategoryID, 6));
        assertEquals("News bulletin 1", v.getTitle());
        assertEquals(120, v.getViews());
        assertEquals("04:12", v.getDuration());
        assertEquals("news", v.getUploadedBy());
        assertEquals(9, v.getTotalLikes());
        assertEquals(6, v.getCategoryID());
        // Category id 6 maps to "News & Politics" and id 14 to "Kids".
        assertEquals("News & Politics", v.getCategoryName());
        assertEquals("Kids", v.getCategoryNameByID(14));

        // Changes made after construction must also survive the parcel.
        v.setViews(121);
        v.setCategoryName("Islamic");
        Intent out = new Intent().putExtra("object", v);
        // Writing to a Parcel and reading it back with Intent.CREATOR forces real marshalling,
        // unlike reusing the same Intent object.
        Parcel p = Parcel.obtain();
        out.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent in = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // Extras are unparcelled lazily with this class loader, which lets DataVideo's class be
        // found.
        in.setExtrasClassLoader(DataVideo.class.getClassLoader());
        DataVideo r = in.getParcelableExtra("object");
        // A distinct instance shows the video was rebuilt from the parcel.
        assertNotSame(v, r);
        assertEquals(List.of(61, "News bulletin 1", 121, "04:12", "news", 9, 6, "Islamic"),
                List.of(r.getVideoID(), r.getTitle(), r.getViews(), r.getDuration(), r.getUploadedBy(),
                        r.getTotalLikes(), r.getCategoryID(), r.getCategoryName()));
    }
}
