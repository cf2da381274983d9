/*
 * Opens VideoPlayActivity with the intent the search screen starts for the first "lantern" result.
 * It then checks the details shown, the related list and opening a related video, and the like,
 * report and watch-later buttons with and without a signed-in user. search, clickRow, started and
 * snack come from SearchAndPagingTest by static import. Counts are read from the portal before an
 * action, and the test waits for the portal to change before reading the screen.
 */
package com.jalnetra.family.video.portal;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Activities.SearchActivity;
import com.jalnetra.family.video.portal.Activities.VideoListCategoryActivity;
import com.jalnetra.family.video.portal.Activities.VideoPlayActivity;
import com.jalnetra.family.video.portal.DataModel.DataVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.jalnetra.family.video.portal.SearchAndPagingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h800dp")
public class PlayerTest extends AppTestBase {

    /** The player as the search screen opens it for the first "lantern" hit (video 102). */
    private VideoPlayActivity player() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(s, "lantern");
        ListView l = s.findViewById(R.id.listViewSearch);
        waitUntil("results", () -> l.getChildCount() > 0);
        clickRow(l, 0);
        // The player is built from the started intent itself, so it receives exactly what the
        // search screen put in.
        return Robolectric.buildActivity(VideoPlayActivity.class, started(s, VideoPlayActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVideoRelatedAndCategory() {
        VideoPlayActivity p = player();
        assertEquals("Lantern night recitation", text(p, R.id.textViewVideoPlayTitle));
        assertEquals("By: Jalnetra Islamic", text(p, R.id.textViewVideoPlayUploadedBy));
        assertEquals("5231 views", text(p, R.id.textViewVideoPlayViews));
        assertEquals("2 days ago", text(p, R.id.textViewVideoPlayDate));
        assertEquals("Recitation by lantern light.", text(p, R.id.textViewVideoPlayDescription));
        assertEquals("611 likes", text(p, R.id.textViewVideoPlayLikes));
        assertEquals("4 dislikes", text(p, R.id.textViewVideoPlayDislikes));
        assertEquals("Islamic", text(p, R.id.textViewVideoPlayCategory));

        ListView related = p.findViewById(R.id.listViewRelatedVideos);
        // Related videos arrive from a separate request after the details are shown.
        waitUntil("related", () -> related.getChildCount() > 0);
        assertEquals(10, related.getCount());
        for (int i = 0; i < 10; i++) {
            DataVideo v = (DataVideo) related.getItemAtPosition(i);
            // All ten related videos are from category 5, the shown video's category, and none is
            // video 102 itself.
            assertTrue(v.getCategoryID() == 5 && v.getVideoID() != 102);
        }

        p.findViewById(R.id.textViewVideoPlayCategory).performClick();
        assertEquals("Islamic", started(p, VideoListCategoryActivity.class).getStringExtra("categoryTitle"));

        DataVideo next = (DataVideo) related.getItemAtPosition(2);
        int views = portal.views(next.getVideoID());
        // Picking a related row reloads this same activity. The title changes in place, and the
        // views label shows one more than the portal held before the click.
        clickRow(related, 2);
        waitUntil("view counted", () -> portal.views(next.getVideoID()) == views + 1);
        assertEquals(next.getTitle(), text(p, R.id.textViewVideoPlayTitle));
        assertEquals(views + 1 + " views", text(p, R.id.textViewVideoPlayViews));
        // An identity check: item 2 becomes a different object once the new video's related list
        // arrives.
        waitUntil("its related", () -> related.getItemAtPosition(2) != next);
    }

    @Test
    public void likeReportAndWatchLater() throws Exception {
        VideoPlayActivity p = player();
        p.findViewById(R.id.buttonVideoPlayWatchLater).performClick();
        // When signed out, watch later is refused with a prompt.
        snack(p, "Sign In to add video to Watch Later");
        // A real sleep and then a simulated second give any reply time to arrive and replace the
        // snackbar; the prompt must still be shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("no answer from the portal", "Sign In to add video to Watch Later", snackbarText(p));

        // Signs in through a separate sign-in screen while this player stays open.
        signIn();
        p.findViewById(R.id.buttonVideoPlayLike).performClick();
        snack(p, "Video liked");
        // The portal's count goes from 611 to 612, and the label follows it.
        assertEquals(612, portal.likes(102));
        assertEquals("612 likes", text(p, R.id.textViewVideoPlayLikes));

        p.findViewById(R.id.buttonVideoPlayReportAbuse).performClick();
        snack(p, "Video reported as abusive");
        assertEquals(1, portal.abuseReports(102));

        p.findViewById(R.id.buttonVideoPlayWatchLater).performClick();
        snack(p, "Video added to Watch Later");
    }
}
