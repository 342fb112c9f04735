/*
 * Wires a row for FirstUserMessageViewHolder: the attachment image, progress bar and message text
 * go into the holder's fields, and a click on container_message calls the holder's
 * onMessageClicked. containerView is kept as a field only so unbind can detach that listener after
 * nulling the view fields.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class MessagesAdapter$FirstUserMessageViewHolder_ViewBinding implements Unbinder {
	private MessagesAdapter.FirstUserMessageViewHolder target;

	private View containerView;

	public MessagesAdapter$FirstUserMessageViewHolder_ViewBinding(
			final MessagesAdapter.FirstUserMessageViewHolder target, View source) {
		this.target = target;

		View view;
		target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'attachmentImageView'", ImageView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.messageTextView = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'messageTextView'", TextView.class);
		// The container has no field in the holder; the description string names the method, so a
		// missing id reports which handler could not be wired.
		view = Utils.findRequiredView(source, R.id.container_message, "method 'onMessageClicked'");
		containerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onMessageClicked();
			}
		});
	}

	@Override
	public void unbind() {
		MessagesAdapter.FirstUserMessageViewHolder target = this.target;
		// A second unbind finds target already null and throws instead of touching cleared views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.attachmentImageView = null;
		target.progressBar = null;
		target.messageTextView = null;

		containerView.setOnClickListener(null);
		containerView = null;
	}
}
