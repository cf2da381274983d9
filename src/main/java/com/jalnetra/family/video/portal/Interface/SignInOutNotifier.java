/*
 * Callback contract for account results: a sign-in outcome with user data, sign-up and upload
 * messages, and fetched user data.
 */
package com.jalnetra.family.video.portal.Interface;

import com.jalnetra.family.video.portal.DataModel.DataUser;

public interface SignInOutNotifier {
    public void notifySignIn(boolean signInFlag,DataUser userData);
    public void notifySignUp(String message);
    public void notifyUserDataReceive(DataUser userData);
    public void notifyVideoUpload(String message);

}
