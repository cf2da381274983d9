/*
 * Binds each DataVideo in the list to a news video row showing title, uploader, age, views,
 * duration and thumbnail, plus a watch-later button. getView inflates a row only when none is
 * recycled and caches its child views in a ListHolder kept as the row's tag. It then fills those
 * views from the item at the given position. A watch-later tap goes through the static
 * NewsFragment.service, so that service must be set before any row is tapped. Signed-out users get
 * a snackbar instead.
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

import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Fragments.NewsFragment;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class ListAdapterNewsVideos extends ArrayAdapter<DataVideo> {

    private Context context;
    private ArrayList<DataVideo> objects;
    private int resourceLayoutID;
    private ListHolder listHolder;


    /**
     * The same list is handed to ArrayAdapter and kept in objects, so objects.get(position) in
     * getView reads exactly the items the adapter counts.
     */
    public ListAdapterNewsVideos(Context context, int resource, ArrayList<DataVideo> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        this.resourceLayoutID = resource;
    }

    @Override
    public View getView(int position,  View convertView,final  ViewGroup parent) {

        View row=convertView;
        if(row==null)
        {

            // The context must be an Activity, or this cast fails as soon as the first row is
            // inflated.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row=inflater.inflate(resourceLayoutID,parent,false);

            // Theme colors are read from Constants.currentTheme only here, when a row is first
            // inflated, so a recycled row keeps the colors it was built with.
            listHolder=new ListHolder();
            listHolder.videoImage=(ImageView)row.findViewById(R.id.imageViewVideo);
            listHolder.imageViewAddToWatchLater=(ImageView)row.findViewById(R.id.imageViewAddToWatchLater);
            listHolder.videoAuthor=(TextView)row.findViewById(R.id.textViewVideoAuthorName);
            listHolder.videoTitle=(TextView)row.findViewById(R.id.textViewVideoTitle);
            listHolder.videoDateAgoAndViews=(TextView)row.findViewById(R.id.textViewVideoDateAgoAndView);
            listHolder.videoLength=(TextView)row.findViewById(R.id.textViewVideoDuration);

            //set theme values
            listHolder.videoTitle.setTextColor(Constants.currentTheme.getTextPrimary());
            listHolder.videoAuthor.setTextColor(Constants.currentTheme.getTextSecondary());
            listHolder.videoDateAgoAndViews.setTextColor(Constants.currentTheme.getTextSecondary());
            listHolder.videoLength.setTextColor(Constants.currentTheme.getTextColor());


            // Storing the holder as the tag lets later binds of a recycled row skip every
            // findViewById call.
            row.setTag(listHolder);

        }
        else
        {
            listHolder = (ListHolder) row.getTag();
        }

        final DataVideo video =objects.get(position);

        listHolder.videoTitle.setText(video.getTitle());
        listHolder.videoAuthor.setText("By: "+video.getUploadedBy());
        // For example, "3 days ago" and 1200 views give "3 days ago . 1200 views".
        listHolder.videoDateAgoAndViews.setText(video.getDateAgoFormat()+" . "+video.getViews()+" views");
        listHolder.videoLength.setText(video.getDuration());

        // An item marked available whose bitmap is still null also gets the box drawable, so the
        // image view is not left empty in that case.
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

        // The listener is replaced on every bind because it captures this position's video;
        // otherwise a recycled row would act on the item it showed before.
        listHolder.imageViewAddToWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Constants.signInFlag)
                    NewsFragment.service.addToWatchLater(Constants.userSignInID,video.getVideoID());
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
