/*
 * Maps GroupBulb objects to rows of the Bulb_Group table, where each row links one Group (by
 * group_id) to one Bulb (by the pair bulb_mac and bulb_type). Writes go through the bind methods.
 * Each bind method fills the placeholders of one SQL string returned here, so a bind method and
 * its query must keep the same column order. Reads go through loadFromCursor, which rebuilds the
 * linked Group and Bulb with one extra select each against their own tables. Rows are keyed by an
 * auto-increment _id that SQLite assigns on insert and updateAutoIncrement copies back onto the
 * object.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BulbGroupTable extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(GroupBulb.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> groupId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(GroupBulb.class, "group_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> bulbMac = new com.raizlabs.android.dbflow.sql.language.property.Property<>(GroupBulb.class, "bulb_mac");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> bulbType = new com.raizlabs.android.dbflow.sql.language.property.Property<>(GroupBulb.class, "bulb_type");
    /**
     * All four column handles in table order, the same order as the columns of
     * getCompiledStatementQuery().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{id, groupId, bulbMac, bulbType};

    public BulbGroupTable(com.raizlabs.android.dbflow.config.DatabaseDefinition dbForTable) {
        super(dbForTable);
    }

    public final Class<GroupBulb> getModelClass() {
        return GroupBulb.class;
    }

    public final GroupBulb newBulbGroup() {
        return new GroupBulb();
    }

    /**
     * Stores the key SQLite generated; longValue keeps the full range of the row id because _id is
     * held as a long here.
     */
    public final void setId(GroupBulb o, Number newId) {
        o.id = newId.longValue();
    }

    /**
     * Slots start+1 to start+3 follow the column order of the insert in getInsertStatementQuery(): group_id, bulb_mac,
     * bulb_type.
     */
    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, GroupBulb groupBulb, int start) {
        // A null group is written as NULL in group_id, so a link row can be stored without its
        // group.
        if(groupBulb.group != null) {
            sqLiteStatement.bindLong(start + 1, groupBulb.group.id);
        } else {
            sqLiteStatement.bindNull(start + 1);
        }

        // mac and type travel together as the composite reference to Bulb, so a null bulb nulls
        // both slots; a bulb with a null mac still gets its type bound.
        if(groupBulb.bulb != null) {
            sqLiteStatement.bindStringOrNull(start + 2, groupBulb.bulb.mac);
            sqLiteStatement.bindLong(start + 3, groupBulb.bulb.type);
        } else {
            sqLiteStatement.bindNull(start + 2);
            sqLiteStatement.bindNull(start + 3);
        }

    }

    /**
     * Slots 1 to 4 fill the SET list of getUpdateStatementQuery() and slot 5 fills its WHERE, so the row is matched by
     * the same id it writes back.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, GroupBulb groupBulb) {
        // Slot 1 rewrites _id with its current value, so the update leaves the key where it was.
        sqLiteStatement.bindLong(1, groupBulb.id);
        if(groupBulb.group != null) {
            sqLiteStatement.bindLong(2, groupBulb.group.id);
        } else {
            sqLiteStatement.bindNull(2);
        }

        if(groupBulb.bulb != null) {
            sqLiteStatement.bindStringOrNull(3, groupBulb.bulb.mac);
            sqLiteStatement.bindLong(4, groupBulb.bulb.type);
        } else {
            sqLiteStatement.bindNull(3);
            sqLiteStatement.bindNull(4);
        }

        // WHERE
        sqLiteStatement.bindLong(5, groupBulb.id);
    }

    /**
     * Fills the single placeholder of getDeleteStatementQuery(), reached through
     * bindToDeleteStatement.
     */
    public final void bindId(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, GroupBulb groupBulb) {
        sqLiteStatement.bindLong(1, groupBulb.id);
    }

    public final String getTableName() {
        return "`Bulb_Group`";
    }

    public final String getCreationQuery() {
        // group_id points at Group's id and the (bulb_mac, bulb_type) pair at Bulb's composite
        // primary key; with NO ACTION, nothing here cascades when a referenced group or bulb
        // changes or is removed.
        return "CREATE TABLE IF NOT EXISTS `Bulb_Group`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `group_id` INTEGER, `bulb_mac` TEXT ," + "`bulb_type` INTEGER, FOREIGN KEY(`group_id`) REFERENCES " + FlowManager.getTableName(Group.class) + "(`id`)" + " ON UPDATE NO ACTION ON DELETE NO ACTION," + " FOREIGN KEY(`bulb_mac`, `bulb_type`) REFERENCES " + FlowManager.getTableName(Bulb.class) + "(`mac`, `type`) " + "ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(FlowCursor cursor, GroupBulb o) {
        // getLongOrDefault falls back to a default when _id is absent or null instead of throwing.
        o.id = cursor.getLongOrDefault("_id");
        int index_groupId = cursor.getColumnIndex("group_id");
        // getColumnIndex returns -1 when the cursor's projection lacks the column, so a partial
        // select leaves group null instead of failing; otherwise one more query fetches the whole
        // Group row by its id.
        if(index_groupId != -1 && !cursor.isNull(index_groupId)) {
            o.group = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Group.class).where(new SQLOperator[0]).and(GroupTable.id.eq(Integer.valueOf(cursor.getInt(index_groupId)))).querySingle();
        } else {
            o.group = null;
        }

        int index_bulbMac = cursor.getColumnIndex("bulb_mac");
        int index_bulbType = cursor.getColumnIndex("bulb_type");
        // Both halves of the composite key must be present; if either is absent or null, no lookup
        // runs and bulb stays null. Each loaded row can thus cost up to two extra queries, one per
        // linked table.
        if(index_bulbMac != -1 && !cursor.isNull(index_bulbMac) && index_bulbType != -1 && !cursor.isNull(index_bulbType)) {
            o.bulb = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Bulb.class).where(new SQLOperator[0]).and(BulbTable.mac.eq(cursor.getString(index_bulbMac))).and(BulbTable.type.eq(Integer.valueOf(cursor.getInt(index_bulbType)))).querySingle();
        } else {
            o.bulb = null;
        }

    }

    public final boolean existsInDb(GroupBulb o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // An id of 0 or less, as on an object never inserted, answers false without touching the
        // database; otherwise a count query on _id decides.
        return (o.id > 0 && SQLite.selectCountOf().from(GroupBulb.class).where(new SQLOperator[]{this.toValues(o)}).hasData(wrapper));
    }

    // condition on the primary key
    public final OperatorGroup toValues(GroupBulb o) {
        // The single clause on _id serves existsInDb and getPrimaryConditionClause alike.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(this.id.eq(Long.valueOf(o.id)));
        return clause;
    }

    public final String getInsertStatementQuery() {
        // _id is left out so SQLite assigns it; getCompiledStatementQuery() is the form for a row that already carries an
        // id.
        return "INSERT INTO `Bulb_Group`(`group_id`,`bulb_mac`,`bulb_type`) VALUES (?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Carries _id in the first slot; bindValues with start 1 would put group_id, bulb_mac and
        // bulb_type in slots 2 to 4 after it, while start 0 fills slots 1 to 3 of
        // getInsertStatementQuery().
        return "INSERT INTO `Bulb_Group`(`_id`,`group_id`,`bulb_mac`,`bulb_type`) VALUES (?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `Bulb_Group` SET `_id`=?,`group_id`=?,`bulb_mac`=?,`bulb_type`=? WHERE `_id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Bulb_Group` WHERE `_id`=?";
    }

    /**
     * This and the methods below are DBFlow's untyped entry points; each casts and forwards to a
     * typed method above, so passing anything other than a GroupBulb throws ClassCastException.
     */
    public final OperatorGroup getPrimaryConditionClause(Object o) {
        return this.toValues((GroupBulb)o);
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindId(databaseStatement, (GroupBulb)o);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (GroupBulb)o);
    }

    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (GroupBulb)o, i);
    }

    public final void loadFromCursor(FlowCursor cursor, Object o) {
        this.loadFromCursor(cursor, (GroupBulb)o);
    }

    public final boolean exists(Object o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return this.existsInDb((GroupBulb)o, wrapper);
    }

    public final Object newInstance() {
        return this.newBulbGroup();
    }

    /**
     * Receives the row id generated after an insert and stores it through setId, after which
     * existsInDb, update and delete can find the row.
     */
    public final void updateAutoIncrement(Object o, Number id) {
        this.setId((GroupBulb)o, id);
    }
}
