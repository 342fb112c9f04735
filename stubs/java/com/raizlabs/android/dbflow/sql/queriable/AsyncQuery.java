// A small stand-in for DBFlow's AsyncQuery, written from the app's calls.
package com.raizlabs.android.dbflow.sql.queriable;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

/**
 * Runs the query later on the main thread and hands the rows to the callback there, so the
 * callback may touch views. With no callback the statement is run for its effect.
 */
public class AsyncQuery<T> {
    private final BaseModelQueriable<T> modelQueriable;
    private QueryTransaction.QueryResultListCallback<T> queryResultListCallback;

    public AsyncQuery(BaseModelQueriable<T> modelQueriable) {
        this.modelQueriable = modelQueriable;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        queryResultListCallback = callback;
        return this;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (queryResultListCallback == null) {
                modelQueriable.execute();
            } else {
                queryResultListCallback.onListQueryResult(null, modelQueriable.queryList());
            }
        });
    }
}
