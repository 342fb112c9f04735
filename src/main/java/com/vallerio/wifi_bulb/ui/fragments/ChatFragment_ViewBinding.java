/*
 * Binds ChatFragment's toolbar, message list, progress bar, input and shadow image, and routes
 * debounced clicks on btn_back to onBackClick. unbind nulls those five fields, detaches the back
 * listener and throws if the binding was already released.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    /**
     * Kept only so unbind can remove the back button's listener; the fragment has no field for
     * that view.
     */
    private View backButton;

    public ChatFragment_ViewBinding(final ChatFragment target, View source) {
        this.target = target;

        View view;
        // An id that is not found, or a view of another type, throws IllegalStateException naming
        // the field, so the layout must provide all five views plus btn_back.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
        target.messagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_messages, "field 'messagesRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.messageEditText = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'messageEditText'", EditText.class);
        target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChatFragment target = this.target;
        // A cleared target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.toolbar = null;
        target.messagesRecyclerView = null;
        target.progressBar = null;
        target.messageEditText = null;
        target.shadowImageView = null;


        backButton.setOnClickListener(null);
        backButton = null;
    }
}
