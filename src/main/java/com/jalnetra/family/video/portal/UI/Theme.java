/*
 * Holds one colour scheme with a display title and a drawable id. Every colour string is parsed
 * once in the constructor, so the getters return ready ARGB ints.
 */
package com.jalnetra.family.video.portal.UI;

import android.graphics.Color;

public class Theme {

    private int TextColor;
    private int AccentColor;
    private int DividerColor;
    private int DarkPrimaryColor;
    private int PrimaryColor;
    private int LightPrimaryColor;
    private int TextPrimary;
    private int TextSecondary;

    private String themeTitle;
    /**
     * Drawable resource id supplied by the caller, for example R.drawable.red in Constants.
     */
    private int themeImageID;

    /**
     * The argument order (dark primary, primary, light primary, text, accent, text primary, text
     * secondary, divider) differs from the field order, so callers must follow this signature.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, and a
     * six-digit #RRGGBB value becomes fully opaque.
     */
    public Theme(String title, int imageId, String DarkPrimaryColor, String PrimaryColor, String LightPrimaryColor, String TextColor, String AccentColor, String TextPrimary, String TextSecondary, String DividerColor) {
        themeTitle = title;
        themeImageID = imageId;
        this.DarkPrimaryColor = Color.parseColor(DarkPrimaryColor);
        this.PrimaryColor = Color.parseColor(PrimaryColor);
        this.LightPrimaryColor = Color.parseColor(LightPrimaryColor);
        this.TextColor = Color.parseColor(TextColor);
        this.TextPrimary = Color.parseColor(TextPrimary);
        this.TextSecondary = Color.parseColor(TextSecondary);
        this.DividerColor = Color.parseColor(DividerColor);
        this.AccentColor = Color.parseColor(AccentColor);
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public int getThemeImageID() {
        return themeImageID;
    }

    public int getDarkPrimaryColor() {
        return DarkPrimaryColor;
    }

    public int getPrimaryColor() {
        return PrimaryColor;
    }

    public int getLightPrimaryColor() {
        return LightPrimaryColor;
    }

    public int getTextColor() {
        return TextColor;
    }

    public int getAccentColor() {
        return AccentColor;
    }

    public int getTextPrimary() {
        return TextPrimary;
    }

    public int getTextSecondary() {
        return TextSecondary;
    }

    public int getDividerColor() {
        return DividerColor;
    }

}
