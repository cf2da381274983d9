/*
 * Shows a paged list of videos in the "kids" category and loads more as the user scrolls to its
 * end. A Service created with this fragment as its callback fetches pages of 10.
 * notifyVideoReceived appends each page to dataVideos, then detaches and reattaches the fragment
 * so that onCreateView runs again and builds a fresh adapter over the whole list. onScroll asks
 * for the next page at offset dataVideos.size(), keeps only one request in flight through
 * flagLoading, and drops the footer row once no more pages will come. Tapping a row raises its
 * view count, reports it through the service and opens VideoPlayActivity with that video.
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
import com.jalnetra.family.video.portal.Adapters.ListAdapterKidsVideos;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Network.NetworkManager;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class KidsFragment extends Fragment implements MyCallBackNotifier,AbsListView.OnScrollListener{
    private View view;
    private ListView listView;
    /**
     * This is static, so every KidsFragment instance shares one Service. Each first-page load in
     * onCreateView replaces it, and its callbacks then reach the newest fragment.
     */
    public static Service service;
    private View footerView;
    /**
     * This lives on the fragment instance rather than on the view, so it survives the detach and
     * attach rebuilds and is what onCreateView shows each time.
     */
    private ArrayList<DataVideo> dataVideos = new ArrayList<>();
    /**
     * Set while a page request is pending and cleared by notifyVideoReceived.
     */
    private Boolean flagLoading = false;
    /**
     * True once a page comes back with fewer than 10 videos: the category has no more.
     */
    private Boolean flagLastPage = false;
    private FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_kids, container, false);
        // When offline, only the no-network layout shows: listView is not looked up, no service is
        // created, and no click or scroll listener is installed.
        if(NetworkManager.isNetworkOnline(getActivity())){
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.GONE);
            view.findViewById(R.id.progressBarKids).setVisibility(View.VISIBLE);
            listView = (ListView)view.findViewById(R.id.listViewKids);
            // Inflated without a parent so it can be added as a list footer; only the branch that
            // fills the list adds it.
            footerView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_footer_view, null, false);
            // An empty list means no page has arrived yet, unless the first page came back empty.
            // The first page is requested at offset 0, and notifyVideoReceived rebuilds the view.
            if(dataVideos.size() == 0 && !flagLastPage) {
                service = new Service(this);
                service.fetchVideos("kids",0,10);
            }else {
                view.findViewById(R.id.progressBarKids).setVisibility(View.INVISIBLE);
                ListAdapterKidsVideos adapterKids = new ListAdapterKidsVideos(getActivity(), R.layout.item_video, dataVideos);
                listView.setVisibility(View.VISIBLE);
                // Added as not selectable and before setAdapter, it sits after the last video, so
                // list positions still index dataVideos directly.
                listView.addFooterView(footerView, null, false);
                listView.setAdapter(adapterKids);
                listView.setOnScrollListener(this);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The count is also raised on the local object, so the row and the object
                    // passed to VideoPlayActivity show the extra view without a refetch.
                    dataVideos.get(position).setViews(dataVideos.get(position).getViews() + 1);
                    service.updateVideoView(dataVideos.get(position).getVideoID());
                    // Marks the fragment as leaving; onActivityCreated reads and clears this flag
                    // when the fragment comes back.
                    service.setFlagOnSaveInstance(true);
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("object", dataVideos.get(position));
                    startActivity(intent);
                }
            });
        }else{
            view.findViewById(R.id.layoutNoNetwork).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBarKids).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> dataCategoryArray) {

    }

    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> dataVideosArray) {
        // A full page of 10 leaves this false. A page of 4, or of 0, sets it, which stops onScroll
        // from fetching and makes it remove the footer.
        flagLastPage = dataVideosArray.size() < 10;
        setDataVideos(dataVideosArray);
        setFlagLoading(false);
        // Detaching and reattaching reruns onCreateView, which now takes the branch that shows
        // dataVideos. This step is skipped while MainActivity is not active, and the appended
        // videos then appear the next time the view is created.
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
        // Shows the service's message in a snackbar anchored on this fragment's root view.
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
        // onScroll fires repeatedly, so flagLoading blocks a second request until the pending page
        // arrives. The offset is the number of videos held; totalItemCount also counts the footer
        // row. Requests stop once 30 rows exist, or once a short page showed there are no more.
        if(firstVisibleItem+visibleItemCount == totalItemCount && !isFlagLoading() && !flagLastPage && totalItemCount < Constants.MAX_NO_VIDEOS) {
            setFlagLoading(true);
            // With 10 videos plus the footer, totalItemCount is 11. Once row 11 is visible, this
            // requests 10 more starting at offset 10.
            service.fetchVideos("kids", dataVideos.size(),10);
        }else if(dataVideos.size() == Constants.MAX_NO_VIDEOS || flagLastPage){
            // The else branch runs on every scroll that fails the first test, but it only reaches
            // this line when the list is full or the last page has arrived, for example after
            // pages of 10 and then 4.
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Appends instead of replacing, so pages build up in request order and the page fetched at
     * offset 0 starts at index 0.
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
    public void onSaveInstanceState(Bundle outState) {
        // service is null if no page was ever requested, for example when the first view was
        // created offline.
        if(service != null) {
            service.setFlagOnSaveInstance(true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(service != null) {
            if (service.getFlagOnSaveInstance()) {
                // If the fragment left with nothing loaded, this rebuild lets onCreateView request
                // the first page again; when data is present, normal view creation already shows
                // it.
                if(dataVideos.size() == 0)
                    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
            // Cleared so that a later recreation without a new save or tap does not trigger the
            // rebuild.
            service.setFlagOnSaveInstance(false);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
