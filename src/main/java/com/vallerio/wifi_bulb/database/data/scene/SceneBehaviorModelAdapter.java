package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.g;
import com.raizlabs.android.dbflow.structure.b.i;
import com.raizlabs.android.dbflow.structure.b.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Maps SceneBehaviorModel to its table. bulb is stored as the bulb_id column, which refers to
 * SceneBulb's id.
 */
public final class SceneBehaviorModelAdapter extends e {
  public static final b<String> ID = new b(SceneBehaviorModel.class, "id");

  public static final b<String> COLOR_HEX = new b(SceneBehaviorModel.class, "colorHex");

  public static final b<Boolean> IS_COLOR_MODE = new b(SceneBehaviorModel.class, "isColorMode");

  public static final b<Boolean> IS_ENABLE = new b(SceneBehaviorModel.class, "isEnable");

  public static final b<Integer> ALPHA_WHITE = new b(SceneBehaviorModel.class, "alphaWhite");

  public static final b<String> DATA_ID = new b(SceneBehaviorModel.class, "dataId");

  public static final b<Long> BULB_ID = new b((Class<?>)SceneBehaviorModel.class, "bulb_id");

  public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, COLOR_HEX, IS_COLOR_MODE, IS_ENABLE, ALPHA_WHITE, DATA_ID, BULB_ID};

  // Untyped adapter entry points, each delegating to the typed method for SceneBehaviorModel
  @Override
  public n a(Object o) {
    return getPrimaryConditionClause((SceneBehaviorModel) o);
  }

  @Override
  public void a(g statement, Object o) {
    bindId(statement, (SceneBehaviorModel) o);
  }

  @Override
  public void a(g statement, Object o, int start) {
    bindValuesWithOffset(statement, (SceneBehaviorModel) o, start);
  }

  @Override
  public void a(j cursor, Object o) {
    loadFromCursor(cursor, (SceneBehaviorModel) o);
  }

  @Override
  public boolean a(Object o, i wrapper) {
    return exists((SceneBehaviorModel) o, wrapper);
  }

  @Override
  public void b(g statement, Object o) {
    bindAllValues(statement, (SceneBehaviorModel) o);
  }

  @Override
  public void d(Object o, i wrapper) {
    saveBulb((SceneBehaviorModel) o, wrapper);
  }

  @Override
  public Object i() {
    return createModel();
  }

  public SceneBehaviorModelAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SceneBehaviorModel> a() {
    return SceneBehaviorModel.class;
  }

  public final SceneBehaviorModel createModel() {
    return new SceneBehaviorModel();
  }

  /**
   * Skipped when bulb is null, so a behavior without a bulb needs no SceneBulb row.
   */
  public final void saveBulb(SceneBehaviorModel model, i wrapper) {
    if(model.bulb != null) {
      model.bulb.a(wrapper);
    }
  }

  /**
   * Seven values in INSERT column order. Booleans go in as 1 or 0 to match the INTEGER columns.
   */
  public final void bindValuesWithOffset(g statement, SceneBehaviorModel model,
      int start) {
    statement.b(start + 1, model.id);

    statement.b(start + 2, model.colorHex);

    statement.a(start + 3, model.isColorMode ? 1L : 0L);

    statement.a(start + 4, model.isEnable ? 1L : 0L);

    statement.a(start + 5, model.alphaWhite);

    statement.b(start + 6, model.dataId);

    // Without a bulb, position 7 is still set, through the one-argument call.
    if(model.bulb != null) {
      statement.a(start + 7, model.bulb.id);
    } else {
      statement.a(start + 7);
    }

  }

  /**
   * Positions 1 to 7 fill the UPDATE SET list and position 8 fills the WHERE clause. Both come
   * from the current id.
   */
  public final void bindAllValues(g statement, SceneBehaviorModel model) {
    statement.b(1, model.id);

    statement.b(2, model.colorHex);

    statement.a(3, model.isColorMode ? 1L : 0L);

    statement.a(4, model.isEnable ? 1L : 0L);

    statement.a(5, model.alphaWhite);

    statement.b(6, model.dataId);

    if(model.bulb != null) {
      statement.a(7, model.bulb.id);
    } else {
      statement.a(7);
    }

    statement.b(8, model.id);

  }

  public final void bindId(g statement, SceneBehaviorModel model) {
    statement.b(1, model.id);

  }

  @Override
  public final String h() {
    // With NO ACTION on delete, removing a SceneBulb leaves bulb_id pointing at a missing row.
    return "CREATE TABLE IF NOT EXISTS `SceneBehaviorModel`(`id` TEXT, `colorHex` TEXT, `isColorMode` INTEGER, `isEnable` INTEGER, `alphaWhite` INTEGER, `dataId` TEXT, `bulb_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`bulb_id`) REFERENCES " + com.raizlabs.android.dbflow.config.FlowManager.a(SceneBulb.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  public final void loadFromCursor(j cursor, SceneBehaviorModel model) {
    model.id = cursor.a("id");

    model.colorHex = cursor.a("colorHex");

    // A missing or NULL column loads as false, unlike the model's default of true.
    int index_isColorMode = cursor.getColumnIndex("isColorMode");
    if(index_isColorMode != -1 && !cursor.isNull(index_isColorMode)) {
      model.isColorMode = cursor.d(index_isColorMode);
    } else {
      model.isColorMode = false;
    }

    int index_isEnable = cursor.getColumnIndex("isEnable");
    if(index_isEnable != -1 && !cursor.isNull(index_isEnable)) {
      model.isEnable = cursor.d(index_isEnable);
    } else {
      model.isEnable = false;
    }

    model.alphaWhite = cursor.b("alphaWhite");

    model.dataId = cursor.a("dataId");

    int index_bulb_id = cursor.getColumnIndex("bulb_id");
    // Runs a separate SceneBulb query for each loaded row. A NULL bulb_id leaves bulb null without
    // querying.
    if(index_bulb_id != -1 && !cursor.isNull(index_bulb_id)) {
      model.bulb = q.a()
              .a(SceneBulb.class)
                      .a()
                      .a(SceneBulbAdapter.idProperty.b(cursor.getLong(index_bulb_id)))
                      .e();
    } else {
      model.bulb = null;
    }
  }

  public final boolean exists(SceneBehaviorModel model, i wrapper) {
    // There is no guard on id, so a null or empty id still runs the query.
    return q.b()
              .a(SceneBehaviorModel.class)
                      .a(getPrimaryConditionClause(model))
                      .b(wrapper);
  }

  public final n getPrimaryConditionClause(
      SceneBehaviorModel model) {
    n clause = n.i();
    clause.a(ID.b(model.id));
    return clause;
  }

  @Override
  public final String b() {
    return "`SceneBehaviorModel`";
  }

  @Override
  public final String e() {
    return "INSERT INTO `SceneBehaviorModel`(`id`,`colorHex`,`isColorMode`,`isEnable`,`alphaWhite`,`dataId`,`bulb_id`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String f() {
    return "UPDATE `SceneBehaviorModel` SET `id`=?,`colorHex`=?,`isColorMode`=?,`isEnable`=?,`alphaWhite`=?,`dataId`=?,`bulb_id`=? WHERE `id`=?";
  }

  @Override
  public final String g() {
    return "DELETE FROM `SceneBehaviorModel` WHERE `id`=?";
  }
}
