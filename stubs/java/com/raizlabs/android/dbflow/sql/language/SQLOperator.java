// A small stand-in for DBFlow's SQLOperator, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition: writes its SQL with ? placeholders and adds the values to args, in order.
 */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
