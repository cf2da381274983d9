package com.jalnetra.family.video.portal.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.utils.Constants;

/**
 * Settings hub with a themed toolbar, a back button and an entry to ThemesActivity.
 */
public class GeneralSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);

        /*
         * Setting background color to toolbar and its compenents
         * */
        findViewById(R.id.frameLayoutGeneralSettings).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        /* Back Button Click */
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBackGeneralSettings);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        /* Themes Textview Click */
        TextView textViewThemes = (TextView)findViewById(R.id.textViewGeneralSettingsThemes);
        textViewThemes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ThemesActivity opens on top of this screen. When it finishes, onResume here
                // repaints the toolbar if the theme IDs differ.
                startActivity(new Intent(GeneralSettingActivity.this,ThemesActivity.class));
            }
        });
    }

    /**
     * *******************************************************************************************
     * ASSIGN THEME COLOR TO TOOLBAR AND ITS COMPONENTS WHEN ACTIVITY RESTART
     */

    protected void onResume () {

        // onCreate already applied the colour, so the toolbar is repainted only when the current
        // and previous theme IDs differ.
        if (Constants.currentThemeID != Constants.previousThemeID){
            /*
             * Setting background color to toolbar and its compenents
             * */
            findViewById(R.id.frameLayoutGeneralSettings).setBackgroundColor(Constants.currentTheme.getPrimaryColor());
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

        // A screen view is sent on every start, including each return from ThemesActivity.
        setTracker();

        // Get an Analytics tracker to report app starts and uncaught exceptions etc.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    private void setTracker() {

        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker;

        // Obtain the shared Tracker instance.
        mTracker = application.getDefaultTracker();

        mTracker.enableAdvertisingIdCollection(true);

        // Analytics reports this activity under this name, so changing it splits the screen's data
        // under two names.
        mTracker.setScreenName("Setting Screen");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
