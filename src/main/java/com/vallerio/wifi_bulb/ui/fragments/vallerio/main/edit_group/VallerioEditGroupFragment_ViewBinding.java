/*
 * Binds the edit-group fragment's name layout, name field and lamp list into its fields. It routes
 * the name field's editor actions and the root layout's focus changes to the fragment's handlers.
 * Each lookup throws if its view is absent, so the layout must contain all four ids.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.edit_group;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditGroupFragment_ViewBinding implements Unbinder {
    private VallerioEditGroupFragment target;

    /**
     * Holds the two views that carry listeners.
     */
    private View rootView, groupNameEditorView;

    public VallerioEditGroupFragment_ViewBinding(VallerioEditGroupFragment target, View source) {
        this.target = target;

        target.groupNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_group_name, "field 'groupNameInputLayout'", TextInputLayout.class);
        View groupNameEditor = Utils.findRequiredView(source, R.id.edit_text_group_name, "field 'groupNameEditText' and method 'onGroupNameEditorAction'");
        target.groupNameEditText = Utils.castView(groupNameEditor, R.id.edit_text_group_name, "field 'groupNameEditText'", EditText.class);
        groupNameEditorView = groupNameEditor;
        ((TextView) groupNameEditorView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                return target.onGroupNameEditorAction(arg0, arg1, arg2);
            }
        });
        target.lampsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_lamps, "field 'lampsRecyclerView'", RecyclerView.class);
        // The root has no field in the fragment; it is looked up only for its focus listener.
        rootView = Utils.findRequiredView(source, R.id.constraint_layout_root_edit_group, "method 'onRootFocusChange'");
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                target.onRootFocusChange(arg0, arg1);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
