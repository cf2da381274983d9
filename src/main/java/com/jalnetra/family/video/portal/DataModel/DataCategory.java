/*
 * Holds one video category from the portal: its URLs, a color code, a bundled drawable picked by
 * name and an icon bitmap fetched in the background. The constructor derives the drawable ID from
 * the name and then, through setCategoryIconURL, starts a DownloadImageTask at once. When that
 * task ends it stores the bitmap and sets the icon flag. Readers should check isIconAvailable
 * before using getCategoryIcon, because the icon stays null until the task finishes and also after
 * a failed download.
 */
package com.jalnetra.family.video.portal.DataModel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.jalnetra.family.video.portal.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DataCategory {
    private int categoryID;
    private String name;
    private String categoryURL;
    private String categoryIconURL;
    private String categoryBannerURL;
    private String categoryColorCode;
    private Bitmap categoryIcon;
    private int categoryImageID;
    private Boolean videoAvailable;
    private ArrayList<DataVideo> dataVideos;
    /**
     * Becomes true when the download task ends, whether or not a bitmap was decoded, so it marks
     * the attempt as over and does not promise a non-null icon.
     */
    private Boolean isIconAvailable;

    public DataCategory(int categoryID, String name, String categoryURL,String categoryIconURL, String categoryBannerURL, String categoryColorCode) {
        this.categoryID = categoryID;
        this.name = name;
        this.categoryURL = categoryURL;
        this.categoryBannerURL = categoryBannerURL;
        // Only the constructor adds the leading hash, so FF8800 is stored as #FF8800, while
        // setCategoryColorCode stores its argument unchanged.
        this.categoryColorCode = "#"+categoryColorCode;
        this.categoryImageID = getResourceID(name);
        // Each new category starts a network download here, so building a list of N categories
        // starts N background tasks.
        setCategoryIconURL(categoryIconURL);
        this.videoAvailable = false;
        this.isIconAvailable = false;
    }

    public int getCategoryID() {

        return categoryID;
    }

    public String getName() {
        return name;
    }

    public void setCategoryURL(String categoryURL) {
        this.categoryURL = categoryURL;
    }

    public String getCategoryIconURL() {
        return categoryIconURL;
    }

    public void setCategoryIconURL(String categoryIconURL) {
        this.categoryIconURL = categoryIconURL;

        // From Honeycomb on, plain execute runs tasks one after another, so the thread pool
        // executor is named to let icon downloads for several categories run side by side.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.categoryIconURL);
        }
        else {
            new DownloadImageTask().execute(this.categoryIconURL);
        }
    }

    public String getCategoryBannerURL() {
        return categoryBannerURL;
    }

    public void setCategoryBannerURL(String categoryBannerURL) {
        this.categoryBannerURL = categoryBannerURL;
    }

    public String getCategoryColorCode() {
        return categoryColorCode;
    }

    public void setCategoryColorCode(String categoryColorCode) {
        this.categoryColorCode = categoryColorCode;
    }

    public Bitmap getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(Bitmap categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public Boolean isIconAvailable() {
        return isIconAvailable;
    }

    public void setIsIconAvailable(Boolean isIconAvailable) {
        this.isIconAvailable = isIconAvailable;
    }
    public String getCategoryURL() {
        return categoryURL;
    }

    public int getCategoryImageID() {
        return categoryImageID;
    }

    public ArrayList<DataVideo> getDataVideos() {
        return dataVideos;
    }

    public void setDataVideos(ArrayList<DataVideo> dataVideos) {
        this.dataVideos = dataVideos;
    }
    public Boolean getVideoAvailable() {
        return videoAvailable;
    }

    public void setVideoAvailable(Boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    /**
     * Matches the exact, case-sensitive name, and any name not listed, such as "business" in lower
     * case, falls back to the general drawable. A null name throws NullPointerException from the
     * string switch.
     */
    public static int getResourceID(String name) {
        int imageID = R.drawable.general;
        switch (name) {
            case "Business":
                imageID = R.drawable.business;
                break;
            case "Educational":
                imageID = R.drawable.education;
                break;
            case "Islamic":
                imageID = R.drawable.islamic;
                break;
            case "News & Politics":
                imageID = R.drawable.news_and_politics;
                break;
            case "Shopping":
                imageID = R.drawable.shopping;
                break;
            case "Technology":
                imageID = R.drawable.technology;
                break;
            case "Sports":
                imageID = R.drawable.sports;
                break;
            case "Apps & Games":
                imageID = R.drawable.games;
                break;
            case "Animation":
                imageID = R.drawable.animation;
                break;
            case "Funny Clips":
                imageID = R.drawable.smiley;
                break;
            case "Kids":
                imageID = R.drawable.kids;
                break;
            case "Cooking":
                imageID = R.drawable.cooking;
                break;
            case "Motivational":
                imageID = R.drawable.motivational;
                break;
            case "Popular":
                imageID = R.drawable.popular;
                break;
            case "General":
                imageID = R.drawable.general;
                break;
        }
        return imageID;
    }

    /**
     * Downloads and decodes the icon off the main thread, then hands the result back on the main
     * thread in onPostExecute.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // A bad URL or a network error is printed and leaves bitmap null, and decodeStream
            // also gives null for data it cannot decode.
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, and a null result still marks the icon as available.
            setCategoryIcon(result);
            setIsIconAvailable(true);
        }
    }
}
