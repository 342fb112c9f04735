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
 * Binding of the fragment_help_remote_1 help page: the layout has no variables, so the class only
 * holds the views with an id and has nothing to bind.
 */
public class FragmentHelpRemote1Binding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_title, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.txt_alexa_url, 3);
        sViewsWithIds.put(R.id.txt_how_connect_remote, 4);
        sViewsWithIds.put(R.id.txt_how_control_groups, 5);
    }

    public final Button btnBack;
    private final LinearLayout rootView;
    public final TextView txtAlexaUrl;
    public final TextView txtHowConnectRemote;
    public final TextView txtHowControlGroups;
    public final TextView txtTitle;

    private long dirtyFlags = -1L;

    public FragmentHelpRemote1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        txtTitle = ((TextView) bindings[1]);
        btnBack = ((Button) bindings[2]);
        txtAlexaUrl = ((TextView) bindings[3]);
        txtHowConnectRemote = ((TextView) bindings[4]);
        txtHowControlGroups = ((TextView) bindings[5]);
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

    public static FragmentHelpRemote1Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_help_remote_1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHelpRemote1Binding(bindingComponent, view);
    }
}
