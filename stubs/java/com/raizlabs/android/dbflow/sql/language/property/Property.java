// A small stand-in for DBFlow's Property, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/**
 * A column of a table, and the conditions on it that the app builds.
 */
public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return "`" + columnName + "`";
    }

    public Operator<T> eq(T value) {
        return new Operator<>(getQuery(), "=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> eq(IProperty property) {
        return new Operator<>(getQuery(), "=", property);
    }

    public Operator<T> in(Collection<T> values) {
        return new Operator<>(getQuery(), " IN ", values);
    }

    public Operator<T> isNull() {
        return new Operator<>(getQuery(), " IS NULL");
    }
}
