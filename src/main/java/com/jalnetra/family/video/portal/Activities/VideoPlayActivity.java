/*
 * play is the single entry point for showing a video: it stores the video, fills the labels,
 * starts the VideoView and asks Service for related videos. Tapping a related video calls play
 * again on this same screen, replacing video, so every button acts on whatever is showing at the
 * moment of the tap. Service replies through the MyCallBackNotifier methods. rate and
 * notifyLikeDislike share the rating field to know which count a reply belongs to.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetra.family.video.portal.Adapters.ListAdapterVideos;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Fragments.HomeFragment;
import com.jalnetra.family.video.portal.GoogleAnalytics.AnalyticsApplication;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.util.ArrayList;

/**
 * Plays the video passed in the "object" extra, shows its details and related videos, and lets a
 * signed-in user rate it, report it or add it to Watch Later.
 */
public class VideoPlayActivity extends Activity implements MyCallBackNotifier {

    /**
     * Reassigned in every onCreate with that instance as its callback target.
     */
    public static Service service;
    /**
     * Replaced by each play call; the click handlers read it only at tap time.
     */
    private DataVideo video;
    /**
     * Replaced together with the list's adapter on each reply, so a row's position always indexes
     * the list that row was built from.
     */
    private ArrayList<DataVideo> relatedVideos = new ArrayList<>();
    /**
     * The rating last sent: 1 like, 0 dislike; notifyLikeDislike updates that count.
     */
    private int rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        findViewById(R.id.frameLayoutVideoPlay).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        service = new Service(this);

        findViewById(R.id.imageButtonBackVideoPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.textViewVideoPlayCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the category name that was set on the video, or the title mapped from its
                // ID, and looks up the banner URL and colour for that title from HomeFragment.
                String categoryTitle = video.getCategoryName();
                Intent intent = new Intent(VideoPlayActivity.this, VideoListCategoryActivity.class);
                intent.putExtra(Constants.ExtraCategoryTitle, categoryTitle);
                intent.putExtra(Constants.ExtraCategoryBannerURL, HomeFragment.getCategoryBannerURL(categoryTitle));
                intent.putExtra(Constants.ExtraCategoryColorCode, HomeFragment.getCategoryColorCode(categoryTitle));
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonVideoPlayLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 stands for like and 0 for dislike, matching the meaning of the rating field.
                rate(v, 1);
            }
        });
        findViewById(R.id.buttonVideoPlayDislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(v, 0);
            }
        });
        findViewById(R.id.buttonVideoPlayReportAbuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs sign-in; the portal's reply is shown by notifyReportAbuse.
                if (Constants.signInFlag)
                    service.reportAbuse(Constants.userSignInID, video.getVideoID());
                else
                    DisplaySnackBar.display(v, "Sign In to report abuse", true);
            }
        });
        findViewById(R.id.buttonVideoPlayWatchLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is shown by notifyAddToWatchLater.
                if (Constants.signInFlag)
                    service.addToWatchLater(Constants.userSignInID, video.getVideoID());
                else
                    DisplaySnackBar.display(v, "Sign In to add video to Watch Later", true);
            }
        });

        ((ListView) findViewById(R.id.listViewRelatedVideos)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count is raised locally before play, so the screen already includes this
                // view; for example, 41 shows as "42 views". updateVideoView reports the view to
                // the portal.
                DataVideo related = relatedVideos.get(position);
                related.setViews(related.getViews() + 1);
                service.updateVideoView(related.getVideoID());
                play(related);
            }
        });

        // The extra must hold a parcelled DataVideo; a copy rebuilt from a parcel carries no
        // thumbnail.
        play(getIntent().getParcelableExtra("object"));
    }

    private void play(DataVideo video) {
        // Stored first, so that anything that happens next targets the new video.
        this.video = video;
        ((TextView) findViewById(R.id.textViewVideoPlayTitle)).setText(video.getTitle());
        ((TextView) findViewById(R.id.textViewVideoPlayUploadedBy)).setText("By: " + video.getUploadedBy());
        ((TextView) findViewById(R.id.textViewVideoPlayViews)).setText(video.getViews() + " views");
        ((TextView) findViewById(R.id.textViewVideoPlayDate)).setText(video.getDateAgoFormat());
        ((TextView) findViewById(R.id.textViewVideoPlayCategory)).setText(video.getCategoryName());
        ((TextView) findViewById(R.id.textViewVideoPlayDescription)).setText(video.getDescription());
        // Also called after each rating reply, with the updated count.
        showRatings();

        VideoView videoView = (VideoView) findViewById(R.id.videoViewPlay);
        // Swaps the source of the single VideoView and starts it again, stopping whatever was
        // playing before.
        videoView.setVideoURI(Uri.parse(video.getVideoURL()));
        videoView.start();

        // The previous related list and its rows stay in place until the reply replaces both.
        service.fetchRelatedVideos(video.getVideoID());
    }

    private void showRatings() {
        ((TextView) findViewById(R.id.textViewVideoPlayLikes)).setText(video.getTotalLikes() + " likes");
        ((TextView) findViewById(R.id.textViewVideoPlayDislikes)).setText(video.getTotalDislikes() + " dislikes");
    }

    private void rate(View view, int rating) {
        if (Constants.signInFlag) {
            // Recorded before the request so that notifyLikeDislike updates the matching count.
            this.rating = rating;
            service.setVideoRating(Constants.userSignInID, video.getVideoID(), rating);
        } else {
            DisplaySnackBar.display(view, "Sign In to rate this video", true);
        }
    }

    @Override
    public void notifyRelatedVideoReceived(ArrayList<DataVideo> relatedVideosList) {
        // The list passed in is kept as is, and a new adapter is built over it.
        relatedVideos = relatedVideosList;
        ((ListView) findViewById(R.id.listViewRelatedVideos)).setAdapter(
                new ListAdapterVideos(this, R.layout.item_video, relatedVideos, Constants.videoPlayActivityID));
    }

    @Override
    public void notifyLikeDislike(String message, int total) {
        // For example, a like answered with a total of 12 sets totalLikes to 12 and leaves the
        // dislikes unchanged.
        if (rating == 1)
            video.setTotalLikes(total);
        else
            video.setTotalDislikes(total);
        showRatings();
        DisplaySnackBar.display(findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifyReportAbuse(String message) {
        DisplaySnackBar.display(findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifyAddToWatchLater(String message) {
        DisplaySnackBar.display(findViewById(android.R.id.content), message, true);
    }

    /**
     * These callbacks belong to other screens' requests and do nothing here.
     */
    @Override
    public void notifyVideoReceived(ArrayList<DataVideo> arrayList) {
    }

    @Override
    public void notifyCategoryReceived(ArrayList<DataCategory> categoryArrayList) {
    }

    @Override
    public void notifyFetchWatchLaterPlaylist(ArrayList<DataVideo> watchLaterPlayList) {
    }

    @Override
    public void notifyRemoveFromWatchLater(String message) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A screen-view hit is sent on every onStart, paired with reportActivityStop in onStop.
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName(Constants.videoPlayScreen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
