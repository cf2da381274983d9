/*
 * Launches the app under Robolectric starting from the manifest's launcher activity, then builds
 * the activity the splash starts after advancing the main looper 3 s. It waits for the home list
 * to show rows, prints every visible text and draws the window into a PNG. When portal.url is
 * unset, it starts a PortalServer from a data file and points Service at it for the run.
 */
package com.jalnetra.family.video.portal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.WebServices.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its users do, under Robolectric: the launcher activity, the splash's 3 s,
 * then the screen it opens. Prints the texts shown and saves target/main-screen.png.
 * Run: mvn -q test -Dtest=AppLauncher [-Dportal.url=http://127.0.0.1:8080]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        PortalServer portal = null;
        // An existing portal.url is kept, which lets the run target an already running server.
        if (System.getProperty(Service.PORTAL_URL_PROPERTY) == null) {
            // Port 0 and the data file are handed to PortalServer.start; baseUrl then gives the
            // address Service.address substitutes.
            portal = PortalServer.start(0, "stubs/portal/portal-data.txt");
            System.setProperty(Service.PORTAL_URL_PROPERTY, portal.baseUrl());
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the main looper's clock by the splash's 3000 ms, so its delayed start of the
        // next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        // Robolectric records started activities instead of launching them, so the next screen is
        // built here from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        AppTestBase.waitUntil("the home categories", () -> {
            ListView home = main.findViewById(R.id.listViewHome);
            return home != null && home.getChildCount() > 0;
        });
        // Gives background requests a second to finish, then runs what they posted to the main
        // looper, so the drawing shows loaded content.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        printTexts(main.getWindow().getDecorView());
        View screen = main.getWindow().getDecorView();
        // Drawing into a Bitmap gives real pixels only because of the native graphics mode set on
        // the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
        if (portal != null)
            portal.stop();
    }

    /**
     * Walks the view tree depth-first, skipping any invisible or gone view together with its whole
     * subtree, and prints only non-empty TextView texts.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
