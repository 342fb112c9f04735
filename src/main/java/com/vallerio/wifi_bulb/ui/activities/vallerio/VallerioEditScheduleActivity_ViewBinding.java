package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.vallerio.wifi_bulb.R;

/**
 * Binds btn_toolbar_back, text_label, btn_delete_timer and button_save on the target, and routes
 * the three buttons' clicks to its handler methods.
 */
public class VallerioEditScheduleActivity_ViewBinding implements Unbinder {
	private VallerioEditScheduleActivity target;

	private View backButtonView;
	private View deleteButtonView;
	private View saveButtonView;

	public VallerioEditScheduleActivity_ViewBinding(final VallerioEditScheduleActivity target, View source) {
		this.target = target;

		View view;
		view = butterknife.a.b.a(source, R.id.btn_toolbar_back, "field 'backButton' and method 'onBackClicked'");
		target.backButton = butterknife.a.b.c(view, R.id.btn_toolbar_back, "field 'backButton'", ImageButton.class);
		backButtonView = view;
		view.setOnClickListener(new a() {
			@Override
			public void a(View clicked) {
				target.onBackClicked();
			}
		});
		// Bound only as a field; it has no click handler.
		target.labelTextView = butterknife.a.b.b(source, R.id.text_label, "field 'labelTextView'", TextView.class);
		view = butterknife.a.b.a(source, R.id.btn_delete_timer, "field 'deleteScheduleButton' and method 'onDeleteTimer'");
		target.deleteScheduleButton = butterknife.a.b.c(view, R.id.btn_delete_timer, "field 'deleteScheduleButton'", Button.class);
		deleteButtonView = view;
		view.setOnClickListener(new a() {
			@Override
			public void a(View clicked) {
				target.onDeleteTimer();
			}
		});
		// The save button gets a click handler but no field on the target.
		view = butterknife.a.b.a(source, R.id.button_save, "method 'onSaveClicked'");
		saveButtonView = view;
		view.setOnClickListener(new a() {
			@Override
			public void a(View clicked) {
				target.onSaveClicked();
			}
		});
	}
}
