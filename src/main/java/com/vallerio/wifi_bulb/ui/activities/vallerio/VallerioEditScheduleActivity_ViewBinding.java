/*
 * Binds the activity's back, delete and save buttons and its label to the activity's fields and
 * click methods, and undoes this on unbind. The constructor looks up each view in source through
 * the binding utilities, which are told which views are required. Clicks pass through debouncing
 * listeners into the activity's handlers. unbind clears the fields and detaches the listeners; a
 * second call throws.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vallerio.wifi_bulb.R;

public class VallerioEditScheduleActivity_ViewBinding implements Unbinder {
	private VallerioEditScheduleActivity target;

	private View backButtonView;
	private View deleteButtonView;
	private View saveButtonView;

	public VallerioEditScheduleActivity_ViewBinding(final VallerioEditScheduleActivity target, View source) {
		this.target = target;

		View view;
		// The description string names both the field and the click method that depend on this
		// view, for the utility's error message.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_toolbar_back, "field 'backButton' and method 'onBackClicked'");
		target.backButton = butterknife.internal.Utils.castView(view, R.id.btn_toolbar_back, "field 'backButton'", ImageButton.class);
		backButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onBackClicked();
			}
		});
		target.labelTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_label, "field 'labelTextView'", TextView.class);
		view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_delete_timer, "field 'deleteScheduleButton' and method 'onDeleteTimer'");
		target.deleteScheduleButton = butterknife.internal.Utils.castView(view, R.id.btn_delete_timer, "field 'deleteScheduleButton'", Button.class);
		deleteButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onDeleteTimer();
			}
		});
		// The save button has no field, only a click handler, so its view is kept solely to detach
		// the listener in unbind.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.button_save, "method 'onSaveClicked'");
		saveButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSaveClicked();
			}
		});
	}

	@Override
	public void unbind() {
		VallerioEditScheduleActivity target = this.target;
		// A null target means unbind already ran, since the first call sets it to null just below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.labelTextView = null;
		target.deleteScheduleButton = null;

		backButtonView.setOnClickListener(null);
		backButtonView = null;
		deleteButtonView.setOnClickListener(null);
		deleteButtonView = null;
		saveButtonView.setOnClickListener(null);
		saveButtonView = null;
	}
}
