// A small stand-in for DBFlow's BaseModelQueriable, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a built statement: rows come back as models through the table's ModelAdapter.
 */
public abstract class BaseModelQueriable<T> {
    private final Class<T> table;

    BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    /**
     * SELECT ..., SELECT COUNT(*) or DELETE.
     */
    abstract String getStatement();

    abstract String getQuery(String statement, List<Object> args);

    /**
     * Values reach SQLite here as bound string arguments beside ? placeholders, whereas DBFlow
     * writes them into the SQL text and runs the query with no arguments.
     */
    public FlowCursor query() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(getStatement(), args);
        return FlowManager.getWritableDatabaseForTable(table).rawQuery(query, toStrings(args));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query()) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        try (FlowCursor cursor = query()) {
            if (!cursor.moveToFirst()) return null;
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    public long count() {
        return count(FlowManager.getWritableDatabaseForTable(table));
    }

    public long count(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        String query = getQuery("SELECT COUNT(*)", args);
        try (FlowCursor cursor = databaseWrapper.rawQuery(query, toStrings(args))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public boolean hasData(DatabaseWrapper databaseWrapper) {
        return count(databaseWrapper) > 0;
    }

    /**
     * Runs the statement for its effect (a DELETE).
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = FlowManager.getWritableDatabaseForTable(table).compileStatement(getQuery(getStatement(), args));
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value instanceof Number) statement.bindLong(i + 1, ((Number) value).longValue());
            else statement.bindStringOrNull(i + 1, value.toString());
        }
        statement.executeUpdateDelete();
        statement.close();
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    public FlowCursorList<T> cursorList() {
        return new FlowCursorList<>(this);
    }

    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = args.get(i).toString();
        }
        return strings;
    }
}
