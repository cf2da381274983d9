/*
 * A video is built either from portal JSON or from a Parcel when it is passed between screens. The
 * JSON path starts a thumbnail download whose result lands in thumbBitmap and isBitmapAvailable on
 * the main thread. The Parcel path never starts a download. The category name is either set from
 * outside or derived from the ID through categoryTitles and Constants.getCategoryID.
 */
package com.jalnetra.family.video.portal.DataModel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalnetra.family.video.portal.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * One video as the portal sends it. Reading one from JSON starts a background download of its
 * thumbnail, the way DataCategory downloads its icon. The thumbnail is not parcelled.
 */
public class DataVideo implements Parcelable {

    /**
     * Category display titles, in the order getCategoryNameByID searches them; "Featured" comes
     * before "Popular", so id 0 reads as "Featured".
     */
    public static final String[] categoryTitles = {"Featured", "Popular", "General", "Islamic", "Kids", "Animation",
            "Educational", "Business", "Motivational", "Cooking", "Technology", "Apps & Games", "News & Politics",
            "Shopping", "Sports", "Funny Clips"};

    private int videoID;
    private String title;
    private String description;
    private int views;
    private String dateAgoFormat;
    /**
     * Kept as the string the portal sends; it is never parsed into a number.
     */
    private String duration;
    private String uploadedBy;
    private String thumbURL;
    private String videoURL;
    private int totalLikes;
    private int totalDislikes;
    private int categoryID;
    /**
     * Stays null until setCategoryName is called, and a null value survives parcelling.
     */
    private String categoryName;
    private Bitmap thumbBitmap;
    /**
     * Starts false; only the download task sets it, and only after a JSON-built video's download
     * ends.
     */
    private Boolean isBitmapAvailable = false;

    /**
     * videoID and title are required: getInt and getString throw JSONException when either is
     * missing. The other fields use optInt and optString, which fall back to 0 or an empty string.
     */
    public DataVideo(JSONObject json) throws JSONException {
        videoID = json.getInt(Constants.VideoID);
        title = json.getString(Constants.Title);
        description = json.optString(Constants.Description);
        views = json.optInt(Constants.Views);
        dateAgoFormat = json.optString(Constants.DateAgoFormat);
        duration = json.optString(Constants.Duration);
        uploadedBy = json.optString(Constants.UploadedBy);
        thumbURL = json.optString(Constants.ThumbUrl);
        videoURL = json.optString(Constants.VideoUrl);
        totalLikes = json.optInt(Constants.TotalLikes);
        totalDislikes = json.optInt(Constants.TotalDislikes);
        categoryID = json.optInt(Constants.CategoryID);
        // The object is usable before its thumbnail exists; the thumbnail fields change later,
        // when the task ends.
        new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thumbURL);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so a new field must be added
     * at the same position in both methods.
     */
    protected DataVideo(Parcel in) {
        videoID = in.readInt();
        title = in.readString();
        description = in.readString();
        views = in.readInt();
        dateAgoFormat = in.readString();
        duration = in.readString();
        uploadedBy = in.readString();
        thumbURL = in.readString();
        videoURL = in.readString();
        totalLikes = in.readInt();
        totalDislikes = in.readInt();
        categoryID = in.readInt();
        categoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoID);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(views);
        dest.writeString(dateAgoFormat);
        dest.writeString(duration);
        dest.writeString(uploadedBy);
        dest.writeString(thumbURL);
        dest.writeString(videoURL);
        dest.writeInt(totalLikes);
        dest.writeInt(totalDislikes);
        dest.writeInt(categoryID);
        dest.writeString(categoryName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this static field; getParcelableExtra uses it to rebuild the video on
     * the playing screen.
     */
    public static final Creator<DataVideo> CREATOR = new Creator<DataVideo>() {
        @Override
        public DataVideo createFromParcel(Parcel in) {
            return new DataVideo(in);
        }

        @Override
        public DataVideo[] newArray(int size) {
            return new DataVideo[size];
        }
    };

    public int getVideoID() {
        return videoID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getViews() {
        return views;
    }

    /**
     * VideoPlayActivity uses this to raise the count locally when a related video is opened.
     */
    public void setViews(int views) {
        this.views = views;
    }

    public String getDateAgoFormat() {
        return dateAgoFormat;
    }

    public String getDuration() {
        return duration;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalDislikes() {
        return totalDislikes;
    }

    public void setTotalDislikes(int totalDislikes) {
        this.totalDislikes = totalDislikes;
    }

    public int getCategoryID() {
        return categoryID;
    }

    /**
     * The name set by setCategoryName, or else the title its category ID maps to.
     */
    public String getCategoryName() {
        return categoryName != null ? categoryName : getCategoryNameByID(categoryID);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The display title whose Constants.getCategoryID is this ID; unknown IDs give "General".
     */
    public String getCategoryNameByID(int categoryID) {
        // Searches the titles in order and calls Constants.getCategoryID for each one; the first
        // match wins.
        for (String categoryTitle : categoryTitles) {
            if (Constants.getCategoryID(categoryTitle) == categoryID)
                return categoryTitle;
        }
        return "General";
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public Boolean getIsBitmapAvailable() {
        return isBitmapAvailable;
    }

    /**
     * An inner, non-static class, so the task writes straight into the fields of the video that
     * started it.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap thumb = null;
            try {
                // urls[0] is the thumbURL passed in by the constructor.
                InputStream in = new URL(urls[0]).openStream();
                thumb = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // Any failure is only printed, and null is returned as the thumbnail.
                e.printStackTrace();
            }
            return thumb;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread. The flag is set even when result is null, so a true value
            // means the download finished, not that a bitmap exists.
            thumbBitmap = result;
            isBitmapAvailable = true;
        }
    }
}
