/*
 * Shows a list with exactly one product row, whose behavior is limited to its order button.
 * Binding attaches a click handler that forwards to the OnOrderListener set through
 * setOnOrderListener. The adapter holds no data list, so the single row comes from the inflated
 * layout.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;

public class VallerioProductsAdapter extends RecyclerView.Adapter {
    /**
     * This is read at click time, so it may be set or replaced after the row is bound.
     */
    private OnOrderListener listener;

    public void setOnOrderListener(OnOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent's layout params but left unattached, for RecyclerView to
        // attach.
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_vallerio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductViewHolder((VallerioProductsAdapter.ProductViewHolder) holder, position);
    }

    public void bindProductViewHolder(VallerioProductsAdapter.ProductViewHolder holder, final int position) {
        // listener is set through setOnOrderListener; a click with no listener set does nothing.
        holder.orderOnAmazonButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOrder();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one and does not depend on any data, so bind is only ever asked
        // for position 0.
        return 1;
    }

    public interface OnOrderListener {
        void onOrder();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_product)
        protected ImageView productImageView;
        @BindView(R.id.text_product_name)
        protected TextView productNameTextView;
        @BindView(R.id.text_product_properties)
        protected TextView productPropertiesTextView;
        @BindView(R.id.button_order_on_amazon)
        protected Button orderOnAmazonButton;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
