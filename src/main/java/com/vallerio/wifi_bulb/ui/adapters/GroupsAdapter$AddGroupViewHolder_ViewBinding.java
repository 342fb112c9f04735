/*
 * Connects the add-group button of an inflated row to AddGroupViewHolder.addGroupButton and
 * releases it on unbind. ButterKnife finds this class from the holder's binary name, so the
 * dollar-sign class name must match it.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class GroupsAdapter$AddGroupViewHolder_ViewBinding implements Unbinder {
	private GroupsAdapter.AddGroupViewHolder target;

	public GroupsAdapter$AddGroupViewHolder_ViewBinding(GroupsAdapter.AddGroupViewHolder target, View source) {
		this.target = target;

		target.addGroupButton = Utils.findRequiredViewAsType(source, R.id.btn_add_group, "field 'addGroupButton'", Button.class);
	}

	@Override
	public void unbind() {
		GroupsAdapter.AddGroupViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.addGroupButton = null;
	}
}
