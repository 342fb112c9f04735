/*
 * Maps ModeColor objects to the ModeColor table, where each row holds one color integer and a
 * reference to a Mode by its id. The bind methods fill the placeholders of the SQL strings
 * returned here in matching column order. updateAutoIncrement stores the id that SQLite generates
 * on insert. Reading a row rebuilds only a bare Mode that carries its id rather than the full Mode
 * row, so any other Mode fields keep whatever new Mode() gives them.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ModeColorTable extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(ModeColor.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> color = new com.raizlabs.android.dbflow.sql.language.property.Property<>(ModeColor.class, "color");
    /**
     * Column handle for mode_id, the foreign key into Mode's id.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> modeId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(ModeColor.class, "mode_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{id, color, modeId};

    public ModeColorTable(com.raizlabs.android.dbflow.config.DatabaseDefinition dbForTable) {
        super(dbForTable);
    }

    public final Class<ModeColor> getModelClass() {
        return ModeColor.class;
    }

    public final ModeColor newModeColor() {
        return new ModeColor();
    }

    public final void setId(ModeColor o, Number newId) {
        // intValue narrows the generated row id to the int id field.
        o.id = newId.intValue();
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, ModeColor modeColor, int start) {
        // With start 0 this fills the two slots of getInsertStatementQuery(), color and then
        // mode_id; color goes through bindLong, so it is never NULL.
        sqLiteStatement.bindLong(start + 1, modeColor.color);
        // A ModeColor without a mode is stored with NULL in mode_id instead of failing.
        if(modeColor.mode != null) {
            sqLiteStatement.bindLong(start + 2, modeColor.mode.id);
        } else {
            sqLiteStatement.bindNull(start + 2);
        }

    }

    /**
     * Slots 1 to 3 fill the SET list of getUpdateStatementQuery() and slot 4 fills its WHERE, so the update matches on
     * the same id it writes.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, ModeColor modeColor) {
        sqLiteStatement.bindLong(1, modeColor.id);
        sqLiteStatement.bindLong(2, modeColor.color);
        // Same null handling as bindValues: a missing mode writes NULL into mode_id.
        if(modeColor.mode != null) {
            sqLiteStatement.bindLong(3, modeColor.mode.id);
        } else {
            sqLiteStatement.bindNull(3);
        }

        // WHERE
        sqLiteStatement.bindLong(4, modeColor.id);
    }

    public final void bindId(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, ModeColor modeColor) {
        // Fills the single id placeholder of getDeleteStatementQuery().
        sqLiteStatement.bindLong(1, modeColor.id);
    }

    public final String getTableName() {
        return "`ModeColor`";
    }

    public final String getCreationQuery() {
        // mode_id references Mode's id, with the table name resolved through FlowManager; NO
        // ACTION means changes to a referenced mode are not cascaded here.
        return "CREATE TABLE IF NOT EXISTS `ModeColor`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `color` INTEGER, " +
                "`mode_id` INTEGER, FOREIGN KEY(`mode_id`) REFERENCES " + FlowManager.getTableName(Mode.class)
                + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(FlowCursor cursor, ModeColor o) {
        // id and color fall back to defaults when their columns are absent or null.
        o.id = cursor.getIntOrDefault("id");
        o.color = cursor.getIntOrDefault("color");
        int index_modeId = cursor.getColumnIndex("mode_id");
        // -1 means the cursor has no mode_id column; with that or a NULL value the color is left
        // without a mode.
        if(index_modeId != -1 && !cursor.isNull(index_modeId)) {
            // only the key of the referenced mode is loaded
            o.mode = new Mode();
            // No second query runs here, unlike the GroupBulb loader, so loading many colors costs
            // no extra queries per row.
            o.mode.id = cursor.getInt(index_modeId);
        } else {
            o.mode = null;
        }

    }

    public final boolean existsInDb(ModeColor o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // An id of 0 or less short-circuits to false without a query.
        return (o.id > 0 && SQLite.selectCountOf().from(ModeColor.class).where(new SQLOperator[]{this.toValues(o)}).hasData(wrapper));
    }

    // condition on the primary key
    public final OperatorGroup toValues(ModeColor o) {
        OperatorGroup clause = OperatorGroup.clause();
        // The single clause on id serves both existsInDb and getPrimaryConditionClause.
        clause.and(this.id.eq(Integer.valueOf(o.id)));
        return clause;
    }

    public final String getInsertStatementQuery() {
        // id is left out so SQLite assigns it; getCompiledStatementQuery() is the form for a row that already has one.
        return "INSERT INTO `ModeColor`(`color`,`mode_id`) VALUES (?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Adds id as the first column; bindValues with start 1 would put color and mode_id in
        // slots 2 and 3 after it.
        return "INSERT INTO `ModeColor`(`id`,`color`,`mode_id`) VALUES (?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ModeColor` SET `id`=?,`color`=?,`mode_id`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ModeColor` WHERE `id`=?";
    }

    public final OperatorGroup getPrimaryConditionClause(Object o) {
        return this.toValues((ModeColor)o);
    }

    /**
     * Untyped entry points here and below cast to ModeColor and forward to the typed methods; any
     * other object throws ClassCastException.
     */
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindId(databaseStatement, (ModeColor)o);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (ModeColor)o);
    }

    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (ModeColor)o, i);
    }

    public final void loadFromCursor(FlowCursor cursor, Object o) {
        this.loadFromCursor(cursor, (ModeColor)o);
    }

    public final boolean exists(Object o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return this.existsInDb((ModeColor)o, wrapper);
    }

    public final Object newInstance() {
        return this.newModeColor();
    }

    /**
     * Receives the id generated after an insert and stores it through setId, after which
     * existsInDb and the update and delete bindings can find the row.
     */
    public final void updateAutoIncrement(Object o, Number id) {
        this.setId((ModeColor)o, id);
    }
}
