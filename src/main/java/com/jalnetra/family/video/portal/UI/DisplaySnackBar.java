/*
 * Shows a snackbar on the given view, coloured from the currently selected theme, and does nothing
 * when the view is null.
 */
package com.jalnetra.family.video.portal.UI;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.utils.Constants;

public class DisplaySnackBar {
    public static void display(View view, String text, boolean longLength) {
        if (view != null) {
            Snackbar snackbar;
            if (longLength)
                snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
            else
                snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            // The colours are read from Constants.currentTheme at call time, so a theme switch
            // takes effect on the next snackbar shown.
            snackbarView.setBackgroundColor(Constants.currentTheme.getPrimaryColor());
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Constants.currentTheme.getTextColor());
            snackbar.show();
        }
    }
}
