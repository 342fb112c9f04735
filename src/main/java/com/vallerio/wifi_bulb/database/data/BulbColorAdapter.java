/*
 * Maps BulbColor objects to the `BulbColor` table for DBFlow. It supplies the SQL for create,
 * insert, update and delete, binds object fields to the placeholders of those statements, reads
 * rows back from a cursor and builds the primary-key condition from id. The Object-typed overrides
 * cast and forward to the typed methods, so passing another model type fails with
 * ClassCastException. Only id and color have columns; isStub is neither written nor loaded.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BulbColorAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Column properties used to build WHERE conditions; ID drives toValues and, through it, the
     * existence check.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(BulbColor.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> COLOR =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(BulbColor.class, "color");

    /**
     * Both mapped columns, in table order.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {ID, COLOR};

    // Untyped entry points required by the raw adapter base class
    @Override
    public OperatorGroup getPrimaryConditionClause(Object o) {
        return toValues((BulbColor) o);
    }

    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        bindToDeleteStatement(databaseStatement, (BulbColor) o);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o, int i) {
        bindValues(databaseStatement, (BulbColor) o, i);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object o) {
        loadFromCursor(cursor, (BulbColor) o);
    }

    @Override
    public void updateAutoIncrement(Object o, Number number) {
        // Writes the row id that SQLite's AUTOINCREMENT assigned back into the object, so later
        // update, delete and exists calls target that row.
        setId((BulbColor) o, number);
    }

    @Override
    public boolean exists(Object o, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        return existsInDb((BulbColor) o, databaseWrapper);
    }

    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, Object o) {
        bindAllValues(databaseStatement, (BulbColor) o);
    }

    public final Class<BulbColor> getModelClass() {
        return BulbColor.class;
    }

    public final String getTableName() {
        return "`BulbColor`";
    }

    /**
     * Fills one placeholder at position i + 1, matching the single placeholder of the insert in
     * getInsertStatementQuery().
     */
    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, BulbColor bulbColor, int i) {
        databaseStatement.bindLong(i + 1, bulbColor.color);
    }

    /**
     * Three bindings for the UPDATE in getUpdateStatementQuery(): the new id, the color, then the id again for the WHERE
     * clause.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, BulbColor bulbColor) {
        databaseStatement.bindLong(1, bulbColor.id);
        databaseStatement.bindLong(2, bulbColor.color);
        // Binding the same id at position 3 keeps the WHERE clause on the row's current key. For
        // example, id 7 and color 5 bind as 7, 5, 7.
        databaseStatement.bindLong(3, bulbColor.id);
    }

    public final void loadFromCursor(FlowCursor cursor, BulbColor bulbColor) {
        // getIntOrDefault yields 0 for a missing or null column, so a partial row loads id 0 or
        // color 0 instead of failing.
        bulbColor.id = cursor.getIntOrDefault("id");
        bulbColor.color = cursor.getIntOrDefault("color");
    }

    public final boolean existsInDb(BulbColor bulbColor, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        // An id of 0 or less returns false without querying, so a new object with the default id 0
        // is always reported absent. Otherwise the method counts rows whose id matches.
        return bulbColor.id > 0 && SQLite.selectCountOf().from(BulbColor.class).where(new SQLOperator[]{toValues(bulbColor)}).hasData(databaseWrapper);
    }

    public BulbColorAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    public final String getInsertStatementQuery() {
        // id is left out so SQLite assigns it; bindValues fills the one placeholder, and with i =
        // 0 the color goes to position 1.
        return "INSERT INTO `BulbColor`(`color`) VALUES (?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BulbColor`(`id`,`color`) VALUES (?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `BulbColor` SET `id`=?,`color`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BulbColor` WHERE `id`=?";
    }

    public final String getCreationQuery() {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and IF NOT EXISTS lets this
        // statement run again on an existing database without error.
        return "CREATE TABLE IF NOT EXISTS `BulbColor`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `color` INTEGER)";
    }

    public final OperatorGroup toValues(BulbColor bulbColor) {
        // Builds a single-term condition on the primary key; for id 7 it gives `id` = 7. It serves
        // as the primary-key clause and as the filter in existsInDb.
        OperatorGroup e = OperatorGroup.clause();
        e.and(ID.eq(Integer.valueOf(bulbColor.id)));
        return e;
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, BulbColor bulbColor) {
        // The id fills the single placeholder of getDeleteStatementQuery().
        databaseStatement.bindLong(1, bulbColor.id);
    }

    public final void setId(BulbColor bulbColor, Number number) {
        // The row id arrives as a Number and is narrowed to the int id field with intValue.
        bulbColor.id = number.intValue();
    }

    public final BulbColor newBulbColor() {
        // Supplies empty BulbColor objects that loadFromCursor can then fill from a row.
        return new BulbColor();
    }

    @Override
    public final BulbColor newInstance() {
        return newBulbColor();
    }
}
