/*
 * Looks up the six views of a group row by id and stores them in the matching fields of
 * GroupInfoViewHolder, so the holder's click handlers and bind method can use them. unbind later
 * nulls every field. ButterKnife.bind in the holder constructor reaches this class through the
 * holder's binary name.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class GroupsAdapter$GroupInfoViewHolder_ViewBinding implements Unbinder {
	private GroupsAdapter.GroupInfoViewHolder target;

	public GroupsAdapter$GroupInfoViewHolder_ViewBinding(GroupsAdapter.GroupInfoViewHolder target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field if the inflated layout lacks that
		// id, so the row layout must define all six.
		target.groupContainer = Utils.findRequiredViewAsType(source, R.id.group_container, "field 'groupContainer'", ViewGroup.class);
		target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
		target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
		target.amountTextView = Utils.findRequiredViewAsType(source, R.id.txt_quantity, "field 'amountTextView'", TextView.class);
		target.onOffButton = Utils.findRequiredViewAsType(source, R.id.btn_on_off, "field 'onOffButton'", ImageButton.class);
		target.prefButton = Utils.findRequiredViewAsType(source, R.id.btn_preferences, "field 'prefButton'", ImageButton.class);
	}

	@Override
	public void unbind() {
		GroupsAdapter.GroupInfoViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind call hit the check above and throw.
		this.target = null;

		target.groupContainer = null;
		target.shadowImageView = null;
		target.nameTextView = null;
		target.amountTextView = null;
		target.onOffButton = null;
		target.prefButton = null;
	}
}
