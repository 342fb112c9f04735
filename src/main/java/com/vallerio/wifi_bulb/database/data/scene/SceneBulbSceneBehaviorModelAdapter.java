package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.g;
import com.raizlabs.android.dbflow.structure.b.i;
import com.raizlabs.android.dbflow.structure.b.j;

/**
 * DBFlow model adapter for the `SceneBulb_SceneBehaviorModel` join table.
 */
public final class SceneBulbSceneBehaviorModelAdapter extends com.raizlabs.android.dbflow.structure.e {
  /**
   * Properties are declared on SceneBehaviorBulb, whose rows are stored in the
   * `SceneBulb_SceneBehaviorModel` table named below.
   */
  public static final b<Long> idProperty = new b<>(SceneBehaviorBulb.class, "_id");

  public static final b<String> sceneBehaviorModelIdProperty = new b<>(SceneBehaviorBulb.class, "sceneBehaviorModel_id");

  public static final b<Long> sceneBulbIdProperty = new b<>(SceneBehaviorBulb.class, "sceneBulb_id");

  public static final a[] allProperties = new a[] { idProperty, sceneBehaviorModelIdProperty, sceneBulbIdProperty};

  // Untyped adapter methods; each forwards to its typed counterpart below.
  @Override
  public n a(Object model) {
    return getPrimaryCondition((SceneBehaviorBulb) model);
  }

  @Override
  public void a(g st, Object model) {
    bindIdValue(st, (SceneBehaviorBulb) model);
  }

  @Override
  public void a(g st, Object model, int start) {
    bindValuesWithOffset(st, (SceneBehaviorBulb) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (SceneBehaviorBulb) model);
  }

  @Override
  public void a(Object model, Number id) {
    setId((SceneBehaviorBulb) model, id);
  }

  @Override
  public boolean a(Object model, i databaseWrapper) {
    return existsInDatabase((SceneBehaviorBulb) model, databaseWrapper);
  }

  @Override
  public void b(g st, Object model) {
    bindInsertValues(st, (SceneBehaviorBulb) model);
  }

  @Override
  public Object i() {
    return newInstance();
  }

  public SceneBulbSceneBehaviorModelAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<SceneBehaviorBulb> a() {
    return SceneBehaviorBulb.class;
  }

  public final SceneBehaviorBulb newInstance() {
    return new SceneBehaviorBulb();
  }

  @Override
  public final String b() {
    return "`SceneBulb_SceneBehaviorModel`";
  }

  @Override
  public final String d() {
    return "INSERT INTO `SceneBulb_SceneBehaviorModel`(`sceneBehaviorModel_id`,`sceneBulb_id`) VALUES (?,?)";
  }

  @Override
  public final String e() {
    return "INSERT INTO `SceneBulb_SceneBehaviorModel`(`_id`,`sceneBehaviorModel_id`,`sceneBulb_id`) VALUES (?,?,?)";
  }

  @Override
  public final String h() {
    // Both foreign keys use NO ACTION, so deleting a behavior or a bulb leaves link rows that
    // still hold its id. The referenced table names are resolved through FlowManager.
    return "CREATE TABLE IF NOT EXISTS `SceneBulb_SceneBehaviorModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sceneBehaviorModel_id` TEXT, `sceneBulb_id` INTEGER, FOREIGN KEY(`sceneBehaviorModel_id`) REFERENCES " + FlowManager.a(SceneBehaviorModel.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`sceneBulb_id`) REFERENCES " + FlowManager.a(SceneBulb.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String f() {
    return "UPDATE `SceneBulb_SceneBehaviorModel` SET `_id`=?,`sceneBehaviorModel_id`=?,`sceneBulb_id`=? WHERE `_id`=?";
  }

  @Override
  public final String g() {
    return "DELETE FROM `SceneBulb_SceneBehaviorModel` WHERE `_id`=?";
  }

  public final void setId(SceneBehaviorBulb model, Number id) {
    model.id = id.longValue();
  }

  /**
   * Fills only the two link columns. This matches the INSERT without `_id`, so AUTOINCREMENT
   * assigns the key. A null behavior or bulb binds SQL NULL in its slot.
   */
  public final void bindValuesWithOffset(g st, SceneBehaviorBulb model, int start) {
    if (model.behavior != null) {
      st.b((start + 1), model.behavior.id);
    } else {
      st.a((start + 1));
    }
    if (model.bulb != null) {
      st.a((start + 2), model.bulb.id);
    } else {
      st.a((start + 2));
    }
  }

  /**
   * The four slots line up with the UPDATE statement: three SET values, then `_id` again for the
   * WHERE clause.
   */
  public final void bindInsertValues(g st, SceneBehaviorBulb model) {
    st.a(1, model.id);
    if (model.behavior != null) {
      st.b(2, model.behavior.id);
    } else {
      st.a(2);
    }
    if (model.bulb != null) {
      st.a(3, model.bulb.id);
    } else {
      st.a(3);
    }
    st.a(4, model.id);
  }

  /**
   * Slot 1 is the `_id` placeholder of the DELETE statement.
   */
  public final void bindIdValue(g st, SceneBehaviorBulb model) {
    st.a(1, model.id);
  }

  public final void loadFromCursor(j cursor, SceneBehaviorBulb model) {
    // Each non-null foreign key costs one extra single-row query per loaded link row.
    model.id = cursor.c("_id");
    int indexbehavior = cursor.getColumnIndex("sceneBehaviorModel_id");
    // A missing column (index -1) or a NULL value leaves the reference null instead of querying.
    if (indexbehavior != -1 && !cursor.isNull(indexbehavior)) {
      model.behavior = (SceneBehaviorModel) q.a(new a[0]).a(SceneBehaviorModel.class).a(new p[0]).a(SceneBehaviorModelAdapter.ID.b(cursor.getString(indexbehavior))).e();
    } else {
      model.behavior = null;
    }
    int indexbulb = cursor.getColumnIndex("sceneBulb_id");
    if (indexbulb != -1 && !cursor.isNull(indexbulb)) {
      model.bulb = (SceneBulb) q.a(new a[0]).a(SceneBulb.class).a(new p[0]).a(SceneBulbAdapter.idProperty.b(cursor.getLong(indexbulb))).e();
    } else {
      model.bulb = null;
    }
  }

  public final n getPrimaryCondition(SceneBehaviorBulb model) {
    n clause = n.i();
    clause.a(idProperty.b(model.id));
    return clause;
  }

  public final boolean existsInDatabase(SceneBehaviorBulb model, i databaseWrapper) {
    // An id of 0 or below counts as never inserted and returns false without touching the
    // database.
    return model.id > 0 && q.b().a(SceneBehaviorBulb.class).a(new p[]{getPrimaryCondition(model)}).b(databaseWrapper);
  }
}
