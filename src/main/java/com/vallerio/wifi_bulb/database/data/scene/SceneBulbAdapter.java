package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.g;
import com.raizlabs.android.dbflow.structure.b.i;
import com.raizlabs.android.dbflow.structure.b.j;

/**
 * DBFlow model adapter for the `SceneBulb` table.
 */
public final class SceneBulbAdapter extends com.raizlabs.android.dbflow.structure.e {
  /**
   * The `mac` column is held in the model's address field, both when binding and when loading.
   */
  public static final b<Long> idProperty = new b<>(SceneBulb.class, "id");

  public static final b<String> macProperty = new b<>(SceneBulb.class, "mac");

  public static final b<String> nameProperty = new b<>(SceneBulb.class, "name");

  public static final a[] allProperties = new a[] { idProperty, macProperty, nameProperty};

  // Untyped adapter methods; each forwards to its typed counterpart below.
  @Override
  public n a(Object model) {
    return getPrimaryCondition((SceneBulb) model);
  }

  @Override
  public void a(g st, Object model) {
    bindIdValue(st, (SceneBulb) model);
  }

  @Override
  public void a(g st, Object model, int start) {
    bindValuesWithOffset(st, (SceneBulb) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (SceneBulb) model);
  }

  @Override
  public void a(Object model, Number id) {
    setId((SceneBulb) model, id);
  }

  @Override
  public boolean a(Object model, i databaseWrapper) {
    return existsInDatabase((SceneBulb) model, databaseWrapper);
  }

  @Override
  public void b(g st, Object model) {
    bindInsertValues(st, (SceneBulb) model);
  }

  @Override
  public Object i() {
    return newInstance();
  }

  public SceneBulbAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<SceneBulb> a() {
    return SceneBulb.class;
  }

  public final SceneBulb newInstance() {
    return new SceneBulb();
  }

  @Override
  public final String b() {
    return "`SceneBulb`";
  }

  @Override
  public final String d() {
    return "INSERT INTO `SceneBulb`(`mac`,`name`) VALUES (?,?)";
  }

  @Override
  public final String e() {
    return "INSERT INTO `SceneBulb`(`id`,`mac`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String h() {
    return "CREATE TABLE IF NOT EXISTS `SceneBulb`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mac` TEXT, `name` TEXT)";
  }

  @Override
  public final String f() {
    return "UPDATE `SceneBulb` SET `id`=?,`mac`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String g() {
    return "DELETE FROM `SceneBulb` WHERE `id`=?";
  }

  public final void setId(SceneBulb model, Number id) {
    model.id = id.longValue();
  }

  /**
   * Binds mac and name only. This matches the INSERT without `id`, so AUTOINCREMENT picks the key.
   */
  public final void bindValuesWithOffset(g st, SceneBulb model, int start) {
    st.b((start + 1), model.address);
    st.b((start + 2), model.name);
  }

  /**
   * The four slots match the UPDATE statement: id, mac and name for SET, then id again for WHERE.
   */
  public final void bindInsertValues(g st, SceneBulb model) {
    st.a(1, model.id);
    st.b(2, model.address);
    st.b(3, model.name);
    st.a(4, model.id);
  }

  public final void bindIdValue(g st, SceneBulb model) {
    // Slot 1 is the `id` placeholder of the DELETE statement.
    st.a(1, model.id);
  }

  public final void loadFromCursor(j cursor, SceneBulb model) {
    model.id = cursor.c("id");
    model.address = cursor.a("mac");
    model.name = cursor.a("name");
  }

  public final n getPrimaryCondition(SceneBulb model) {
    n clause = n.i();
    clause.a(idProperty.b(model.id));
    return clause;
  }

  public final boolean existsInDatabase(SceneBulb model, i databaseWrapper) {
    // An id of 0 or below counts as never inserted and returns false without querying.
    return model.id > 0 && q.b().a(SceneBulb.class).a(new p[]{getPrimaryCondition(model)}).b(databaseWrapper);
  }
}
