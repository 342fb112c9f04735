// A small stand-in for DBFlow's From, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds SQL with ? placeholders, and joins fill args; DBFlow's From writes values into the SQL
 * text and takes no args.
 */
public class From<T> extends BaseModelQueriable<T> {
    final String statement;
    private final List<Join<?, T>> joins = new ArrayList<>();

    From(String statement, Class<T> table) {
        super(table);
        this.statement = statement;
    }

    public <J> Join<J, T> join(Class<J> table, Join.JoinType joinType) {
        Join<J, T> join = new Join<>(this, table, joinType);
        joins.add(join);
        return join;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    @Override
    String getStatement() {
        return statement;
    }

    @Override
    String getQuery(String statement, List<Object> args) {
        StringBuilder query = new StringBuilder(statement).append(" FROM ").append(FlowManager.getTableName(getTable()));
        for (Join<?, T> join : joins) {
            join.appendJoin(query, args);
        }
        return query.toString();
    }
}
