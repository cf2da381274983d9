/*
 * Shows each Theme in the list as a row with its title and preview image. A row is inflated only
 * when none is recycled, and its two child views are cached in a ListHolder stored as the tag.
 * getView reads the theme at the given position from the same list handed to ArrayAdapter.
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

import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.Theme;

import java.util.ArrayList;

public class ListAdapterThemes extends ArrayAdapter<Theme> {


    private Context context;
    private ListHolder listHolder;
    private int layoutResourceID;
    private ArrayList<Theme> objects;


    public ListAdapterThemes(Context context,int resource,ArrayList<Theme> objects) {
        super(context, resource,objects);
        this.context = context;
        this.layoutResourceID = resource;
        this.objects = objects;

    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // Because the parent is null, the row's root layout_ attributes are not resolved
            // against the list.
            convertView = inflater.inflate(layoutResourceID, null,false);

            listHolder=new ListHolder();
            listHolder.imageViewTheme=(ImageView)convertView.findViewById(R.id.imageViewTheme);
            listHolder.textViewThemeTitle=(TextView)convertView.findViewById(R.id.textViewThemeTitle);

            convertView.setTag(listHolder);

        }
        else
        {
            listHolder= (ListHolder) convertView.getTag();
        }

        Theme theme=objects.get(pos);

        listHolder.textViewThemeTitle.setText(theme.getThemeTitle());
        // getThemeImageID must return a drawable resource ID, since it goes straight to
        // setImageResource.
        listHolder.imageViewTheme.setImageResource(theme.getThemeImageID());

        return convertView;
    }



    private class ListHolder
    {
        public ImageView imageViewTheme;
        public TextView textViewThemeTitle;

    }

}
