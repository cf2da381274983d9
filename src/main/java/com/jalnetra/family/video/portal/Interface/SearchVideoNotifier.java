/*
 * Callback contract that delivers the list of videos returned for a search.
 */
package com.jalnetra.family.video.portal.Interface;

import com.jalnetra.family.video.portal.DataModel.DataVideo;

import java.util.ArrayList;

public interface SearchVideoNotifier {
    public void notifySearchedVideoReceived(ArrayList<DataVideo> searchedVideoList);
}
