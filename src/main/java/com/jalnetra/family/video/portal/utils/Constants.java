/*
 * Shared app-wide values: string key names, category and screen labels, numeric codes, and mutable
 * static state for sign-in and the selected theme. Two lookup methods turn a category display
 * title into a numeric id or a slug. Both match titles exactly and fall back to a default. The
 * theme list is built when the class first loads, and currentThemeID indexes into it.
 * Preference.readThemeIndex defaults to the same index, 8, which is the Teal entry.
 * DisplaySnackBar reads currentTheme every time it runs, so replacing that field changes later
 * snackbars.
 */
package com.jalnetra.family.video.portal.utils;

import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.Theme;

import java.util.ArrayList;
import java.util.Arrays;

public class Constants {

    public static final String CategoryID="category_id";
    public static final String CategoryUrl="catgUrl";
    public static final String CategoryIconUrl="catIcon";
    public static final String CategoryBannerUrl="catBanner";
    public static final String CategoryColorCode="catgColor";
    public static final String CategoryVideos="vidoes";

    /**
     * A second set of category keys whose values differ from CategoryColorCode and
     * CategoryBannerUrl, so the two sets are not interchangeable.
     */
    public static final String ExtraCategoryTitle="categoryTitle";
    public static final String ExtraCategoryColorCode="categoryColorCode";
    public static final String ExtraCategoryBannerURL="categoryBannerURL";

    /**
     * UserEmail, FirstName and LastName hold the same strings as FacebookEmail, FacebookFirstName
     * and FacebookLastName below, so each pair names the same key.
     */
    public static final String UserID="user_id";
    public static final String UserEmail="email";
    public static final String UserName="username";
    public static final String FirstName="first_name";
    public static final String LastName="last_name";
    public static final String UserPassword="password";


    /**
     * FacebookID is just id, which is separate from the google_user_id and facebook_user_id keys.
     */
    public static final String FacebookID= "id";
    public static final String FacebookEmail= "email";
    public static final String FacebookName= "name";
    public static final String FacebookFirstName= "first_name";
    public static final String FacebookLastName= "last_name";
    public static final String GooglePlusID= "google_user_id";
    public static final String FacebookUserID="facebook_user_id";


    public static final String VideoUrl="videoUrl";
    public static final String ThumbUrl="thumbUrl";

    /**
     * Title and Description share their values with VideoTitle and VideoDescription below.
     */
    public static final String Title="title";
    public static final String Rating="rating";
    public static final String Description="description";
    public static final String Views="views";
    public static final String Date_Created="date_created";
    public static final String VideoID="video_id";


    /**
     * Same value as ATTRIBUTE_BANNER_ID.
     */
    public static final String AdCountID="bannerIds";

    /**
     * Index into themesArrayList, counting from Red at 0, so 8 selects the Teal (Default) entry;
     * it also matches the fallback of Preference.readThemeIndex. Both fields are mutable and
     * shared across the app.
     */
    public static int currentThemeID = 8;
    public static int previousThemeID = 8;

    public static final String Message = "message";
    public static final String OriginalExtension = "original_extension";
    public static final String FileName = "filename";
    public static final String VideoTitle = "title";
    /**
     * Aliases CategoryID, so both always resolve to category_id.
     */
    public static final String VideoCategoryID =CategoryID;
    public static final String VideoDescription ="description";
    public static final String VideoKeywords ="keywords";
    public static final String VideoFile ="file";
    /**
     * Banner record keys; ATTRIBUTE_BANNER_DURATION has the same value as Duration below.
     */
    public static final String ATTRIBUTE_BANNER_ID = "bannerIds";
    public static final String ATTRIBUTE_BANNER_NAME = "bannerName";
    public static final String ATTRIBUTE_BANNER_URL = "bannerUrl";
    public static final String ATTRIBUTE_BANNER_IMAGE_URL = "bannerImage";
    public static final String ATTRIBUTE_BANNER_IMAGE = "image";
    public static final String ATTRIBUTE_BANNER_DURATION = "duration";
    public static final String ATTRIBUTE_BANNER_SHOW_ON = "show_on";
    public static final String ATTRIBUTE_BANNER_IMAGE_FLAG = "image_flag";
    public static final String ATTRIBUTE_BANNER_CREATE_DATE = "createdDate";
    public static final String ATTRIBUTE_BANNER_STATUS = "status";

