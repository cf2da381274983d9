/*
 * Gives each Robolectric test a newly started PortalServer, whose base URL the app picks up from a
 * system property, and puts the static app state back to a signed-out, default-theme start.
 * startPortal and stopPortal bracket every test. Subclasses use waitUntil, snackbarText and type
 * to drive screens and to wait for answers that arrive on background threads. signIn goes through
 * the real sign-in screen, so it needs the server's data file to hold that account.
 */
package com.jalnetra.family.video.portal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Activities.MainActivity;
import com.jalnetra.family.video.portal.Activities.SignInActivity;
import com.jalnetra.family.video.portal.Database.DBInterface;
import com.jalnetra.family.video.portal.Fragments.HomeFragment;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh portal stand-in for each test, points the app at it through the portal.url
 * setting, and resets the app-wide state that Robolectric keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new instance is started before each test and stopped after it, so each test reads counts
     * from its own server.
     */
    protected PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(0, "stubs/portal/portal-data.txt");
        // The property can only be set after start, because baseUrl is known only then; Service
        // looks the URL up under this key.
        System.setProperty(Service.PORTAL_URL_PROPERTY, portal.baseUrl());
        // These fields are static and survive from one test to the next in the same process, so
        // each is reset here. Theme index 8 is the default that LaunchTest expects to find stored.
        Constants.signInFlag = false;
        Constants.userSignInID = 0;
        Constants.currentThemeID = 8;
        Constants.previousThemeID = 8;
        Constants.currentTheme = Constants.defaultTheme;
        HomeFragment.categoryArray = new ArrayList<>();
        MainActivity.isActive = false;
        // Reinitialises the database layer against the current test application.
        DBInterface.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopPortal() {
        portal.stop();
        // Clearing the property keeps the URL of a stopped server from reaching a later test.
        System.clearProperty(Service.PORTAL_URL_PROPERTY);
    }

    /**
     * Runs the main looper until the condition holds; the app's requests run on real threads.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The ten-second deadline uses the wall clock, not the paused looper clock, because the
        // awaited work runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first drains what is already posted to the main looper, so callbacks from
            // background requests are delivered before the check. The 20 ms sleep then gives those
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // fail throws, so a timeout ends the loop with an AssertionError naming what was
            // awaited.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text of the snackbar the activity shows, or null.
     */
    public static String snackbarText(Activity activity) {
        // Walks the whole decor view tree, so the snackbar's text is found wherever it is
        // attached.
        TextView text = findText(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first search that returns the first view in tree order having the id and being a
     * TextView. A match on a non-TextView is skipped, and its children are still searched.
     */
    private static TextView findText(View view, int id) {
        if (view.getId() == id && view instanceof TextView)
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id is not an EditText, and NullPointerException if the
     * activity has no such view.
     */
    public static void type(Activity activity, int editTextID, String text) {
        ((EditText) activity.findViewById(editTextID)).setText(text);
    }

    /**
     * Signs the seed user in through the app's own sign-in screen.
     */
    protected void signIn() {
        // setup takes the activity through create, start and resume, so its views exist before
        // typing.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.editTextSignInEmail, "demo@jalnetra.test");
        type(signIn, R.id.editTextSignInPassword, "secret123");
        signIn.findViewById(R.id.buttonSignIn).performClick();
        // Finishing of the sign-in screen is taken as acceptance of the credentials; otherwise
        // waitUntil fails after ten seconds.
        waitUntil("sign-in", signIn::isFinishing);
    }
}
