/*
 * Maps Bulb objects to the Bulb table, whose primary key is the pair of mac and type rather than a
 * generated id. The bind methods fill the placeholders of the SQL strings returned here in the
 * same column order, and loadFromCursor reads the columns back by name. Both directions store the
 * model field in the remoteId column. Because the key comes from the object itself, there is no
 * auto-increment step, and lookups, updates and deletes match on mac and type together through
 * toValues, bindAllValues or bindPrimaryKey.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BulbTable extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Column handles for building typed conditions; the GroupBulb loader finds a bulb by matching
     * on mac and type through these.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> mac = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Bulb.class, "mac");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Bulb.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> type = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Bulb.class, "type");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> remoteId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Bulb.class, "remoteId");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ip = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Bulb.class, "ip");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> dateSaved = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Bulb.class, "dateSaved");
    // the conditions the screens look a bulb up by: its mac and its type
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> BulbIdCondition = mac;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> BulbTypeCondition = type;
    /**
     * Six column handles in table order, matching the columns of getCompiledStatementQuery().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{mac, name, type, remoteId, ip, dateSaved};

    public BulbTable(com.raizlabs.android.dbflow.config.DatabaseDefinition dbForTable) {
        super(dbForTable);
    }

    public final Class<Bulb> getModelClass() {
        return Bulb.class;
    }

    public final Bulb newBulb() {
        return new Bulb();
    }

    /**
     * Slot start+4 carries model but lands in the remoteId column, following the column order of
     * getCompiledStatementQuery(). loadFromCursor reads remoteId back into model, so the two must change together.
     */
    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Bulb bulb, int start) {
        // With start 0 this fills slots 1 to 6 of getCompiledStatementQuery(); type and dateSaved
        // go through bindLong, so they never bind NULL, unlike the string columns.
        sqLiteStatement.bindStringOrNull(start + 1, bulb.mac);
        sqLiteStatement.bindStringOrNull(start + 2, bulb.name);
        sqLiteStatement.bindLong(start + 3, bulb.type);
        sqLiteStatement.bindStringOrNull(start + 4, bulb.model);
        sqLiteStatement.bindStringOrNull(start + 5, bulb.ip);
        sqLiteStatement.bindLong(start + 6, bulb.dateSaved);
    }

    /**
     * Six SET slots are followed by two WHERE slots, matching the eight placeholders of getUpdateStatementQuery(). The
     * row is found by the same mac and type it writes.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Bulb bulb) {
        // Because WHERE uses the object's current mac and type, changing either field in memory
        // makes the update target the row holding the new key, if there is one, rather than the
        // row first loaded.
        sqLiteStatement.bindStringOrNull(1, bulb.mac);
        sqLiteStatement.bindStringOrNull(2, bulb.name);
        sqLiteStatement.bindLong(3, bulb.type);
        sqLiteStatement.bindStringOrNull(4, bulb.model);
        sqLiteStatement.bindStringOrNull(5, bulb.ip);
        sqLiteStatement.bindLong(6, bulb.dateSaved);

        // WHERE
        sqLiteStatement.bindStringOrNull(7, bulb.mac);
        sqLiteStatement.bindLong(8, bulb.type);
    }

    /**
     * Fills the two placeholders of getDeleteStatementQuery(), mac first and type second; the same
     * null-mac rule applies to the delete.
     */
    public final void bindPrimaryKey(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Bulb bulb) {
        databaseStatement.bindStringOrNull(1, bulb.mac);
        databaseStatement.bindLong(2, bulb.type);
    }

    public final String getTableName() {
        return "`Bulb`";
    }

    public final String getCreationQuery() {
        // The composite PRIMARY KEY lets one mac appear once per type, so the same mac with type 1
        // and with type 2 are two separate rows.
        return "CREATE TABLE IF NOT EXISTS `Bulb`(" +
                "`mac` TEXT, " +
                "`name` TEXT, " +
                "`type` INTEGER, " +
                "`remoteId` TEXT, " +
                "`ip` TEXT, " +
                "`dateSaved` INTEGER, " +
                "PRIMARY KEY(`mac`, `type`))";
    }

    public final void loadFromCursor(FlowCursor cursor, Bulb o) {
        // Columns are read by name, so their position in the cursor doesn't matter; absent or null
        // columns fall back to defaults.
        o.mac = cursor.getStringOrDefault("mac");
        o.name = cursor.getStringOrDefault("name");
        o.type = cursor.getIntOrDefault("type");
        o.model = cursor.getStringOrDefault("remoteId");
        o.ip = cursor.getStringOrDefault("ip");
        o.dateSaved = cursor.getLongOrDefault("dateSaved");

    }

    public final boolean existsInDb(Bulb o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // There is no id guard as on the auto-increment tables, since the key comes from mac and
        // type; the count query runs on every call.
        return (SQLite.selectCountOf()
                .from(Bulb.class)
                .where(new SQLOperator[]{this.toValues(o)})
                .hasData(wrapper));
    }

    // condition on the primary key (mac and type)
    public final OperatorGroup toValues(Bulb o) {
        // Both key columns are ANDed, so a row matches only when mac and type are both equal.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(mac.eq(o.mac));
        clause.and(type.eq(o.type));
        return clause;
    }

    /**
     * The key columns are part of this insert because SQLite generates nothing for this table.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Bulb`(`mac`,`name`,`type`,`remoteId`,`ip`,`dateSaved`) VALUES (?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `Bulb` SET `mac`=?,`name`=?,`type`=?," +
                "`remoteId`=?,`ip`=?,`dateSaved`=? WHERE `mac`=? AND `type`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Bulb` WHERE `mac`=? AND `type`=?";
    }

    /**
     * Untyped DBFlow entry points here and below cast to Bulb and forward to the typed methods;
     * any other object throws ClassCastException.
     */
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindPrimaryKey(databaseStatement, (Bulb)o);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (Bulb)o);
    }

    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (Bulb)o, i);
    }

    public final void loadFromCursor(FlowCursor cursor, Object o) {
        this.loadFromCursor(cursor, (Bulb)o);
    }

    public final boolean exists(Object o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return this.existsInDb((Bulb) o, wrapper);
    }

    public final Object newInstance() {
        return this.newBulb();
    }

    public final OperatorGroup getPrimaryConditionClause(Object o) {
        return this.toValues((Bulb) o);
    }
}
