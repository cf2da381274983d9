/*
 * Callback contract for video results: fetched video, related video and category lists, the
 * watch-later list, and result messages for rating, watch-later add and remove, and abuse reports.
 */
package com.jalnetra.family.video.portal.Interface;

import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;

import java.util.ArrayList;

public interface MyCallBackNotifier {
    public void notifyVideoReceived(ArrayList<DataVideo> arrayList);
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> relatedVideosList);
    public void notifyCategoryReceived(ArrayList<DataCategory> categoryArrayList);
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> watchLaterPlayList);
    /**
     * Carries a result message together with a count.
     */
    public void notifyLikeDislike(String message,int total);
    public void notifyAddToWatchLater(String message);
    public void notifyRemoveFromWatchLater(String message);
    public void notifyReportAbuse(String message);
}
