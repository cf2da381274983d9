/*
 * Stand-in for Google Analytics' GoogleAnalytics class (play-services-analytics), which would send hits to
 * Google's servers that nothing here may reach. Only the members the app's screens call; the hits are kept in
 * memory and logged.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Tracker tracker = new Tracker();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * One tracker serves every configuration, so all screens' hits land in one list.
     */
    public Tracker newTracker(int configResId) {
        return tracker;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
