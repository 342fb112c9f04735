package com.vallerio.wifi_bulb.database.data;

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
 * Maps Mode to the `Mode` table. Column names differ from field names: speed holds brightness and
 * transition holds temperature. Bind and load order must follow the column list, not the field
 * names.
 */
public final class ModeAdapter extends e {
    public static final b<Integer> ID = new b(Mode.class, "id");
    public static final b<Integer> SPEED = new b(Mode.class, "speed");
    public static final b<String> NAME = new b(Mode.class, "name");
    public static final b<Byte> TRANSITION = new b(Mode.class, "transition");
    /**
     * Same order as the table columns: id, speed, name, transition.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, SPEED, NAME, TRANSITION};

    // Untyped adapter entry points, each delegating to the typed method for Mode
    @Override
    public n a(Object o) {
        return getPrimaryConditionClause((Mode) o);
    }

    @Override
    public void a(g statement, Object o) {
        bindId(statement, (Mode) o);
    }

    @Override
    public void a(g statement, Object o, int startBindIndex) {
        bindValuesWithOffset(statement, (Mode) o, startBindIndex);
    }

    @Override
    public void a(j cursor, Object o) {
        loadFromCursor(cursor, (Mode) o);
    }

    @Override
    public void a(Object o, Number id) {
        assignId((Mode) o, id);
    }

    @Override
    public boolean a(Object o, i databaseWrapper) {
        return exists((Mode) o, databaseWrapper);
    }

    @Override
    public void b(g statement, Object o) {
        bindAllValues(statement, (Mode) o);
    }

    @Override
    public boolean b(Object o) {
        return deleteWithColors((Mode) o);
    }

    @Override
    public boolean b(Object o, i wrapper) {
        return deleteWithColors((Mode) o, wrapper);
    }

    @Override
    public boolean c(Object o) {
        return updateWithColors((Mode) o);
    }

    @Override
    public boolean c(Object o, i wrapper) {
        return updateWithColors((Mode) o, wrapper);
    }

    @Override
    public boolean d(Object o) {
        return insertWithColors((Mode) o);
    }

    @Override
    public Object i() {
        return createModel();
    }

    public ModeAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public Class<Mode> a() {
        return Mode.class;
    }

    public Mode createModel() {
        return new Mode();
    }

    public void assignId(Mode model, Number id) {
        model.id = id.intValue();
    }

    /**
     * Binds the three values after id, matching the three placeholders of the id-less INSERT. With
     * startBindIndex 0 they land at positions 1 to 3.
     */
    public void bindValuesWithOffset(g statement, Mode mode, int startBindIndex) {
        statement.a(startBindIndex + 1, mode.brightness);
        statement.b(startBindIndex + 2, mode.name);
        statement.a(startBindIndex + 3, mode.temperature);
    }

    /**
     * Positions 1 to 4 fill the UPDATE SET list and position 5 fills WHERE `id`=?, so the row is
     * matched by the model's current id.
     */
    public void bindAllValues(g statement, Mode mode) {
        statement.a(1, mode.id);
        statement.a(2, mode.brightness);
        statement.b(3, mode.name);
        statement.a(4, mode.temperature);
        statement.a(5, mode.id);
    }

    public void bindId(g statement, Mode mode) {
        statement.a(1, mode.id);
    }

    public void loadFromCursor(j cursor, Mode mode) {
        mode.id = cursor.b("id");
        mode.brightness = cursor.b("speed");
        mode.name = cursor.a("name");
        // A missing column or a NULL leaves temperature at 0. The byte cast keeps only the low 8
        // bits, so a stored 300 reads back as 44.
        int index_transition = cursor.getColumnIndex("transition");
        if (index_transition == -1 || cursor.isNull(index_transition)) {
            mode.temperature = (byte)0;
        } else {
            mode.temperature = (byte)cursor.getInt(index_transition);
        }

        mode.getColors();
    }

    public boolean exists(Mode mode, i databaseWrapper) {
        // An id of 0 or less skips the query and reports false. AUTOINCREMENT ids start at 1, so a
        // Mode that has never been saved never counts as existing.
        return mode.id > 0 && q.b().a(Mode.class).a(getPrimaryConditionClause(mode)).b(databaseWrapper);
    }

    public n getPrimaryConditionClause(Mode mode) {
        n clause = n.i();
        clause.a(ID.b(mode.id));
        return clause;
    }

    /**
     * Returns only the result of the Mode step; the ModeColor step does not change it. colors is
     * cleared even when the Mode step fails.
     */
    public boolean deleteWithColors(Mode mode) {
        boolean success = super.b(mode);
        if (mode.getColors() != null) {
            FlowManager.g(ModeColor.class).c(mode.getColors());
        }

        mode.colors = null;
        return success;
    }

    public boolean deleteWithColors(Mode mode, i wrapper) {
        boolean success = super.b(mode, wrapper);
        if (mode.getColors() != null) {
            FlowManager.g(ModeColor.class).b(mode.getColors(), wrapper);
        }

        mode.colors = null;
        return success;
    }

    /**
     * As in deleteWithColors, the ModeColor step runs whenever colors is non-null, whatever
     * success is.
     */
    public boolean insertWithColors(Mode mode) {
        boolean success = super.d(mode);
        if (mode.getColors() != null) {
            FlowManager.g(ModeColor.class).a(mode.getColors());
        }

        return success;
    }

    public boolean updateWithColors(Mode mode) {
        boolean success = super.c(mode);
        if (mode.getColors() != null) {
            FlowManager.g(ModeColor.class).b(mode.getColors());
        }

        return success;
    }

    public boolean updateWithColors(Mode mode, i wrapper) {
        boolean success = super.c(mode, wrapper);
        if (mode.getColors() != null) {
            FlowManager.g(ModeColor.class).a(mode.getColors(), wrapper);
        }

        return success;
    }

    @Override
    public final String b() {
        return "`Mode`";
    }

    @Override
    public final String d() {
        // Leaves out id so SQLite assigns it.
        return "INSERT INTO `Mode`(`speed`,`name`,`transition`) VALUES (?,?,?)";
    }

    @Override
    public final String e() {
        return "INSERT INTO `Mode`(`id`,`speed`,`name`,`transition`) VALUES (?,?,?,?)";
    }

    @Override
    public final String f() {
        return "UPDATE `Mode` SET `id`=?,`speed`=?,`name`=?,`transition`=? WHERE `id`=?";
    }

    @Override
    public final String g() {
        return "DELETE FROM `Mode` WHERE `id`=?";
    }

    @Override
    public final String h() {
        // Inserting a name that already exists fails the statement instead of replacing the row.
        return "CREATE TABLE IF NOT EXISTS `Mode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `speed` INTEGER, `name` TEXT UNIQUE ON CONFLICT FAIL, `transition` INTEGER)";
    }
}
