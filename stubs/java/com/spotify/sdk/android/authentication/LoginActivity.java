// Plain stand-in for the Spotify Android SDK login (no Spotify here), written from the app's calls.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * The login screen: there is no Spotify account here, so it signs in at once and answers with a
 * fresh one-time code (which the stand-in cloud's swap endpoint takes once) or a fresh access
 * token valid for an hour, as the request asked. The token is signed as the stand-in cloud's
 * Spotify look-ups check it: the random part, then its name-based UUID.
 */
public class LoginActivity extends Activity {
    static final String EXTRA_TYPE = "spotify.auth.type";
    static final String EXTRA_CODE = "spotify.auth.code";
    static final String EXTRA_TOKEN = "spotify.auth.token";
    static final String EXTRA_EXPIRES_IN = "spotify.auth.expires_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        String value = UUID.randomUUID().toString().replace("-", "");
        Intent answer = new Intent().putExtra(EXTRA_TYPE, type);
        if (AuthenticationResponse.Type.CODE.name().equals(type)) {
            answer.putExtra(EXTRA_CODE, value);
        } else {
            answer.putExtra(EXTRA_TOKEN, value + UUID.nameUUIDFromBytes(value.getBytes()).toString().replace("-", "")).putExtra(EXTRA_EXPIRES_IN, 3600);
        }
        setResult(RESULT_OK, answer);
        finish();
    }
}
