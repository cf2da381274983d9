/*
 * Shows a fixed, scrollable block of text under a toolbar tinted with the current theme's primary
 * color, with a back button that closes the screen. The tint is applied in onCreate and applied
 * again in onResume whenever Constants reports different current and previous theme IDs, so a
 * theme picked on another screen appears on return. Each onStart sends a screen-view hit through
 * the tracker from AnalyticsApplication and reports the activity start to GoogleAnalytics; onStop
 * reports the matching stop.
 */
package com.jalnetra.family.video.portal.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.utils.Constants;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find no views.
        setContentView(R.layout.activity_about_us);

        // The four paragraphs are joined with newline characters into one string literal rather
        // than read from a resource.
        String content = "Half of our lives are spent staring at screens — and more than half of that time is spent consuming content. But we aren’t satisfied with just any content. We crave content with perspective, with a strong point-of-view. Content is social currency. It’s what we use to build our identities, it's what we trade and share in social networks, and it gives us a reason to communicate with each other at anywhere and anytime.\n" +
                "With 3 million members & visitors and over 17000 videos updated daily on its website, Jalnetra is one of the biggest video platform to discover, watch and share the videos across the world. Jalnetra offers an amazing collection of thousands of HD videos including all popular categories and connected through different digital devices (computers, mobile and handheld devices), and provides free access to their users across the world. Another plus for Jalnetra is that we have no file size limits and we will allow our users to upload an unlimited number of videos.\n" +
                "Jalnetra is a platform where you can discover and learn content you want from everywhere in the world, and search videos in different categories: Business, Education, Islamic, News & Politics, Sports, Shopping, Technology and Funny clips. Our followers watch and share the ideas & events that surprising you, and spread happiness and knowledge around the world.\n"+
                "Jalnetra is committed to delivering an Unparalleled Entertainment Experience, and we do so by Engaging and Empowering our Content-Providers and Audience every step of the way. Jalnetra shows a very holistic and welcoming approach to video sharing. Jalnetra has an enticing variety of videos. On Jalnetra, you can see all the videos that usually don’t get aired on television. Jalnetra is unique in the world of streaming video, and it is brilliant in its own way. Jalnetra is a jewel of endless facets. With an enormous array of animations, comedy shorts and sketches, Jalnetra manages to consistently have shorts that will lighten up the most boring of days.\n";

        /*
         * Setting background color to toolbar and its compenents
         * */
        findViewById(R.id.frameLayoutAboutUsSettings).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        ((TextView)findViewById(R.id.textViewAboutUs)).setText("About Us");

        TextView textViewContent = (TextView) findViewById(R.id.textViewAboutUsContent);
        // ScrollingMovementMethod lets the TextView scroll its own text when it is taller than the
        // view, without a surrounding ScrollView.
        textViewContent.setMovementMethod(new ScrollingMovementMethod());
        textViewContent.setText(content);

        /* Back Button Click */
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBackAboutUsSettings);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // finish closes only this activity, so the user returns to whichever screen
                // started it.
                finish();
            }
        });
    }

    /**
     * *******************************************************************************************
     * ASSIGN THEME COLOR TO TOOLBAR AND ITS COMPONENTS WHEN ACTIVITY RESTART
     */

    protected void onResume () {

        // Theme IDs are compared, not colors; when they match, the tint set in onCreate is left
        // alone. onResume also runs right after onCreate, so on first launch with differing IDs
        // the same color is simply set twice.
        if (Constants.currentThemeID != Constants.previousThemeID){
            /*
             * Setting background color to toolbar and its compenents
             * */
            findViewById(R.id.frameLayoutAboutUsSettings).setBackgroundColor(Constants.currentTheme.getPrimaryColor());
        }

        super.onResume();
    }

    /**
     * *******************************************************************************************
     * To set visitors details of this activity for google analytic
     */

    @Override
    protected void onStart() {
        super.onStart();

        // setTracker runs on every onStart, so each return from the background sends one more
        // screen-view hit, not just the first launch.
        setTracker();

        // Get an Analytics tracker to report app starts and uncaught exceptions etc.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        // reportActivityStop pairs with the reportActivityStart in onStart, so each visible period
        // is reported as one start and one stop.
        super.onStop();

        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Builds a new AnalyticsApplication wrapper on each call and uses the Tracker it returns from
     * getDefaultTracker.
     */
    private void setTracker() {

        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker;

        // Obtain the shared Tracker instance.
        mTracker = application.getDefaultTracker();

        // Turns on advertising ID collection on this tracker, so hits sent through it include that
        // ID.
        mTracker.enableAdvertisingIdCollection(true);

        // The screen name is set on the tracker before send so the screen-view hit built below is
        // reported as this screen; it stays set for later hits through the same tracker.
        mTracker.setScreenName("About Us Screen");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
