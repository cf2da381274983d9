/*
 * Lists videos of the islamic category ten at a time and loads more as the user scrolls to the
 * bottom. When a view is created online with no videos, the Service is asked for offset 0. Each
 * page lands in notifyVideoReceived, which appends it, records whether it was the last page and
 * rebuilds the view by detaching and reattaching. onCreateView then shows the list with a footer
 * and a scroll listener. onScroll asks for the next page from the current count and drops the
 * footer once no more will come, and tapping a row bumps its view count, reports the view and
 * opens the player.
 */
package com.jalnetra.family.video.portal.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetra.family.video.portal.Activities.MainActivity;
import com.jalnetra.family.video.portal.Activities.VideoPlayActivity;
import com.jalnetra.family.video.portal.Adapters.ListAdapterIslamicVideos;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class IslamicFragment extends Fragment implements MyCallBackNotifier, AbsListView.OnScrollListener {
    /**
     * Grows by appending each page. It lives as long as the fragment instance, so a rebuilt view
     * reuses what was loaded.
     */
    private ArrayList<DataVideo> dataVideos = new ArrayList<>();
    private View view;
    private ListView listView;
    /**
     * Static and shared by every instance. An instance makes a new Service only on its first
     * fetch.
     */
    public static Service service;
    private FloatingActionButton floatingActionButton;
    private Boolean flagLoading = false;
    /**
     * True once a page comes back with fewer than 10 videos: the category has no more.
     */
    private Boolean flagLastPage = false;
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_islamic, container, false);

        if(NetworkManager.isNetworkOnline(getActivity())) {
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);
            view.findViewById(R.id.progressBarIslamic).setVisibility(View.VISIBLE);

            listView = (ListView) view.findViewById(R.id.listViewIslamic);
            // The footer is inflated anew each time the view is built, and the branch below adds
            // it only when it shows the list.
            footerView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer_view, null, false);

            // If the first page came back empty, flagLastPage is already true, so an empty list is
            // shown instead of fetching again.
            if (dataVideos.size() == 0 && !flagLastPage) {
                service = new Service(this);
                service.fetchVideos("islamic",0,10);
            }else {
                view.findViewById(R.id.progressBarIslamic).setVisibility(View.INVISIBLE);
                ListAdapterIslamicVideos adapterIslamic = new ListAdapterIslamicVideos(getActivity(), R.layout.item_video, dataVideos);
                listView.setVisibility(View.VISIBLE);
                // The footer is not selectable, so taps on it never reach the item click listener.
                // With it in place, totalItemCount in onScroll is the video count plus one.
                listView.addFooterView(footerView,null,false);
                listView.setAdapter(adapterIslamic);
                listView.setOnScrollListener(this);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dataVideos.get(position).setViews(dataVideos.get(position).getViews()+1);
                    service.updateVideoView(dataVideos.get(position).getVideoID());

                    service.setFlagOnSaveInstance(true);
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    // The DataVideo goes as an extra, so it must be Parcelable or Serializable.
                    intent.putExtra("object", dataVideos.get(position));
                    startActivity(intent);
                }
            });
        }else {
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBarIslamic).setVisibility(View.GONE);
        }

        return view;
    }

    private void setDataVideos(ArrayList<DataVideo> dataVideos) {

        for(int i=0; i<dataVideos.size(); i++){
            this.dataVideos.add(dataVideos.get(i));
        }
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {

    }

    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {
        // A page shorter than the ten asked for, say 7, marks the end. A full page of 10 leaves
        // the flag false even if nothing follows, so one more request may return 0.
        flagLastPage = dataVideosArray.size() < 10;
        setDataVideos(dataVideosArray);
        setFlagLoading(false);

        // The view is rebuilt only while MainActivity is active; otherwise the data is kept and
        // shown the next time onCreateView runs.
        if(MainActivity.isActive)
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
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
        DisplaySnackBar.display(view,message,true);
    }

    @Override
    public void notifyRemoveFromWatchLater(String message) {

    }

    @Override
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> dataVideos) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fetches when the last row is visible, no request is pending, no short page has shown the
        // end and fewer than 30 items are shown. The number of videos held is passed as the
        // offset, and flagLoading blocks duplicate requests until the page arrives.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isFlagLoading() && !flagLastPage && totalItemCount < Constants.MAX_NO_VIDEOS) {
            setFlagLoading(true);
            service.fetchVideos("islamic",dataVideos.size(),10);
        } else if (dataVideos.size() == Constants.MAX_NO_VIDEOS || flagLastPage) {
            listView.removeFooterView(footerView);
        }
    }

    Boolean isFlagLoading() {
        return flagLoading;
    }

    public void setFlagLoading(Boolean flagLoading) {
        this.flagLoading = flagLoading;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(service!=null)
            service.setFlagOnSaveInstance(true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(service!=null) {
            // Rebuilds only when state was saved while no videos were loaded, and the flag is
            // cleared either way.
            if(service.getFlagOnSaveInstance() && dataVideos.size() == 0)
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            service.setFlagOnSaveInstance(false);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
