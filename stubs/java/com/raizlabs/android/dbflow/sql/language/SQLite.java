// A small stand-in for DBFlow's SQLite query builder, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        if (properties.length == 0) return new Select("SELECT *");
        StringBuilder columns = new StringBuilder("SELECT ");
        for (int i = 0; i < properties.length; i++) {
            columns.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return new Select(columns.toString());
    }

    /**
     * The properties are ignored and COUNT(*) is always written, whereas DBFlow counts the given
     * columns and uses COUNT(*) only when none are given.
     */
    public static Select selectCountOf(IProperty... properties) {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
