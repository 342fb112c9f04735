// Plain stand-in for the Spotify Android SDK login (no Spotify here), written from the app's calls.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the login screen for a result and reads the answer out of that result.
 */
public class AuthenticationClient {
    private AuthenticationClient() {}

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_TYPE, request.responseType.name());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An EMPTY response unless the login screen finished with RESULT_OK and an answer.
     */
    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null || !intent.hasExtra(LoginActivity.EXTRA_TYPE)) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null, null, 0);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.valueOf(intent.getStringExtra(LoginActivity.EXTRA_TYPE)),
                intent.getStringExtra(LoginActivity.EXTRA_CODE), intent.getStringExtra(LoginActivity.EXTRA_TOKEN),
                intent.getIntExtra(LoginActivity.EXTRA_EXPIRES_IN, 0));
    }
}
