package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Context;

import com.vallerio.wifi_bulb.ui.fragments.ChatFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.HelpFragment;
import com.vallerio.wifi_bulb.ui.interfaces.FragmentNavigator;

/**
 * Support for the main screen: remembers the identified support user and opens the in-app chat
 * and help pages in the activity's container.
 */
final class DataManager {
    private static String userId;

    // The chat and help pages run in the app itself, so there is no logging level or set-up.
    static void setDebugMode(boolean debug) {
    }

    static void init(Context context) {
    }

    static void identifyUser(String id) {
        userId = id;
    }

    static void resetUser() {
        userId = null;
    }

    static boolean isUserIdentified() {
        return userId != null;
    }

    static void openChat(FragmentNavigator host) {
        host.addFragment(new ChatFragment());
    }

    static void openHelp(FragmentNavigator host) {
        host.addFragment(new HelpFragment());
    }
}
