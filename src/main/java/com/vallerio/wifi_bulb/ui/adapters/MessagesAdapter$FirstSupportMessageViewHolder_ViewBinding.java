/*
 * Attaches the attachment image, progress bar and text view of a row to
 * FirstSupportMessageViewHolder's fields, and routes clicks on the message container to its
 * onMessageClicked. The constructor fills every field and sets the click listener; unbind reverses
 * both, keeping containerView only so the listener can be removed from it later.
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

public class MessagesAdapter$FirstSupportMessageViewHolder_ViewBinding implements Unbinder {
	private MessagesAdapter.FirstSupportMessageViewHolder target;

	private View containerView;

	public MessagesAdapter$FirstSupportMessageViewHolder_ViewBinding(
			final MessagesAdapter.FirstSupportMessageViewHolder target, View source) {
		this.target = target;

		View view;
		target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'attachmentImageView'", ImageView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.messageTextView = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'messageTextView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.container_message, "method 'onMessageClicked'");
		containerView = view;
		// DebouncingOnClickListener drops further clicks delivered in the same frame, so a double
		// tap reports the message once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onMessageClicked();
			}
		});
	}

	@Override
	public void unbind() {
		MessagesAdapter.FirstSupportMessageViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.attachmentImageView = null;
		target.progressBar = null;
		target.messageTextView = null;

		// Removing the listener stops this anonymous listener, which captures target, from
		// reaching the holder after unbind.
		containerView.setOnClickListener(null);
		containerView = null;
	}
}
