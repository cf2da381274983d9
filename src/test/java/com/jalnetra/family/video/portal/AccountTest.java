/*
 * Drives the sign-in, upload, My Videos and My Playlist screens under Robolectric and checks the
 * screens, the stored preference and Constants, and what the portal server later serves. Screens
 * are built with Robolectric.buildActivity and driven through views. Because Service answers
 * arrive asynchronously, each check polls through waitUntil from AppTestBase before asserting. The
 * helpers rowText, listWithRows and waitForSnackbar wrap that polling for lists and snackbars.
 * addToWatchLater talks to Service directly to seed the playlist, one request at a time.
 */
package com.jalnetra.family.video.portal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Activities.MyPlayListActivity;
import com.jalnetra.family.video.portal.Activities.MyVideosActivity;
import com.jalnetra.family.video.portal.Activities.SearchActivity;
import com.jalnetra.family.video.portal.Activities.SignInActivity;
import com.jalnetra.family.video.portal.Activities.UploadVideoActivity;
import com.jalnetra.family.video.portal.Activities.VideoPlayActivity;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9-J12: sign-in and sign-up, upload, My Playlist and My Videos, against the portal stand-in. */
@Config(qualifiers = "w360dp-h800dp")
public class AccountTest extends AppTestBase {

    /**
     * Reads the row's child view, which exists only after the list has laid out that row;
     * listWithRows waits for this.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter is set and both the item count and the laid-out child count equal
     * rows. The child count is what makes getChildAt safe in the callers.
     */
    private static ListView listWithRows(Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Waits for any snackbar, then asserts its text, so a different first message fails the test
     * rather than being waited past.
     */
    private static void waitForSnackbar(Activity activity, String text) {
        waitUntil("snackbar " + text, () -> snackbarText(activity) != null);
        assertEquals(text, snackbarText(activity));
    }

    /**
     * The first attempt uses a wrong password, secret12, and must leave everything signed out. The
     * second, secret123, signs in as user 1.
     */
    @Test
    public void signInWithRightPasswordStoresUserAndWrongOneStaysSignedOut() {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(screen, R.id.editTextSignInEmail, "demo@jalnetra.test");
        type(screen, R.id.editTextSignInPassword, "secret12");
        screen.findViewById(R.id.buttonSignIn).performClick();
        waitForSnackbar(screen, "Wrong password");
        // After a refusal, the flag, the global user ID and the stored preference all stay at
        // their signed-out values, false and 0, and the screen stays open.
        assertFalse(Constants.signInFlag);
        assertEquals(0, Constants.userSignInID);
        assertFalse(screen.isFinishing());
        assertEquals(0, new Preference(screen).readUserID());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBarSignIn).getVisibility());

