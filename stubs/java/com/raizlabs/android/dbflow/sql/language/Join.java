// A small stand-in for DBFlow's Join, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class Join<TModel, TFromModel> {
    /**
     * Only INNER exists in this stub; DBFlow's JoinType also offers LEFT_OUTER, CROSS and NATURAL.
     */
    public enum JoinType {
        INNER
    }

    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final JoinType type;
    private final OperatorGroup onConditions = OperatorGroup.clause();

    Join(From<TFromModel> from, Class<TModel> table, JoinType type) {
        this.from = from;
        this.table = table;
        this.type = type;
    }

    public From<TFromModel> on(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            onConditions.and(condition);
        }
        return from;
    }

    void appendJoin(StringBuilder query, List<Object> args) {
        query.append(' ').append(type.name()).append(" JOIN ").append(FlowManager.getTableName(table));
        if (onConditions.size() > 0) {
            query.append(" ON ");
            onConditions.appendConditionToQuery(query, args);
        }
    }
}
