/*
 * Reports whether the device has a connected mobile or Wi-Fi network, and returns false on any
 * exception.
 */
package com.jalnetra.family.video.portal.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    public  static  boolean isNetworkOnline(Context context) {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only mobile and Wi-Fi are checked; other network types are not.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Mobile is checked first, and Wi-Fi is looked up only when mobile is absent or not
            // CONNECTED, so a network that is still CONNECTING counts as offline.
            if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
                    status= true;
            }}catch(Exception e){
            // Any failure here, such as a null context or a null service, is reported as offline
            // instead of being thrown.
            e.printStackTrace();
            return false;
        }
        return status;

    }
}
