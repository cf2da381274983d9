/*
 * Calls the portal's REST API on behalf of the app's screens and turns its JSON answers into the
 * app's data objects. Each public method builds an address, and for a POST a flat name/value form
 * plus an optional video file, then hands these with a parse callback to request. The callback
 * parses the text into DataCategory, DataVideo, DataUser or DataAd objects and passes them to one
 * notifier field. Those fields must be set through a constructor or setter before the answer
 * arrives. address lets the system property redirect every address, which the tests use to point
 * the app at their own server.
 */
package com.jalnetra.family.video.portal.WebServices;

import android.os.AsyncTask;

import com.jalnetra.family.video.portal.DataModel.DataAd;
import com.jalnetra.family.video.portal.DataModel.DataCategory;
import com.jalnetra.family.video.portal.DataModel.DataUploadVideos;
import com.jalnetra.family.video.portal.DataModel.DataUser;
import com.jalnetra.family.video.portal.DataModel.DataVideo;
import com.jalnetra.family.video.portal.Interface.AdReceiveNotifier;
import com.jalnetra.family.video.portal.Interface.MyCallBackNotifier;
import com.jalnetra.family.video.portal.Interface.MyVideosInterface;
import com.jalnetra.family.video.portal.Interface.SearchVideoNotifier;
import com.jalnetra.family.video.portal.Interface.SignInOutNotifier;
import com.jalnetra.family.video.portal.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Client of the portal's REST API. Each request runs on AsyncTask's thread pool and its result
 * reaches the matching notifier on the main thread; a request that fails reaches no notifier.
 * The screens toggle flagOnSaveInstance around their own lifecycle and read it back; the service
 * only holds it.
 */
public class Service {

    /**
     * System property that replaces the scheme and host of every address in URLs, e.g.
     * http://127.0.0.1:8080; unset, the addresses are used as written.
     */
    public static final String PORTAL_URL_PROPERTY = "portal.url";

    /**
     * Each notifier field serves a fixed set of requests: myCallBackNotifier gets categories,
     * videos, ratings, abuse reports and watch later; myVideosInterface gets uploaded videos;
     * signInOutNotifier gets sign-in, sign-up, user data and upload; the other two get search and
     * ads. Handlers call their field without a null check, so the field must be set before the
     * answer arrives or the main thread throws NullPointerException.
     */
    private MyCallBackNotifier myCallBackNotifier;
    private MyVideosInterface myVideosInterface;
    private SearchVideoNotifier searchVideoNotifier;
    private AdReceiveNotifier adReceiveNotifier;
    private SignInOutNotifier signInOutNotifier;
    private boolean flagOnSaveInstance = false;

    /**
     * Leaves every notifier null, which is enough for updateVideoView and updateAdCount because
     * their answers are dropped; other requests need a setter called first.
     */
    public Service() {
    }

    public Service(MyCallBackNotifier myCallBackNotifier) {
        this.myCallBackNotifier = myCallBackNotifier;
    }

    public Service(MyVideosInterface myVideosInterface) {
        this.myVideosInterface = myVideosInterface;
    }

    public void setSearchVideoNotifier(SearchVideoNotifier searchVideoNotifier) {
        this.searchVideoNotifier = searchVideoNotifier;
    }

    public void setAdReceiveNotifier(AdReceiveNotifier adReceiveNotifier) {
        this.adReceiveNotifier = adReceiveNotifier;
    }

    public void setSignInOutNotifier(SignInOutNotifier signInOutNotifier) {
        this.signInOutNotifier = signInOutNotifier;
    }

    public void setFlagOnSaveInstance(boolean flagOnSaveInstance) {
        this.flagOnSaveInstance = flagOnSaveInstance;
    }

    public boolean getFlagOnSaveInstance() {
        return flagOnSaveInstance;
    }

    /**************************************** VIDEOS ****************************************/

