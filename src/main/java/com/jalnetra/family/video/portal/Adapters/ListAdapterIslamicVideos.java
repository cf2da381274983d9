/*
 * Binds one video per row in the Islamic list: title, uploader, age and views, length and
 * thumbnail, plus a watch-later icon. Row views are found once on inflation, themed, and kept in a
 * ListHolder on the row's tag for reuse. The icon's click sends the video to IslamicFragment's
 * static service when the user is signed in.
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
import com.jalnetra.family.video.portal.Fragments.IslamicFragment;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class ListAdapterIslamicVideos extends ArrayAdapter<DataVideo> {
    /**
     * Kept as a field but reassigned on every getView call, so it only ever holds the holder of
     * the row being bound.
     */
    private ListHolder listHolder;
    private ArrayList<DataVideo> objects;
    private Context context;
    private int resourceLayoutID;

    public ListAdapterIslamicVideos(Context context, int resourceLayoutID, ArrayList<DataVideo> objects) {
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
            // The context must be an Activity for this cast to succeed.
            inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resourceLayoutID, parent, false);

            listHolder = new ListHolder();
            listHolder.videoImage = (ImageView) row.findViewById(R.id.imageViewVideo);
            listHolder.imageViewAddToWatchLater = (ImageView) row.findViewById(R.id.imageViewAddToWatchLater);
            listHolder.videoAuthor = (TextView) row.findViewById(R.id.textViewVideoAuthorName);
            listHolder.videoTitle = (TextView) row.findViewById(R.id.textViewVideoTitle);
            listHolder.videoDateAgoAndViews = (TextView) row.findViewById(R.id.textViewVideoDateAgoAndView);
            listHolder.videoLength = (TextView) row.findViewById(R.id.textViewVideoDuration);

            // Colors come from the theme that is current at inflation; a recycled row keeps them.
            listHolder.videoTitle.setTextColor(Constants.currentTheme.getTextPrimary());
            listHolder.videoAuthor.setTextColor(Constants.currentTheme.getTextSecondary());
            listHolder.videoDateAgoAndViews.setTextColor(Constants.currentTheme.getTextSecondary());
            listHolder.videoLength.setTextColor(Constants.currentTheme.getTextColor());

            // Stored on the row so later binds fetch the holder instead of searching the views
            // again.
            row.setTag(listHolder);
        } else {
            listHolder = (ListHolder) row.getTag();
        }

        // Final so the listener below captures this video rather than whatever the row shows
        // later.
        final DataVideo video = objects.get(position);
        listHolder.videoTitle.setText(video.getTitle());
        listHolder.videoAuthor.setText("By: " + video.getUploadedBy());
        // With age text A and 15 views this shows "A . 15 views".
        listHolder.videoDateAgoAndViews.setText(video.getDateAgoFormat() + " . " + video.getViews() + " views");
        listHolder.videoLength.setText(video.getDuration());
        // A null thumbnail shows the box placeholder, and so does a thumbnail not loaded yet.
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

        // A new listener is set on every bind so a recycled row adds the video it shows now.
        listHolder.imageViewAddToWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in state is read when clicked; signed-out users get only a snackbar, and
                // nothing reaches the service.
                if (Constants.signInFlag)
                    IslamicFragment.service.addToWatchLater(Constants.userSignInID,
                            video.getVideoID());
                else {
                    DisplaySnackBar.display(v, "Sign In to add video to Watch Later", true);
                }
            }
        });
        return row;
    }

    /**
     * View cache for one row, filled once per inflated row.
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
