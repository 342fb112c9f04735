package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

/**
 * What FacebookActivity hands back when the person has logged in (there is no Facebook here): the
 * SDK's own token result for the request the login intent carries, under the SDK's result key.
 */
public final class FacebookLoginResult {
    private FacebookLoginResult() {
    }

    public static Intent loggedIn(Intent loginIntent, String accessToken, String userId) {
        LoginClient.Request request = loginIntent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), userId,
                request.getPermissions(), null, AccessTokenSource.WEB_VIEW, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
