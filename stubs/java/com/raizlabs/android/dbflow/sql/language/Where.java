// A small stand-in for DBFlow's Where, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * Values reach args as ? parameters in condition order; DBFlow's Where writes them into the SQL
 * text instead.
 */
public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final StringBuilder groupBy = new StringBuilder();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    Where(From<T> from, SQLOperator... conditions) {
        super(from.getTable());
        this.from = from;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.append(groupBy.length() == 0 ? " GROUP BY " : ",").append(property.getQuery());
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",").append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    @Override
    String getStatement() {
        return from.statement;
    }

    @Override
    String getQuery(String statement, List<Object> args) {
        StringBuilder query = new StringBuilder(from.getQuery(statement, args));
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        query.append(groupBy).append(orderBy);
        if (limit >= 0) query.append(" LIMIT ").append(limit);
        return query.toString();
    }
}
