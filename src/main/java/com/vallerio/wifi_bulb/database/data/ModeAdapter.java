/*
 * Maps Mode to the `Mode` table for DBFlow and keeps each mode's ModeColor rows in step with it.
 * The untyped overrides cast to Mode and hand off to typed methods. Save, update and delete write
 * the Mode row first and then run the matching ModeColor operation on whatever getColors returns.
 * Rows are keyed by an auto-increment id that assignId copies back after insert, and exists only
 * queries once that id is positive. The `speed` column carries brightness and the `transition`
 * column carries temperature.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ModeAdapter extends ModelAdapter {
    public static final Property<Integer> ID = new Property(Mode.class, "id");
    /**
     * The `speed` column is filled from and read back into Mode.brightness; there is no field
     * named speed.
     */
    public static final Property<Integer> SPEED = new Property(Mode.class, "speed");
    public static final Property<String> NAME = new Property(Mode.class, "name");
    /**
     * The `transition` column holds Mode.temperature, narrowed to a byte when read back.
     */
    public static final Property<Byte> TRANSITION = new Property(Mode.class, "transition");
    /**
     * Listed in the same order as the columns in the CREATE TABLE statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, SPEED, NAME, TRANSITION};

    // Untyped adapter entry points, each delegating to the typed method for Mode
    @Override
    public OperatorGroup getPrimaryConditionClause(Object o) {
        return getPrimaryConditionClause((Mode) o);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object o) {
        bindId(statement, (Mode) o);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object o, int startBindIndex) {
        bindValuesWithOffset(statement, (Mode) o, startBindIndex);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object o) {
        loadFromCursor(cursor, (Mode) o);
    }

    @Override
    public void updateAutoIncrement(Object o, Number id) {
        assignId((Mode) o, id);
    }

    @Override
    public boolean exists(Object o, DatabaseWrapper databaseWrapper) {
        return exists((Mode) o, databaseWrapper);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object o) {
        bindAllValues(statement, (Mode) o);
    }

    /**
     * Untyped delete, update and save all go through the colour-aware methods below, so callers of
     * the generic adapter also touch the ModeColor rows.
     */
    @Override
    public boolean delete(Object o) {
        return deleteWithColors((Mode) o);
    }

    @Override
    public boolean delete(Object o, DatabaseWrapper wrapper) {
        return deleteWithColors((Mode) o, wrapper);
    }

    @Override
    public boolean update(Object o) {
        return updateWithColors((Mode) o);
    }

    @Override
    public boolean update(Object o, DatabaseWrapper wrapper) {
        return updateWithColors((Mode) o, wrapper);
    }

    @Override
    public boolean save(Object o) {
        return insertWithColors((Mode) o);
    }

    @Override
    public Object newInstance() {
        return createModel();
    }

    public ModeAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public Class<Mode> getModelClass() {
        return Mode.class;
    }

    public Mode createModel() {
        return new Mode();
    }

    /**
     * Receives the generated row id after insert; intValue narrows the Number to an int.
     */
    public void assignId(Mode model, Number id) {
        model.id = id.intValue();
    }

    /**
     * Binds three values for the insert query that leaves out id, so the database assigns it; with
     * startBindIndex 0, brightness goes to position 1, name to 2 and temperature to 3.
     */
    public void bindValuesWithOffset(DatabaseStatement statement, Mode mode, int startBindIndex) {
        statement.bindLong(startBindIndex + 1, mode.brightness);
        statement.bindStringOrNull(startBindIndex + 2, mode.name);
        statement.bindLong(startBindIndex + 3, mode.temperature);
    }

    /**
     * Positions 1 to 4 fill the SET list and position 5 the WHERE clause; both use mode.id, so the
     * update writes id back unchanged and matches on it.
     */
    public void bindAllValues(DatabaseStatement statement, Mode mode) {
        statement.bindLong(1, mode.id);
        statement.bindLong(2, mode.brightness);
        statement.bindStringOrNull(3, mode.name);
        statement.bindLong(4, mode.temperature);
        statement.bindLong(5, mode.id);
    }

    public void bindId(DatabaseStatement statement, Mode mode) {
        statement.bindLong(1, mode.id);
    }

    /**
     * Missing or NULL columns fall back to the cursor defaults; transition is checked by hand so
     * that a missing or NULL value becomes 0.
     */
    public void loadFromCursor(FlowCursor cursor, Mode mode) {
        mode.id = cursor.getIntOrDefault("id");
        mode.brightness = cursor.getIntOrDefault("speed");
        mode.name = cursor.getStringOrDefault("name");
        int index_transition = cursor.getColumnIndex("transition");
        if (index_transition == -1 || cursor.isNull(index_transition)) {
            mode.temperature = (byte)0;
        } else {
            mode.temperature = (byte)cursor.getInt(index_transition);
        }

        // a new Mode starts with sixteen blank colours; dropping them makes getColors load the
        // stored ones
        mode.colors = null;
        mode.getColors();
    }

    /**
     * A Mode whose id is still 0 or negative, such as one just created and not yet inserted,
     * returns false without running the count query.
     */
    public boolean exists(Mode mode, DatabaseWrapper databaseWrapper) {
        return mode.id > 0 && SQLite.selectCountOf().from(Mode.class).where(getPrimaryConditionClause(mode)).hasData(databaseWrapper);
    }

    public OperatorGroup getPrimaryConditionClause(Mode mode) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(mode.id));
        return clause;
    }

    /**
     * Returns only the result of deleting the Mode row; the colour deletion runs either way and
     * its outcome is not reported. Setting colors to null afterwards makes a later getColors call
     * load again.
     */
    public boolean deleteWithColors(Mode mode) {
        boolean success = super.delete(mode);
        if (mode.getColors() != null) {
            FlowManager.getModelAdapter(ModeColor.class).deleteAll(mode.getColors());
        }

        mode.colors = null;
        return success;
    }

    /**
     * Same as the overload above, but both deletes go through the wrapper the caller supplies.
     */
    public boolean deleteWithColors(Mode mode, DatabaseWrapper wrapper) {
        boolean success = super.delete(mode, wrapper);
        if (mode.getColors() != null) {
            FlowManager.getModelAdapter(ModeColor.class).deleteAll(mode.getColors(), wrapper);
        }

        mode.colors = null;
        return success;
    }

    /**
     * Writes the Mode row before its colours. The return value reflects the Mode row only.
     */
    public boolean insertWithColors(Mode mode) {
        boolean success = super.save(mode);
        if (mode.getColors() != null) {
            FlowManager.getModelAdapter(ModeColor.class).saveAll(mode.getColors());
        }

        return success;
    }

    public boolean updateWithColors(Mode mode) {
        boolean success = super.update(mode);
        if (mode.getColors() != null) {
            FlowManager.getModelAdapter(ModeColor.class).updateAll(mode.getColors());
        }

        return success;
    }

    /**
     * Unlike the overload without a wrapper, this writes the colours with saveAll rather than
     * updateAll, so colour rows not yet in the table are inserted.
     */
    public boolean updateWithColors(Mode mode, DatabaseWrapper wrapper) {
        boolean success = super.update(mode, wrapper);
        if (mode.getColors() != null) {
            FlowManager.getModelAdapter(ModeColor.class).saveAll(mode.getColors(), wrapper);
        }

        return success;
    }

    @Override
    public final String getTableName() {
        return "`Mode`";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Mode`(`speed`,`name`,`transition`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Mode`(`id`,`speed`,`name`,`transition`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Mode` SET `id`=?,`speed`=?,`name`=?,`transition`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Mode` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The name column is UNIQUE ON CONFLICT FAIL, so writing a name that another mode already
        // has fails that statement.
        return "CREATE TABLE IF NOT EXISTS `Mode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `speed` INTEGER, `name` TEXT UNIQUE ON CONFLICT FAIL, `transition` INTEGER)";
    }
}
