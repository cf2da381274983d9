/*
 * Stand-in for Google Analytics' Tracker: keeps every hit it is sent, with the screen name set at that time,
 * and logs the screen name instead of sending anything.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public static final String SCREEN_NAME = "&cd";
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put(SCREEN_NAME, screenName);
        hits.add(hit);
        Log.i("Analytics", "screen view: " + screenName);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
