/*
 * Maps SceneBulb objects to rows of the `SceneBulb` table, which has an AUTOINCREMENT numeric id,
 * a `mac` column filled from the model's address field, and a name. The untyped overrides cast the
 * model and forward to typed helpers, which bind statement parameters, read cursor columns and
 * build the id condition. Inserts leave the id to SQLite, and the generated key is written back
 * through setId. Updates, deletes and existence checks then key on that id, and existsInDatabase
 * treats an id of zero or less as never stored, without querying.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow model adapter for the `SceneBulb` table.
 */
public final class SceneBulbAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * The join-table adapter also uses this property to look up a bulb by id when it loads a row.
   */
  public static final Property<Long> idProperty = new Property<>(SceneBulb.class, "id");

  /**
   * Names the `mac` column, but the adapter reads it into and writes it from the model's address
   * field.
   */
  public static final Property<String> macProperty = new Property<>(SceneBulb.class, "mac");

  public static final Property<String> nameProperty = new Property<>(SceneBulb.class, "name");

  public static final IProperty[] allProperties = new IProperty[] { idProperty, macProperty, nameProperty};

  // Untyped adapter methods; each forwards to its typed counterpart below.
  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryCondition((SceneBulb) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement st, Object model) {
    bindIdValue(st, (SceneBulb) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement st, Object model, int start) {
    bindValuesWithOffset(st, (SceneBulb) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (SceneBulb) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    setId((SceneBulb) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
    return existsInDatabase((SceneBulb) model, databaseWrapper);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement st, Object model) {
    bindInsertValues(st, (SceneBulb) model);
  }


  public SceneBulbAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<SceneBulb> getModelClass() {
    return SceneBulb.class;
  }

  public final SceneBulb newInstance() {
    return new SceneBulb();
  }

  @Override
  public final String getTableName() {
    return "`SceneBulb`";
  }

  @Override
  public final String getInsertStatementQuery() {
    // The id is left out so SQLite assigns the next AUTOINCREMENT value. Its two placeholders are
    // filled by bindValuesWithOffset.
    return "INSERT INTO `SceneBulb`(`mac`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneBulb`(`id`,`mac`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SceneBulb`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mac` TEXT, `name` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Four placeholders: three SET values, then the id for the WHERE clause. All four are filled
    // by bindInsertValues through bindToUpdateStatement.
    return "UPDATE `SceneBulb` SET `id`=?,`mac`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneBulb` WHERE `id`=?";
  }

  /**
   * Receives the generated key after an insert. For example, a returned key of 7 sets model.id to
   * 7, so later exists checks run a real query instead of returning false.
   */
  public final void setId(SceneBulb model, Number id) {
    model.id = id.longValue();
  }

  /**
   * The offset shifts every parameter position. With start 0, address binds to slot 1 and name to
   * slot 2, matching the two placeholders of getInsertStatementQuery.
   */
  public final void bindValuesWithOffset(DatabaseStatement st, SceneBulb model, int start) {
    st.bindStringOrNull((start + 1), model.address);
    st.bindStringOrNull((start + 2), model.name);
  }

  /**
   * Serves the update statement. Slot 4 repeats model.id for the WHERE clause, so only the row
   * with that id changes. An id of 0 matches no row, because SQLite starts AUTOINCREMENT keys at
   * 1.
   */
  public final void bindInsertValues(DatabaseStatement st, SceneBulb model) {
    st.bindLong(1, model.id);
    st.bindStringOrNull(2, model.address);
    st.bindStringOrNull(3, model.name);
    st.bindLong(4, model.id);
  }

  public final void bindIdValue(DatabaseStatement st, SceneBulb model) {
    st.bindLong(1, model.id);
  }

  /**
   * Columns are looked up by name. The OrDefault getters fall back to a default when a column is
   * absent or NULL.
   */
  public final void loadFromCursor(FlowCursor cursor, SceneBulb model) {
    model.id = cursor.getLongOrDefault("id");
    model.address = cursor.getStringOrDefault("mac");
    model.name = cursor.getStringOrDefault("name");
  }

  public final OperatorGroup getPrimaryCondition(SceneBulb model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  public final boolean existsInDatabase(SceneBulb model, DatabaseWrapper databaseWrapper) {
    // The && short-circuits, so an id of 0 or less returns false with no database access.
    // Otherwise it counts the rows matching getPrimaryCondition.
    return model.id > 0 && SQLite.selectCountOf().from(SceneBulb.class).where(new SQLOperator[]{getPrimaryCondition(model)}).hasData(databaseWrapper);
  }
}
