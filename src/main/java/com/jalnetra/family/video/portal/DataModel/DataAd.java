/*
 * Holds one banner ad's fields exactly as given to the constructor; nothing changes them
 * afterwards because the class has no setters. MainActivity inserts ads into the ads table and
 * then stores their images separately.
 */
package com.jalnetra.family.video.portal.DataModel;

import android.graphics.Bitmap;

/**
 * One banner ad, as stored in the ads table. The bitmap is null until its image is stored, and
 * flagBitmap tells whether it is.
 */
public class DataAd {
    private int ID;
    private int duration;
    private String name;
    private String imageURL;
    private String dateCreate;
    private String status;
    private String showOn;
    private String URL;
    private Bitmap bitmap;
    private boolean flagBitmap;

    /**
     * Accepts every value as given, without checks; the bitmap and its flag are both passed in by
     * the caller.
     */
    public DataAd(int ID, int duration, String name, String imageURL, String dateCreate, String status, String showOn, String URL, Bitmap bitmap, boolean flagBitmap) {
        this.ID = ID;
        this.duration = duration;
        this.name = name;
        this.imageURL = imageURL;
        this.dateCreate = dateCreate;
        this.status = status;
        this.showOn = showOn;
        this.URL = URL;
        this.bitmap = bitmap;
        this.flagBitmap = flagBitmap;
    }

    public int getID() {
        return ID;
    }

    /**
     * Seconds the banner stays on screen.
     */
    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public String getStatus() {
        return status;
    }

    public String getShowOn() {
        return showOn;
    }

    public String getURL() {
        return URL;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the flag as it was passed in; it is not computed from the bitmap field.
     */
    public boolean getFlagBitmap() {
        return flagBitmap;
    }
}
