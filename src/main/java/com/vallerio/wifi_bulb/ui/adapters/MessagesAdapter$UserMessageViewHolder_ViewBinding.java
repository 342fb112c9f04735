/*
 * Binds a row for UserMessageViewHolder: its attachment image, progress bar and text view are
 * stored in the holder's fields, and taps on the message container reach the holder's
 * onMessageClicked. The containerView reference set here is what unbind uses to remove the
 * listener before dropping it.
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

public class MessagesAdapter$UserMessageViewHolder_ViewBinding implements Unbinder {
	private MessagesAdapter.UserMessageViewHolder target;

	private View containerView;

	public MessagesAdapter$UserMessageViewHolder_ViewBinding(final MessagesAdapter.UserMessageViewHolder target,
	                                                         View source) {
		this.target = target;

		View view;
		target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'attachmentImageView'", ImageView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.messageTextView = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'messageTextView'", TextView.class);
		// The container is looked up with findRequiredView rather than by type, since only its
		// click listener is needed, not a typed field.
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
		MessagesAdapter.UserMessageViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields so a repeated unbind fails fast.
		this.target = null;

		target.attachmentImageView = null;
		target.progressBar = null;
		target.messageTextView = null;

		containerView.setOnClickListener(null);
		containerView = null;
	}
}
