/*
 * Links a row's views to SupportMessageViewHolder. Three views are looked up by id into the
 * holder's fields, and the message container gets a debounced click listener that calls the
 * holder's onMessageClicked. unbind throws if it was already called, nulls the fields, then
 * detaches and forgets the container listener.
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

public class MessagesAdapter$SupportMessageViewHolder_ViewBinding implements Unbinder {
	private MessagesAdapter.SupportMessageViewHolder target;

	private View containerView;

	public MessagesAdapter$SupportMessageViewHolder_ViewBinding(final MessagesAdapter.SupportMessageViewHolder target,
	                                                            View source) {
		this.target = target;

		View view;
		// Each lookup throws, naming the field, when the inflated layout lacks the id or holds a
		// view of another type.
		target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'attachmentImageView'", ImageView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.messageTextView = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'messageTextView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.container_message, "method 'onMessageClicked'");
		containerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			// target is final so this anonymous listener can capture it; the click goes to the
			// holder, which forwards it to the adapter's listener.
			@Override
			public void doClick(View view) {
				target.onMessageClicked();
			}
		});
	}

	@Override
	public void unbind() {
		MessagesAdapter.SupportMessageViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.attachmentImageView = null;
		target.progressBar = null;
		target.messageTextView = null;

		containerView.setOnClickListener(null);
		containerView = null;
	}
}
