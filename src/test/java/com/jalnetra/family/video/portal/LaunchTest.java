/*
 * Checks how the splash screen stores and restores the theme, the theme picker, the about screen,
 * and the screen names sent to analytics. launch resolves the launcher activity through the
 * package manager, so the test follows whatever the manifest declares. colour reads a view's solid
 * background so it can be compared with a theme's primary colour. The tests rely on AppTestBase
 * resetting the current theme to the default before each run.
 */
package com.jalnetra.family.video.portal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jalnetra.family.video.portal.Activities.*;
import com.jalnetra.family.video.portal.UI.Theme;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /**
     * Built from the test application, so it reads and writes the same preferences the app uses.
     */
    private final Preference prefs = new Preference(RuntimeEnvironment.getApplication());

    /** Starts the launcher activity the way the device does. */
    private Activity launch() throws Exception {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the launch intent's component class and checks it is an Activity before building
        // it with that intent.
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static int colour(Activity a, int id) {
        // Throws ClassCastException if the background is not a plain colour drawable.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void firstLaunchStoresDefaultThemeOpensMainLaterLaunchRestoresTheme() throws Exception {
        Activity splash = launch();
        // A first launch should store index 8 under "themeIndex" and clear the first-launch flag.
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(splash).getInt("themeIndex", -1));
        assertFalse(prefs.isAppFirstLaunch());
        assertEquals(Constants.defaultTheme.getPrimaryColor(), colour(splash, R.id.splashScreen));
        // The move to MainActivity is delayed, so nothing has started before the looper clock
        // moves.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the paused main looper by three simulated seconds fires the delayed start
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The first-launch flag is now cleared, so the second launch should read index 3 back. It
        // should then make entry 3 of themesArrayList the current theme, as the same object.
        prefs.writeThemeIndex(3);
        Activity again = launch();
        Theme t = Constants.themesArrayList.get(3);
        assertSame(t, Constants.currentTheme);
        assertEquals(t.getPrimaryColor(), colour(again, R.id.splashScreen));
    }

    @Test
    public void themePickRecoloursIsStoredAndRestoredOnNextLaunch() throws Exception {
        launch();
        Activity settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        settings.findViewById(R.id.textViewGeneralSettingsThemes).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity.preference = null; // as after the system restores this screen in a new process
        Activity themes = Robolectric.buildActivity(ThemesActivity.class, next).setup().get();
        ListView list = themes.findViewById(R.id.listViewThemes);
        // The picker lists 16 themes. Position 2 is clicked with its child view and item id, as a
        // tap would be.
        assertEquals(16, list.getCount());
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        // Idling delivers the recolour and the snackbar before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Theme purple = Constants.themesArrayList.get(2);
        assertEquals(purple.getPrimaryColor(), colour(themes, R.id.frameLayoutThemeSettings));
        assertEquals("Purple Theme Selected", snackbarText(themes));
        assertEquals(2, prefs.readThemeIndex());

        // Resetting the in-memory theme means the final launch can only return to purple through
        // the stored index 2.
        Constants.currentTheme = Constants.defaultTheme;
        assertEquals(purple.getPrimaryColor(), colour(launch(), R.id.splashScreen));
    }

    @Test
    public void aboutUsShowsFourParagraphsAndBackCloses() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String text = ((android.widget.TextView) about.findViewById(R.id.textViewAboutUsContent)).getText().toString();
        // Four newline-separated paragraphs.
        assertEquals(4, text.split("\n").length);
        assertTrue(text.startsWith("Half of our lives"));
        assertEquals("About Us", ((android.widget.TextView) about.findViewById(R.id.textViewAboutUs)).getText().toString());
        about.findViewById(R.id.imageButtonBackAboutUsSettings).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachScreenSendsItsNamedScreenView() {
        // The tracker keeps every hit sent in the process, so only hits added after this count are
        // compared.
        int before = hits().size();
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        Robolectric.buildActivity(GeneralSettingActivity.class).setup();
        Robolectric.buildActivity(ThemesActivity.class).setup();
        List<String> all = hits();
        assertEquals(List.of("About Us Screen", "Setting Screen", "Theme Screen"), all.subList(before, all.size()));
    }

    /**
     * Maps each recorded hit, in the order sent, to its "&cd" field, which the tests compare with
     * screen names.
     */
    private static List<String> hits() {
        return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker(0).getHits()
                .stream().map(h -> h.get("&cd")).collect(Collectors.toList());
    }
}
