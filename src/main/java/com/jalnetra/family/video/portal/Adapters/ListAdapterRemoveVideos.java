/*
 * Lists the user's watch-later videos, each row with a remove button, binding title, uploader,
 * age, views, duration and thumbnail from each DataVideo. getView reuses a recycled row's
 * ListHolder tag, or inflates a new row and caches its child views, then fills it from objects at
 * the given position. A remove tap asks MyPlayListActivity.service to drop the video for
 * Constants.userSignInID. It then removes the item from this adapter, so the row disappears at
 * once.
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

import com.jalnetra.family.video.portal.Activities.MyPlayListActivity;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class ListAdapterRemoveVideos extends ArrayAdapter<DataVideo> {

    private Context context;
    private int activeActivityID;
    private ArrayList<DataVideo> objects;
    private int resourceLayoutID;
    private ListHolder listHolder;


    /**
     * objects is the same list handed to ArrayAdapter, so remove() in the click handler shrinks it
     * too and getView's positions stay in step with getCount.
     */
    public ListAdapterRemoveVideos(Context context, int resource, ArrayList<DataVideo> objects, int activeActivityID) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        this.resourceLayoutID = resource;
        this.activeActivityID = activeActivityID;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {

        // row only records whether a view was recycled; convertView is the view that gets filled
        // and returned.
        final View row=convertView;
        if(row==null)
        {

            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            convertView=inflater.inflate(resourceLayoutID,parent,false);

            listHolder=new ListHolder();
            listHolder.videoImage=(ImageView)convertView.findViewById(R.id.imageViewVideo);
            listHolder.imageViewRemoveFromWatchLater=(ImageView)convertView.findViewById(R.id.imageViewRemoveFromWatchLater);
            listHolder.videoAuthor=(TextView)convertView.findViewById(R.id.textViewVideoAuthorName);
            listHolder.videoTitle=(TextView)convertView.findViewById(R.id.textViewVideoTitle);
            listHolder.videoDateAgoAndViews=(TextView)convertView.findViewById(R.id.textViewVideoDateAgoAndView);
            listHolder.videoLength=(TextView)convertView.findViewById(R.id.textViewVideoDuration);

            // Tagging the holder lets the else branch recover the child views of a recycled row.
            convertView.setTag(listHolder);

        }
        else
        {
            listHolder = (ListHolder) convertView.getTag();
        }

        final DataVideo video =objects.get(position);

        listHolder.videoTitle.setText(video.getTitle());
        listHolder.videoAuthor.setText("By: "+video.getUploadedBy());
        listHolder.videoDateAgoAndViews.setText(video.getDateAgoFormat()+" . "+video.getViews()+" views");
        listHolder.videoLength.setText(video.getDuration());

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

        // The listener is reset on each bind so a tap removes the video now shown in this row, not
        // the one the recycled row last held.
        listHolder.imageViewRemoveFromWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                MyPlayListActivity.service.removeFromWatchLater(Constants.userSignInID,video.getVideoID());

                // Removing through the adapter keeps getCount and objects in step.
                // notifyDataSetChanged then rebinds the rows, so every later item moves up one
                // position.
                remove(video);
                notifyDataSetChanged();

            }
        });

        return convertView;

    }



    class ListHolder
    {
        TextView videoTitle,videoAuthor,videoDateAgoAndViews,videoLength;
        ImageView videoImage;
        ImageView imageViewRemoveFromWatchLater;
    }

}
