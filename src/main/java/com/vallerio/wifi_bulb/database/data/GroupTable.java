package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.j;

/**
 * Maps Group to the Group table with an autoincrement int id. The note field is stored in the
 * remoteId column and visible in onServer.
 */
public final class GroupTable extends com.raizlabs.android.dbflow.structure.e {
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> id = new com.raizlabs.android.dbflow.sql.language.a.b<>(Group.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> name = new com.raizlabs.android.dbflow.sql.language.a.b<>(Group.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> type = new com.raizlabs.android.dbflow.sql.language.a.b<>(Group.class, "type");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> remoteId = new com.raizlabs.android.dbflow.sql.language.a.b<>(Group.class, "remoteId");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Boolean> onServer = new com.raizlabs.android.dbflow.sql.language.a.b<>(Group.class, "onServer");
    public static final com.raizlabs.android.dbflow.sql.language.a.a[] allColumns = new com.raizlabs.android.dbflow.sql.language.a.a[]{id, name, type, remoteId, onServer};

    public GroupTable(com.raizlabs.android.dbflow.config.b dbForTable) {
        super(dbForTable);
    }

    public final Class<Group> a() {
        return Group.class;
    }

    public final Group newGroup() {
        return new Group();
    }

    public final void setId(Group o, Number newId) {
        // Ids must fit in an int; intValue keeps only the low 32 bits of a larger generated id.
        o.id = newId.intValue();
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, Group group, int start) {
        sqLiteStatement.b(start + 1, group.name);
        sqLiteStatement.a(start + 2, group.type);
        sqLiteStatement.b(start + 3, group.note);
        // visible is stored as 1 or 0 because the onServer column is INTEGER.
        sqLiteStatement.a(start + 4, group.visible?1L:0L);
    }

    public final void bindAllValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, Group group) {
        // Slots 1 to 5 fill the SET list of f() and slot 6 fills its WHERE, so the update is
        // matched by the id it writes.
        sqLiteStatement.a(1, group.id);
        sqLiteStatement.b(2, group.name);
        sqLiteStatement.a(3, group.type);
        sqLiteStatement.b(4, group.note);
        sqLiteStatement.a(5, group.visible?1L:0L);
        // WHERE
        sqLiteStatement.a(6, group.id);
    }

    public final void bindId(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, Group group) {
        sqLiteStatement.a(1, group.id);
    }

    public final String b() {
        return "`Group`";
    }

    public final String h() {
        // name is UNIQUE ON CONFLICT FAIL: saving a second group with an existing name makes that
        // statement fail.
        return "CREATE TABLE IF NOT EXISTS `Group`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT UNIQUE ON CONFLICT FAIL, `type` INTEGER, `remoteId` TEXT, `onServer` INTEGER)";
    }

    public final void loadFromCursor(j cursor, Group o) {
        o.id = cursor.b("id");
        o.name = cursor.a("name");
        o.type = cursor.b("type");
        o.note = cursor.a("remoteId");

        // A missing onServer column or a NULL value reads as not visible, so visible never keeps a
        // value from an earlier load.
        int index_onServer = cursor.getColumnIndex("onServer");
        if(index_onServer != -1 && !cursor.isNull(index_onServer))
            o.visible = cursor.d(index_onServer);
        else
            o.visible = false;

    }

    public final boolean existsInDb(Group o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        // Ids of 0 or less count as unsaved and skip the query.
        return (o.id > 0 && q.b().a(Group.class).a(new p[]{this.toValues(o)}).b(wrapper));
    }

    // condition on the primary key
    public final n toValues(Group o) {
        n clause = n.i();
        clause.a(this.id.b(Integer.valueOf(o.id)));
        return clause;
    }

    public final String d() {
        return "INSERT INTO `Group`(`name`,`type`,`remoteId`,`onServer`) VALUES (?,?,?,?)";
    }

    public final String e() {
        return "INSERT INTO `Group`(`id`,`name`,`type`,`remoteId`,`onServer`) VALUES (?,?,?,?,?)";
    }

    public final String f() {
        return "UPDATE `Group` SET `id`=?,`name`=?,`type`=?,`remoteId`=?,`onServer`=? WHERE `id`=?";
    }

    public final String g() {
        return "DELETE FROM `Group` WHERE `id`=?";
    }

    public final n a(Object o) {
        return this.toValues((Group)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindId(databaseStatement, (Group)o);
    }

    public final void b(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (Group)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (Group)o, i);
    }

    public final void a(j cursor, Object o) {
        this.loadFromCursor(cursor, (Group)o);
    }

    public final boolean a(Object o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        return this.existsInDb((Group)o, wrapper);
    }

    public final Object i() {
        return this.newGroup();
    }

    public final void a(Object o, Number id) {
        this.setId((Group)o, id);
    }
}
