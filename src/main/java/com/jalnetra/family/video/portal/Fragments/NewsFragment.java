/*
 * Shows a paged list of "news-politics" videos and fetches further pages of 10 as the user reaches
 * the bottom. onCreateView either starts the first request through a new Service bound to this
 * fragment or, once data exists, shows everything in dataVideos with a footer row.
 * notifyVideoReceived appends the page and forces a view rebuild by detaching and reattaching.
 * onScroll then drives the next request, using flagLoading and flagLastPage to keep requests
 * single and to stop them. A tap counts a view locally and on the server before opening
 * VideoPlayActivity.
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
import com.jalnetra.family.video.portal.Adapters.ListAdapterNewsVideos;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class NewsFragment extends Fragment implements MyCallBackNotifier,AbsListView.OnScrollListener{

    private View view;
    private ListView listView;
    /**
     * This is shared by all NewsFragment instances; each first-page load in onCreateView points it
     * at the current fragment.
     */
    public static Service service;
    private View footerView;
    /**
     * This holds every page received so far and outlives the views, which are rebuilt from it
     * after each page.
     */
    private ArrayList<DataVideo> dataVideos = new ArrayList<>();
    /**
     * Stays true from the moment a request is sent until its page arrives.
     */
    private Boolean flagLoading = false;
    /**
     * True once a page comes back with fewer than 10 videos: the category has no more.
     */
    private Boolean flagLastPage = false;
    private FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_news, container, false);
        // If the network check fails, only the no-network layout shows, and listView and service
        // stay unset.
        if(NetworkManager.isNetworkOnline(getActivity())){
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);
            view.findViewById(R.id.progressBarNews).setVisibility(View.VISIBLE);
            listView = (ListView)view.findViewById(R.id.listViewNews);
            // Inflated with no parent so it can serve as the list footer. The loading branch never
            // adds it, so it appears only after the first page has arrived.
            footerView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_footer_view, null, false);
            // No data yet, so the first page is fetched from offset 0, and notifyVideoReceived
            // triggers the rebuild that shows it. An empty first page shows the empty list.
            if(dataVideos.size() == 0 && !flagLastPage){
                service = new Service(this);
                service.fetchVideos("news-politics",0,10);
            }else{
                view.findViewById(R.id.progressBarNews).setVisibility(View.INVISIBLE);
                ListAdapterNewsVideos adapterNews = new ListAdapterNewsVideos(getActivity(), R.layout.item_video, dataVideos);
                listView.setVisibility(View.VISIBLE);
                // The footer is not selectable and follows the last video, so click positions
                // match indexes in dataVideos.
                listView.addFooterView(footerView, null, false);
                listView.setAdapter(adapterNews);
                listView.setOnScrollListener(this);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Updating the local object lets the row and the extra sent to
                    // VideoPlayActivity show the new count at once.
                    dataVideos.get(position).setViews(dataVideos.get(position).getViews() + 1);
                    // onActivityCreated reads and clears this flag when the fragment is recreated.
                    service.setFlagOnSaveInstance(true);
                    service.updateVideoView(dataVideos.get(position).getVideoID());
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("object", dataVideos.get(position));
                    startActivity(intent);
                }
            });
        }else{
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBarNews).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Adds each element of the page to the end of the list, keeping earlier pages, so indexes line
     * up with the offsets requested.
     */
    private void setDataVideos(ArrayList<DataVideo> dataVideos) {
        for(int i=0;i<dataVideos.size();i++)
            this.dataVideos.add(dataVideos.get(i));
    }

    Boolean isFlagLoading() {
        return flagLoading;
    }

    public void setFlagLoading(Boolean flagLoading) {
        this.flagLoading = flagLoading;
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {

    }

    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {
        // A short page, for example 7 videos, marks the end. After that, onScroll sends no more
        // requests and removes the footer.
        flagLastPage = dataVideosArray.size() < 10;
        setDataVideos(dataVideosArray);
        setFlagLoading(false);
        // The rebuild is done only while MainActivity is active. Otherwise the new videos are
        // already in dataVideos and show up when the view is next created.
        if(MainActivity.isActive)
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> dataVideoArrayList) {

    }

    @Override
    public void notifyLikeDislike(String message,int rating) {

    }

    @Override
    public void notifyReportAbuse(String message) {

    }

    @Override
    public void notifyAddToWatchLater(String message) {
        // Shows the service's message in a snackbar on this fragment's root view.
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
        // flagLoading stops the repeated onScroll calls from sending overlapping requests. The
        // offset is the number of videos held, not totalItemCount, which also counts the footer
        // row. Fetching stops at 30 rows, or once a short page showed there are no more.
        if(firstVisibleItem+visibleItemCount == totalItemCount && !isFlagLoading() && !flagLastPage && totalItemCount < Constants.MAX_NO_VIDEOS) {
            setFlagLoading(true);
            // Offset example: after two pages, dataVideos holds 20 while totalItemCount is 21
            // because of the footer, so the request starts at 20.
            service.fetchVideos("news-politics", dataVideos.size(),10);
        }else if(dataVideos.size() == Constants.MAX_NO_VIDEOS || flagLastPage){
            // Reached only when the list is full or the last page has arrived, even though this
            // branch is tested on every non-matching scroll.
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The null check covers a fragment that never requested a page, such as one first created
        // offline.
        if(service != null) {
            service.setFlagOnSaveInstance(true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(service != null) {
            if (service.getFlagOnSaveInstance()) {
                // A fragment that left before any page arrived is rebuilt, so onCreateView issues
                // the first request again.
                if(dataVideos.size() == 0)
                    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
            // Cleared so that only the next recreation after a save or tap can trigger the
            // rebuild.
            service.setFlagOnSaveInstance(false);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
