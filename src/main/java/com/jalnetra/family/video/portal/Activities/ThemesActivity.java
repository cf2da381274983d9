/*
 * Lists every entry of Constants.themesArrayList and applies the tapped one at once. A tap updates
 * the shared theme fields in Constants, recolours this screen's frame, saves the position through
 * Preference and confirms with a snackbar. Other screens pick up the change in their own onResume
 * by comparing currentThemeID with previousThemeID. Analytics screen views are sent from onStart
 * and stopped in onStop.
 */
package com.jalnetra.family.video.portal.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.Adapters.ListAdapterThemes;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

public class ThemesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        findViewById(R.id.frameLayoutThemeSettings).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        //Back
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBackThemeSettings);

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView listViewThemes = (ListView) findViewById(R.id.listViewThemes);
        // The adapter is given the shared theme list itself, so a row's position is the same
        // number as its theme index used below.
        ListAdapterThemes listAdapterThemes = new ListAdapterThemes(this, R.layout.item_theme, Constants.themesArrayList);
        listViewThemes.setAdapter(listAdapterThemes);

        listViewThemes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Constants.currentTheme = Constants.themesArrayList.get(position);
                // previousThemeID must take the old id before currentThemeID is overwritten. Other
                // screens compare the two in onResume to decide whether to recolour, so picking the
                // current theme again leaves it as it is.
                if (position != Constants.currentThemeID)
                    Constants.previousThemeID = Constants.currentThemeID;
                // Example: with theme 0 active, tapping row 2 sets previous to 0 and current to 2.
                // Tapping row 2 again changes neither id.
                Constants.currentThemeID = position;

                // Only this screen is recoloured immediately; the others recolour when they
                // resume.
                findViewById(R.id.frameLayoutThemeSettings).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

                // The index is stored so SplashActivity restores this theme on the next launch.
                new Preference(getApplicationContext()).writeThemeIndex(position);

                // The message is built from the chosen theme's title, e.g. a title of X gives "X
                // Theme Selected".
                DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), Constants.currentTheme.getThemeTitle() +" Theme Selected", true);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh tracker setup and screen view are sent on every start, including returns from
        // other screens.
        setTracker();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    private void setTracker(){
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Theme Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
