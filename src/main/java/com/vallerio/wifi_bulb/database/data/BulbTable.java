package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.j;

/**
 * Maps Bulb to the Bulb table, keyed by the pair mac and type rather than a generated id. That is
 * why there is no setId and no insert without the key.
 */
public final class BulbTable extends com.raizlabs.android.dbflow.structure.e {
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> mac = new com.raizlabs.android.dbflow.sql.language.a.b<>(Bulb.class, "mac");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> name = new com.raizlabs.android.dbflow.sql.language.a.b<>(Bulb.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> type = new com.raizlabs.android.dbflow.sql.language.a.b<>(Bulb.class, "type");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> remoteId = new com.raizlabs.android.dbflow.sql.language.a.b<>(Bulb.class, "remoteId");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<String> ip = new com.raizlabs.android.dbflow.sql.language.a.b<>(Bulb.class, "ip");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Long> dateSaved = new com.raizlabs.android.dbflow.sql.language.a.b<>(Bulb.class, "dateSaved");
    public static final com.raizlabs.android.dbflow.sql.language.a.a[] allColumns = new com.raizlabs.android.dbflow.sql.language.a.a[]{mac, name, type, remoteId, ip, dateSaved};

    public BulbTable(com.raizlabs.android.dbflow.config.b dbForTable) {
        super(dbForTable);
    }

    public final Class<Bulb> a() {
        return Bulb.class;
    }

    public final Bulb newBulb() {
        return new Bulb();
    }

    /**
     * Slot start+4 carries model but lands in the remoteId column, following the column order of
     * e(). loadFromCursor reads remoteId back into model, so the two must change together.
     */
    public final void bindValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, Bulb bulb, int start) {
        sqLiteStatement.b(start + 1, bulb.mac);
        sqLiteStatement.b(start + 2, bulb.name);
        sqLiteStatement.a(start + 3, bulb.type);
        sqLiteStatement.b(start + 4, bulb.model);
        sqLiteStatement.b(start + 5, bulb.ip);
        sqLiteStatement.a(start + 6, bulb.dateSaved);
    }

    /**
     * Six SET slots are followed by two WHERE slots, matching the eight placeholders of f(). The
     * row is found by the same mac and type it writes.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, Bulb bulb) {
        sqLiteStatement.b(1, bulb.mac);
        sqLiteStatement.b(2, bulb.name);
        sqLiteStatement.a(3, bulb.type);
        sqLiteStatement.b(4, bulb.model);
        sqLiteStatement.b(5, bulb.ip);
        sqLiteStatement.a(6, bulb.dateSaved);

        // WHERE
        sqLiteStatement.b(7, bulb.mac);
        sqLiteStatement.a(8, bulb.type);
    }

    public final void bindPrimaryKey(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Bulb bulb) {
        databaseStatement.b(1, bulb.mac);
        databaseStatement.a(2, bulb.type);
    }

    public final String b() {
        return "`Bulb`";
    }

    public final String h() {
        // The key is the pair, so the same mac may appear once per type. Bulb_Group's foreign key
        // relies on this column order.
        return "CREATE TABLE IF NOT EXISTS `Bulb`(" +
                "`mac` TEXT, " +
                "`name` TEXT, " +
                "`type` INTEGER, " +
                "`remoteId` TEXT, " +
                "`ip` TEXT, " +
                "`dateSaved` INTEGER, " +
                "PRIMARY KEY(`mac`, `type`))";
    }

    public final void loadFromCursor(j cursor, Bulb o) {
        o.mac = cursor.a("mac");
        o.name = cursor.a("name");
        o.type = cursor.b("type");
        o.model = cursor.a("remoteId");
        o.ip = cursor.a("ip");
        o.dateSaved = cursor.c("dateSaved");

    }

    /**
     * There is no id > 0 shortcut here. The key comes from the caller, so existence is always
     * checked with a query.
     */
    public final boolean existsInDb(Bulb o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        return (q.b()
                .a(Bulb.class)
                .a(new p[]{this.toValues(o)})
                .b(wrapper));
    }

    // condition on the primary key (mac and type)
    public final n toValues(Bulb o) {
        n clause = n.i();
        // Both conditions are needed, because the same mac with a different type is a separate
        // row.
        clause.a(mac.b(o.mac));
        clause.a(type.b(o.type));
        return clause;
    }

    public final String e() {
        return "INSERT INTO `Bulb`(`mac`,`name`,`type`,`remoteId`,`ip`,`dateSaved`) VALUES (?,?,?,?,?,?)";
    }

    public final String f() {
        return "UPDATE `Bulb` SET `mac`=?,`name`=?,`type`=?," +
                "`remoteId`=?,`ip`=?,`dateSaved`=? WHERE `mac`=? AND `type`=?";
    }

    public final String g() {
        return "DELETE FROM `Bulb` WHERE `mac`=? AND `type`=?";
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindPrimaryKey(databaseStatement, (Bulb)o);
    }

    public final void b(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (Bulb)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (Bulb)o, i);
    }

    public final void a(j cursor, Object o) {
        this.loadFromCursor(cursor, (Bulb)o);
    }

    public final boolean a(Object o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        return this.existsInDb((Bulb) o, wrapper);
    }

    public final Object i() {
        return this.newBulb();
    }

    public final n a(Object o) {
        return this.toValues((Bulb) o);
    }
}