    public void fetchAllVideoCategory() {
        // A null form and a null file make request send a plain GET.
        request(URLs.getAllVideoCategory, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                // A JSONException anywhere in the array, for example a category without
                // CategoryID, Name or CategoryVideos, drops the whole answer, so the notifier gets
                // no partial list.
                JSONArray array = new JSONArray(response);
                ArrayList<DataCategory> categories = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // The optional fields use optString, so a missing URL or colour code becomes
                    // an empty string rather than failing the parse.
                    DataCategory category = new DataCategory(json.getInt(Constants.CategoryID), json.getString(Constants.Name),
                            json.optString(Constants.CategoryUrl), json.optString(Constants.CategoryIconUrl),
                            json.optString(Constants.CategoryBannerUrl), json.optString(Constants.CategoryColorCode));
                    ArrayList<DataVideo> videos = parseVideos(json.getJSONArray(Constants.CategoryVideos));
                    category.setDataVideos(videos);
                    // A home row always shows three videos.
                    category.setVideoAvailable(videos.size() >= 3);
                    categories.add(category);
                }
                myCallBackNotifier.notifyCategoryReceived(categories);
            }
        });
    }

    public void fetchVideos(String categorySlug, int offset, int count) {
        // The slug is percent-encoded into the path, so fetchVideos("kids & teens", 20, 10)
        // requests basicGetVideos + "kids%20%26%20teens/20/10".
        request(URLs.basicGetVideos + encode(categorySlug) + "/" + offset + "/" + count, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myCallBackNotifier.notifyVideoReceived(parseVideos(new JSONArray(response)));
            }
        });
    }

    public void fetchSearchVideos(String text, int offset, int count) {
        request(URLs.getSearchVideos + encode(text) + "/" + offset + "/" + count, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                searchVideoNotifier.notifySearchedVideoReceived(parseVideos(new JSONArray(response)));
            }
        });
    }

    public void fetchRelatedVideos(int videoID) {
        // Related videos are always the first page of ten: offset 0, count 10.
        request(URLs.getRelevantVideos + videoID + "/0/10", null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myCallBackNotifier.notifyRelatedVideoReceived(parseVideos(new JSONArray(response)));
            }
        });
    }

    public void updateVideoView(int videoID) {
        // A null handler means the body is still read, but nothing is parsed or notified.
        request(URLs.updateVideoView + videoID, null, null, null);
    }

    /**
     * rating is 1 for a like and 0 for a dislike; the notifier gets the portal's new total of
     * that kind.
     */
    public void setVideoRating(int userID, int videoID, final int rating) {
        request(URLs.setVideoRating, new Object[]{Constants.VideoID, videoID, Constants.UserID, userID, Constants.Rating, rating}, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject json = new JSONObject(response);
                // rating 1 reads TotalLikes and any other value reads TotalDislikes; optInt yields
                // 0 when that key is missing, while a missing Message fails the parse.
                myCallBackNotifier.notifyLikeDislike(json.getString(Constants.Message),
                        json.optInt(rating == 1 ? Constants.TotalLikes : Constants.TotalDislikes));
            }
        });
    }

    public void reportAbuse(int userID, int videoID) {
        request(URLs.reportAbuse, new Object[]{Constants.VideoID, videoID, Constants.UserID, userID}, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myCallBackNotifier.notifyReportAbuse(new JSONObject(response).getString(Constants.Message));
            }
        });
    }

    /*************************************** WATCH LATER ***************************************/

    public void fetchWatchLaterVideos(int userID) {
        request(URLs.getWatchLaterVideo + userID, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myCallBackNotifier.notifyFetchWatchLaterPlaylist(parseVideos(new JSONArray(response)));
            }
        });
    }

    public void addToWatchLater(int userID, int videoID) {
        request(URLs.addToWatchLater, new Object[]{Constants.UserID, userID, Constants.VideoID, videoID}, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myCallBackNotifier.notifyAddToWatchLater(new JSONObject(response).getString(Constants.Message));
            }
        });
    }

    public void removeFromWatchLater(int userID, int videoID) {
        request(URLs.removeFromWatchLater + userID + "/" + videoID, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myCallBackNotifier.notifyRemoveFromWatchLater(new JSONObject(response).getString(Constants.Message));
            }
        });
    }

    /************************************* USER AND UPLOADS *************************************/

    public void getUploadedVideo(int userID) {
        request(URLs.getUploadedVideos + "/" + userID, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                myVideosInterface.notifyMyVideosReceived(parseVideos(new JSONArray(response)));
            }
        });
    }

    public void uploadVideo(DataUploadVideos video, String title, int categoryID, String description, String keywords, int userID) {
        // Passing the file switches request to multipart encoding, so these fields become
        // form-data parts ahead of the file part.
        request(URLs.uploadVideo, new Object[]{Constants.FileName, video.getVideoTitle(), Constants.OriginalExtension, video.getExtension(),
                Constants.VideoTitle, title, Constants.VideoCategoryID, categoryID, Constants.VideoDescription, description,
                Constants.VideoKeywords, keywords, Constants.UserID, userID}, video.getVideoFile(), new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                signInOutNotifier.notifyVideoUpload(new JSONObject(response).getString(Constants.Message));
            }
        });
    }

    public void signIn(String email, String password) {
        request(URLs.userSignIn, new Object[]{Constants.UserEmail, email, Constants.UserPassword, password}, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject json = new JSONObject(response);
                // optBoolean yields false when the flag is missing, and a DataUser is built from
                // the answer even when the login is not valid.
                signInOutNotifier.notifySignIn(json.optBoolean(Constants.UserValidLogin), new DataUser(json));
            }
        });
    }

    public void signUp(String userName, String firstName, String lastName, String email, String password) {
        request(URLs.userSignUp, new Object[]{Constants.UserName, userName, Constants.FirstName, firstName, Constants.LastName, lastName,
                Constants.UserEmail, email, Constants.UserPassword, password}, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                signInOutNotifier.notifySignUp(new JSONObject(response).getString(Constants.Message));
            }
        });
    }

    /**
     * The notifier gets null when the portal knows no user with this ID.
     */
    public void getUserData(int userID) {
        request(URLs.getUserData + userID, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject json = new JSONObject(response);
                // The UserID key alone decides between a DataUser and null.
                signInOutNotifier.notifyUserDataReceive(json.has(Constants.UserID) ? new DataUser(json) : null);
            }
        });
    }

    /******************************************* ADS *******************************************/

    public void fetchAds() {
        request(URLs.getAds, null, null, new ResponseHandler() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONArray array = new JSONArray(response);
                ArrayList<DataAd> dataAds = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Only the banner ID is required; a missing duration becomes 0 and missing
                    // strings become empty.
                    dataAds.add(new DataAd(json.getInt(Constants.ATTRIBUTE_BANNER_ID), json.optInt(Constants.ATTRIBUTE_BANNER_DURATION),
                            json.optString(Constants.ATTRIBUTE_BANNER_NAME), json.optString(Constants.ATTRIBUTE_BANNER_IMAGE_URL),
                            json.optString(Constants.ATTRIBUTE_BANNER_CREATE_DATE), json.optString(Constants.ATTRIBUTE_BANNER_STATUS),
                            json.optString(Constants.ATTRIBUTE_BANNER_SHOW_ON), json.optString(Constants.ATTRIBUTE_BANNER_URL), null, false));
                }
                adReceiveNotifier.notifyFetchAds(dataAds);
            }
        });
    }

    public void updateAdCount(int ID) {
        // A form with no handler: the count is posted and the answer ignored.
        request(URLs.incrementAdCount, new Object[]{Constants.AdCountID, ID}, null, null);
    }

    /****************************************** HTTP ******************************************/

    private interface ResponseHandler {
        /**
         * A JSONException thrown here is caught in onPostExecute, so a malformed answer just skips
         * the notifier.
         */
        void onResponse(String response) throws JSONException;
    }

    /**
     * Every element must be a JSON object; DataVideo's constructor reads the fields itself.
     */
    private static ArrayList<DataVideo> parseVideos(JSONArray array) throws JSONException {
        ArrayList<DataVideo> videos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            videos.add(new DataVideo(array.getJSONObject(i)));
        return videos;
    }

    static String address(String url) {
        String portal = System.getProperty(PORTAL_URL_PROPERTY);
        return portal == null ? url : url.replaceFirst("^https?://portal\\.example", portal);
    }

    /**
     * URLEncoder writes a space as "+", which is replaced by "%20" so the result also works in
     * path segments: "x y&z" becomes "x%20y%26z". UnsupportedEncodingException is an IOException,
     * and every Java platform must support UTF-8, so the rethrow should not occur.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET without form fields; with them a url-encoded POST, or a multipart POST when a file goes
     * along. form holds name, value, name, value ...
     */
    private void request(final String url, final Object[] form, final File file, final ResponseHandler handler) {
        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of queueing on AsyncTask's
        // default serial executor.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The URL goes through address on every call, so a property set after
                    // construction still takes effect.
                    HttpURLConnection connection = (HttpURLConnection) new URL(address(url)).openConnection();
                    if (form != null) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        // A fresh boundary is made per request; it is used only when a file is
                        // attached.
                        String boundary = "portal" + System.nanoTime();
                        // form must hold name/value pairs, so its length must be even; index i is
                        // a name and i + 1 is its value.
                        for (int i = 0; i < form.length; i += 2) {
                            // In multipart mode, values are written raw as text parts, without
                            // percent-encoding.
                            if (file != null)
                                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form[i] + "\"\r\n\r\n"
                                        + form[i + 1] + "\r\n").getBytes("UTF-8"));
                            else
                                body.write(((i > 0 ? "&" : "") + form[i] + "=" + encode(form[i + 1])).getBytes("UTF-8"));
                        }
                        // The file part follows all the fields and is named by
                        // Constants.VideoFile. The closing boundary adds "--" so the server knows
                        // no parts follow.
                        if (file != null) {
                            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + Constants.VideoFile
                                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                            // The whole file is copied into the in-memory body before anything is
                            // sent.
                            copy(new FileInputStream(file), body);
                            body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                        }
                        // setDoOutput(true) makes HttpURLConnection send the body as a POST;
                        // without a form the request stays a GET.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", file != null ? "multipart/form-data; boundary=" + boundary
                                : "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.toByteArray());
                        out.close();
                    }
                    ByteArrayOutputStream response = new ByteArrayOutputStream();
                    // getInputStream throws IOException for HTTP error statuses, so those end up
                    // as a null result just like network failures.
                    copy(connection.getInputStream(), response);
                    return response.toString("UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null result tells onPostExecute to skip the handler.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                // onPostExecute runs on the main thread, so notifiers may touch views directly.
                if (response == null || handler == null)
                    return;
                try {
                    handler.onResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Closes only the input stream, which lets request keep writing the closing boundary to body
     * after the file is copied.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; )
            out.write(buffer, 0, read);
        in.close();
    }
}
