/*
 * Defines the app's single DBFlow database. The constructor registers one model adapter per table
 * with the supplied DatabaseHolder. The two overrides report the fixed name and version that
 * DBFlow reads for this definition.
 */
package com.vallerio.wifi_bulb.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.vallerio.wifi_bulb.database.data.BulbColorAdapter;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.database.data.ModeAdapter;
import com.vallerio.wifi_bulb.database.data.ModeColorTable;
import com.vallerio.wifi_bulb.database.data.NetworkAdapter;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModelAdapter;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulbAdapter;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulbSceneBehaviorModelAdapter;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModelAdapter;
import com.vallerio.wifi_bulb.database.data.scene.SceneModelAdapter;

/**
 * The app's database: its name, its version and the adapters of its twelve tables.
 */
public class Database extends DatabaseDefinition {

    /**
     * getDatabaseName returns this constant, so every lookup of the database by name must use
     * exactly this string.
     */
    public static final String NAME = "Database";

    /**
     * getDatabaseVersion returns this constant as the schema version of the database.
     */
    public static final int VERSION = 1;

    /**
     * Each adapter gets this definition as its owning database and is added to it through
     * addModelAdapter, together with the holder. A table whose adapter is not created here has no
     * mapping in this database.
     */
    public Database(DatabaseHolder holder) {
        addModelAdapter(new BulbTable(this), holder);
        addModelAdapter(new GroupTable(this), holder);
        addModelAdapter(new BulbGroupTable(this), holder);
        addModelAdapter(new BulbColorAdapter(this), holder);
        addModelAdapter(new ModeAdapter(this), holder);
        addModelAdapter(new ModeColorTable(this), holder);
        addModelAdapter(new NetworkAdapter(this), holder);
        addModelAdapter(new SceneBulbAdapter(this), holder);
        addModelAdapter(new SceneBehaviorModelAdapter(this), holder);
        addModelAdapter(new SceneBulbSceneBehaviorModelAdapter(this), holder);
        addModelAdapter(new SceneDataModelAdapter(this), holder);
        addModelAdapter(new SceneModelAdapter(this), holder);
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
