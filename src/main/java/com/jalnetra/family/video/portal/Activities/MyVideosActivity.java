/*
 * Shows the videos uploaded by the user whose ID is stored in Preference. onCreate tints the
 * toolbar, creates a Service with this activity as its MyVideosInterface and requests the uploaded
 * videos; notifyMyVideosReceived then binds them through ListAdapterVideos or shows an empty
 * state, and hides the progress bar in every case. Tapping a row updates the view count, fills in
 * the video's category name and opens VideoPlayActivity with it. onPause and onResume set the
 * service's save-instance flag true and false.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jalnetra.family.video.portal.Adapters.ListAdapterVideos;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.MyVideosInterface;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

import java.util.ArrayList;

public class MyVideosActivity extends Activity implements MyVideosInterface {

    private ListView listViewVideo;

    // Created Object of Service Class
    private Service service;

    /**
     * Stays empty until notifyMyVideosReceived stores a non-empty list; click positions index into
     * it.
     */
    private ArrayList<DataVideo> dataVideos = new ArrayList<DataVideo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);

        /*
         * Setting background color to toolbar and its compenents
         * */
        findViewById(R.id.frameLayoutMyVideos).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        /* Back Button Click */
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBackMyVideos);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // User ID from SharedPreferences
        Preference preference = new Preference(MyVideosActivity.this);
        // Here the user ID comes from Preference, while the playlist screen uses
        // Constants.userSignInID.
        int userID = preference.readUserID();

        //Initializing Service Object
        service = new Service(this);

        // Get videos uploaded by the user
        service.getUploadedVideo(userID);

        listViewVideo = (ListView) findViewById(R.id.listViewMyVideos);
        // Video Click
        listViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The remote update is requested before the local increment, but both happen
                // before the intent is built, so the video passed on carries the raised count.
                service.updateVideoView(dataVideos.get(position).getVideoID());

                dataVideos.get(position).setViews(dataVideos.get(position).getViews() + 1);

                service.setFlagOnSaveInstance(true);

                // Find CategoryName Related to Video
                dataVideos.get(position).setCategoryName(dataVideos.get(position).getCategoryNameByID(dataVideos.get(position).getCategoryID()));

                Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                intent.putExtra("object", dataVideos.get(position));
                startActivity(intent);

            }
        });
    }

    /**
     * *******************************************************************************************
     *                to notify MyVideos when received
     */

    @Override
    public void notifyMyVideosReceived(ArrayList<DataVideo> videoArrayList) {

        // A null list changes neither the list nor the empty state; only the progress bar is
        // hidden below.
        if (videoArrayList != null) {
            if (videoArrayList.size() != 0) {
                // Creating Adapter for videos
                ListAdapterVideos adapter = new ListAdapterVideos(this, R.layout.item_video, videoArrayList, Constants.myUploadedVideoPlayListActivity);

                // Displaying Videos
                listViewVideo.setAdapter(adapter);

                listViewVideo.setVisibility(View.VISIBLE);
                // Stored only in the non-empty branch, so click positions always refer to the list
                // the adapter shows.
                dataVideos = videoArrayList;

            } else {

                // Empty result: a snackbar message, the not-found text made visible and the list
                // hidden.
                DisplaySnackBar.display(getWindow().getDecorView().findViewById(android.R.id.content), "No video find ...", true);
                findViewById(R.id.textViewVideoNotFoundMyVideos).setVisibility(View.VISIBLE);
                findViewById(R.id.listViewMyVideos).setVisibility(View.GONE);
            }
        }
        // Runs for null, empty and non-empty results alike.
        findViewById(R.id.progressBarMyVideos).setVisibility(View.GONE);
    }

    /**
     * *******************************************************************************************
     * To maintain service activity life cycle
     **/

    protected void onPause() {

        // Set true while the screen is in the background and false again in onResume.
        if (service != null) { service.setFlagOnSaveInstance(true); }
        super.onPause();
    }

    protected void onResume() {

        if (service != null) { service.setFlagOnSaveInstance(false); }
        super.onResume();

    }


}
