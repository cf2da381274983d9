package com.jalnetra.family.video.portal.DataModel;

import com.jalnetra.family.video.portal.utils.Constants;

import org.json.JSONObject;

/**
 * A portal user as sign-in and the user-data call return it. A refused sign-in or an unknown user
 * carries only the portal's message, with user ID 0.
 */
public class DataUser {
    private int userID;
    private String message;

    public DataUser(JSONObject json) {
        userID = json.optInt(Constants.UserID);
        message = json.optString(Constants.Message);
    }

    public int getUserID() {
        return userID;
    }

    public String getMessage() {
        return message;
    }
}
