/*
 * Maps SceneBehaviorBulb link objects to the `SceneBulb_SceneBehaviorModel` join table. Each row
 * stores its own AUTOINCREMENT `_id` plus two foreign keys: the text id of a SceneBehaviorModel
 * and the numeric id of a SceneBulb. Writing stores only those two ids, taken from the linked
 * objects, and binds NULL for a missing link. Reading runs a separate query for each non-null key
 * to rebuild the linked objects. As in the other adapters, the untyped overrides cast and forward
 * to typed helpers, and existence checks skip the query when `_id` is 0 or less.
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
 * DBFlow model adapter for the `SceneBulb_SceneBehaviorModel` join table.
 */
public final class SceneBulbSceneBehaviorModelAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * The key column is `_id`, unlike the `id` column of the tables it references.
   */
  public static final Property<Long> idProperty = new Property<>(SceneBehaviorBulb.class, "_id");

  /**
   * Typed as String because behavior ids are TEXT, while the bulb side is a Long.
   */
  public static final Property<String> sceneBehaviorModelIdProperty = new Property<>(SceneBehaviorBulb.class, "sceneBehaviorModel_id");

  public static final Property<Long> sceneBulbIdProperty = new Property<>(SceneBehaviorBulb.class, "sceneBulb_id");

  public static final IProperty[] allProperties = new IProperty[] { idProperty, sceneBehaviorModelIdProperty, sceneBulbIdProperty};

  // Untyped adapter methods; each forwards to its typed counterpart below.
  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryCondition((SceneBehaviorBulb) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement st, Object model) {
    bindIdValue(st, (SceneBehaviorBulb) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement st, Object model, int start) {
    bindValuesWithOffset(st, (SceneBehaviorBulb) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (SceneBehaviorBulb) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    setId((SceneBehaviorBulb) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
    return existsInDatabase((SceneBehaviorBulb) model, databaseWrapper);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement st, Object model) {
    bindInsertValues(st, (SceneBehaviorBulb) model);
  }


  public SceneBulbSceneBehaviorModelAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<SceneBehaviorBulb> getModelClass() {
    return SceneBehaviorBulb.class;
  }

  public final SceneBehaviorBulb newInstance() {
    return new SceneBehaviorBulb();
  }

  @Override
  public final String getTableName() {
    return "`SceneBulb_SceneBehaviorModel`";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SceneBulb_SceneBehaviorModel`(`sceneBehaviorModel_id`,`sceneBulb_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneBulb_SceneBehaviorModel`(`_id`,`sceneBehaviorModel_id`,`sceneBulb_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table names come from FlowManager at the time this runs, so both model
    // classes must be registered with DBFlow. NO ACTION on update and delete means changes to a
    // referenced scene behavior or bulb are not cascaded into this table.
    return "CREATE TABLE IF NOT EXISTS `SceneBulb_SceneBehaviorModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sceneBehaviorModel_id` TEXT, `sceneBulb_id` INTEGER, FOREIGN KEY(`sceneBehaviorModel_id`) REFERENCES " + FlowManager.getTableName(SceneBehaviorModel.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`sceneBulb_id`) REFERENCES " + FlowManager.getTableName(SceneBulb.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SceneBulb_SceneBehaviorModel` SET `_id`=?,`sceneBehaviorModel_id`=?,`sceneBulb_id`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneBulb_SceneBehaviorModel` WHERE `_id`=?";
  }

  public final void setId(SceneBehaviorBulb model, Number id) {
    model.id = id.longValue();
  }

  /**
   * Only the ids of the linked objects are written; the behavior and bulb themselves are not saved
   * here. A null link binds SQL NULL instead of throwing, so a link with neither side set inserts
   * a row with two NULL keys.
   */
  public final void bindValuesWithOffset(DatabaseStatement st, SceneBehaviorBulb model, int start) {
    if (model.behavior != null) {
      st.bindStringOrNull((start + 1), model.behavior.id);
    } else {
      st.bindNull((start + 1));
    }
    if (model.bulb != null) {
      st.bindLong((start + 2), model.bulb.id);
    } else {
      st.bindNull((start + 2));
    }
  }

  /**
   * Same null handling as the insert binding, but with `_id` first in slot 1 and again in slot 4
   * for the WHERE clause of the update statement.
   */
  public final void bindInsertValues(DatabaseStatement st, SceneBehaviorBulb model) {
    st.bindLong(1, model.id);
    if (model.behavior != null) {
      st.bindStringOrNull(2, model.behavior.id);
    } else {
      st.bindNull(2);
    }
    if (model.bulb != null) {
      st.bindLong(3, model.bulb.id);
    } else {
      st.bindNull(3);
    }
    st.bindLong(4, model.id);
  }

  public final void bindIdValue(DatabaseStatement st, SceneBehaviorBulb model) {
    st.bindLong(1, model.id);
  }

  /**
   * Loading one link row can cost up to two extra SELECTs, one per non-null foreign key, so
   * loading many rows multiplies queries.
   */
  public final void loadFromCursor(FlowCursor cursor, SceneBehaviorBulb model) {
    model.id = cursor.getLongOrDefault("_id");
    int indexbehavior = cursor.getColumnIndex("sceneBehaviorModel_id");
    // An index of -1 means the column is not in the cursor's projection. Both that case and a NULL
    // value leave the field null.
    if (indexbehavior != -1 && !cursor.isNull(indexbehavior)) {
      // The behavior is matched by its text id, read with getString because the column is TEXT.
      // querySingle gives null when no behavior has that id, so a dangling key also leaves
      // behavior null.
      model.behavior = SQLite.select(new IProperty[0]).from(SceneBehaviorModel.class).where(new SQLOperator[0]).and(SceneBehaviorModelAdapter.ID.eq(cursor.getString(indexbehavior))).querySingle();
    } else {
      model.behavior = null;
    }
    int indexbulb = cursor.getColumnIndex("sceneBulb_id");
    if (indexbulb != -1 && !cursor.isNull(indexbulb)) {
      // Same lookup for the bulb, using a long id and SceneBulbAdapter's id property.
      model.bulb = SQLite.select(new IProperty[0]).from(SceneBulb.class).where(new SQLOperator[0]).and(SceneBulbAdapter.idProperty.eq(cursor.getLong(indexbulb))).querySingle();
    } else {
      model.bulb = null;
    }
  }

  public final OperatorGroup getPrimaryCondition(SceneBehaviorBulb model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  public final boolean existsInDatabase(SceneBehaviorBulb model, DatabaseWrapper databaseWrapper) {
    // Same guard as the bulb adapter: a link that was never inserted, with `_id` of 0, is reported
    // absent without a query.
    return model.id > 0 && SQLite.selectCountOf().from(SceneBehaviorBulb.class).where(new SQLOperator[]{getPrimaryCondition(model)}).hasData(databaseWrapper);
  }
}
