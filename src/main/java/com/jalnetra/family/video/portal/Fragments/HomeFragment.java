/*
 * Shows the portal's video categories in a list, or a no-connection layout and snackbar when
 * offline. The category list is static, so it outlives any one fragment. When a view is created
 * online with an empty list and no answer yet, a Service is asked for the categories.
 * notifyCategoryReceived stores them and detaches and reattaches the fragment, so onCreateView
 * runs again and builds the list. Static lookups give other code a category's banner URL or color
 * code by name, and the lifecycle callbacks keep the Service's save-instance flag true from pause
 * until the next resume.
 */
package com.jalnetra.family.video.portal.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Adapters.ListAdapterHome;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements MyCallBackNotifier {
    /**
     * Static and shared by every HomeFragment instance and by the static lookups. It is replaced,
     * not appended to, when categories arrive.
     */
    public static ArrayList<DataCategory> categoryArray = new ArrayList<>();
    private View view;
    private ListView listView;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Static, so the lifecycle methods of any instance act on the most recently created Service.
     * It stays null until the first fetch.
     */
    public static Service service;
    /**
     * True once the portal has answered, so an empty answer shows the empty list.
     */
    private boolean flagCategoriesReceived = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // Network state is checked only when the view is built, so going offline later does not
        // switch layouts.
        if(NetworkManager.isNetworkOnline(getActivity())) {
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);
            view.findViewById(R.id.progressBarHome).setVisibility(View.VISIBLE);
            // An empty list starts a fetch, and the view is rebuilt when notifyCategoryReceived
            // fires. An empty result shows the empty list instead of fetching again.
            if(categoryArray.size()==0 && !flagCategoriesReceived) {
                service = new Service(this);
                service.fetchAllVideoCategory();
            }else{
                view.findViewById(R.id.progressBarHome).setVisibility(View.INVISIBLE);
                ListAdapterHome listAdapter = new ListAdapterHome(getActivity(), R.layout.item_category, categoryArray);
                listView = (ListView) view.findViewById(R.id.listViewHome);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(listAdapter);
            }
        }else {
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBarHome).setVisibility(View.GONE);
            //To display user that you have not internet connection
            final Snackbar snackbar = Snackbar.make(view, "No Connection", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            // The snackbar takes its background and text colors from the current theme.
            snackBarView.setBackgroundColor(Constants.currentTheme.getPrimaryColor());
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Constants.currentTheme.getTextColor());
            snackbar.show();
        }

        return view;
    }

    /**
     * Searches by exact name and the first match wins. An unknown title or an empty list gives an
     * empty string rather than null.
     */
    public static String getCategoryBannerURL(String categoryTitle){
        String categoryURL = "";
        for(int i=0;i<categoryArray.size();i++){
            if(categoryArray.get(i).getName().equals(categoryTitle)){
                categoryURL = categoryArray.get(i).getCategoryBannerURL();
                break;
            }
        }
        return categoryURL;
    }
    /**
     * Same search as getCategoryBannerURL, and the code returned already carries the hash added by
     * DataCategory.
     */
    public static String getCategoryColorCode(String categoryTitle){
        String categoryColorCode = "";
        for(int i=0;i<categoryArray.size();i++){
            if(categoryArray.get(i).getName().equals(categoryTitle)){
                categoryColorCode = categoryArray.get(i).getCategoryColorCode();
                break;
            }
        }
        return categoryColorCode;
    }

    public void setCategoryArray(ArrayList<DataCategory> categoryArray) {
        HomeFragment.categoryArray = categoryArray;
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {
        setCategoryArray(dataCategoryArray);
        flagCategoriesReceived = true;
        // Detaching and reattaching recreates the view, which runs onCreateView again. With
        // flagCategoriesReceived now true, it takes the list branch even when the result is empty.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {

    }
    @Override
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> dataVideoArrayList) {

    }

    @Override
    public void notifyLikeDislike(String message, int rating) {

    }

    @Override
    public void notifyReportAbuse(String message) {

    }

    @Override
    public void notifyAddToWatchLater(String message) {
        // Shows the service's message in a snackbar over this fragment's view.
        DisplaySnackBar.display(view,message,true);
    }

    @Override
    public void notifyRemoveFromWatchLater(String message) {

    }

    @Override
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> dataVideos) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pause, stop and saving state all set the flag, and only onResume clears it.
        if(service!=null)
            service.setFlagOnSaveInstance(true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        if(service!=null)
            service.setFlagOnSaveInstance(true);
        super.onPause();
    }

    @Override
    public void onStop() {
        if(service!=null)
            service.setFlagOnSaveInstance(true);
        super.onStop();
    }

    @Override
    public void onResume() {
        if(service!=null)
            service.setFlagOnSaveInstance(false);
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(service!=null) {
            // Rebuilds the view only if state was saved while the list was still empty, not by the
            // portal's empty answer, and a list view exists. The flag is cleared afterwards in
            // every case.
            if((service.getFlagOnSaveInstance()&&categoryArray.size()==0&&!flagCategoriesReceived)&&listView!=null)
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            service.setFlagOnSaveInstance(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
        }
    }
}
