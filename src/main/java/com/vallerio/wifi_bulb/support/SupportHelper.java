package com.vallerio.wifi_bulb.support;

/**
 * Support data kept on the device, cleared on logout. The support chat and help run inside the app
 * (DataManager, ChatFragment, HelpFragment) and store nothing here, so there is nothing to clear;
 * the support user DataManager remembers is reset by the main screen.
 */
public class SupportHelper {

    public void clearAll() {
    }
}