    public static final String AboutMe = "about_me";
    public static final String ImageAvatar = "avatar";
    public static final String UploadedBy = "uploadedBy";

    public static final String URL = "url";
    public static final String TotalLikes = "totalLike";
    public static final String TotalDislikes = "totalDislike";
    public static final String Duration = "duration";
    public static final String Name = "name";
    public static final String UserValidLogin= "validLogin";
    public static final String DateAgoFormat= "DateAgoFormat";
    /**
     * Category slugs; each one equals a value returned by getCategoryName, for example
     * AppsAndGames and the slug for Apps & Games are both apps-games.
     */
    public static final String Islamic= "islamic";
    public static final String Featured= "featured";
    public static final String General= "general";
    public static final String Popular= "popular";
    public static final String Kids= "kids";
    public static final String Animation= "animation";
    public static final String Educational= "educational";
    public static final String Business= "business";
    public static final String Motivational= "motivational";
    public static final String Cooking= "cooking";
    public static final String Technology= "technology";
    public static final String AppsAndGames= "apps-games";
    public static final String NewsAndPolitics= "news-politics";
    public static final String Shopping= "shopping";
    public static final String Sports= "sports";
    public static final String FunnyClips= "funny-clips";

    public static final int MAX_NO_VIDEOS =30;

    public static final String videoPlayScreen = "Video Play Screen";
    public static final String mainScreen = "Main Screen";
    public static final String searchScreen = "Search Screen";
    public static final String categoryScreen = "Category Screen ";
    public static final String myPlaylistScreen = "My Playlist Screen";
    public static final String settingScreen = "Setting Screen";
    public static final String aboutUsScreen = "About Us Screen";
    public static final String themeScreen ="Theme Screen";


    // Maps a category display title to its server id
    public static int getCategoryID(String cat) {
        // Matches the exact, case-sensitive title, so Apps & Games gives 1 but apps & games falls
        // through to 0. Featured, Popular and any unknown title all yield 0, so 0 alone does not
        // tell them apart. A null title throws NullPointerException, as any switch on a String
        // does.
        switch (cat) {
            case "Kids":
                return 14;
            case "Islamic":
                return 5;
            case "Educational":
                return 4;
            case "Motivational":
                return 16;
            case "Business":
                return 2;
            case "Featured":
                return 0;
            case "Popular":
                return 0;
            case "Animation":
                return 11;
            case "General":
                return 10;
            case "Cooking":
                return 15;
            case "Technology":
                return 9;
            case "Apps & Games":
                return 1;
            case "News & Politics":
                return 6;
            case "Shopping":
                return 7;
            case "Funny Clips":
                return 12;
            case "Sports":
                return 8;
        }
        return 0;
    }

    // Maps a category display title to its url slug
    public static String getCategoryName(String cat) {
        // Uses the same exact, case-sensitive matching as getCategoryID. An unknown title returns
        // general, the same slug that General gets, and a null title throws NullPointerException.
        switch (cat) {
            case "Islamic": return "islamic";
            case "Kids": return "kids";
            case "Business": return "business";
            case "Apps & Games": return "apps-games";
            case "News & Politics": return "news-politics";
            case "Shopping": return "shopping";
            case "Sports": return "sports";
            case "Funny Clips": return "funny-clips";
            case "Technology": return "technology";
            case "General": return "general";
            case "Animation": return "animation";
            case "Educational": return "educational";
            case "Motivational": return "motivational";
            case "Cooking": return "cooking";
            case "Popular": return "popular";
            case "Featured": return "featured";

        }
        return "general";
    }


    /**
     * Distinct numeric codes 1 to 5 for the screens named; they are non-final and can be
     * reassigned.
     */
    public static int videoPlayActivityID =1;
    public static int videoListCategoryActivityID =2;
    public static int searchActivityID =3;
    public static int myPlayListActivity =4;
    public static int myUploadedVideoPlayListActivity =5;

    /**
     * Login type codes: 1 and 2 for the two social sign-in routes.
     */
    public static int loginTypeFaceBook=1;
    public static int loginTypeGooglePlus=2;

