/*
 * Maps Group objects to the Group table, keyed by an auto-increment integer id and holding a name
 * that must be unique. Writes go through bind methods whose slot order follows the SQL strings
 * returned here, and loadFromCursor reads the same columns back. In both directions the note field
 * lives in the remoteId column, and the visible flag lives in the onServer column as 1 or 0. After
 * an insert, updateAutoIncrement copies the generated id onto the object, and existsInDb, update
 * and delete then rely on that id.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class GroupTable extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Group.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Group.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> type = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Group.class, "type");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> remoteId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Group.class, "remoteId");
    /**
     * Declared Boolean but stored in an INTEGER column as 1 or 0.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> onServer = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Group.class, "onServer");
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{id, name, type, remoteId, onServer};

    public GroupTable(com.raizlabs.android.dbflow.config.DatabaseDefinition dbForTable) {
        super(dbForTable);
    }

    public final Class<Group> getModelClass() {
        return Group.class;
    }

    public final Group newGroup() {
        return new Group();
    }

    public final void setId(Group o, Number newId) {
        // intValue narrows the generated row id to the int field, so an id above Integer.MAX_VALUE
        // would wrap.
        o.id = newId.intValue();
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Group group, int start) {
        // With start 0 the four slots match getInsertStatementQuery(): name, type, remoteId filled
        // from note, and onServer filled from visible. A null name or note binds NULL.
        sqLiteStatement.bindStringOrNull(start + 1, group.name);
        sqLiteStatement.bindLong(start + 2, group.type);
        sqLiteStatement.bindStringOrNull(start + 3, group.note);
        // true binds 1 and false binds 0, the encoding loadFromCursor's getBoolean reads back.
        sqLiteStatement.bindLong(start + 4, group.visible?1L:0L);
    }

    public final void bindAllValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Group group) {
        // Slots 1 to 5 fill the SET list of getUpdateStatementQuery() and slot 6 fills its WHERE, so the update is
        // matched by the id it writes.
        sqLiteStatement.bindLong(1, group.id);
        sqLiteStatement.bindStringOrNull(2, group.name);
        sqLiteStatement.bindLong(3, group.type);
        sqLiteStatement.bindStringOrNull(4, group.note);
        sqLiteStatement.bindLong(5, group.visible?1L:0L);
        // WHERE
        sqLiteStatement.bindLong(6, group.id);
    }

    public final void bindId(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Group group) {
        // Fills the single id placeholder of getDeleteStatementQuery().
        sqLiteStatement.bindLong(1, group.id);
    }

    public final String getTableName() {
        return "`Group`";
    }

    public final String getCreationQuery() {
        // UNIQUE ON CONFLICT FAIL makes an insert or update that repeats an existing name fail
        // with a constraint error instead of replacing or ignoring the other row; NULL names don't
        // collide with each other.
        return "CREATE TABLE IF NOT EXISTS `Group`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT UNIQUE ON CONFLICT FAIL, `type` INTEGER, `remoteId` TEXT, `onServer` INTEGER)";
    }

    public final void loadFromCursor(FlowCursor cursor, Group o) {
        // id, name, type and remoteId fall back to defaults when absent or null; onServer is
        // handled separately so that its fallback is explicitly false.
        o.id = cursor.getIntOrDefault("id");
        o.name = cursor.getStringOrDefault("name");
        o.type = cursor.getIntOrDefault("type");
        o.note = cursor.getStringOrDefault("remoteId");

        int index_onServer = cursor.getColumnIndex("onServer");
        // A cursor without an onServer column, or with NULL in it, yields a group that is not
        // visible.
        if(index_onServer != -1 && !cursor.isNull(index_onServer))
            o.visible = cursor.getBoolean(index_onServer);
        else
            o.visible = false;

    }

    public final boolean existsInDb(Group o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // An id of 0 or less is reported absent without a query, so a group that was never
        // inserted counts as new.
        return (o.id > 0 && SQLite.selectCountOf().from(Group.class).where(new SQLOperator[]{this.toValues(o)}).hasData(wrapper));
    }

    // condition on the primary key
    public final OperatorGroup toValues(Group o) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(this.id.eq(Integer.valueOf(o.id)));
        return clause;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `Group`(`name`,`type`,`remoteId`,`onServer`) VALUES (?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Same columns as getInsertStatementQuery() with id first; bindValues with start 1 would
        // fill slots 2 to 5 after it.
        return "INSERT INTO `Group`(`id`,`name`,`type`,`remoteId`,`onServer`) VALUES (?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `Group` SET `id`=?,`name`=?,`type`=?,`remoteId`=?,`onServer`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Group` WHERE `id`=?";
    }

    public final OperatorGroup getPrimaryConditionClause(Object o) {
        return this.toValues((Group)o);
    }

    /**
     * Untyped DBFlow entry points here and below cast to Group and forward; any other object
     * throws ClassCastException.
     */
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindId(databaseStatement, (Group)o);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (Group)o);
    }

    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (Group)o, i);
    }

    public final void loadFromCursor(FlowCursor cursor, Object o) {
        this.loadFromCursor(cursor, (Group)o);
    }

    public final boolean exists(Object o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return this.existsInDb((Group)o, wrapper);
    }

    public final Object newInstance() {
        return this.newGroup();
    }

    /**
     * Receives the row id generated after an insert and stores it through setId.
     */
    public final void updateAutoIncrement(Object o, Number id) {
        this.setId((Group)o, id);
    }
}
