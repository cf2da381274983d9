/*
 * Rotates stored ads through one ImageView. In the background it loads ads from the local
 * database, keeps those with an image, and loops over them, writing the current bitmap, URL and ID
 * into fields and asking the UI thread to show the bitmap. Those fields are shared between the
 * background loop and the main thread, where onProgressUpdate and onClick read them. A click
 * reports the shown ad's ID through the service and opens its URL in a browser.
 */
package com.jalnetra.family.video.portal.AdManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.jalnetra.family.video.portal.DataModel.DataAd;
import com.jalnetra.family.video.portal.Database.DBInterface;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.WebServices.Service;

import java.util.ArrayList;

public class AdManager extends AsyncTask<Void, Void, Void> implements View.OnClickListener {

    private Context context;
    private Bitmap adBitmap;
    private String adURL;
    private Service service;
    private int ID;
    private ImageView imageViewAd;
    private boolean adVisibilityFlag;

    public AdManager(Context context, ImageView imageViewAd, Service service) {
        this.context = context;
        this.service = service;
        this.imageViewAd = imageViewAd;
        adVisibilityFlag = true;
        this.imageViewAd.setOnClickListener(this);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The database must be opened before adsDataSource is read.
        DBInterface.openData();
        ArrayList<DataAd> adArrayList = DBInterface.adsDataSource.getAllAds();
        // Ads without an image are left out, so with none to show the task ends instead of spinning.
        for (int i = adArrayList.size() - 1; i >= 0; i--)
            if (!adArrayList.get(i).getFlagBitmap())
                adArrayList.remove(i);
        if (adArrayList.size() != 0) {
            int count = 0;
            // Rotates through the stored ads, showing each for its duration, until the task is
            // cancelled with its screen
            while (!isCancelled()) {
                adBitmap = adArrayList.get(count).getBitmap();
                adURL = adArrayList.get(count).getURL();
                ID = adArrayList.get(count).getID();
                // The three fields are written before this call, so onProgressUpdate, run later on
                // the main thread, reads the ad just chosen.
                publishProgress();
                try {
                    // Duration is in seconds, so a duration of 5 sleeps 5000 ms.
                    Thread.sleep(adArrayList.get(count).getDuration() * 1000, 0);
                } catch (InterruptedException e) {
                    // Interrupted by cancel(true) when its screen is destroyed.
                    return null;
                }
                count++;

                // Wraps the index: with 3 ads count goes 0, 1, 2, then reaches 3, equals the size
                // and resets to 0.
                if (count == adArrayList.size()) {
                    count = 0;
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        imageViewAd.setImageBitmap(adBitmap);
        // Shows the view only when the flag is true, so a view hidden with
        // setAdVisibilityFlag(false) stays gone across later rotations.
        if (adVisibilityFlag)
            imageViewAd.setVisibility(View.VISIBLE);
    }

    public String getAdURL() {
        return adURL;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewAd) {
            service.updateAdCount(ID);
            // The click is counted even when there is no URL; adURL stays null until the first ad
            // is published.
            if (getAdURL() != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAdURL()));
                context.startActivity(browserIntent);
            }
        }
    }

    public void setAdVisibilityFlag(boolean adVisibilityFlag) {
        this.adVisibilityFlag = adVisibilityFlag;
        if (this.adVisibilityFlag)
            imageViewAd.setVisibility(View.VISIBLE);
        else
            imageViewAd.setVisibility(View.GONE);
    }
}
