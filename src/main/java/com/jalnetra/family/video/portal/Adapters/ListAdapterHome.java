/*
 * Builds each row of the home list from one category. A row has a header with the category's name,
 * its icon and a button that opens the category screen, then three video slots, each with title,
 * uploader, age and views, length, thumbnail, a play button and a watch-later icon. Row views are
 * found once when a row is inflated, stored in a ListHolder in the row's tag and reused when the
 * list recycles the row. Every bind fills the slots from the category and attaches fresh click
 * listeners that call HomeFragment's static service, so that service must be set before any row is
 * clicked.
 */
package com.jalnetra.family.video.portal.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.Activities.VideoListCategoryActivity;
import com.jalnetra.family.video.portal.Activities.VideoPlayActivity;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Fragments.HomeFragment;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

public class ListAdapterHome extends ArrayAdapter<DataCategory> {

    private final Context context;
    private int layoutResourceID;
    /**
     * The same list is handed to ArrayAdapter, so the row count follows it, and getView reads rows
     * from it by position.
     */
    private ArrayList<DataCategory> objects;

    public ListAdapterHome(Context context, int layoutResourceID, ArrayList<DataCategory> objects) {
        super(context, layoutResourceID, objects);
        this.context = context;
        this.layoutResourceID = layoutResourceID;
        this.objects = objects;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View row = convertView;
        ListHolder listHolder;
        if (row == null) {
            // The context must be an Activity, since it is cast to reach its inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // attachToRoot is false because the ListView adds the returned row itself.
            row = inflater.inflate(layoutResourceID, parent, false);
            listHolder = new ListHolder();
            // Array indices 0 to 2 map to the layout's views numbered 1 to 3; every per-slot array
            // below follows this order.
            listHolder.imageViewAddToWatchLater[0] = ((ImageView) row.findViewById(R.id.imageViewAddToWatchLater1));
            listHolder.imageViewAddToWatchLater[1] = ((ImageView) row.findViewById(R.id.imageViewAddToWatchLater2));
            listHolder.imageViewAddToWatchLater[2] = ((ImageView) row.findViewById(R.id.imageViewAddToWatchLater3));

            listHolder.categoryImage = ((ImageView) row.findViewById(R.id.categoryImage));
            listHolder.categoryName = (TextView) row.findViewById(R.id.textViewCategoryTitle);

            listHolder.categoryButton = (Button) row.findViewById(R.id.buttonCategoryButton);

            listHolder.categoryRecommendedVideos = (TextView) row.findViewById(R.id.textViewRecommendedVideos);

            listHolder.videoImage[0] = (ImageView) row.findViewById(R.id.imageViewCategoryVideo1);
            listHolder.videoImage[1] = (ImageView) row.findViewById(R.id.imageViewCategoryVideo2);
            listHolder.videoImage[2] = (ImageView) row.findViewById(R.id.imageViewCategoryVideo3);

            listHolder.videoTitle[0] = (TextView) row.findViewById(R.id.textViewTitle1);
            listHolder.videoTitle[1] = (TextView) row.findViewById(R.id.textViewTitle2);
            listHolder.videoTitle[2] = (TextView) row.findViewById(R.id.textViewTitle3);

            listHolder.videoAuthor[0] = (TextView) row.findViewById(R.id.textViewAuthorName1);
            listHolder.videoAuthor[1] = (TextView) row.findViewById(R.id.textViewAuthorName2);
            listHolder.videoAuthor[2] = (TextView) row.findViewById(R.id.textViewAuthorName3);

            listHolder.videoDateAgoAndViews[0] = (TextView) row.findViewById(R.id.textViewDateAgoAndView1);
            listHolder.videoDateAgoAndViews[1] = (TextView) row.findViewById(R.id.textViewDateAgoAndView2);
            listHolder.videoDateAgoAndViews[2] = (TextView) row.findViewById(R.id.textViewDateAgoAndView3);

            listHolder.videoLength[0] = (TextView) row.findViewById(R.id.textViewCategoryTime1);
            listHolder.videoLength[1] = (TextView) row.findViewById(R.id.textViewCategoryTime2);
            listHolder.videoLength[2] = (TextView) row.findViewById(R.id.textViewCategoryTime3);

            listHolder.videoButtons[0] = (Button) row.findViewById(R.id.buttonVideo1);
            listHolder.videoButtons[1] = (Button) row.findViewById(R.id.buttonVideo2);
            listHolder.videoButtons[2] = (Button) row.findViewById(R.id.buttonVideo3);

            // Theme colors are read from Constants.currentTheme only when a row is inflated, so
            // recycled rows keep the colors they were created with.
            listHolder.categoryName.setTextColor(Constants.currentTheme.getTextPrimary());
            listHolder.categoryRecommendedVideos.setTextColor(Constants.currentTheme.getTextSecondary());

            for (int i = 0; i < 3; i++) {
                listHolder.videoTitle[i].setTextColor(Constants.currentTheme.getTextPrimary());
                listHolder.videoAuthor[i].setTextColor(Constants.currentTheme.getTextSecondary());
                listHolder.videoDateAgoAndViews[i].setTextColor(Constants.currentTheme.getTextSecondary());
                listHolder.videoLength[i].setTextColor(Constants.currentTheme.getTextColor());
            }

            // The holder is stored on the row so a recycled row skips all the findViewById calls
            // and takes the else branch.
            row.setTag(listHolder);
        } else {
            listHolder = (ListHolder) row.getTag();
        }

        // Final so the click listeners below capture the category bound now, not whichever
        // category the row shows later.
        final DataCategory category = objects.get(position);
        listHolder.categoryName.setText(category.getName());
        // Without an icon bitmap it decodes the category's drawable resource, and it does so on
        // every bind of such a row.
        if (category.isIconAvailable())
            listHolder.categoryImage.setImageBitmap(category.getCategoryIcon());
        else
            listHolder.categoryImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    category.getCategoryImageID()));
        // With no videos the slots are cleared, so a recycled row drops the previous category's
        // titles and images.
        if (category.getVideoAvailable()) {
            // With videos available, slots 0 to 2 read getDataVideos().get(0) through get(2), so
            // the list needs at least three videos or get throws IndexOutOfBoundsException.
            for (int i = 0; i < 3; i++) {
                listHolder.videoTitle[i].setText(category.getDataVideos().get(i).getTitle());
                listHolder.videoAuthor[i].setText("By: " + category.getDataVideos().get(i).getUploadedBy());
                // Joins age and views, so an age text A with 15 views reads "A . 15 views".
                listHolder.videoDateAgoAndViews[i].setText(category.getDataVideos().get(i).getDateAgoFormat() + " . "
                        + category.getDataVideos().get(i).getViews() + " views");
                listHolder.videoLength[i].setText(category.getDataVideos().get(i).getDuration());
                // A thumbnail not loaded yet, or a null one, shows the box placeholder.
                if (category.getDataVideos().get(i).getIsBitmapAvailable()) {
                    // An available but null bitmap decodes the box drawable; the outer else sets
                    // the same drawable by resource ID.
                    if (category.getDataVideos().get(i).getThumbBitmap() == null) {
                        listHolder.videoImage[i].setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.box));
                    } else {
                        listHolder.videoImage[i].setImageBitmap(category.getDataVideos().get(i).getThumbBitmap());
                    }
                } else {
                    listHolder.videoImage[i].setImageResource(R.drawable.box);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                listHolder.videoTitle[i].setText("");
                listHolder.videoAuthor[i].setText("");
                listHolder.videoDateAgoAndViews[i].setText("");
                listHolder.videoLength[i].setText("");
                listHolder.videoImage[i].setImageResource(R.drawable.box);
            }
        }

        // Listeners are replaced on every bind, so a recycled row's icons act on the category now
        // shown rather than an earlier one.
        listHolder.imageViewAddToWatchLater[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category without videos has nothing in its slots to add or open.
                if (!category.getVideoAvailable())
                    return;
                // Sign-in state and user ID are read from Constants at click time, not at bind
                // time, so signing in after the row is drawn takes effect at once.
                if (Constants.signInFlag)
                    HomeFragment.service.addToWatchLater(Constants.userSignInID,
                            category.getDataVideos().get(0).getVideoID());
                else {
                    // Signed-out users get only a snackbar; nothing is sent to the service.
                    DisplaySnackBar.display(v, "Sign In to add video to Watch Later", true);
                }
            }
        });
        // The second slot's icon, with the same rules as the first.
        listHolder.imageViewAddToWatchLater[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category.getVideoAvailable())
                    return;
                if (Constants.signInFlag)
                    HomeFragment.service.addToWatchLater(Constants.userSignInID,
                            category.getDataVideos().get(1).getVideoID());
                else {
                    DisplaySnackBar.display(v, "Sign In to add video to Watch Later", true);
                }
            }
        });
        listHolder.imageViewAddToWatchLater[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category.getVideoAvailable())
                    return;
                if (Constants.signInFlag)
                    HomeFragment.service.addToWatchLater(Constants.userSignInID,
                            category.getDataVideos().get(2).getVideoID());
                else {
                    DisplaySnackBar.display(v, "Sign In to add video to Watch Later", true);
                }
            }
        });
        // Unlike the video slots, this button does not check getVideoAvailable, so a category with
        // no videos can still be opened.
        listHolder.categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared service's save flag is set before each navigation away from this
                // list, here and before each video is played.
                HomeFragment.service.setFlagOnSaveInstance(true);
                Intent intent = new Intent(context, VideoListCategoryActivity.class);
                // Title, banner URL and color code are passed as extras under these keys.
                intent.putExtra("categoryTitle", category.getName());
                intent.putExtra("categoryBannerURL", category.getCategoryBannerURL());
                intent.putExtra("categoryColorCode", category.getCategoryColorCode());
                context.startActivity(intent);
            }
        });

        // Each play button plays the video in its own slot and ignores clicks when the category
        // has no videos.
        listHolder.videoButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category.getVideoAvailable())
                    return;
                // Reports the view to the service, then bumps the local count by one, so 15 views
                // shows as 16 the next time this row is bound, without refetching.
                HomeFragment.service.updateVideoView(category.getDataVideos().get(0).getVideoID());
                HomeFragment.service.setFlagOnSaveInstance(true);
                category.getDataVideos().get(0).setViews(category.getDataVideos().get(0).getViews() + 1);
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // Passing the DataVideo as an extra needs it to be Serializable or Parcelable.
                intent.putExtra("object", category.getDataVideos().get(0));
                context.startActivity(intent);
            }
        });
        listHolder.videoButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category.getVideoAvailable())
                    return;
                // Slot 1 repeats slot 0's steps with the second video.
                HomeFragment.service.updateVideoView(category.getDataVideos().get(1).getVideoID());
                HomeFragment.service.setFlagOnSaveInstance(true);
                category.getDataVideos().get(1).setViews(category.getDataVideos().get(1).getViews() + 1);
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("object", category.getDataVideos().get(1));
                context.startActivity(intent);
            }
        });
        listHolder.videoButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category.getVideoAvailable())
                    return;
                // Slot 2 repeats the same steps with the third video.
                HomeFragment.service.updateVideoView(category.getDataVideos().get(2).getVideoID());
                HomeFragment.service.setFlagOnSaveInstance(true);
                category.getDataVideos().get(2).setViews(category.getDataVideos().get(2).getViews() + 1);
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("object", category.getDataVideos().get(2));
                context.startActivity(intent);
            }
        });
        return row;
    }

    /**
     * Per-row view cache; each array has one entry per video slot, indexed 0 to 2.
     */
    class ListHolder {
        ImageView imageViewAddToWatchLater[] = new ImageView[3];
        ImageView categoryImage;
        /**
         * getView never sets categoryRecommendedVideos' text, only its color.
         */
        TextView categoryName, categoryRecommendedVideos;
        Button categoryButton;
        ImageView[] videoImage = new ImageView[3];
        TextView[] videoTitle = new TextView[3];
        TextView[] videoAuthor = new TextView[3];
        TextView[] videoDateAgoAndViews = new TextView[3];
        TextView[] videoLength = new TextView[3];
        Button[] videoButtons = new Button[3];
    }
}
