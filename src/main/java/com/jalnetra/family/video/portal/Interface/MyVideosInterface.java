/*
 * Callback contract that delivers one fetched list of videos to its implementer.
 */
package com.jalnetra.family.video.portal.Interface;

import com.jalnetra.family.video.portal.DataModel.DataVideo;

import java.util.ArrayList;

public interface MyVideosInterface {

    public void notifyMyVideosReceived(ArrayList<DataVideo> myVideosList);
}
