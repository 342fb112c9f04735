package com.vallerio.wifi_bulb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;

/**
 * Binding of the fragment_help_bluetooth_7 help page: the layout has no variables, so the class only
 * holds the views with an id and has nothing to bind.
 */
public class FragmentHelpBluetooth7Binding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_title, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
    }

    public final Button btnBack;
    private final LinearLayout rootView;
    public final TextView txtTitle;

    private long dirtyFlags = -1L;

    public FragmentHelpBluetooth7Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        txtTitle = ((TextView) bindings[1]);
        btnBack = ((Button) bindings[2]);
        rootView = ((LinearLayout) bindings[0]);
        rootView.setTag(null);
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

    public static FragmentHelpBluetooth7Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_help_bluetooth_7_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHelpBluetooth7Binding(bindingComponent, view);
    }
}
