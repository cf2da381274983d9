/*
 * Scans the Movies and DCIM folders, including their subfolders, once at creation to fill
 * uploadVideos, and that list backs the list view. The upload button checks sign-in, then a chosen
 * file and a title, and only then passes the file and form fields to Service with the signed-in
 * user's ID. notifyVideoUpload hides the progress bar and shows the portal's reply.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalnetra.family.video.portal.Adapters.ListAdapterUploadVideo;
import com.jalnetra.family.video.portal.DataModel.DataUploadVideos;
import com.jalnetra.family.video.portal.DataModel.DataUser;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.SignInOutNotifier;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the video files in the device's Movies and DCIM folders and uploads the chosen one, with
 * a title, category, description and keywords, for the signed-in user.
 */
public class UploadVideoActivity extends Activity implements SignInOutNotifier {

    /**
     * Matched against the end of the lower-cased file name; a name can end with only one of these,
     * so each file is added at most once.
     */
    private static final String[] videoExtensions = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private Service service;
    /**
     * Kept in scan order; the list view's checked position indexes it directly.
     */
    private ArrayList<DataUploadVideos> uploadVideos = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        findViewById(R.id.frameLayoutUploadVideo).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        service = new Service();
        service.setSignInOutNotifier(this);

        findViewById(R.id.imageButtonBackUploadVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Movies is scanned before DCIM, and both scans finish before the adapter is set. No
        // rescan happens later, so a file added while this screen is open does not appear.
        addVideoFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        addVideoFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        listView = (ListView) findViewById(R.id.listViewUploadVideos);
        listView.setAdapter(new ListAdapterUploadVideo(this, R.layout.item_upload_video, uploadVideos));
        // The empty-state text appears only when neither folder yields a video.
        if (uploadVideos.size() == 0)
            findViewById(R.id.textViewUploadNoVideo).setVisibility(View.VISIBLE);

        ((Spinner) findViewById(R.id.spinnerUploadCategory)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, DataVideo.categoryTitles));

        findViewById(R.id.buttonUploadVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list view returns ListView.INVALID_POSITION when no row is checked.
                int position = listView.getCheckedItemPosition();
                String title = ((EditText) findViewById(R.id.editTextUploadTitle)).getText().toString();
                // Sign-in is checked first, then selection and title; the title is compared with
                // "" exactly, so a title of only spaces passes.
                if (!Constants.signInFlag) {
                    DisplaySnackBar.display(v, "Sign In to upload video", true);
                } else if (position == ListView.INVALID_POSITION || "".equals(title)) {
                    DisplaySnackBar.display(v, "Choose a video and enter its title", true);
                } else {
                    findViewById(R.id.progressBarUpload).setVisibility(View.VISIBLE);
                    // The spinner holds DataVideo.categoryTitles, and Constants.getCategoryID
                    // turns the chosen title into the ID that is sent; DataVideo maps it back the
                    // same way.
                    String category = (String) ((Spinner) findViewById(R.id.spinnerUploadCategory)).getSelectedItem();
                    service.uploadVideo(uploadVideos.get(position), title, Constants.getCategoryID(category),
                            ((EditText) findViewById(R.id.editTextUploadDescription)).getText().toString(),
                            ((EditText) findViewById(R.id.editTextUploadKeywords)).getText().toString(), Constants.userSignInID);
                }
            }
        });
    }

    /**
     * Depth-first: a subfolder's videos are added before the files that follow it in the parent's
     * listing. listFiles returns null for a missing or unreadable folder, which then adds nothing.
     */
    private void addVideoFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                addVideoFiles(file);
                continue;
            }
            for (String extension : videoExtensions) {
                if (file.getName().toLowerCase().endsWith(extension))
                    uploadVideos.add(new DataUploadVideos(file));
            }
        }
    }

    @Override
    public void notifyVideoUpload(String message) {
        // The progress bar is hidden whatever the outcome, and the message text comes from
        // Service.
        findViewById(R.id.progressBarUpload).setVisibility(View.GONE);
        DisplaySnackBar.display(findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifySignIn(boolean signInFlag, DataUser userData) {
    }

    @Override
    public void notifySignUp(String message) {
    }

    @Override
    public void notifyUserDataReceive(DataUser userData) {
    }
}
