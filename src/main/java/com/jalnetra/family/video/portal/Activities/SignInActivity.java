/*
 * Reads the form fields at the moment of the click and passes them to Service, which answers
 * through notifySignIn or notifySignUp. Both callbacks hide the progress bar that the click
 * showed.
 */
package com.jalnetra.family.video.portal.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalnetra.family.video.portal.DataModel.DataUser;
import com.jalnetra.family.video.portal.Interface.SignInOutNotifier;
import com.jalnetra.family.video.portal.R;
import com.jalnetra.family.video.portal.UI.DisplaySnackBar;
import com.jalnetra.family.video.portal.WebServices.Service;
import com.jalnetra.family.video.portal.utils.Constants;
import com.jalnetra.family.video.portal.utils.Preference;

/**
 * Signs a user in with email and password, or signs a new user up. A valid sign-in sets the
 * in-memory sign-in state, stores the user ID for the next start and closes the screen.
 */
public class SignInActivity extends Activity implements SignInOutNotifier {

    private Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        findViewById(R.id.frameLayoutSignIn).setBackgroundColor(Constants.currentTheme.getPrimaryColor());

        // The notifier is registered before any button can be tapped, so no reply can arrive
        // without a receiver.
        service = new Service();
        service.setSignInOutNotifier(this);

        findViewById(R.id.imageButtonBackSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the request; each of the two callbacks hides it again.
                findViewById(R.id.progressBarSignIn).setVisibility(View.VISIBLE);
                service.signIn(text(R.id.editTextSignInEmail), text(R.id.editTextSignInPassword));
            }
        });

        findViewById(R.id.buttonSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.progressBarSignIn).setVisibility(View.VISIBLE);
                service.signUp(text(R.id.editTextSignUpUserName), text(R.id.editTextSignUpFirstName),
                        text(R.id.editTextSignUpLastName), text(R.id.editTextSignUpEmail), text(R.id.editTextSignUpPassword));
            }
        });
    }

    /**
     * Returns the field's current contents and assumes the ID belongs to an EditText.
     */
    private String text(int editTextID) {
        return ((EditText) findViewById(editTextID)).getText().toString();
    }

    @Override
    public void notifySignIn(boolean signInFlag, DataUser userData) {
        findViewById(R.id.progressBarSignIn).setVisibility(View.GONE);
        // The in-memory state is set first, then the ID is saved so that MainActivity can fetch
        // this user on the next start, and finally the screen closes.
        if (signInFlag) {
            Constants.signInFlag = true;
            Constants.userSignInID = userData.getUserID();
            new Preference(getApplicationContext()).writeUserID(userData.getUserID());
            finish();
        } else {
            // A refusal keeps the screen open with the message shown, so the user can try again.
            DisplaySnackBar.display(findViewById(android.R.id.content), userData.getMessage(), true);
        }
    }

    @Override
    public void notifySignUp(String message) {
        findViewById(R.id.progressBarSignIn).setVisibility(View.GONE);
        DisplaySnackBar.display(findViewById(android.R.id.content), message, true);
    }

    @Override
    public void notifyUserDataReceive(DataUser userData) {
    }

    @Override
    public void notifyVideoUpload(String message) {
    }
}