    /**
     * Local database file name and version number, kept as mutable statics.
     */
    public static int DatabaseVersionCode =1;
    public static String DatabaseName="JalneTraDatabase.db";


    /**
     * Process-wide sign-in state; userSignInID starts at 0, the same value Preference.readUserID
     * returns when no id is stored.
     */
    public static boolean signInFlag=false;
    public static int userSignInID = 0;

    /**
     * A separate instance from the Teal entry at index 8, with identical colours, so comparing
     * themes by reference treats the two as different.
     */
    public static Theme defaultTheme=new Theme("Teal (Default)",R.drawable.teat,"#00796b","#009688","#b2dfdb","#FFFFFF","#4CAF50","#212121","#727272","#B6B6B6");
    /**
     * Starts as the defaultTheme object itself and is read live by DisplaySnackBar.
     */
    public static Theme currentTheme =defaultTheme;
    /**
     * Sixteen themes, from index 0 Red through 15 Brown. The sixth constructor argument is the
     * text colour: most pass white #FFFFFF, but Lime, Amber and Orange pass #212121, so snackbars
     * on their light primary colours get dark text. Every entry is built when the class loads, so
     * one bad colour string would make the whole class fail to initialise.
     */
    public static ArrayList<Theme>themesArrayList=new ArrayList<>(Arrays.asList(new Theme("Red",R.drawable.red,"#D32F2F","#F44336","#FFCDD2","#FFFFFF","#FF4081","#212121","#727272","#B6B6B6"),
            new Theme("Pink",R.drawable.pink,"#C2185B","#E91E63","#F8BBD0","#FFFFFF","#FF5252","#212121","#727272","#B6B6B6"),
            new Theme("Purple",R.drawable.purple,"#7b1fa2","#9c27b0","#e1bee7","#FFFFFF","#448aff","#212121","#727272","#B6B6B6"),
            new Theme("Deep Purple",R.drawable.deep_purple,"#512da8","#673ab7","#d1c4e9","#FFFFFF","#536dfe","#212121","#727272","#B6B6B6"),
            new Theme("Indigo",R.drawable.indigo,"#303f9f","#3f51b5","#c5cae9","#FFFFFF","#448aff","#212121","#727272","#B6B6B6"),
            new Theme("Blue",R.drawable.blue,"#1976d2","#2196f3","#bbdefb","#FFFFFF","#00bcd4","#212121","#727272","#B6B6B6"),
            new Theme("Light Blue",R.drawable.light_blue,"#0288d1","#03a9f4","#b3e5fc","#FFFFFF","#00bcd4","#212121","#727272","#B6B6B6"),
            new Theme("Cyan",R.drawable.cyan,"#0097a7","#00bcd4","#b2ebf2","#FFFFFF","#03a9f4","#212121","#727272","#B6B6B6"),
            new Theme("Teal (Default)",R.drawable.teat,"#00796b","#009688","#b2dfdb","#FFFFFF","#4CAF50","#212121","#727272","#B6B6B6"),
            new Theme("Green",R.drawable.green,"#388e3c","#4caf50","#c8e6c9","#FFFFFF","#8bc34a","#212121","#727272","#B6B6B6"),
            new Theme("Lite Green",R.drawable.light_green,"#689f38","#8bc34a","#dcedc8","#FFFFFF","#cddc39","#212121","#727272","#B6B6B6"),
            new Theme("Lime",R.drawable.lime,"#FBC02D","#FFEB3B","#FFF9C4","#212121","#CDDC39","#212121","#727272","#B6B6B6"),
            new Theme("Amber",R.drawable.amber,"#FFA000","#FFC107","#FFECB3","#212121","#FF9800","#212121","#727272","#B6B6B6"),
            new Theme("Orange",R.drawable.orange,"#F57C00","#FF9800","#FFE0B2","#212121","#FF5722","#212121","#727272","#B6B6B6"),
                     new Theme("Blue Gray",R.drawable.blue_grey,"#455a64","#607d8b","#cfd8dc","#FFFFFF","#9e9e9e","#212121","#727272","#B6B6B6"),
            new Theme("Brown",R.drawable.brown,"#5d4037","#795548","#d7ccc8","#FFFFFF","#9e9e9e","#212121","#727272","#B6B6B6")));
}
