/*
 * Maps SceneDataModel objects to the `SceneDataModel` table, whose primary key combines the `id`
 * and `name` columns. Model fields map to differently named columns: uuid to id, name to iconName,
 * enabled to isDefault, tag to lastUpdateDate and description to name. Statements use OR REPLACE,
 * so a clash on that composite key replaces the existing row. The delete, save and update
 * overrides act on the scene row first and then pass the list from getBehaviors to the
 * SceneBehaviorModel adapter. Each returned boolean reflects only the scene row.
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

/**
 * DBFlow model adapter for the `SceneDataModel` table; also writes and deletes the
 * scene's behaviors together with the scene.
 */
public final class SceneDataModelAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * Together with nameProperty this forms the composite key, built into every WHERE clause by
   * getPrimaryCondition.
   */
  public static final Property<String> idProperty = new Property<>(SceneDataModel.class, "id");

  public static final Property<String> iconNameProperty = new Property<>(SceneDataModel.class, "iconName");

  public static final Property<Boolean> isDefaultProperty = new Property<>(SceneDataModel.class, "isDefault");

  public static final Property<String> lastUpdateDateProperty = new Property<>(SceneDataModel.class, "lastUpdateDate");

  /**
   * Refers to the `name` column, which holds model.description, not model.name.
   */
  public static final Property<String> nameProperty = new Property<>(SceneDataModel.class, "name");

  public static final IProperty[] allProperties = new IProperty[] { idProperty, iconNameProperty, isDefaultProperty, lastUpdateDateProperty, nameProperty};

  // Untyped adapter methods; each forwards to its typed counterpart below.
  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryCondition((SceneDataModel) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement st, Object model) {
    // Binds only the two key values, uuid and description, for the two placeholders of the delete
    // statement.
    bindIdAndNameValues(st, (SceneDataModel) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement st, Object model, int start) {
    bindValuesWithOffset(st, (SceneDataModel) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (SceneDataModel) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
    return existsInDatabase((SceneDataModel) model, databaseWrapper);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement st, Object model) {
    bindInsertValues(st, (SceneDataModel) model);
  }

  /**
   * Both delete overloads cascade to the scene's behaviors through deleteWithRelated.
   */
  @Override
  public boolean delete(Object model) {
    return deleteWithRelated((SceneDataModel) model);
  }

  @Override
  public boolean delete(Object model, DatabaseWrapper databaseWrapper) {
    return deleteWithRelated((SceneDataModel) model, databaseWrapper);
  }

  /**
   * Updates the scene row, then runs updateAll on its behaviors.
   */
  @Override
  public boolean update(Object model) {
    return updateWithRelated((SceneDataModel) model);
  }

  /**
   * This overload with a wrapper saves, while update(Object) without one updates.
   */
  @Override
  public boolean update(Object model, DatabaseWrapper databaseWrapper) {
    return saveWithRelated((SceneDataModel) model, databaseWrapper);
  }

  @Override
  public boolean save(Object model) {
    return saveWithRelated((SceneDataModel) model);
  }


  public SceneDataModelAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<SceneDataModel> getModelClass() {
    return SceneDataModel.class;
  }

  @Override
  public final String getTableName() {
    return "`SceneDataModel`";
  }

  @Override
  public final String getCreationQuery() {
    // A scene is identified by id and name together, so two rows may share an id if their names
    // differ. Changing a model's description therefore points it at a different row.
    return "CREATE TABLE IF NOT EXISTS `SceneDataModel`(`id` TEXT, `iconName` TEXT, `isDefault` INTEGER, `lastUpdateDate` TEXT, `name` TEXT, PRIMARY KEY(`id`, `name`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE means a key clash with another row replaces that row instead of raising a
    // constraint error.
    return "UPDATE OR REPLACE `SceneDataModel` SET `id`=?,`iconName`=?,`isDefault`=?,`lastUpdateDate`=?,`name`=? WHERE `id`=? AND `name`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneDataModel` WHERE `id`=? AND `name`=?";
  }

  public final SceneDataModel newInstance() {
    return new SceneDataModel();
  }

  /**
   * Fills the five insert columns in order from start + 1. For example, enabled = true binds 1
   * into isDefault.
   */
  public final void bindValuesWithOffset(DatabaseStatement st, SceneDataModel model, int start) {
    st.bindStringOrNull((start + 1), model.uuid);
    st.bindStringOrNull((start + 2), model.name);
    st.bindLong((start + 3), model.enabled ? 1L : 0L);
    st.bindStringOrNull((start + 4), model.tag);
    st.bindStringOrNull((start + 5), model.description);
  }

  /**
   * Slots 6 and 7 rebind uuid and description for the WHERE clause. The update therefore targets
   * the row matching the model's current key, not the key it was loaded with.
   */
  public final void bindInsertValues(DatabaseStatement st, SceneDataModel model) {
    st.bindStringOrNull(1, model.uuid);
    st.bindStringOrNull(2, model.name);
    st.bindLong(3, model.enabled ? 1L : 0L);
    st.bindStringOrNull(4, model.tag);
    st.bindStringOrNull(5, model.description);
    st.bindStringOrNull(6, model.uuid);
    st.bindStringOrNull(7, model.description);
  }

  /**
   * The same two key values as the WHERE clause of getPrimaryCondition.
   */
  public final void bindIdAndNameValues(DatabaseStatement st, SceneDataModel model) {
    st.bindStringOrNull(1, model.uuid);
    st.bindStringOrNull(2, model.description);
  }

  /**
   * isDefault reads as a boolean when present; an absent column or NULL gives false. The final
   * getBehaviors call runs for its effect on the model, and its return value is discarded.
   */
  public final void loadFromCursor(FlowCursor cursor, SceneDataModel model) {
    model.uuid = cursor.getStringOrDefault("id");
    model.name = cursor.getStringOrDefault("iconName");
    int indexenabled = cursor.getColumnIndex("isDefault");
    if (indexenabled != -1 && !cursor.isNull(indexenabled)) {
      model.enabled = cursor.getBoolean(indexenabled);
    } else {
      model.enabled = false;
    }
    model.tag = cursor.getStringOrDefault("lastUpdateDate");
    model.description = cursor.getStringOrDefault("name");
    model.getBehaviors();
  }

  public final OperatorGroup getPrimaryCondition(SceneDataModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.uuid));
    clause.and(nameProperty.eq(model.description));
    return clause;
  }

  /**
   * The scene row is deleted first, then any behaviors. The result reports only the scene
   * deletion. Nulling behaviors drops the deleted list from the model.
   */
  public final boolean deleteWithRelated(SceneDataModel model) {
    boolean deleted = super.delete(model);
    if (model.getBehaviors() != null) {
      FlowManager.getModelAdapter(SceneBehaviorModel.class).deleteAll(model.getBehaviors());
    }
    model.behaviors = null;
    return deleted;
  }

  /**
   * Behaviors are saved even when the scene save returns false. The caller sees only the scene's
   * result.
   */
  public final boolean saveWithRelated(SceneDataModel model) {
    boolean saved = super.save(model);
    if (model.getBehaviors() != null) {
      FlowManager.getModelAdapter(SceneBehaviorModel.class).saveAll(model.getBehaviors());
    }
    return saved;
  }

  public final boolean updateWithRelated(SceneDataModel model) {
    boolean updated = super.update(model);
    if (model.getBehaviors() != null) {
      FlowManager.getModelAdapter(SceneBehaviorModel.class).updateAll(model.getBehaviors());
    }
    return updated;
  }

  /**
   * The wrapper overloads pass the same wrapper to both steps, so scene and behaviors run on the
   * caller's database connection.
   */
  public final boolean deleteWithRelated(SceneDataModel model,
      DatabaseWrapper databaseWrapper) {
    boolean deleted = super.delete(model, databaseWrapper);
    if (model.getBehaviors() != null) {
      FlowManager.getModelAdapter(SceneBehaviorModel.class).deleteAll(model.getBehaviors(), databaseWrapper);
    }
    model.behaviors = null;
    return deleted;
  }

  public final boolean saveWithRelated(SceneDataModel model,
      DatabaseWrapper databaseWrapper) {
    boolean saved = super.save(model, databaseWrapper);
    if (model.getBehaviors() != null) {
      FlowManager.getModelAdapter(SceneBehaviorModel.class).saveAll(model.getBehaviors(), databaseWrapper);
    }
    return saved;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Lists all five columns, including both key parts, since the key here is not generated.
    return "INSERT OR REPLACE INTO `SceneDataModel`(`id`,`iconName`,`isDefault`,`lastUpdateDate`,`name`) VALUES (?,?,?,?,?)";
  }

  /**
   * There is no id guard here, unlike the numeric-key adapters, so every call runs a count query
   * on the composite key.
   */
  public final boolean existsInDatabase(SceneDataModel model, DatabaseWrapper databaseWrapper) {
    return SQLite.selectCountOf().from(SceneDataModel.class).where(new SQLOperator[]{getPrimaryCondition(model)}).hasData(databaseWrapper);
  }
}
