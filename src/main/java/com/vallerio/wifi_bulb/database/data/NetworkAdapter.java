/*
 * Persists Wi-Fi network credentials for DBFlow: each row pairs a password with an SSID, and the
 * SSID alone identifies the row for update, delete and exists. The typed methods bind and read the
 * two string columns in the order the SQL strings list them. The untyped overrides cast to
 * WifiNetwork and delegate to those methods. Insert, save and update use the base adapter's
 * default flow with these statements.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps WifiNetwork to the `Network` table, keyed by the network's SSID, which the address column
 * holds.
 */
public final class NetworkAdapter extends ModelAdapter {
    /**
     * Bound as given; a null password is stored as NULL.
     */
    public static final Property<String> PASSWORD = new Property(WifiNetwork.class, "password");
    public static final Property<String> ADDRESS = new Property(WifiNetwork.class, "address");
    // the screens look a stored network up by its SSID
    public static final Property<String> ssid = ADDRESS;
    /**
     * A third name for the same ADDRESS property, so conditions built from ADDRESS, ssid or
     * SsidCondition are identical.
     */
    public static final Property<String> SsidCondition = ADDRESS;
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{PASSWORD, ADDRESS};

    // Untyped adapter entry points, each delegating to the typed method for WifiNetwork
    @Override
    public OperatorGroup getPrimaryConditionClause(Object o) {
        return getPrimaryConditionClause((WifiNetwork) o);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object o) {
        bindPrimaryKey(statement, (WifiNetwork) o);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object o, int startBindIndex) {
        bindValuesWithOffset(statement, (WifiNetwork) o, startBindIndex);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object o) {
        loadFromCursor(cursor, (WifiNetwork) o);
    }

    @Override
    public boolean exists(Object o, DatabaseWrapper databaseWrapper) {
        return exists((WifiNetwork) o, databaseWrapper);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object o) {
        bindAllValues(statement, (WifiNetwork) o);
    }

    @Override
    public Object newInstance() {
        return createModel();
    }

    public NetworkAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public Class<WifiNetwork> getModelClass() {
        return WifiNetwork.class;
    }

    public WifiNetwork createModel() {
        return new WifiNetwork();
    }

    /**
     * Order matches the compiled INSERT, password then address. With startBindIndex 0 they land at
     * positions 1 and 2, and a null ssid is bound as NULL.
     */
    public void bindValuesWithOffset(DatabaseStatement statement, WifiNetwork network, int startBindIndex) {
        statement.bindStringOrNull(startBindIndex + 1, network.password);
        statement.bindStringOrNull(startBindIndex + 2, network.ssid);
    }

    /**
     * Positions 1 and 2 fill the SET list and position 3 fills the WHERE clause. Both use the
     * current ssid, so changing ssid on a loaded model makes the update match the new
     * ssid, not the stored one.
     */
    public void bindAllValues(DatabaseStatement statement, WifiNetwork network) {
        statement.bindStringOrNull(1, network.password);
        statement.bindStringOrNull(2, network.ssid);
        statement.bindStringOrNull(3, network.ssid);
    }

    /**
     * Fills the single placeholder of the DELETE statement, so a delete removes whichever row has
     * the model's current ssid.
     */
    public void bindPrimaryKey(DatabaseStatement statement, WifiNetwork network) {
        statement.bindStringOrNull(1, network.ssid);
    }

    /**
     * Reads columns by name, so their order in the query does not matter; missing or NULL values
     * come back as the cursor's string default.
     */
    public void loadFromCursor(FlowCursor cursor, WifiNetwork network) {
        network.password = cursor.getStringOrDefault("password");
        network.ssid = cursor.getStringOrDefault("address");
    }

    public boolean exists(WifiNetwork network, DatabaseWrapper databaseWrapper) {
        // Unlike ModeAdapter there is no id guard; this always queries by ssid.
        return SQLite.selectCountOf().from(WifiNetwork.class).where(getPrimaryConditionClause(network)).hasData(databaseWrapper);
    }

    /**
     * Builds the condition address = ssid, which exists and the untyped override both use.
     */
    public OperatorGroup getPrimaryConditionClause(WifiNetwork network) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ADDRESS.eq(network.ssid));
        return clause;
    }

    @Override
    public final String getTableName() {
        return "`Network`";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Network`(`password`,`address`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Network` SET `password`=?,`address`=? WHERE `address`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Network` WHERE `address`=?";
    }

    @Override
    public final String getCreationQuery() {
        // address is the primary key, so two networks with the same SSID cannot both be stored;
        // password carries no constraint.
        return "CREATE TABLE IF NOT EXISTS `Network`(`password` TEXT, `address` TEXT, PRIMARY KEY(`address`))";
    }
}
