// A small stand-in for DBFlow's AsyncModel, written from the app's calls.
package com.raizlabs.android.dbflow.structure;

import android.os.Handler;
import android.os.Looper;

/**
 * Saves or deletes the model later on the main thread, then calls the listener there.
 */
public class AsyncModel<T extends BaseModel> {
    private final T model;
    private OnModelChangedListener<T> onModelChangedListener;

    public AsyncModel(T model) {
        this.model = model;
    }

    public AsyncModel<T> withListener(OnModelChangedListener<T> listener) {
        onModelChangedListener = listener;
        return this;
    }

    public void save() {
        run(model::save);
    }

    public void delete() {
        run(model::delete);
    }

    private void run(Runnable change) {
        new Handler(Looper.getMainLooper()).post(() -> {
            change.run();
            if (onModelChangedListener != null) onModelChangedListener.onModelChanged(model);
        });
    }

    public interface OnModelChangedListener<T> {
        void onModelChanged(T model);
    }
}
