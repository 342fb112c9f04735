package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.j;

public final class BulbColorAdapter extends com.raizlabs.android.dbflow.structure.e {

    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> ID =
            new com.raizlabs.android.dbflow.sql.language.a.b<>(BulbColor.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.a.b<Integer> COLOR =
            new com.raizlabs.android.dbflow.sql.language.a.b<>(BulbColor.class, "color");

    /**
     * Listed in the table's column order: id, then color.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.a[] ALL_COLUMN_PROPERTIES = {ID, COLOR};

    // Untyped entry points required by the raw adapter base class
    @Override
    public n a(Object o) {
        // Each untyped override casts its argument, so anything but a BulbColor throws
        // ClassCastException.
        return toValues((BulbColor) o);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        bindToDeleteStatement(databaseStatement, (BulbColor) o);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o, int i) {
        bindValues(databaseStatement, (BulbColor) o, i);
    }

    @Override
    public void a(j cursor, Object o) {
        loadFromCursor(cursor, (BulbColor) o);
    }

    @Override
    public void a(Object o, Number number) {
        setId((BulbColor) o, number);
    }

    @Override
    public boolean a(Object o, com.raizlabs.android.dbflow.structure.b.i databaseWrapper) {
        return existsInDb((BulbColor) o, databaseWrapper);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.structure.b.g databaseStatement, Object o) {
        bindAllValues(databaseStatement, (BulbColor) o);
    }

    public final Class<BulbColor> a() {
        return BulbColor.class;
    }

    public final String b() {
        return "`BulbColor`";
    }

    /**
     * Fills one placeholder at position i + 1, matching the single placeholder of the insert in
     * d().
     */
    public final void bindValues(com.raizlabs.android.dbflow.structure.b.g databaseStatement, BulbColor bulbColor, int i) {
        databaseStatement.a(i + 1, bulbColor.color);
    }

    /**
     * Three bindings for the UPDATE in f(): the new id, the color, then the id again for the WHERE
     * clause.
     */
    public final void bindAllValues(com.raizlabs.android.dbflow.structure.b.g databaseStatement, BulbColor bulbColor) {
        databaseStatement.a(1, bulbColor.id);
        databaseStatement.a(2, bulbColor.color);
        databaseStatement.a(3, bulbColor.id);
    }

    public final void loadFromCursor(j cursor, BulbColor bulbColor) {
        bulbColor.id = cursor.b("id");
        bulbColor.color = cursor.b("color");
    }

    public final boolean existsInDb(BulbColor bulbColor, com.raizlabs.android.dbflow.structure.b.i databaseWrapper) {
        // An id of 0 or less returns false before the right-hand side runs, so unsaved colors
        // count as absent.
        return bulbColor.id > 0 && q.b().a(BulbColor.class).a(new p[]{toValues(bulbColor)}).b(databaseWrapper);
    }

    public BulbColorAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
        super(databaseHolder);
    }

    public final String d() {
        // Leaves id out so AUTOINCREMENT assigns it.
        return "INSERT INTO `BulbColor`(`color`) VALUES (?)";
    }

    public final String e() {
        // Writes an explicit id, which replaces the generated one.
        return "INSERT INTO `BulbColor`(`id`,`color`) VALUES (?,?)";
    }

    public final String f() {
        // Also sets id, so the id is bound twice: once in SET and once in WHERE.
        return "UPDATE `BulbColor` SET `id`=?,`color`=? WHERE `id`=?";
    }

    public final String g() {
        // Deletes by id only; bindToDeleteStatement binds that single placeholder.
        return "DELETE FROM `BulbColor` WHERE `id`=?";
    }

    public final String h() {
        // isStub has no column, so it is never stored, and a loaded color keeps the default false.
        return "CREATE TABLE IF NOT EXISTS `BulbColor`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `color` INTEGER)";
    }

    public final n toValues(BulbColor bulbColor) {
        // Built from id alone.
        n e = n.i();
        e.a(ID.b(Integer.valueOf(bulbColor.id)));
        return e;
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.b.g databaseStatement, BulbColor bulbColor) {
        databaseStatement.a(1, bulbColor.id);
    }

    public final void setId(BulbColor bulbColor, Number number) {
        // Narrows to int; values above Integer.MAX_VALUE wrap around.
        bulbColor.id = number.intValue();
    }

    public final BulbColor newBulbColor() {
        return new BulbColor();
    }

    @Override
    public final BulbColor i() {
        return newBulbColor();
    }
}