        type(screen, R.id.editTextSignInPassword, "secret123");
        screen.findViewById(R.id.buttonSignIn).performClick();
        // The screen finishing after the answer is the only sign of a successful sign-in that the
        // test waits on.
        waitUntil("sign-in", screen::isFinishing);
        assertTrue(Constants.signInFlag);
        assertEquals(1, Constants.userSignInID);
        assertEquals(1, new Preference(screen).readUserID());
    }

    /**
     * Fills in the sign-up form and clicks the button; it returns without waiting, so the caller
     * waits for the snackbar.
     */
    private static SignInActivity signUp(String email) {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(screen, R.id.editTextSignUpUserName, "newbie");
        type(screen, R.id.editTextSignUpFirstName, "New");
        type(screen, R.id.editTextSignUpLastName, "Bie");
        type(screen, R.id.editTextSignUpEmail, email);
        type(screen, R.id.editTextSignUpPassword, "pass4new");
        screen.findViewById(R.id.buttonSignUp).performClick();
        return screen;
    }

    @Test
    public void signUpRegistersANewUserWhoCanSignInAndRefusesATakenEmail() {
        waitForSnackbar(signUp("demo@jalnetra.test"), "Email already registered");

        // The new account gets ID 2, the next after the existing user 1, which the sign-in check
        // below asserts.
        SignInActivity screen = signUp("new@jalnetra.test");
        waitForSnackbar(screen, "Registration successful");
        type(screen, R.id.editTextSignInEmail, "new@jalnetra.test");
        type(screen, R.id.editTextSignInPassword, "pass4new");
        screen.findViewById(R.id.buttonSignIn).performClick();
        waitUntil("sign-in of the new user", screen::isFinishing);
        assertTrue(Constants.signInFlag);
        assertEquals(2, Constants.userSignInID);
        assertEquals(2, new Preference(screen).readUserID());
    }

    /** Opens the upload screen, checks the file's row, picks it, fills the form and clicks Upload. */
    private static UploadVideoActivity upload(boolean readableFrame) {
        UploadVideoActivity screen = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        // Only holiday.mp4 is listed, although notes.txt sits in the same folder.
        ListView files = listWithRows(screen, R.id.listViewUploadVideos, 1);
        assertEquals("holiday.mp4", rowText(files, 0, R.id.textViewItemVideoTitle));
        // 256 × 1024 = 262144 bytes, shown as 0.25 MB.
        assertEquals("0.25 MB", rowText(files, 0, R.id.textViewItemVideoSize));
        if (readableFrame) // the thumbnail replaces the box once made
            waitUntil("the thumbnail", () -> shadowOf(thumb(screen).getDrawable()).getCreatedFromResId() != R.drawable.box);
        else
            assertEquals(R.drawable.box, shadowOf(thumb(screen).getDrawable()).getCreatedFromResId());
        // Clicking the row chooses this file for upload before the form is filled in.
        files.performItemClick(files.getChildAt(0), 0, files.getItemIdAtPosition(0));
        type(screen, R.id.editTextUploadTitle, "Our holiday");
        ((Spinner) screen.findViewById(R.id.spinnerUploadCategory))
                .setSelection(Arrays.asList(DataVideo.categoryTitles).indexOf("Kids"));
        type(screen, R.id.editTextUploadDescription, "At the lake");
        type(screen, R.id.editTextUploadKeywords, "lake, summer");
        screen.findViewById(R.id.buttonUploadVideo).performClick();
        return screen;
    }

    private static ImageView thumb(Activity screen) {
        return ((ListView) screen.findViewById(R.id.listViewUploadVideos)).getChildAt(0).findViewById(R.id.imageViewItemVideoThumb);
    }

    @Test
    public void uploadSendsTheChosenFileForTheSignedInUserOnly() throws Exception {
        // The public Movies folder is where the upload screen lists files from in this test.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        byte[] bytes = new byte[256 * 1024];
        // One nonzero byte lets the byte-for-byte comparison with the served file catch a body
        // that came back zero-filled.
        bytes[7] = 42;
        Files.write(new File(movies, "holiday.mp4").toPath(), bytes);
        Files.write(new File(movies, "notes.txt").toPath(), new byte[10]);

        // Runs before any metadata or frame is registered and while signed out. The thumbnail
        // stays the box drawable and the upload is refused.
        UploadVideoActivity signedOut = upload(false);
        waitForSnackbar(signedOut, "Sign In to upload video");
        assertEquals(View.GONE, signedOut.findViewById(R.id.progressBarUpload).getVisibility());

        String path = new File(movies, "holiday.mp4").getAbsolutePath();
        // Registers size, a 2000 ms duration and a frame at 1,000,000 µs, which is 1 s and half
        // the duration, so the second upload gets a real thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        signIn();
        UploadVideoActivity screen = upload(true);
        waitForSnackbar(screen, "Video uploaded successfully");

        MyVideosActivity mine = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        ListView list = listWithRows(mine, R.id.listViewMyVideos, 1);
        assertEquals("Our holiday", rowText(list, 0, R.id.textViewVideoTitle));
        DataVideo video = (DataVideo) list.getItemAtPosition(0);
        // Category 14 is what the portal stores for the "Kids" title chosen in upload.
        assertEquals(14, video.getCategoryID());
        assertEquals("At the lake", video.getDescription());
        // The signed-in user is demo, so the upload is credited to that user name.
        assertEquals("demo", video.getUploadedBy());
        // Downloads the video from the URL the portal reports and compares it with the bytes
        // written above.
        try (InputStream served = new URL(video.getVideoURL()).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
        assertEquals(View.GONE, mine.findViewById(R.id.progressBarMyVideos).getVisibility());
    }

    /**
     * The signed-in user has no uploads here, so the screen shows its empty-state text and hides
     * the progress bar.
     */
    @Test
    public void myVideosWithoutUploadsSaysSo() {
        signIn();
        MyVideosActivity mine = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        waitForSnackbar(mine, "No video find ...");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.textViewVideoNotFoundMyVideos).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.progressBarMyVideos).getVisibility());
    }

    /**
     * Records the first argument of any notifier call through a dynamic proxy, so it needs no real
     * screen.
     */
    private void addToWatchLater(int... videoIDs) {
        List<Object> answers = new ArrayList<>();
        MyCallBackNotifier notifier = (MyCallBackNotifier) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MyCallBackNotifier.class}, (proxy, method, args) -> answers.add(args[0]));
        for (int id : videoIDs) { // one after the other: the playlist keeps the order added
            new Service(notifier).addToWatchLater(Constants.userSignInID, id);
            // Waits for exactly one answer per request before sending the next.
            waitUntil("watch-later answer", () -> answers.size() == 1);
            // remove(0) empties the list again, so the next iteration's size() == 1 check waits
            // for a new answer.
            assertEquals("Video added to Watch Later", answers.remove(0));
        }
    }

    @Test
    public void myPlaylistListsRemovesAndOpensWatchLaterVideos() {
        signIn();
        // Video 5 is added before video 31, so the playlist rows come in that order.
        addToWatchLater(5, 31);
        MyPlayListActivity first = Robolectric.buildActivity(MyPlayListActivity.class).setup().get();
        ListView list = listWithRows(first, R.id.listViewMyPlayList, 2);
        assertEquals("Islamic lecture 5", rowText(list, 0, R.id.textViewVideoTitle));
        assertEquals("Kids cartoon 1", rowText(list, 1, R.id.textViewVideoTitle));
        // Removes row 0, video 5, through the row's own remove icon.
        list.getChildAt(0).findViewById(R.id.imageViewRemoveFromWatchLater).performClick();
        waitForSnackbar(first, "Video removed from Watch Later");
        listWithRows(first, R.id.listViewMyPlayList, 1);
        assertEquals("Kids cartoon 1", rowText(list, 0, R.id.textViewVideoTitle));
        // A click after the removal opens the video now in that row, its view counted.
        int views = portal.views(31);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent play = shadowOf(first).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        DataVideo sent = play.getParcelableExtra("object");
        assertEquals(31, sent.getVideoID());
        // The object handed to the player already counts the new view, while the portal's count is
        // only checked once the update request has reached it.
        assertEquals(views + 1, sent.getViews());
        waitUntil("the view counted", () -> portal.views(31) == views + 1);

        // A fresh fetch: the portal no longer has the removed video.
        MyPlayListActivity second = Robolectric.buildActivity(MyPlayListActivity.class).setup().get();
        list = listWithRows(second, R.id.listViewMyPlayList, 1);
        assertEquals("Kids cartoon 1", rowText(list, 0, R.id.textViewVideoTitle));
        // The action-bar search button only starts SearchActivity; the intent is recorded, not
        // run.
        second.findViewById(R.id.imageButtonCategorySearchActionBar).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Removing the last video leaves the playlist empty for a fresh screen.
        list.getChildAt(0).findViewById(R.id.imageViewRemoveFromWatchLater).performClick();
        waitForSnackbar(second, "Video removed from Watch Later");
        MyPlayListActivity empty = Robolectric.buildActivity(MyPlayListActivity.class).setup().get();
        // A fresh screen fetches an empty list, shows the no-record text, hides the progress bar
        // and has no items.
        waitUntil("no-record text", () -> empty.findViewById(R.id.textViewNoRecordFind).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.progressBarMyPlayList).getVisibility());
        assertEquals(0, ((ListView) empty.findViewById(R.id.listViewMyPlayList)).getCount());
    }
}
