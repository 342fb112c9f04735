package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.j;

/**
 * Maps ModeColor to the ModeColor table. Each row holds one color and the id of the Mode it
 * belongs to.
 */
public final class ModeColorTable extends com.raizlabs.android.dbflow.structure.e {
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> id = new com.raizlabs.android.dbflow.sql.language.a.b<>(ModeColor.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> color = new com.raizlabs.android.dbflow.sql.language.a.b<>(ModeColor.class, "color");
    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> modeId = new com.raizlabs.android.dbflow.sql.language.a.b<>(ModeColor.class, "mode_id");
    public static final com.raizlabs.android.dbflow.sql.language.a.a[] allColumns = new com.raizlabs.android.dbflow.sql.language.a.a[]{id, color, modeId};

    public ModeColorTable(com.raizlabs.android.dbflow.config.b dbForTable) {
        super(dbForTable);
    }

    public final Class<ModeColor> a() {
        return ModeColor.class;
    }

    public final ModeColor newModeColor() {
        return new ModeColor();
    }

    public final void setId(ModeColor o, Number newId) {
        // Ids must fit in an int; intValue drops the high bits of a larger value.
        o.id = newId.intValue();
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, ModeColor modeColor, int start) {
        sqLiteStatement.a(start + 1, modeColor.color);
        // A null mode takes the one-argument form for the mode_id slot, so mode.id is never read
        // on null.
        if(modeColor.mode != null) {
            sqLiteStatement.a(start + 2, modeColor.mode.id);
        } else {
            sqLiteStatement.a(start + 2);
        }

    }

    /**
     * Slots 1 to 3 fill the SET list of f() and slot 4 fills its WHERE, so the update matches on
     * the same id it writes.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, ModeColor modeColor) {
        sqLiteStatement.a(1, modeColor.id);
        sqLiteStatement.a(2, modeColor.color);
        if(modeColor.mode != null) {
            sqLiteStatement.a(3, modeColor.mode.id);
        } else {
            sqLiteStatement.a(3);
        }

        // WHERE
        sqLiteStatement.a(4, modeColor.id);
    }

    public final void bindId(com.raizlabs.android.dbflow.structure.b.g sqLiteStatement, ModeColor modeColor) {
        sqLiteStatement.a(1, modeColor.id);
    }

    public final String b() {
        return "`ModeColor`";
    }

    public final String h() {
        // No cascade is declared, so deleting a Mode leaves its ModeColor rows holding the old
        // mode_id.
        return "CREATE TABLE IF NOT EXISTS `ModeColor`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `color` INTEGER, " +
                "`mode_id` INTEGER, FOREIGN KEY(`mode_id`) REFERENCES " + FlowManager.a(Mode.class)
                + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(j cursor, ModeColor o) {
        o.id = cursor.b("id");
        o.color = cursor.b("color");
        int index_modeId = cursor.getColumnIndex("mode_id");
        // Unlike Bulb_Group, no query runs here. Other Mode fields keep their defaults, so callers
        // that need them must load the Mode themselves.
        if(index_modeId != -1 && !cursor.isNull(index_modeId)) {
            // only the key of the referenced mode is loaded
            o.mode = new Mode();
            o.mode.id = cursor.getInt(index_modeId);
        } else {
            o.mode = null;
        }

    }

    public final boolean existsInDb(ModeColor o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        // Ids of 0 or less count as unsaved without a query.
        return (o.id > 0 && q.b().a(ModeColor.class).a(new p[]{this.toValues(o)}).b(wrapper));
    }

    // condition on the primary key
    public final n toValues(ModeColor o) {
        n clause = n.i();
        clause.a(this.id.b(Integer.valueOf(o.id)));
        return clause;
    }

    public final String d() {
        // id is left out so SQLite assigns it; e() is the form for a row that already has one.
        return "INSERT INTO `ModeColor`(`color`,`mode_id`) VALUES (?,?)";
    }

    public final String e() {
        return "INSERT INTO `ModeColor`(`id`,`color`,`mode_id`) VALUES (?,?,?)";
    }

    public final String f() {
        return "UPDATE `ModeColor` SET `id`=?,`color`=?,`mode_id`=? WHERE `id`=?";
    }

    public final String g() {
        return "DELETE FROM `ModeColor` WHERE `id`=?";
    }

    public final n a(Object o) {
        return this.toValues((ModeColor)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindId(databaseStatement, (ModeColor)o);
    }

    public final void b(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        this.bindAllValues(databaseStatement, (ModeColor)o);
    }

    public final void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o, int i) {
        this.bindValues(databaseStatement, (ModeColor)o, i);
    }

    public final void a(j cursor, Object o) {
        this.loadFromCursor(cursor, (ModeColor)o);
    }

    public final boolean a(Object o, com.raizlabs.android.dbflow.structure.b.i wrapper) {
        return this.existsInDb((ModeColor)o, wrapper);
    }

    public final Object i() {
        return this.newModeColor();
    }

    public final void a(Object o, Number id) {
        this.setId((ModeColor)o, id);
    }
}
