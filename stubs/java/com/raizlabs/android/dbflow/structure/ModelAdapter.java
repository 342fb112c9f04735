// A small stand-in for DBFlow's ModelAdapter, written from the app's calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * The table of one model class: its SQL, how a model binds to it and loads from it, and the
 * writes. save updates the row when it exists and inserts it otherwise; an insert hands the
 * generated id to updateAutoIncrement. saveForeignKeys runs before every insert and update.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    /**
     * The INSERT bound by bindToInsertStatement; tables with an autoincrement key leave it out.
     */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract T newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public void updateAutoIncrement(T model, Number id) {
    }

    public void saveForeignKeys(T model, DatabaseWrapper databaseWrapper) {
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    public void load(T model) {
        try (FlowCursor cursor = SQLite.select().from(getModelClass()).where(getPrimaryConditionClause(model)).query()) {
            if (cursor.moveToFirst()) loadFromCursor(cursor, model);
        }
    }

    /**
     * None of the writes below notifies change listeners here, while DBFlow announces each
     * successful insert, update and delete.
     */
    public boolean save(T model) {
        return saveRow(model, getWritableDatabase());
    }

    public boolean save(T model, DatabaseWrapper databaseWrapper) {
        return saveRow(model, databaseWrapper);
    }

    public boolean update(T model) {
        return updateRow(model, getWritableDatabase());
    }

    public boolean update(T model, DatabaseWrapper databaseWrapper) {
        return updateRow(model, databaseWrapper);
    }

    public boolean delete(T model) {
        return deleteRow(model, getWritableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper databaseWrapper) {
        return deleteRow(model, databaseWrapper);
    }

    public void saveAll(Collection<T> models) {
        saveAll(models, getWritableDatabase());
    }

    public void saveAll(Collection<T> models, DatabaseWrapper databaseWrapper) {
        for (T model : models) save(model, databaseWrapper);
    }

    public void updateAll(Collection<T> models) {
        for (T model : models) update(model);
    }

    public void deleteAll(Collection<T> models) {
        deleteAll(models, getWritableDatabase());
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper databaseWrapper) {
        for (T model : models) delete(model, databaseWrapper);
    }

    // The writes themselves; the public methods above may be overridden by an adapter that also
    // writes related rows, so they do not call each other.
    private boolean saveRow(T model, DatabaseWrapper databaseWrapper) {
        boolean saved = exists(model, databaseWrapper) && updateRow(model, databaseWrapper);
        return saved || insertRow(model, databaseWrapper);
    }

    private boolean insertRow(T model, DatabaseWrapper databaseWrapper) {
        saveForeignKeys(model, databaseWrapper);
        DatabaseStatement statement = databaseWrapper.compileStatement(getInsertStatementQuery());
        bindToInsertStatement(statement, model, 0);
        try {
            long id = statement.executeInsert();
            if (id > -1) updateAutoIncrement(model, id);
            return id > -1;
        } finally {
            statement.close();
        }
    }

    private boolean updateRow(T model, DatabaseWrapper databaseWrapper) {
        saveForeignKeys(model, databaseWrapper);
        DatabaseStatement statement = databaseWrapper.compileStatement(getUpdateStatementQuery());
        bindToUpdateStatement(statement, model);
        try {
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Unlike DBFlow, this stub deletes no foreign-key rows first and does not reset the model's
     * autoincrement id to 0 afterwards.
     */
    private boolean deleteRow(T model, DatabaseWrapper databaseWrapper) {
        DatabaseStatement statement = databaseWrapper.compileStatement(getDeleteStatementQuery());
        bindToDeleteStatement(statement, model);
        try {
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    private DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }
}
