/*
 * Binds DataVideo items to video rows for several screens, with activeActivityID saying which
 * screen. getView reuses a recycled row's ListHolder tag, or inflates a new row and caches its
 * child views. It then fills title, uploader, age, views, duration and thumbnail from the item at
 * the given position. activeActivityID also decides whether the watch-later button is hidden and
 * which screen's static service receives a watch-later tap. Signed-out users get a snackbar
 * instead.
 */
package com.jalnetra.family.video.portal.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Activities.SearchActivity;
import com.jalnetra.family.video.portal.Activities.VideoListCategoryActivity;
import com.jalnetra.family.video.portal.Activities.VideoPlayActivity;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class ListAdapterVideos extends ArrayAdapter<DataVideo> {

    private Context context;
    private int activeActivityID;
    private ArrayList<DataVideo> objects;
    private int resourceLayoutID;
    private ListHolder listHolder;


    /**
     * activeActivityID is compared against the screen IDs in Constants. The list is shared with
     * ArrayAdapter, so getCount matches objects.
     */
    public ListAdapterVideos(Context context, int resource, ArrayList<DataVideo> objects,int activeActivityID) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        this.resourceLayoutID = resource;
        this.activeActivityID = activeActivityID;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {

        View row=convertView;
        if(row==null)
        {

            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row=inflater.inflate(resourceLayoutID,parent,false);

            listHolder=new ListHolder();
            listHolder.videoImage=(ImageView)row.findViewById(R.id.imageViewVideo);
            listHolder.imageViewAddToWatchLater=(ImageView)row.findViewById(R.id.imageViewAddToWatchLater);
            listHolder.videoAuthor=(TextView)row.findViewById(R.id.textViewVideoAuthorName);
            listHolder.videoTitle=(TextView)row.findViewById(R.id.textViewVideoTitle);
            listHolder.videoDateAgoAndViews=(TextView)row.findViewById(R.id.textViewVideoDateAgoAndView);
            listHolder.videoLength=(TextView)row.findViewById(R.id.textViewVideoDuration);

            row.setTag(listHolder);

        }
        else
        {
            listHolder = (ListHolder) row.getTag();
        }

        final DataVideo video =objects.get(position);

        listHolder.videoTitle.setText(video.getTitle());
        listHolder.videoAuthor.setText("By: "+video.getUploadedBy());
        // For example, "5 hours ago" and 80 views become "5 hours ago . 80 views".
        listHolder.videoDateAgoAndViews.setText(video.getDateAgoFormat()+" . "+video.getViews()+" views");
        listHolder.videoLength.setText(video.getDuration());

        // An item marked available but with no bitmap yet still shows the box drawable.
        if(video.getIsBitmapAvailable())
        {
            if(video.getThumbBitmap()==null)
            {
                listHolder.videoImage.setImageResource(R.drawable.box);
            }
            else
            {
                listHolder.videoImage.setImageBitmap(video.getThumbBitmap());
            }
        }
        else
        {
            // Until its thumbnail loads, a recycled row shows the box, not the last video's image.
            listHolder.videoImage.setImageResource(R.drawable.box);
        }

        // On the uploaded-videos screen the watch-later button is set to GONE, so it takes no
        // space in the row.
        if(activeActivityID==Constants.myUploadedVideoPlayListActivity)
            listHolder.imageViewAddToWatchLater.setVisibility(View.GONE);

        // The listener is set on every bind because it captures this position's video, and a
        // recycled row must act on the item it now shows.
        listHolder.imageViewAddToWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Constants.signInFlag)
                {
                    // Each screen holds its own static service, and the ID picks which one to
                    // call. For example, with searchActivityID a tap calls
                    // SearchActivity.service.addToWatchLater(userSignInID, videoID). When signed
                    // in, an ID matching none of the three does nothing.
                    if(activeActivityID==Constants.videoPlayActivityID)
                    VideoPlayActivity.service.addToWatchLater(Constants.userSignInID,video.getVideoID());
                    else if(activeActivityID==Constants.videoListCategoryActivityID)
                    VideoListCategoryActivity.service.addToWatchLater(Constants.userSignInID,video.getVideoID());
                    else if(activeActivityID==Constants.searchActivityID)
                    SearchActivity.service.addToWatchLater(Constants.userSignInID,video.getVideoID());
                }
                else
                {
                    DisplaySnackBar.display(view,"Sign In to add video to Watch Later",true);
                }

            }
        });

        return row;

    }



    class ListHolder
    {
        TextView videoTitle,videoAuthor,videoDateAgoAndViews,videoLength;
        ImageView videoImage;
        ImageView imageViewAddToWatchLater;
    }

}
