package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.b.g;
import com.raizlabs.android.dbflow.structure.b.i;
import com.raizlabs.android.dbflow.structure.b.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Maps WifiNetwork to the `Network` table, keyed by address.
 */
public final class NetworkAdapter extends e {
    public static final b<String> PASSWORD = new b(WifiNetwork.class, "password");
    public static final b<String> ADDRESS = new b(WifiNetwork.class, "address");
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{PASSWORD, ADDRESS};

    // Untyped adapter entry points, each delegating to the typed method for WifiNetwork
    @Override
    public n a(Object o) {
        return getPrimaryConditionClause((WifiNetwork) o);
    }

    @Override
    public void a(g statement, Object o) {
        bindPrimaryKey(statement, (WifiNetwork) o);
    }

    @Override
    public void a(g statement, Object o, int startBindIndex) {
        bindValuesWithOffset(statement, (WifiNetwork) o, startBindIndex);
    }

    @Override
    public void a(j cursor, Object o) {
        loadFromCursor(cursor, (WifiNetwork) o);
    }

    @Override
    public boolean a(Object o, i databaseWrapper) {
        return exists((WifiNetwork) o, databaseWrapper);
    }

    @Override
    public void b(g statement, Object o) {
        bindAllValues(statement, (WifiNetwork) o);
    }

    @Override
    public Object i() {
        return createModel();
    }

    public NetworkAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public Class<WifiNetwork> a() {
        return WifiNetwork.class;
    }

    public WifiNetwork createModel() {
        return new WifiNetwork();
    }

    public void bindValuesWithOffset(g statement, WifiNetwork network, int startBindIndex) {
        statement.b(startBindIndex + 1, network.password);
        statement.b(startBindIndex + 2, network.address);
    }

    /**
     * Positions 1 and 2 fill the SET list and position 3 fills the WHERE clause. Both use the
     * current address, so changing address on a loaded model makes the update match the new
     * address, not the stored one.
     */
    public void bindAllValues(g statement, WifiNetwork network) {
        statement.b(1, network.password);
        statement.b(2, network.address);
        statement.b(3, network.address);
    }

    public void bindPrimaryKey(g statement, WifiNetwork network) {
        statement.b(1, network.address);
    }

    public void loadFromCursor(j cursor, WifiNetwork network) {
        network.password = cursor.a("password");
        network.address = cursor.a("address");
    }

    public boolean exists(WifiNetwork network, i databaseWrapper) {
        // Unlike ModeAdapter there is no id guard; this always queries by address.
        return q.b().a(WifiNetwork.class).a(getPrimaryConditionClause(network)).b(databaseWrapper);
    }

    public n getPrimaryConditionClause(WifiNetwork network) {
        n clause = n.i();
        clause.a(ADDRESS.b(network.address));
        return clause;
    }

    @Override
    public final String b() {
        return "`Network`";
    }

    @Override
    public final String e() {
        // Two placeholders, bound in the same order by bindValuesWithOffset: password, then
        // address.
        return "INSERT INTO `Network`(`password`,`address`) VALUES (?,?)";
    }

    @Override
    public final String f() {
        return "UPDATE `Network` SET `password`=?,`address`=? WHERE `address`=?";
    }

    @Override
    public final String g() {
        return "DELETE FROM `Network` WHERE `address`=?";
    }

    @Override
    public final String h() {
        // address is the only key, so a second network with the same address conflicts with the
        // first.
        return "CREATE TABLE IF NOT EXISTS `Network`(`password` TEXT, `address` TEXT, PRIMARY KEY(`address`))";
    }
}
