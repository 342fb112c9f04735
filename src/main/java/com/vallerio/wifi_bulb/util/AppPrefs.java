/*
 * Static accessors over the default SharedPreferences, where each getter reads one key with a
 * fixed default and each setter writes it with apply(). The in-memory value therefore changes at
 * once, while the disk write happens in the background. The nested UserPrefs groups the account
 * and session keys. Setting the user token there also pushes it to five web clients, so the stored
 * token and the clients' token stay in step. Nothing is cached here, so every call looks the
 * preferences up again, and any Context of the app reaches the same preference file.
 */
package com.vallerio.wifi_bulb.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vallerio.wifi_bulb.web.FeedbackClient;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.EmailClient;
import com.vallerio.wifi_bulb.web.ScenesClient;
import com.vallerio.wifi_bulb.web.model.User;

import java.util.HashSet;
import java.util.Set;

public class AppPrefs {
    public static final String TAG = "com.vallerio.wifi_bulb.e.h";


    /**
     * Returns an empty string when no token was stored; the refresh token getter below uses the
     * same empty default.
     */
    public static String getSpotifyToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("spotify_token", "");
    }

    public static String getSpotifyRefreshToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("spotify_refresh_token", "");
    }

    /**
     * Defaults to 0 when never set, which is earlier than any positive timestamp a caller compares
     * it with.
     */
    public static Long getSpotifyTokenExpiration(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("spotify_token_expiration_date", 0);
    }

    public static void setSpotifyToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("spotify_token", token).apply();
    }

    public static void setSpotifyRefreshToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("spotify_refresh_token", token).apply();
    }

    public static void setSpotifyTokenExpiration(Context context, long tokenExpirationDate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("spotify_token_expiration_date", tokenExpirationDate).apply();
    }

    /**
     * Launch count is an int that defaults to 0; to increment it, a caller must read it, add one
     * and write it back.
     */
    public static void setLaunchCount(Context context, int launchCount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("launch_num", launchCount).apply();
    }

    public static int getLaunchCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("launch_num", 0);
    }

    /**
     * The set is stored as given. Callers changing the set from getBulbsEverConnected should build
     * a new HashSet first, because SharedPreferences requires that the returned set not be
     * modified in place.
     */
    public static void setBulbsEverConnected(Context context, Set<String> bulbs) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putStringSet("bulbs_ever_connected", bulbs)
                .apply();
    }

    /**
     * An empty new HashSet is the default when the key is absent, so callers get a set rather than
     * null here.
     */
    public static Set<String> getBulbsEverConnected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet("bulbs_ever_connected", new HashSet<String>());
    }

    /**
     * Maps slot numbers 1 to 4 onto four separate boolean keys, and any other number is silently
     * ignored; for example, bulb 3 with true writes third_bulb_connected = true.
     */
    public static void setBulbConnected(Context context, int bulb, boolean connected) {
        if (bulb == 1)
            setFirstBulbConnected(context, connected);
        else if (bulb == 2)
            setSecondBulbConnected(context, connected);
        else if (bulb == 3)
            setThirdBulbConnected(context, connected);
        else if (bulb == 4)
            setFourthBulbConnected(context, connected);
    }

    /**
     * Reads the key for slots 1 to 4; any other slot number, or a slot never written, yields
     * false.
     */
    public static boolean isBulbConnected(Context context, int bulb) {
        if (bulb == 1)
            return isFirstBulbConnected(context);
        else if (bulb == 2)
            return isSecondBulbConnected(context);
        else if (bulb == 3)
            return isThirdBulbConnected(context);
        else if (bulb == 4)
            return isFourthBulbConnected(context);
        return false;
    }

    public static void setFirstBulbConnected(Context context, boolean isConnected) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_bulb_connected", isConnected).apply();
    }

    public static boolean isFirstBulbConnected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_bulb_connected", false);
    }

    public static void setSecondBulbConnected(Context context, boolean isConnected) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("second_bulb_connected", isConnected).apply();
    }

    public static boolean isSecondBulbConnected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("second_bulb_connected", false);
    }

    public static void setThirdBulbConnected(Context context, boolean isConnected) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("third_bulb_connected", isConnected).apply();
    }

    public static boolean isThirdBulbConnected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("third_bulb_connected", false);
    }

    public static void setFourthBulbConnected(Context context, boolean isConnected) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("fourth_bulb_connected", isConnected).apply();
    }

    public static boolean isFourthBulbConnected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fourth_bulb_connected", false);
    }

    /**
     * Protocol and theme are ints that default to 0 when unset.
     */
    public static void setProtocol(Context context, int protocolChoice) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("protocol", protocolChoice).apply();
    }

    public static int getProtocol(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("protocol", 0);
    }

    public static void setBulbClicked(Context context, boolean clicked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bulb_clicked", clicked).apply();
    }

    public static boolean isBulbClicked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bulb_clicked", false);
    }

    public static void setBuyClicked(Context context, boolean clicked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("buy_clicked", clicked).apply();
    }

    public static boolean isBuyClicked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("buy_clicked", false);
    }

    public static void setQuickAccessWifi(Context context, boolean clicked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("quick_access_wifi", clicked).apply();
    }

    /**
     * Unlike every other boolean flag here, both quick-access flags default to true, so they read
     * as on until a setter stores false.
     */
    public static boolean isQuickAccessWifi(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("quick_access_wifi", true);
    }

    public static void setQuickAccessBluetooth(Context context, boolean clicked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("quick_access_bluetooth", clicked).apply();
    }

    public static boolean isQuickAccessBluetooth(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("quick_access_bluetooth", true);
    }

    public static void setTheme(Context context, int theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme", theme).apply();
    }

    public static int getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme", 0);
    }

    /**
     * Builds one key per MAC string by appending it to bulb_found_, so mac x1 gives bulb_found_x1.
     * A null mac gives bulb_found_null, so all null lookups share one key.
     */
    private static String bulbFoundKey(String mac) {
            return String.format("bulb_found_%s", mac);
    }

    /**
     * Each distinct MAC creates its own preference entry, and this class never removes those
     * entries.
     */
    public static void setBulbFound(Context context, String mac, boolean bulblookup) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(bulbFoundKey(mac), bulblookup).apply();
    }

    public static boolean isBulbFound(Context context, String mac) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(bulbFoundKey(mac), false);
    }

    /**
     * Launch time is kept as an int, while the rate-mark and warranty times below are longs; all
     * three default to 0 when unset.
     */
    public static void setLaunchTime(Context context, int time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("launch_time", time).apply();
    }

    public static int getLaunchTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("launch_time", 0);
    }

    public static void setRateMarkTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("rate_mark_time", time).apply();
    }

    public static long getRateMarkTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("rate_mark_time", 0);
    }

    public static void setWarrantyTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("warranty_time", time).apply();
    }

    public static long getWarrantyTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("warranty_time", 0);
    }

    /**
     * Account and session keys; the token and the account details are written by separate calls,
     * each with its own apply().
     */
    public static class UserPrefs {

        /**
         * Clears the token first, which also hands an empty token to the web clients, then resets
         * the email, user id, creation time and days of life. Account name, last-at time, the
         * email-confirmed flag and the push-token flag keep their stored values.
         */
        public static void clearSession(Context context) {
            setUserToken(context, "");
            clearAccountDetails(context);
        }

        public static void clearAccountDetails(Context context) {
            setAccountEmail(context, "");
            setAccountUserId(context, "");
            setAccountCreatedAt(context, 0);
            setAccountDaysLife(context, 0);
        }

        /**
         * Both conditions must hold: a non-empty stored token, and KeyboardUtils.isSessionValid
         * returning true. Because of &&, isSessionValid is not called when the token is empty.
         */
        public static boolean isLoggedIn(Context context) {
            return !TextUtils.isEmpty(getUserToken(context)) && KeyboardUtils.isSessionValid(context);
        }

        /**
         * Writes the preference first and then hands the same value to the clients; storing an
         * empty string makes isLoggedIn report false.
         */
        public static void setUserToken(Context context, String token) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_token", token).apply();
            notifyTokenChanged(token);
        }

        public static String getUserToken(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("user_token", "");
        }

        /**
         * A boolean marker only, not the token value itself; it defaults to false.
         */
        public static void setPushToken(Context context, boolean pushToken) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("push_token", pushToken).apply();
        }

        public static boolean hasPushToken(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("push_token", false);
        }

        public static void setAccountEmail(Context context, String email) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account_email", email).apply();
        }

        public static String getAccountEmail(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("account_email", "");
        }

        public static void setAccountName(Context context, String name) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account_name", name).apply();
        }

        public static String getAccountName(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("account_name", "");
        }

        public static void setAccountUserId(Context context, String userId) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account_user_id", userId).apply();
        }

        public static String getAccountUserId(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("account_user_id", "");
        }

        public static void setAccountCreatedAt(Context context, long createdAt) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("account_created_at", createdAt).apply();
        }

        public static long getAccountCreatedAt(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("account_created_at", 0);
        }

        /**
         * Last-at is not reset by clearAccountDetails and not written by saveUser.
         */
        public static void setAccountLastAt(Context context, long lastAt) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("account_last_at", lastAt).apply();
        }

        public static long getAccountLastAt(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("account_last_at", 0);
        }

        /**
         * Days of life is an int defaulting to 0, and clearAccountDetails writes 0 back.
         */
        public static void setAccountDaysLife(Context context, int days) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("account_days_life", days).apply();
        }

        public static int getAccountDaysLife(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("account_days_life", 0);
        }

        public static void setAccountEmailConfirmed(Context context, boolean confirmed) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("account_is_email_confirmed", confirmed).apply();
        }

        public static boolean isAccountEmailConfirmed(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("account_is_email_confirmed", false);
        }

        /**
         * Copies six user fields into separate keys, with one apply() each. Both user and
         * user.createdAt must be non-null, since the value of createdAt.getTime() is what gets
         * stored. The token is not touched here and must be set through setUserToken.
         */
        public static void saveUser(Context context, User user) {
            setAccountEmail(context, user.email);
            setAccountName(context, user.name);
            setAccountUserId(context, user.id);
            setAccountCreatedAt(context, user.createdAt.getTime());
            setAccountDaysLife(context, user.daysLife);
            setAccountEmailConfirmed(context, user.isEmailConfirmed);
        }

        /**
         * Called only from setUserToken, so every token write, including the empty one from
         * clearSession, reaches these five clients in this order.
         */
        private static void notifyTokenChanged(String token) {
            CloudBulbClient.setToken(token);
            ScenesClient.setToken(token);
            FeedbackClient.setToken(token);
            CloudAccountClient.setToken(token);
            EmailClient.setToken(token);
        }
    }
}
