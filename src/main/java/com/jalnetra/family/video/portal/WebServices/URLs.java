/*
 * Central list of the REST endpoint strings the app calls, grouped into video and ad fetching,
 * account sign-up and sign-in, per-video actions and the watch-later playlist.
 */
package com.jalnetra.family.video.portal.WebServices;

public class URLs {
    /**
     * Constants that end in a slash, like this one, are bases that a further path segment can be
     * appended to; the others have no trailing separator.
     */
    public static final String basicGetVideos = "https://portal.example/vd_rest_api/getVideosWithCatgMore/";
    public static final String getAllVideoCategory = "https://portal.example/vd_rest_api/getHomeVideos";
    ///////////////for uploading purpose
    public static final String uploadVideo = "https://portal.example/vd_rest_api/uploadVideo";
    /**
     * Ends in a fixed one-letter segment instead of a slash.
     */
    public static final String getAds = "http://portal.example/vd_rest_api/getBanners/m";
    public static final String incrementAdCount = "https://portal.example/vd_rest_api/incrementClicks";
    public static final String getSearchVideos = "https://portal.example/vd_rest_api/getSearchedVideos/";

    /////////SignUp , SignIn And GetUser Data
    public static final String userSignUp = "https://portal.example/vd_rest_api/userRegister";
    public static final String userSignIn = "https://portal.example/vd_rest_api/getResponseLogin";
    public static final String userSignInFacebook = "https://portal.example/vd_rest_api/facebookLogin";
    public static final String userSignInGooglePlus = "https://portal.example/vd_rest_api/googleLogin";
    /**
     * Points to an uploads directory outside the REST API path, with a trailing slash so a file
     * name can follow.
     */
    public static final String getUserProfileImage = "https://portal.example/cc-content/uploads/avatars/";
    public static final String getUserData = "https://portal.example/vd_rest_api/getUser/";
    /**
     * Ends in the literal text user_id, which is also the value of Constants.UserID.
     */
    public static final String getUploadedVideos = "https://portal.example/vd_rest_api/getVideos/user_id";

    /////////////// VIDEOS RELATED
    public static final String updateVideoView = "https://portal.example/vd_rest_api/videoViewsUpdate/";
    public static final String getRelevantVideos = "https://portal.example/vd_rest_api/getSuggestedVideosMore/";
    public static final String setVideoRating = "https://portal.example/vd_rest_api/videoRating";
    public static final String reportAbuse = "https://portal.example/vd_rest_api/videoReportAbuse";
    //////For WatchLater PlayList
    public static final String addToWatchLater = "https://portal.example/vd_rest_api/addToWatchLater";
    public static final String removeFromWatchLater = "https://portal.example/vd_rest_api/removeFromWatchLater/";
    public static final String getWatchLaterVideo = "https://portal.example/vd_rest_api/getWatchLaterPlaylist/";

}
