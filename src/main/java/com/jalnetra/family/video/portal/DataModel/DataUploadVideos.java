package com.jalnetra.family.video.portal.DataModel;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;

/**
 * A video file on the device that can be uploaded. Its thumbnail is made on demand by
 * setVideoThumb, which reads the file and so belongs off the UI thread.
 */
public class DataUploadVideos {
    private File videoFile;
    private Bitmap videoThumb;
    private boolean flagThumb = false;

    public DataUploadVideos(File videoFile) {
        this.videoFile = videoFile;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public String getVideoTitle() {
        return videoFile.getName();
    }

    /**
     * Size in MB, rounded to two decimals.
     */
    public double getVideoSize() {
        return Math.round(videoFile.length() * 100 / (1024.0 * 1024.0)) / 100.0;
    }

    public String getExtension() {
        String name = videoFile.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public boolean isFlagThumb() {
        return flagThumb;
    }

    public Bitmap getVideoThumb() {
        return videoThumb;
    }

    /**
     * Makes the thumbnail from the file's first frame; a file with no readable frame keeps the
     * flag false.
     */
    public void setVideoThumb() {
        videoThumb = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        flagThumb = videoThumb != null;
    }
}
