/*
 * Maps SceneModel objects to rows of the `SceneModel` table for DBFlow and reads them back. The
 * Object-typed overrides cast to SceneModel and hand off to the typed methods below. Inserts bind
 * five columns through bindToStatementWithOffset, updates bind those five plus the id for the
 * WHERE, and deletes bind only the id. saveForeignKeys saves the attached SceneDataModel through
 * its own save, and loadFromCursor rebuilds that attachment with a second query keyed on data_id
 * and data_name. Rows are identified by id alone.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

// Maps SceneModel objects to rows of the SceneModel table.
public final class SceneModelAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Column handles used to build query conditions; ID is the one getPrimaryConditionClause
     * compares against, so it must stay in step with the primary key in getCreationQuery().
     */
    public static final Property<String> ID = new Property<>(SceneModel.class, "id");
    public static final Property<String> CREATED_AT = new Property<>(SceneModel.class, "createdAt");
    public static final Property<String> TITLE = new Property<>(SceneModel.class, "title");
    public static final Property<String> DATA_ID = new Property<>(SceneModel.class, "data_id");
    public static final Property<String> DATA_NAME = new Property<>(SceneModel.class, "data_name");

    /**
     * Listed in the same order as the columns of the INSERT and UPDATE statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, CREATED_AT, TITLE, DATA_ID, DATA_NAME};

    /**
     * Each Object-typed override below casts without a check, so passing anything other than a
     * SceneModel fails with ClassCastException.
     */
    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((SceneModel) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindPrimaryKey(statement, (SceneModel) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindToStatementWithOffset(statement, (SceneModel) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (SceneModel) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return existsInDatabase((SceneModel) model, wrapper);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        // Updates reuse the two-argument bindToInsertStatement, which fills the six placeholders
        // of getUpdateStatementQuery(), not the offset variant used for inserts.
        bindToInsertStatement(statement, (SceneModel) model);
    }

    @Override
    public void saveForeignKeys(Object model, DatabaseWrapper wrapper) {
        bindDataModel((SceneModel) model, wrapper);
    }

    public SceneModelAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<SceneModel> getModelClass() {
        return SceneModel.class;
    }

  
    @Override
    public final String getTableName() {
        return "`SceneModel`";
    }

    public final SceneModel newInstance() {
        return new SceneModel();
    }

    /**
     * A null data reference is skipped here, and the bind methods then write both foreign-key
     * columns as NULL.
     */
    public final void bindDataModel(SceneModel model, DatabaseWrapper wrapper) {
        if (model.data != null) {
           model.data.save(wrapper);
        }
    }


    /**
     * start shifts every position: with start 0 the values land on placeholders 1 to 5 of
     * getCompiledStatementQuery(), and with start 3 they would fill 4 to 8. The field order is id,
     * name, description, then the two data keys, and loadFromCursor reads the columns back into
     * those same fields.
     */
    public final void bindToStatementWithOffset(DatabaseStatement statement, SceneModel model, int start) {
        statement.bindStringOrNull(start + 1, model.id);
        statement.bindStringOrNull(start + 2, model.name);
        statement.bindStringOrNull(start + 3, model.description);

        // Without data, both foreign-key columns are bound NULL together.
        if (model.data != null) {
            statement.bindStringOrNull(start + 4, model.data.uuid);
            statement.bindStringOrNull(start + 5, model.data.description);
        } else {
            statement.bindNull(start + 4);
            statement.bindNull(start + 5);
        }
    }

    /**
     * Positions 1 to 5 follow the column order of getCompiledStatementQuery() and getUpdateStatementQuery(); 6 lines up with the `id`=? in the
     * WHERE of getUpdateStatementQuery().
     */
    public final void bindToInsertStatement(DatabaseStatement statement, SceneModel model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.description);

        if (model.data != null) {
            statement.bindStringOrNull(4, model.data.uuid);
            statement.bindStringOrNull(5, model.data.description);
        } else {
            statement.bindNull(4);
            statement.bindNull(5);
        }
        statement.bindStringOrNull(6, model.id);
    }
    /**
     * Binds the single placeholder of getDeleteStatementQuery().
     */
    public final void bindPrimaryKey(DatabaseStatement statement, SceneModel model) {
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SceneModel`(`id`,`createdAt`,`title`,`data_id`,`data_name`) VALUES (?,?,?,?,?)";
    }

  
    @Override
    public final String getCreationQuery() {
        // data_id and data_name together form a composite foreign key to the id and name columns
        // of the SceneDataModel table, whose name comes from FlowManager when this string is
        // built; NO ACTION leaves scene rows untouched when the referenced row changes or is
        // deleted.
        return "CREATE TABLE IF NOT EXISTS `SceneModel`(`id` TEXT, `createdAt` TEXT, `title` TEXT, `data_id` TEXT ,`data_name` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`data_id`, `data_name`) REFERENCES " + FlowManager.getTableName(SceneDataModel.class) + "(`id`, `name`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

  
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SceneModel` SET `id`=?,`createdAt`=?,`title`=?,`data_id`=?,`data_name`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SceneModel` WHERE `id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, SceneModel model) {
        model.id = cursor.getStringOrDefault("id");
        model.name = cursor.getStringOrDefault("createdAt");
        model.description = cursor.getStringOrDefault("title");
        // getColumnIndex gives -1 when the cursor's projection lacks the column, so a partial
        // select leaves data null instead of failing.
        int data_idIndex = cursor.getColumnIndex("data_id");
        int data_nameIndex = cursor.getColumnIndex("data_name");
        if (data_idIndex != -1 && !cursor.isNull(data_idIndex) && data_nameIndex != -1 && !cursor.isNull(data_nameIndex)) {
            // Runs a separate query for each loaded row; querySingle yields null when no
            // SceneDataModel matches both keys, so a dangling reference also ends as null data.
            model.data = SQLite.select(new IProperty[0]).from(SceneDataModel.class).where(new SQLOperator[0]).and(SceneDataModelAdapter.idProperty.eq(cursor.getString(data_idIndex))).and(SceneDataModelAdapter.nameProperty.eq(cursor.getString(data_nameIndex))).querySingle();
        } else {
            model.data = null;}
    }

    /**
     * Runs a count query over the id clause from getPrimaryConditionClause(SceneModel), so any two
     * scenes with the same id count as the same row.
     */
    public final boolean existsInDatabase(SceneModel model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(SceneModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Rows are matched on id alone, both for the existence check and for the clause returned by
     * getPrimaryConditionClause(Object).
     */
    public final OperatorGroup getPrimaryConditionClause(SceneModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }
}
