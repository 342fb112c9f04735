// A small stand-in for DBFlow's Operator, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Collection;
import java.util.List;

/**
 * column operation value; a value is passed as a parameter, a property as its column, a
 * collection as a list of parameters. Booleans are stored as 1 and 0.
 */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;
    private final boolean valueSet;

    public Operator(String column, String operation) {
        this(column, operation, null, false);
    }

    public Operator(String column, String operation, Object value) {
        this(column, operation, value, true);
    }

    private Operator(String column, String operation, Object value, boolean valueSet) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.valueSet = valueSet;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(operation);
        if (!valueSet) return;
        if (value instanceof IProperty) {
            query.append(((IProperty) value).getQuery());
        } else if (value instanceof Collection) {
            query.append('(');
            String separator = "";
            for (Object item : (Collection<?>) value) {
                query.append(separator).append('?');
                args.add(parameter(item));
                separator = ",";
            }
            query.append(')');
        } else if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(parameter(value));
        }
    }

    private static Object parameter(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value;
    }
}
