/*
 * Lists DataUploadVideos items with title, size in MB and a thumbnail, and loads the thumbnails
 * off the UI thread. The first getView call starts a setThumb task, which calls setVideoThumb on
 * every item in the background. When the task finishes it calls notifyDataSetChanged, so the list
 * binds its rows again. On that pass each row whose item reports isFlagThumb shows its bitmap, and
 * the others keep the box drawable.
 */
package com.jalnetra.family.video.portal.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetra.family.video.portal.DataModel.DataUploadVideos;
import com.jalnetra.family.video.portal.R;

import java.util.ArrayList;

public class ListAdapterUploadVideo extends ArrayAdapter<DataUploadVideos> {

    private Context context;
    private int resourceID;
    private ArrayList<DataUploadVideos> objects;
    /**
     * Set once the thumbnail task has been started, so the task runs at most once for this
     * adapter.
     */
    private boolean flagThumb=false;


    public ListAdapterUploadVideo(Context context, int resource, ArrayList<DataUploadVideos> objects) {
        super(context, resource, objects);
        this.context=context;
        this.resourceID=resource;
        this.objects=objects;

    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {


        ListHolder listHolder;
        View row=convertView;

        if(row==null)
        {

            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row=inflater.inflate(resourceID,parent,false);

            listHolder= new ListHolder();

            listHolder.textViewTitle= (TextView) row.findViewById(R.id.textViewItemVideoTitle);
            listHolder.textViewSize=(TextView)row.findViewById(R.id.textViewItemVideoSize);
            listHolder.imageViewThumb=(ImageView)row.findViewById(R.id.imageViewItemVideoThumb);

            row.setTag(listHolder);
        }
        else
        {
            listHolder= (ListHolder) row.getTag();
        }

        DataUploadVideos uploadVideo=objects.get(position);

        // For example, a size of 25 is shown as "25 MB".
        listHolder.textViewSize.setText(String.valueOf(uploadVideo.getVideoSize())+" MB");
        listHolder.textViewTitle.setText(uploadVideo.getVideoTitle());


        if(uploadVideo.isFlagThumb())
        {
            listHolder.imageViewThumb.setImageBitmap(uploadVideo.getVideoThumb());
        }
        else
        {
            listHolder.imageViewThumb.setImageResource(R.drawable.box);
        }

        if(!flagThumb)
        {
            // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
            // executor lets this task run alongside other AsyncTasks.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
               new setThumb().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
               new setThumb().execute();
            flagThumb=true;
        }

        return  row;
    }

    private class ListHolder
    {
        private TextView textViewTitle,textViewSize;
        private ImageView imageViewThumb;

    }

    private  class setThumb extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... voids) {

            // This loop runs on a worker thread and covers each item in objects at the time it
            // runs.
            for(int i=0;i<objects.size();i++)
            {
                objects.get(i).setVideoThumb();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread, so the rows can be rebound here with the loaded
            // thumbnails.
            notifyDataSetChanged();
        }
    }
}
