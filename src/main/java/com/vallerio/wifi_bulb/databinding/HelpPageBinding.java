package com.vallerio.wifi_bulb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of a help page (fragment_help_wifi_1 .. fragment_help_remote_3): the layouts have no
 * variables, so there is nothing to bind, and ContentFragment, which inflates them, uses only the
 * root. One class serves every page.
 */
public class HelpPageBinding extends ViewDataBinding {

    private long dirtyFlags = -1L;

    public HelpPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /** layoutName is the page's layout name, which its root's "layout/..._0" tag must carry. */
    public static HelpPageBinding bind(View view, DataBindingComponent bindingComponent, String layoutName) {
        if (!("layout/" + layoutName + "_0").equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HelpPageBinding(bindingComponent, view);
    }
}
