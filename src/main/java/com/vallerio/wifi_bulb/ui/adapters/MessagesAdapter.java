/*
 * Shows chat messages in a RecyclerView, picking one of four row layouts per message from its isMy
 * and isFirst flags. getItemViewType maps the two flags to a type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the holder back and calls its bind. Each
 * holder fills its data-binding object with the message, theme, shared date and time formats and a
 * background drawable, then shows either the text or an image loaded through Glide. Clicks on a
 * message reach the listener set by setOnMessageClickListener.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.databinding.ItemMessageMeBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageMeFirstBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageSupportBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageSupportFirstBinding;
import com.vallerio.wifi_bulb.ui.theme.ChatTheme;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.web.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MessagesAdapter extends RecyclerView.Adapter {

	/**
	 * These fields are final and initialized with constants, which makes them constant variables;
	 * that is what lets the switch statements below use them as case labels.
	 */
	final int userMessageType = 0;
	final int firstUserMessageType = 1;
	final int supportMessageType = 2;
	final int firstSupportMessageType = 3;
	/**
	 * Both formatters are created once per adapter and handed to every holder's binding rather
	 * than built per row.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Starts as an empty list so counts and lookups work before setMessages is called; setMessages
	 * may still replace it with null, which getItemCount turns into zero.
	 */
	private List<ChatMessage> messages = new ArrayList<>();
	private MessageClickListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case userMessageType:
				return new UserMessageViewHolder(inflater
						.inflate(R.layout.item_message_me, parent, false));
			case firstUserMessageType:
				return new FirstUserMessageViewHolder(inflater
					.inflate(R.layout.item_message_me_first, parent, false));
			case supportMessageType:
				return new SupportMessageViewHolder(inflater
					.inflate(R.layout.item_message_support, parent, false));
			case firstSupportMessageType:
				return new FirstSupportMessageViewHolder(inflater
					.inflate(R.layout.item_message_support_first, parent, false));
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the message, and it matches the holder class
		// onCreateViewHolder built for that type, so each cast below gets the right class.
		int viewType = getItemViewType(position);
		ChatMessage message = messages.get(position);
		switch (viewType) {
			case userMessageType:
				((UserMessageViewHolder) holder).bind(message);
				break;
			case firstUserMessageType:
				((FirstUserMessageViewHolder) holder).bind(message);
				break;
			case supportMessageType:
				((SupportMessageViewHolder) holder).bind(message);
				break;
			case firstSupportMessageType:
				((FirstSupportMessageViewHolder) holder).bind(message);
				break;
		}
	}

	@Override
	public int getItemCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: isMy false and isFirst true give 3, creating a FirstSupportMessageViewHolder;
		// isMy true and isFirst false give 0.
		ChatMessage message = messages.get(position);
		if (message.isMy) {
			return message.isFirst ? firstUserMessageType : userMessageType;
		} else {
			return message.isFirst ? firstSupportMessageType : supportMessageType;
		}
	}

	/**
	 * The list is kept by reference and no notify call is made here, so changes appear only once
	 * the caller notifies the adapter.
	 */
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public void setOnMessageClickListener(MessageClickListener listener) {
		this.listener = listener;
	}

	public interface MessageClickListener {
		void onMessageClicked(ChatMessage message);
	}

	/**
	 * Holder for messages with isMy true and isFirst false. It combines ButterKnife fields for the
	 * content views with a data-binding object for the rest of the row, and keeps the bound
	 * message for the image callbacks and clicks.
	 */
	public class UserMessageViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_attachment)
		ImageView attachmentImageView;

		@BindView(R.id.progress_bar)
		ProgressBar progressBar;

		@BindView(R.id.txt_message)
		TextView messageTextView;

		ChatMessage message;
		ItemMessageMeBinding binder;

		/**
		 * ButterKnife.bind fills the annotated fields and wires the container click; the formats
		 * go into the binding once here because they do not change per row.
		 */
		public UserMessageViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			binder = ItemMessageMeBinding.bind(view);
			binder.setDateFormat(dateFormat);
			binder.setTimeFormat(timeFormat);
		}

		public void bind(ChatMessage message) {
			this.message = message;
			// The theme is re-read on every bind so a recycled row picks up a theme change;
			// invalidateAll then forces every binding expression to be re-evaluated with the new
			// values.
			binder.setTheme(ChatTheme.forCurrentTheme(itemView.getContext()));
			binder.setMessage(message);
			// isLast true picks usermes4, false picks usermes3.
			int background = message.isLast ? R.drawable.usermes4 : R.drawable.usermes3;
			binder.setBackground(ContextCompat.getDrawable(itemView.getContext(), background));
			binder.invalidateAll();

			updateContent();
		}

		private void updateContent() {
			// Only the exact type "image" loads an attachment; any other type, including null,
			// shows the text. The literal comes first so a null type does not throw.
			if ("image".equals(message.type)) {
				messageTextView.setVisibility(View.GONE);
				// INVISIBLE rather than GONE hides the image while it loads but keeps it in the
				// layout.
				attachmentImageView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// Loads content as a bitmap, first shows a thumbnail at 40 percent of full size,
				// and rounds the corners with a 4 dp radius and no margin.
				Glide.with(itemView.getContext()).load(message.content)
						.asBitmap().thumbnail(.4f)
						.transform(new Transformation[]{new RoundedCornersTransformation(Glide.get(itemView.getContext()).getBitmapPool(),
								(int) KeyboardUtils.dpToPx(4, itemView.getContext()), 0)})
						.into(new SimpleTarget<Bitmap>() {
							// Captures the message this load was started for. The holder may be
							// rebound before the load ends, so each callback compares by reference
							// with the holder's current message and ignores results meant for an
							// earlier one.
							final ChatMessage loadedMessage = message;

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								// On failure the spinner is hidden but the image stays invisible
								// and the text gone, so the row shows no content.
								if (loadedMessage == message) {
									progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
								if (loadedMessage != message) {
									return;
								}
								progressBar.setVisibility(View.GONE);
								attachmentImageView.setImageBitmap(bitmap);
								attachmentImageView.setVisibility(View.VISIBLE);
							}
						});
			} else {
				messageTextView.setVisibility(View.VISIBLE);
				attachmentImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

		/**
		 * Runs through the debounced listener on container_message and passes the current message,
		 * which is null if the row was never bound.
		 */
		@OnClick(R.id.container_message)
		void onMessageClicked() {
			if (listener != null) {
				listener.onMessageClicked(message);
			}
		}
	}

	/**
	 * Holder for messages with isMy and isFirst both true; it differs from UserMessageViewHolder
	 * only in layout, binding class and background choice.
	 */
	public class FirstUserMessageViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_attachment)
		ImageView attachmentImageView;

		@BindView(R.id.progress_bar)
		ProgressBar progressBar;

		@BindView(R.id.txt_message)
		TextView messageTextView;

		ChatMessage message;
		ItemMessageMeFirstBinding binder;

		public FirstUserMessageViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			binder = ItemMessageMeFirstBinding.bind(view);
			binder.setDateFormat(dateFormat);
			binder.setTimeFormat(timeFormat);
		}

		public void bind(ChatMessage message) {
			this.message = message;
			binder.setTheme(ChatTheme.forCurrentTheme(itemView.getContext()));
			binder.setMessage(message);
			// Rows reach this holder only when isFirst is true, so isLast alone decides: true
			// gives usermes1, false gives usermes2.
			int background = message.isFirst && message.isLast ?
					R.drawable.usermes1 :
					R.drawable.usermes2;
			binder.setBackground(ContextCompat.getDrawable(itemView.getContext(), background));
			binder.invalidateAll();

			updateContent();
		}

		private void updateContent() {
			if ("image".equals(message.type)) {
				messageTextView.setVisibility(View.GONE);
				attachmentImageView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				Glide.with(itemView.getContext()).load(message.content)
						.asBitmap().thumbnail(.4f)
						.transform(new Transformation[]{new RoundedCornersTransformation(Glide.get(itemView.getContext()).getBitmapPool(),
								(int) KeyboardUtils.dpToPx(4, itemView.getContext()), 0)})
						.into(new SimpleTarget<Bitmap>() {
							// Same stale-result guard as in UserMessageViewHolder: results for a
							// message this holder no longer shows are dropped.
							final ChatMessage loadedMessage = message;

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								if (loadedMessage == message) {
									progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
								if (loadedMessage != message) {
									return;
								}
								progressBar.setVisibility(View.GONE);
								attachmentImageView.setImageBitmap(bitmap);
								attachmentImageView.setVisibility(View.VISIBLE);
							}
						});
			} else {
				// Text rows also clear any attachment and spinner left from an image message this
				// recycled holder showed before.
				messageTextView.setVisibility(View.VISIBLE);
				attachmentImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

		@OnClick(R.id.container_message)
		void onMessageClicked() {
			if (listener != null) {
				listener.onMessageClicked(message);
			}
		}
	}

	/**
	 * Holder for messages with isMy and isFirst both false, following the same bind and load flow
	 * with support layouts and backgrounds.
	 */
	public class SupportMessageViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_attachment)
		ImageView attachmentImageView;

		@BindView(R.id.progress_bar)
		ProgressBar progressBar;

		@BindView(R.id.txt_message)
		TextView messageTextView;

		ChatMessage message;
		ItemMessageSupportBinding binder;

		public SupportMessageViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			binder = ItemMessageSupportBinding.bind(view);
			binder.setDateFormat(dateFormat);
			binder.setTimeFormat(timeFormat);
		}

		public void bind(ChatMessage message) {
			this.message = message;
			binder.setTheme(ChatTheme.forCurrentTheme(itemView.getContext()));
			binder.setMessage(message);
			// isLast true gives supmes4, otherwise supmes3.
			int background = message.isLast ? R.drawable.supmes4 : R.drawable.supmes3;
			binder.setBackground(ContextCompat.getDrawable(itemView.getContext(), background));
			binder.invalidateAll();

			updateContent();
		}

		private void updateContent() {
			if ("image".equals(message.type)) {
				messageTextView.setVisibility(View.GONE);
				attachmentImageView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// The request goes to a SimpleTarget rather than the ImageView, so visibility and
				// the bitmap change only in the callbacks below.
				Glide.with(itemView.getContext()).load(message.content)
						.asBitmap().thumbnail(.4f)
						.transform(new Transformation[]{new RoundedCornersTransformation(Glide.get(itemView.getContext()).getBitmapPool(),
								(int) KeyboardUtils.dpToPx(4, itemView.getContext()), 0)})
						.into(new SimpleTarget<Bitmap>() {
							final ChatMessage loadedMessage = message;

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								if (loadedMessage == message) {
									progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
								if (loadedMessage != message) {
									return;
								}
								progressBar.setVisibility(View.GONE);
								attachmentImageView.setImageBitmap(bitmap);
								attachmentImageView.setVisibility(View.VISIBLE);
							}
						});
			} else {
				messageTextView.setVisibility(View.VISIBLE);
				attachmentImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

		@OnClick(R.id.container_message)
		void onMessageClicked() {
			if (listener != null) {
				listener.onMessageClicked(message);
			}
		}
	}

	/**
	 * Holder for messages with isMy false and isFirst true; same pattern as
	 * FirstUserMessageViewHolder with supmes backgrounds.
	 */
	public class FirstSupportMessageViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_attachment)
		ImageView attachmentImageView;

		@BindView(R.id.progress_bar)
		ProgressBar progressBar;

		@BindView(R.id.txt_message)
		TextView messageTextView;

		ChatMessage message;
		ItemMessageSupportFirstBinding binder;

		public FirstSupportMessageViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			binder = ItemMessageSupportFirstBinding.bind(view);
			binder.setDateFormat(dateFormat);
			binder.setTimeFormat(timeFormat);
		}

		public void bind(ChatMessage message) {
			this.message = message;
			binder.setTheme(ChatTheme.forCurrentTheme(itemView.getContext()));
			binder.setMessage(message);
			// As in the first user holder, isFirst is already true here, so isLast decides:
			// supmes1 when true, supmes2 otherwise.
			int background = message.isFirst && message.isLast ?
					R.drawable.supmes1 :
					R.drawable.supmes2;
			binder.setBackground(ContextCompat.getDrawable(itemView.getContext(), background));
			binder.invalidateAll();

			updateContent();
		}

		private void updateContent() {
			if ("image".equals(message.type)) {
				messageTextView.setVisibility(View.GONE);
				attachmentImageView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				Glide.with(itemView.getContext()).load(message.content)
						.asBitmap().thumbnail(.4f)
						.transform(new Transformation[]{new RoundedCornersTransformation(Glide.get(itemView.getContext()).getBitmapPool(),
								(int) KeyboardUtils.dpToPx(4, itemView.getContext()), 0)})
						.into(new SimpleTarget<Bitmap>() {
							final ChatMessage loadedMessage = message;

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								// Failure only hides the spinner, and only while this holder still
								// shows the message that started the load.
								if (loadedMessage == message) {
									progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
								if (loadedMessage != message) {
									return;
								}
								progressBar.setVisibility(View.GONE);
								attachmentImageView.setImageBitmap(bitmap);
								attachmentImageView.setVisibility(View.VISIBLE);
							}
						});
			} else {
				messageTextView.setVisibility(View.VISIBLE);
				attachmentImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

		@OnClick(R.id.container_message)
		void onMessageClicked() {
			// listener is read at click time, so a listener set after the rows were bound still
			// receives clicks.
			if (listener != null) {
				listener.onMessageClicked(message);
			}
		}
	}
}
