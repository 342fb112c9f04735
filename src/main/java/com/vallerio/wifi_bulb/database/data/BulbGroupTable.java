package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.j;

/**
 * Maps GroupBulb to the Bulb_Group link table. Each row joins one group, by its id, to one bulb,
 * by the mac and type pair that makes up Bulb's key.
 */
public final class BulbGroupTable extends com.raizlabs.android.dbflow.structure.e {
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Long> id = new com.raizlabs.android.dbflow.sql.language.a.b<>(GroupBulb.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> groupId = new com.raizlabs.android.dbflow.sql.language.a.b<>(GroupBulb.class, "group_id");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> bulbMac = new com.raizlabs.android.dbflow.sql.language.a.b<>(GroupBulb.class, "bulb_mac");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> bulbType = new com.raizlabs.android.dbflow.sql.language.a.b<>(GroupBulb.class, "bulb_type");
    public static final com.raizlabs.android.dbflow.sql.language.a.a[] allColumns = new com.raizlabs.android.dbflow.sql.language.a.a[]{id, groupId, bulbMac, bulbType};

    public BulbGroupTable(com.raizlabs.android.dbflow.config.b dbForTable) {
        super(dbForTable);
    }

    public final Class<GroupBulb> a() {
        return GroupBulb.class;
    }

    public final GroupBulb newBulbGroup() {
        return new GroupBulb();
    }

    public final void setId(GroupBulb o, Number newId) {
        o.id = newId.longValue();
    }

    /**
     * Slots start+1 to start+3 follow the column order of the insert in d(): group_id, bulb_mac,
     * bulb_type.
     */
    public final void bindValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, GroupBulb groupBulb, int start) {
        // A null group takes the one-argument form for its slot, so group.id is never read on
        // null.
        if(groupBulb.group != null) {
            sqLiteStatement.a(start + 1, groupBulb.group.id);
        } else {
            sqLiteStatement.a(start + 1);
        }

        // Both bulb slots come from the same bulb. A null bulb therefore leaves mac and type unset
        // together, and the pair is never half filled.
        if(groupBulb.bulb != null) {
            sqLiteStatement.b(start + 2, groupBulb.bulb.mac);
            sqLiteStatement.a(start + 3, groupBulb.bulb.type);
        } else {
            sqLiteStatement.a(start + 2);
            sqLiteStatement.a(start + 3);
        }

    }

    /**
     * Slots 1 to 4 fill the SET list of f() and slot 5 fills its WHERE, so the row is matched by
     * the same id it writes back.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, GroupBulb groupBulb) {
        sqLiteStatement.a(1, groupBulb.id);
        if(groupBulb.group != null) {
            sqLiteStatement.a(2, groupBulb.group.id);
        } else {
            sqLiteStatement.a(2);
        }

        if(groupBulb.bulb != null) {
            sqLiteStatement.b(3, groupBulb.bulb.mac);
            sqLiteStatement.a(4, groupBulb.bulb.type);
        } else {
            sqLiteStatement.a(3);
            sqLiteStatement.a(4);
        }

        // WHERE
        sqLiteStatement.a(5, groupBulb.id);
    }

    public final void bindId(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, GroupBulb groupBulb) {
        sqLiteStatement.a(1, groupBulb.id);
    }

    public final String b() {
        return "`Bulb_Group`";
    }

    public final String h() {
        // The composite foreign key lists bulb_mac and bulb_type in the order of Bulb's PRIMARY
        // KEY(mac, type). No cascade is declared, so rows here stay when a referenced group or
        // bulb is deleted.
        return "CREATE TABLE IF NOT EXISTS `Bulb_Group`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `group_id` INTEGER, `bulb_mac` TEXT ," + "`bulb_type` INTEGER, FOREIGN KEY(`group_id`) REFERENCES " + FlowManager.a(Group.class) + "(`id`)" + " ON UPDATE NO ACTION ON DELETE NO ACTION," + " FOREIGN KEY(`bulb_mac`, `bulb_type`) REFERENCES " + FlowManager.a(Bulb.class) + "(`mac`, `type`) " + "ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(j cursor, GroupBulb o) {
        o.id = cursor.c("_id");
        // A missing column gives -1 and a SQL NULL leaves group null. Otherwise each row costs one
        // extra query to fetch its Group.
        int index_groupId = cursor.getColumnIndex("group_id");
        if(index_groupId != -1 && !cursor.isNull(index_groupId)) {
            o.group = (Group)q.a(new com.raizlabs.android.dbflow.sql.language.a.a[0]).a(Group.class).a(new p[0]).a(GroupTable.id.b(Integer.valueOf(cursor.getInt(index_groupId)))).e();
        } else {
            o.group = null;
        }

        int index_bulbMac = cursor.getColumnIndex("bulb_mac");
        int index_bulbType = cursor.getColumnIndex("bulb_type");
        // The bulb is looked up only when both key columns are present and non-null, since either
        // one alone can't pick out a bulb.
        if(index_bulbMac != -1 && !cursor.isNull(index_bulbMac) && index_bulbType != -1 && !cursor.isNull(index_bulbType)) {
            o.bulb = (Bulb)q.a(new com.raizlabs.android.dbflow.sql.language.a.a[0]).a(Bulb.class).a(new p[0]).a(BulbTable.mac.b(cursor.getString(index_bulbMac))).a(BulbTable.type.b(Integer.valueOf(cursor.getInt(index_bulbType)))).e();
        } else {
            o.bulb = null;
        }

    }

    public final boolean existsInDb(GroupBulb o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        // An id of 0 or less marks an unsaved row, so the query is skipped. AUTOINCREMENT ids
        // start at 1.
        return (o.id > 0 && q.b().a(GroupBulb.class).a(new p[]{this.toValues(o)}).b(wrapper));
    }

    // condition on the primary key
    public final n toValues(GroupBulb o) {
        n clause = n.i();
        clause.a(this.id.b(Long.valueOf(o.id)));
        return clause;
    }

    public final String d() {
        // _id is left out so SQLite assigns it; e() is the form for a row that already carries an
        // id.
        return "INSERT INTO `Bulb_Group`(`group_id`,`bulb_mac`,`bulb_type`) VALUES (?,?,?)";
    }

    public final String e() {
        return "INSERT INTO `Bulb_Group`(`_id`,`group_id`,`bulb_mac`,`bulb_type`) VALUES (?,?,?,?)";
    }

    public final String f() {
        return "UPDATE `Bulb_Group` SET `_id`=?,`group_id`=?,`bulb_mac`=?,`bulb_type`=? WHERE `_id`=?";
    }

    public final String g() {
        return "DELETE FROM `Bulb_Group` WHERE `_id`=?";
    }

    public final n a(Object o) {
        return this.toValues((GroupBulb)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindId(databaseStatement, (GroupBulb)o);
    }

    public final void b(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (GroupBulb)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (GroupBulb)o, i);
    }

    public final void a(j cursor, Object o) {
        this.loadFromCursor(cursor, (GroupBulb)o);
    }

    public final boolean a(Object o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        return this.existsInDb((GroupBulb)o, wrapper);
    }

    public final Object i() {
        return this.newBulbGroup();
    }

    public final void a(Object o, Number id) {
        this.setId((GroupBulb)o, id);
    }
}
