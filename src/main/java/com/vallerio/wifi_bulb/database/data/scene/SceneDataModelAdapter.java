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
 * DBFlow model adapter for the `SceneDataModel` table; also writes and deletes the
 * scene's behaviors together with the scene.
 */
public final class SceneDataModelAdapter extends com.raizlabs.android.dbflow.structure.e {
  public static final b<String> idProperty = new b<>(SceneDataModel.class, "id");

  public static final b<String> iconNameProperty = new b<>(SceneDataModel.class, "iconName");

  public static final b<Boolean> isDefaultProperty = new b<>(SceneDataModel.class, "isDefault");

  public static final b<String> lastUpdateDateProperty = new b<>(SceneDataModel.class, "lastUpdateDate");

  public static final b<String> nameProperty = new b<>(SceneDataModel.class, "name");

  public static final a[] allProperties = new a[] { idProperty, iconNameProperty, isDefaultProperty, lastUpdateDateProperty, nameProperty};

  // Untyped adapter methods; each forwards to its typed counterpart below.
  @Override
  public n a(Object model) {
    return getPrimaryCondition((SceneDataModel) model);
  }

  @Override
  public void a(g st, Object model) {
    bindIdAndNameValues(st, (SceneDataModel) model);
  }

  @Override
  public void a(g st, Object model, int start) {
    bindValuesWithOffset(st, (SceneDataModel) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (SceneDataModel) model);
  }

  @Override
  public boolean a(Object model, i databaseWrapper) {
    return existsInDatabase((SceneDataModel) model, databaseWrapper);
  }

  @Override
  public void b(g st, Object model) {
    bindInsertValues(st, (SceneDataModel) model);
  }

  @Override
  public boolean b(Object model) {
    return deleteWithRelated((SceneDataModel) model);
  }

  @Override
  public boolean b(Object model, i databaseWrapper) {
    return deleteWithRelated((SceneDataModel) model, databaseWrapper);
  }

  @Override
  public boolean c(Object model) {
    return updateWithRelated((SceneDataModel) model);
  }

  /**
   * This overload with a wrapper saves, while c(Object) without one updates.
   */
  @Override
  public boolean c(Object model, i databaseWrapper) {
    return saveWithRelated((SceneDataModel) model, databaseWrapper);
  }

  @Override
  public boolean d(Object model) {
    return saveWithRelated((SceneDataModel) model);
  }

  @Override
  public Object i() {
    return newInstance();
  }

  public SceneDataModelAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<SceneDataModel> a() {
    return SceneDataModel.class;
  }

  @Override
  public final String b() {
    return "`SceneDataModel`";
  }

  @Override
  public final String h() {
    // The key is the pair (id, name), so two scenes may share an id if their names differ. There
    // is no AUTOINCREMENT, so both key columns must be set before writing.
    return "CREATE TABLE IF NOT EXISTS `SceneDataModel`(`id` TEXT, `iconName` TEXT, `isDefault` INTEGER, `lastUpdateDate` TEXT, `name` TEXT, PRIMARY KEY(`id`, `name`))";
  }

  @Override
  public final String f() {
    // With OR REPLACE, an UPDATE whose SET moves the key onto an existing row replaces that row
    // instead of failing.
    return "UPDATE OR REPLACE `SceneDataModel` SET `id`=?,`iconName`=?,`isDefault`=?,`lastUpdateDate`=?,`name`=? WHERE `id`=? AND `name`=?";
  }

  @Override
  public final String g() {
    return "DELETE FROM `SceneDataModel` WHERE `id`=? AND `name`=?";
  }

  public final SceneDataModel newInstance() {
    return new SceneDataModel();
  }

  /**
   * Columns map to fields as: id to uuid, iconName to name, isDefault to enabled, lastUpdateDate
   * to tag, and name to description. The description field is therefore part of the key.
   */
  public final void bindValuesWithOffset(g st, SceneDataModel model, int start) {
    st.b((start + 1), model.uuid);
    st.b((start + 2), model.name);
    st.a((start + 3), model.enabled ? 1L : 0L);
    st.b((start + 4), model.tag);
    st.b((start + 5), model.description);
  }

