package com.raizlabs.android.dbflow.config;

import com.vallerio.wifi_bulb.database.Database;

/**
 * The app's side of DBFlow's start: FlowManager.init looks this class up by name, and it
 * registers the app's database.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new Database(this);
    }
}
