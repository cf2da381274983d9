/*
 * Fills rows of the kids list, one video each: title, uploader, age and views, length and
 * thumbnail, with a watch-later icon. A row's views are looked up and themed once when it is
 * inflated, then cached in a ListHolder on its tag so recycled rows reuse them. Clicking the icon
 * sends the video's ID to KidsFragment's static service for a signed-in user, or shows a snackbar
 * otherwise.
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
import com.jalnetra.family.video.portal.Fragments.KidsFragment;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class ListAdapterKidsVideos extends ArrayAdapter<DataVideo> {
    /**
     * A field only in name: each getView call overwrites it with the holder of the row it binds.
     */
    private ListHolder listHolder;
    private ArrayList<DataVideo> objects;
    private Context context;
    private int resourceLayoutID;

    public ListAdapterKidsVideos(Context context, int resourceLayoutID, ArrayList<DataVideo> objects) {
        super(context, resourceLayoutID, objects);
        this.context = context;
        this.objects = objects;
        this.resourceLayoutID = resourceLayoutID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater;
            // Casting the context requires it to be an Activity.
            inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resourceLayoutID, parent, false);

            listHolder = new ListHolder();
            listHolder.videoImage = (ImageView) row.findViewById(R.id.imageViewVideo);
            listHolder.imageViewAddToWatchLater = (ImageView) row.findViewById(R.id.imageViewAddToWatchLater);
            listHolder.videoAuthor = (TextView) row.findViewById(R.id.textViewVideoAuthorName);
            listHolder.videoTitle = (TextView) row.findViewById(R.id.textViewVideoTitle);
            listHolder.videoDateAgoAndViews = (TextView) row.findViewById(R.id.textViewVideoDateAgoAndView);
            listHolder.videoLength = (TextView) row.findViewById(R.id.textViewVideoDuration);

            // Theme colors are applied only here, at inflation, so a recycled row keeps its
            // original colors.
            listHolder.videoTitle.setTextColor(Constants.currentTheme.getTextPrimary());
            listHolder.videoAuthor.setTextColor(Constants.currentTheme.getTextSecondary());
            listHolder.videoDateAgoAndViews.setTextColor(Constants.currentTheme.getTextSecondary());
            listHolder.videoLength.setTextColor(Constants.currentTheme.getTextColor());

            // The holder goes into the row's tag so the else branch can fetch it back.
            row.setTag(listHolder);
        } else {
            listHolder = (ListHolder) row.getTag();
        }

        // Captured as final by the click listener below.
        final DataVideo video = objects.get(position);
        listHolder.videoTitle.setText(video.getTitle());
        listHolder.videoAuthor.setText("By: " + video.getUploadedBy());
        // An age text A with 15 views gives "A . 15 views".
        listHolder.videoDateAgoAndViews.setText(video.getDateAgoFormat() + " . " + video.getViews() + " views");
        listHolder.videoLength.setText(video.getDuration());
        // A null thumbnail gets the placeholder box, and so does a thumbnail not loaded yet.
        if (video.getIsBitmapAvailable()) {
            if (video.getThumbBitmap() == null) {
                listHolder.videoImage.setImageResource(R.drawable.box);
            } else {
                listHolder.videoImage.setImageBitmap(video.getThumbBitmap());
            }
        } else {
            // Until its thumbnail loads, a recycled row shows the box, not the last video's image.
            listHolder.videoImage.setImageResource(R.drawable.box);
        }

        // Rebound on each bind so a recycled row's icon targets its current video.
        listHolder.imageViewAddToWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user ID and sign-in flag are read from Constants when clicked, not when
                // bound.
                if (Constants.signInFlag)
                    KidsFragment.service.addToWatchLater(Constants.userSignInID,
                            video.getVideoID());
                else {
                    DisplaySnackBar.display(v, "Sign In to add video to Watch Later", true);
                }
            }
        });
        return row;
    }

    /**
     * Cached views of one row, found once at inflation.
     */
    class ListHolder {
        ImageView imageViewAddToWatchLater;
        ImageView videoImage;
        TextView videoTitle;
        TextView videoAuthor;
        TextView videoDateAgoAndViews;
        TextView videoLength;
    }
}
