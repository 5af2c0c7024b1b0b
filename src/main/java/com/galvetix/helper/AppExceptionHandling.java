package com.galvetix.helper;

import android.app.Activity;

import com.galvetix.karatesee.Constants;

/**
 * Tells the user what went wrong with a request: code 1 means the server could not be reached,
 * any other code is the server's own error code.
 */
public class AppExceptionHandling {

    public static final int CODE_NO_RESPONSE = 1;

    private final Activity activity;
    private final boolean finishOnError;

    public AppExceptionHandling(Activity activity, Object unused, boolean finishOnError) {
        this.activity = activity;
        this.finishOnError = finishOnError;
    }

    public void handleError(int code) {
        if (code == CODE_NO_RESPONSE) {
            Constants.showMessage(activity, "The server could not be reached");
        } else {
            Constants.showMessage(activity, "The server answered with error " + code);
        }
        if (finishOnError) {
            activity.finish();
        }
    }
}
