// A small stand-in for DBFlow's BaseModel, written from the app's calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A model that stores itself through its table's ModelAdapter. The adapter is transient: models
 * are serialised.
 */
@SuppressWarnings("unchecked")
public class BaseModel {
    private transient ModelAdapter modelAdapter;

    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean save(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().save(this, databaseWrapper);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    public void load() {
        getModelAdapter().load(this);
    }

    public AsyncModel<BaseModel> async() {
        return new AsyncModel<>(this);
    }

    public ModelAdapter getModelAdapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return modelAdapter;
    }
}
