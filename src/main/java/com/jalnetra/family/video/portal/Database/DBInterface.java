/*
 * Holds one app-wide AdsDataSource. init must run before openData or closeData, which otherwise
 * throw NullPointerException.
 */
package com.jalnetra.family.video.portal.Database;

import android.content.Context;

public class DBInterface{

    public static AdsDataSource adsDataSource = null;

    public static void init(Context context) {
        adsDataSource = new AdsDataSource(context);
    }

    public static void openData() {
        adsDataSource.open();
    }

    public static void closeData() {
        adsDataSource.close();
    }

}
