/*
 * Callback contract for handing a fetched list of ads to its implementer.
 */
package com.jalnetra.family.video.portal.Interface;

import com.jalnetra.family.video.portal.DataModel.DataAd;

import java.util.ArrayList;

public interface AdReceiveNotifier {
    public void notifyFetchAds(ArrayList<DataAd> dataAds);
}
