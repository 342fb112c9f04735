// A small stand-in for DBFlow's QueryTransaction, written from the app's calls.
package com.raizlabs.android.dbflow.structure.database.transaction;

import java.util.List;

public class QueryTransaction {

    public interface QueryResultListCallback<T> {
        /**
         * transaction is null here: the app never reads it.
         */
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }
}
