// A small stand-in for DBFlow's FlowCursorList, written from the app's calls.
package com.raizlabs.android.dbflow.list;

import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A cursor over a query; refresh runs the query again and tells the listeners.
 */
public class FlowCursorList<T> {
    private final BaseModelQueriable<T> modelQueriable;
    private final Set<OnCursorRefreshListener<T>> listeners = new LinkedHashSet<>();
    private FlowCursor cursor;

    public FlowCursorList(BaseModelQueriable<T> modelQueriable) {
        this.modelQueriable = modelQueriable;
        cursor = modelQueriable.query();
    }

    public void addOnCursorRefreshListener(OnCursorRefreshListener<T> listener) {
        listeners.add(listener);
    }

    public void removeOnCursorRefreshListener(OnCursorRefreshListener<T> listener) {
        listeners.remove(listener);
    }

    public synchronized void refresh() {
        close();
        cursor = modelQueriable.query();
        for (OnCursorRefreshListener<T> listener : listeners) {
            listener.onCursorRefreshed(this);
        }
    }

    public synchronized void close() {
        // This stub closes the cursor without a null check and keeps the reference, whereas
        // DBFlow's close skips a null cursor and then sets it to null.
        cursor.close();
    }

    public interface OnCursorRefreshListener<T> {
        void onCursorRefreshed(FlowCursorList<T> cursorList);
    }
}
