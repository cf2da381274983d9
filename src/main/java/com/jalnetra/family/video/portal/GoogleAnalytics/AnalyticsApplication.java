/*
 * Holds one Google Analytics Tracker, built on first request from the R.xml.global_tracker
 * configuration using the Context passed to the constructor.
 */
package com.jalnetra.family.video.portal.GoogleAnalytics;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.R;

public class AnalyticsApplication extends Application {
    private Tracker mTracker;
    private Context context;
    public AnalyticsApplication(Context context) {
        this.context = context;
    }
    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The null check runs under the method's lock, so concurrent first calls still build only
        // one tracker, which all callers then share.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
