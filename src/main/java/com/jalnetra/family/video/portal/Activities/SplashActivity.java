/*
 * Shows a full-screen splash coloured with the saved theme for three seconds, then opens
 * MainActivity. On the first launch it stores the current theme index. On later launches it reads
 * that index back into Constants.currentThemeID and currentTheme, so screens opened after it start
 * from the saved theme.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

public class SplashActivity extends Activity {

    //for Storing app information

    //Preference
    public static Preference preference;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Like the title flag, this is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Stored in a static field, which outlives this activity.
        preference = new Preference(getApplicationContext());

        //Detecting First Launch
        if (preference.isAppFirstLaunch()) {
            preference.setIsAppFirstLaunch(false);

            //Writing Information in Prefs
            preference.writeThemeIndex(Constants.currentThemeID);
        } else {

            //Fetching Information from Shared Preferences
            Constants.currentThemeID = preference.readThemeIndex();
            // The stored index is used directly as a list position, so it must lie within
            // themesArrayList. ThemesActivity writes the tapped row position, which satisfies
            // this.
            Constants.currentTheme = Constants.themesArrayList.get(Constants.currentThemeID);
        }

        findViewById(R.id.splashScreen).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        // Runs for 3000 ms with a 1000 ms tick. The ticks do nothing, and only onFinish acts.
        countDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startMainActivity();
            }
        }.start();
    }

    private void startMainActivity(){
        //Starting Second Screen
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * The body is empty, so Back cannot close the splash before the timer fires.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * A splash destroyed before its timer fires, e.g. on rotation, leaves the opening to the new one.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (Constants.currentThemeID != Constants.previousThemeID){
            findViewById(R.id.splashScreen).setBackgroundColor(Constants.currentTheme.getPrimaryColor());
        }
        super.onResume();
    }
}
