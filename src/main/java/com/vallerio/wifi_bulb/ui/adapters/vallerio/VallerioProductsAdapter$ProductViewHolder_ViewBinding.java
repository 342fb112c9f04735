/*
 * Binds a ProductViewHolder to the four views of a product row: an image, two text views and an
 * order button. Each view is looked up by id under source. unbind clears those fields and can run
 * only once.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioProductsAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * This is cleared on unbind, so a repeated call throws instead of running twice.
   */
  private VallerioProductsAdapter.ProductViewHolder target;

  public VallerioProductsAdapter$ProductViewHolder_ViewBinding(VallerioProductsAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // Lookups fail when an id is missing under source or the view is not of the given class.
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.image_product, "field 'productImageView'", ImageView.class);
    target.productNameTextView = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'productNameTextView'", TextView.class);
    target.productPropertiesTextView = Utils.findRequiredViewAsType(source, R.id.text_product_properties, "field 'productPropertiesTextView'", TextView.class);
    target.orderOnAmazonButton = Utils.findRequiredViewAsType(source, R.id.button_order_on_amazon, "field 'orderOnAmazonButton'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VallerioProductsAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImageView = null;
    target.productNameTextView = null;
    target.productPropertiesTextView = null;
    target.orderOnAmazonButton = null;
  }
}
