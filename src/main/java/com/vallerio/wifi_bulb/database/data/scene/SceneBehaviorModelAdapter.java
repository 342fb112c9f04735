/*
 * Maps SceneBehaviorModel to its own table for DBFlow, keyed by the model's string id and linked
 * to a SceneBulb row through the bulb_id foreign key. saveForeignKeys saves the referenced bulb,
 * and the bind methods store that bulb's id. loadFromCursor reverses this by querying SceneBulb
 * for the stored id. Booleans are stored as 1 or 0, and the untyped overrides cast to the model
 * and delegate to the typed methods.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class SceneBehaviorModelAdapter extends ModelAdapter {
  public static final Property<String> ID = new Property(SceneBehaviorModel.class, "id");

  public static final Property<String> COLOR_HEX = new Property(SceneBehaviorModel.class, "colorHex");

  public static final Property<Boolean> IS_COLOR_MODE = new Property(SceneBehaviorModel.class, "isColorMode");

  public static final Property<Boolean> IS_ENABLE = new Property(SceneBehaviorModel.class, "isEnable");

  public static final Property<Integer> ALPHA_WHITE = new Property(SceneBehaviorModel.class, "alphaWhite");

  public static final Property<String> DATA_ID = new Property(SceneBehaviorModel.class, "dataId");

  /**
   * A column with no matching model field: it carries bulb.id and is turned back into a SceneBulb
   * when a row is loaded.
   */
  public static final Property<Long> BULB_ID = new Property((Class<?>)SceneBehaviorModel.class, "bulb_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, COLOR_HEX, IS_COLOR_MODE, IS_ENABLE, ALPHA_WHITE, DATA_ID, BULB_ID};

  // Untyped adapter entry points, each delegating to the typed method for SceneBehaviorModel
  @Override
  public OperatorGroup getPrimaryConditionClause(Object o) {
    return getPrimaryConditionClause((SceneBehaviorModel) o);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object o) {
    bindId(statement, (SceneBehaviorModel) o);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object o, int start) {
    bindValuesWithOffset(statement, (SceneBehaviorModel) o, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object o) {
    loadFromCursor(cursor, (SceneBehaviorModel) o);
  }

  @Override
  public boolean exists(Object o, DatabaseWrapper wrapper) {
    return exists((SceneBehaviorModel) o, wrapper);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object o) {
    bindAllValues(statement, (SceneBehaviorModel) o);
  }

  @Override
  public void saveForeignKeys(Object o, DatabaseWrapper wrapper) {
    saveBulb((SceneBehaviorModel) o, wrapper);
  }

  @Override
  public Object newInstance() {
    return createModel();
  }

  public SceneBehaviorModelAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SceneBehaviorModel> getModelClass() {
    return SceneBehaviorModel.class;
  }

  public final SceneBehaviorModel createModel() {
    return new SceneBehaviorModel();
  }

  /**
   * A null bulb is skipped, and the behaviour is then written with NULL in bulb_id.
   */
  public final void saveBulb(SceneBehaviorModel model, DatabaseWrapper wrapper) {
    if(model.bulb != null) {
      model.bulb.save(wrapper);
    }
  }

  /**
   * Seven values in the column order of the compiled INSERT; with start 0, id is at 1 and bulb_id
   * at 7. Booleans become 1 or 0, so a true isColorMode binds 1.
   */
  public final void bindValuesWithOffset(DatabaseStatement statement, SceneBehaviorModel model,
      int start) {
    statement.bindStringOrNull(start + 1, model.id);

    statement.bindStringOrNull(start + 2, model.colorHex);

    statement.bindLong(start + 3, model.isColorMode ? 1L : 0L);

    statement.bindLong(start + 4, model.isEnable ? 1L : 0L);

    statement.bindLong(start + 5, model.alphaWhite);

    statement.bindStringOrNull(start + 6, model.dataId);

    // bulb.id is read as it stands at bind time, so the bulb must already carry its database id
    // for the link to point at the right row.
    if(model.bulb != null) {
      statement.bindLong(start + 7, model.bulb.id);
    } else {
      statement.bindNull(start + 7);
    }

  }

  /**
   * Positions 1 to 7 fill the SET list and position 8 the WHERE clause, both from the current id,
   * so changing id on a loaded model makes the update target the new id rather than the stored
   * one.
   */
  public final void bindAllValues(DatabaseStatement statement, SceneBehaviorModel model) {
    statement.bindStringOrNull(1, model.id);

    statement.bindStringOrNull(2, model.colorHex);

    statement.bindLong(3, model.isColorMode ? 1L : 0L);

    statement.bindLong(4, model.isEnable ? 1L : 0L);

    statement.bindLong(5, model.alphaWhite);

    statement.bindStringOrNull(6, model.dataId);

    if(model.bulb != null) {
      statement.bindLong(7, model.bulb.id);
    } else {
      statement.bindNull(7);
    }

    statement.bindStringOrNull(8, model.id);

  }

  public final void bindId(DatabaseStatement statement, SceneBehaviorModel model) {
    statement.bindStringOrNull(1, model.id);

  }

  @Override
  public final String getCreationQuery() {
    // The referenced SceneBulb table name comes from FlowManager when this query is built, and the
    // key points at that table's id column.
    return "CREATE TABLE IF NOT EXISTS `SceneBehaviorModel`(`id` TEXT, `colorHex` TEXT, `isColorMode` INTEGER, `isEnable` INTEGER, `alphaWhite` INTEGER, `dataId` TEXT, `bulb_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`bulb_id`) REFERENCES " + com.raizlabs.android.dbflow.config.FlowManager.getTableName(SceneBulb.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  public final void loadFromCursor(FlowCursor cursor, SceneBehaviorModel model) {
    model.id = cursor.getStringOrDefault("id");

    model.colorHex = cursor.getStringOrDefault("colorHex");

    // A missing or NULL column yields false rather than the field's default of true; for example,
    // a row with NULL isEnable loads as disabled.
    int index_isColorMode = cursor.getColumnIndex("isColorMode");
    if(index_isColorMode != -1 && !cursor.isNull(index_isColorMode)) {
      model.isColorMode = cursor.getBoolean(index_isColorMode);
    } else {
      model.isColorMode = false;
    }

    int index_isEnable = cursor.getColumnIndex("isEnable");
    if(index_isEnable != -1 && !cursor.isNull(index_isEnable)) {
      model.isEnable = cursor.getBoolean(index_isEnable);
    } else {
      model.isEnable = false;
    }

    // A missing or NULL value comes from the cursor default, not the field's initial 100.
    model.alphaWhite = cursor.getIntOrDefault("alphaWhite");

    model.dataId = cursor.getStringOrDefault("dataId");

    // Each loaded behaviour with a bulb_id runs one more query; if no SceneBulb has that id,
    // querySingle leaves bulb null.
    int index_bulb_id = cursor.getColumnIndex("bulb_id");
    if(index_bulb_id != -1 && !cursor.isNull(index_bulb_id)) {
      model.bulb = SQLite.select()
              .from(SceneBulb.class)
                      .where()
                      .and(SceneBulbAdapter.idProperty.eq(cursor.getLong(index_bulb_id)))
                      .querySingle();
    } else {
      model.bulb = null;
    }
  }

  /**
   * There is no id guard, so every call runs a count query for the current id.
   */
  public final boolean exists(SceneBehaviorModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
              .from(SceneBehaviorModel.class)
                      .where(getPrimaryConditionClause(model))
                      .hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(
      SceneBehaviorModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`SceneBehaviorModel`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneBehaviorModel`(`id`,`colorHex`,`isColorMode`,`isEnable`,`alphaWhite`,`dataId`,`bulb_id`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SceneBehaviorModel` SET `id`=?,`colorHex`=?,`isColorMode`=?,`isEnable`=?,`alphaWhite`=?,`dataId`=?,`bulb_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneBehaviorModel` WHERE `id`=?";
  }
}
