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

// Maps SceneModel objects to rows of the SceneModel table.
public final class SceneModelAdapter extends com.raizlabs.android.dbflow.structure.e {
    public static final b<String> ID = new b<>(SceneModel.class, "id");
    public static final b<String> CREATED_AT = new b<>(SceneModel.class, "createdAt");
    public static final b<String> TITLE = new b<>(SceneModel.class, "title");
    public static final b<String> DATA_ID = new b<>(SceneModel.class, "data_id");
    public static final b<String> DATA_NAME = new b<>(SceneModel.class, "data_name");

    /**
     * Kept in the same order as the table columns: id, createdAt, title, data_id, data_name.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, CREATED_AT, TITLE, DATA_ID, DATA_NAME};

    @Override
    public n a(Object model) {
        return getPrimaryConditionClause((SceneModel) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindPrimaryKey(statement, (SceneModel) model);
    }

    @Override
    public void a(g statement, Object model, int start) {
        bindToStatementWithOffset(statement, (SceneModel) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (SceneModel) model);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return existsInDatabase((SceneModel) model, wrapper);
    }

    @Override
    public void b(g statement, Object model) {
        bindToInsertStatement(statement, (SceneModel) model);
    }

    @Override
    public void d(Object model, i wrapper) {
        bindDataModel((SceneModel) model, wrapper);
    }

    public SceneModelAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<SceneModel> a() {
        return SceneModel.class;
    }

  
    @Override
    public final String b() {
        return "`SceneModel`";
    }

    public final SceneModel newInstance() {
        return new SceneModel();
    }

    /**
     * A null data link is skipped, so nothing is passed the wrapper for it.
     */
    public final void bindDataModel(SceneModel model, i wrapper) {
        if (model.data != null) {
           model.data.a(wrapper);
        }
    }


    /**
     * Positions run from start + 1 to start + 5, so start 0 binds 1 to 5 and start 5 binds 6 to
     * 10.
     */
    public final void bindToStatementWithOffset(g statement, SceneModel model, int start) {
        statement.b(start + 1, model.id);
        statement.b(start + 2, model.name);
        statement.b(start + 3, model.description);

        // Both foreign-key positions are set in either branch, so data_id and data_name always
        // stay paired.
        if (model.data != null) {
            statement.b(start + 4, model.data.uuid);
            statement.b(start + 5, model.data.description);
        } else {
            statement.a(start + 4);
            statement.a(start + 5);
        }
    }

    /**
     * Positions 1 to 5 follow the column order of e() and f(); 6 lines up with the `id`=? in the
     * WHERE of f().
     */
    public final void bindToInsertStatement(g statement, SceneModel model) {
        statement.b(1, model.id);
        statement.b(2, model.name);
        statement.b(3, model.description);

        if (model.data != null) {
            statement.b(4, model.data.uuid);
            statement.b(5, model.data.description);
        } else {
            statement.a(4);
            statement.a(5);
        }
        statement.b(6, model.id);
    }
    public final void bindPrimaryKey(g statement, SceneModel model) {
        statement.b(1, model.id);
    }

    @Override
    public final String e() {
        return "INSERT INTO `SceneModel`(`id`,`createdAt`,`title`,`data_id`,`data_name`) VALUES (?,?,?,?,?)";
    }

  
    @Override
    public final String h() {
        // The composite key (data_id, data_name) points at SceneDataModel (id, name); NO ACTION
        // means changes there do not cascade into scenes.
        return "CREATE TABLE IF NOT EXISTS `SceneModel`(`id` TEXT, `createdAt` TEXT, `title` TEXT, `data_id` TEXT ,`data_name` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`data_id`, `data_name`) REFERENCES " + FlowManager.a(SceneDataModel.class) + "(`id`, `name`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

  
    @Override
    public final String f() {
        return "UPDATE `SceneModel` SET `id`=?,`createdAt`=?,`title`=?,`data_id`=?,`data_name`=? WHERE `id`=?";
    }

    @Override
    public final String g() {
        return "DELETE FROM `SceneModel` WHERE `id`=?";
    }

    public final void loadFromCursor(j cursor, SceneModel model) {
        model.id = cursor.a("id");
        model.name = cursor.a("createdAt");
        model.description = cursor.a("title");
        // The link is looked up only when both key columns are present (index not -1) and
        // non-null; otherwise data is left null.
        int data_idIndex = cursor.getColumnIndex("data_id");
        int data_nameIndex = cursor.getColumnIndex("data_name");
        if (data_idIndex != -1 && !cursor.isNull(data_idIndex) && data_nameIndex != -1 && !cursor.isNull(data_nameIndex)) {
            // Runs one further query per loaded row, matching the stored id and name pair.
            model.data = (SceneDataModel) q.a(new a[0]).a(SceneDataModel.class).a(new p[0]).a(SceneDataModelAdapter.idProperty.b(cursor.getString(data_idIndex))).a(SceneDataModelAdapter.nameProperty.b(cursor.getString(data_nameIndex))).e();
        } else {
            model.data = null;}
    }

    public final boolean existsInDatabase(SceneModel model, i wrapper) {
        return q.b().a(SceneModel.class).a(getPrimaryConditionClause(model)).b(wrapper);
    }

  
    @Override
    public Object i() {
        return newInstance();
    }

    /**
     * Rows are matched on id alone, both for the existence check and for the clause returned by
     * a(Object).
     */
    public final n getPrimaryConditionClause(SceneModel model) {
        n clause = n.i();
        clause.a(ID.b(model.id));
        return clause;
    }
}