  /**
   * The seven slots match UPDATE OR REPLACE: five SET values, then uuid and description for the
   * WHERE key.
   */
  public final void bindInsertValues(g st, SceneDataModel model) {
    st.b(1, model.uuid);
    st.b(2, model.name);
    st.a(3, model.enabled ? 1L : 0L);
    st.b(4, model.tag);
    st.b(5, model.description);
    st.b(6, model.uuid);
    st.b(7, model.description);
  }

  /**
   * Binds the two key columns for the WHERE clause of the DELETE statement.
   */
  public final void bindIdAndNameValues(g st, SceneDataModel model) {
    st.b(1, model.uuid);
    st.b(2, model.description);
  }

  public final void loadFromCursor(j cursor, SceneDataModel model) {
    model.uuid = cursor.a("id");
    model.name = cursor.a("iconName");
    // A NULL value or a missing isDefault column loads as false. Writes store 1 or 0.
    int indexenabled = cursor.getColumnIndex("isDefault");
    if (indexenabled != -1 && !cursor.isNull(indexenabled)) {
      model.enabled = cursor.d(indexenabled);
    } else {
      model.enabled = false;
    }
    model.tag = cursor.a("lastUpdateDate");
    model.description = cursor.a("name");
    model.getBehaviors();
  }

  public final n getPrimaryCondition(SceneDataModel model) {
    n clause = n.i();
    clause.a(idProperty.b(model.uuid));
    clause.a(nameProperty.b(model.description));
    return clause;
  }

  public final boolean deleteWithRelated(SceneDataModel model) {
    // The scene row goes first, then its behaviors. Behaviors are deleted even if this returns
    // false, and only the scene result is returned.
    boolean deleted = super.b(model);
    if (model.getBehaviors() != null) {
      FlowManager.g(SceneBehaviorModel.class).c(model.getBehaviors());
    }
    model.behaviors = null;
    return deleted;
  }

  public final boolean saveWithRelated(SceneDataModel model) {
    // Behaviors are saved after the scene whatever its result. The return value reflects only the
    // scene row.
    boolean saved = super.d(model);
    if (model.getBehaviors() != null) {
      FlowManager.g(SceneBehaviorModel.class).a(model.getBehaviors());
    }
    return saved;
  }

  public final boolean updateWithRelated(SceneDataModel model) {
    boolean updated = super.c(model);
    if (model.getBehaviors() != null) {
      FlowManager.g(SceneBehaviorModel.class).b(model.getBehaviors());
    }
    return updated;
  }

  public final boolean deleteWithRelated(SceneDataModel model,
      i databaseWrapper) {
    boolean deleted = super.b(model, databaseWrapper);
    if (model.getBehaviors() != null) {
      FlowManager.g(SceneBehaviorModel.class).b(model.getBehaviors(), databaseWrapper);
    }
    model.behaviors = null;
    return deleted;
  }

  public final boolean saveWithRelated(SceneDataModel model,
      i databaseWrapper) {
    boolean saved = super.c(model, databaseWrapper);
    if (model.getBehaviors() != null) {
      FlowManager.g(SceneBehaviorModel.class).a(model.getBehaviors(), databaseWrapper);
    }
    return saved;
  }

  @Override
  public final String e() {
    // A row with the same (id, name) is replaced rather than rejected.
    return "INSERT OR REPLACE INTO `SceneDataModel`(`id`,`iconName`,`isDefault`,`lastUpdateDate`,`name`) VALUES (?,?,?,?,?)";
  }

  public final boolean existsInDatabase(SceneDataModel model, i databaseWrapper) {
    // There is no id guard here because the key is text, so this always queries.
    return q.b().a(SceneDataModel.class).a(new p[]{getPrimaryCondition(model)}).b(databaseWrapper);
  }
}
