/*
 * Shows a splash screen, then after a one-second delay routes to the main screen or to
 * registration. The route depends on the stored user token and on email confirmation. On the first
 * launch it logs an event and seeds default colors and modes into the database with asynchronous
 * queries. The destroyed flag keeps a delayed callback from navigating after the activity has been
 * destroyed.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class VallerioSplashActivity extends BaseActivity {

    public static final String TAG = VallerioSplashActivity.class.getName();

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, the splash closes without
        // setting a layout.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_splash_vallerio);
    }

    @Override
    protected void onStart() {
        super.onStart();
        scheduleSplash();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        scheduleSplash();
    }

    /**
     * Each call posts a new 1000 ms callback on a Handler bound to the main thread. onStart and
     * permission results both call it.
     */
    private void scheduleSplash() {
        new Handler().postDelayed(this::navigateNext, 1000);
    }

    private void navigateNext() {
        // A callback queued before onDestroy still fires, and this check stops it from starting
        // another activity.
        if (destroyed) {
            return;
        }

        // A launch count of 0 marks the first launch, and only then are the default rows seeded.
        if (AppPrefs.getLaunchCount(this) == 0) {
            logEventWithExtra("view", "screen", "First Launch", TAG);
            EventLogger.logEvent("First Launch");

            seedDefaultData();
        }

        final String token = AppPrefs.UserPrefs.getUserToken(this);
        // The main screen opens only when a non-empty token exists and the email is confirmed. Any
        // other case goes to registration.
        boolean accountUpdated = !TextUtils.isEmpty(token) && AppPrefs.UserPrefs.isAccountEmailConfirmed(this);
        Intent intent = accountUpdated ? new Intent(this, VallerioMainActivity.class) : new Intent(this, VallerioRegistrationActivity.class);

        startActivity(intent);
        finish();
    }

    private void seedDefaultData() {
        // Each seeding query checks its table in a callback and inserts only when the table is
        // empty, so running it again adds no duplicates. Colors get red, green and blue.
        SQLite.select()
                .from(BulbColor.class)
                .async()
                .queryListResultCallback((transaction, bulbColor) -> {

                    if (!bulbColor.isEmpty()) {
                        return;
                    }

                    final BulbColor red = new BulbColor(Color.RED);
                    red.save();
                    final BulbColor green = new BulbColor(Color.GREEN);
                    green.save();
                    final BulbColor blue = new BulbColor(Color.BLUE);
                    blue.save();
                })
                .execute();

        SQLite.select()
                .from(Mode.class)
                .async()
                .queryListResultCallback((transaction, mode) -> {

                    if (!mode.isEmpty()) {
                        return;
                    }

                    // Each default mode puts red at the even slots 0 to 14, which is eight slots,
                    // before building and saving.
                    final Mode gradualRed = new Mode();
                    gradualRed.name = "Gradual red";
                    // red
                    for (int i = 0; i < 16; i = i + 2) {
                        gradualRed.setColor(i, Color.RED);
                    }
                    gradualRed.build().save();

                    final Mode strobeRed = new Mode();
                    strobeRed.name = "Strobe red";
                    strobeRed.temperature = 60;
                    // blinking red
                    for (int i = 0; i < 16; i = i + 2) {
                        strobeRed.setColor(i, Color.RED);
                    }
                    strobeRed.build().save();

                    final Mode jumpRed = new Mode();
                    jumpRed.name = "Jump red";
                    jumpRed.temperature = 59;
                    for (int i = 0; i < 16; i = i + 2) {
                        jumpRed.setColor(i, Color.RED);
                    }
                    jumpRed.build().save();
                })
                .execute();
    }
}
