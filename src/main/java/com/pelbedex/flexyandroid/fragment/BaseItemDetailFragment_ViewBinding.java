/*
 * Connects BaseItemDetailFragment's text, image, web and list views and its two buttons to the
 * fragment's fields, and disconnects them again. The constructor finds each view by id inside
 * source, stores it in the matching field, and attaches click listeners that call
 * onClickOfferButton and onClickBookButton. unbind nulls every field and removes both listeners.
 * The target is held between the two calls, and clearing it makes a repeated unbind throw.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BaseItemDetailFragment_ViewBinding implements Unbinder {
  private BaseItemDetailFragment target;

  /**
   * This and bookView below are kept so unbind can remove the listeners after the button fields
   * have been nulled.
   */
  private View offerView;

  private View bookView;

  @UiThread
  public BaseItemDetailFragment_ViewBinding(final BaseItemDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found in source or the view has another type; the quoted
    // text names the field in that error.
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_label, "field 'labelTextView'", TextView.class);
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_final_price, "field 'finalPriceTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_original_price, "field 'originalPriceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_discount, "field 'discountTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.service_detail_image_view, "field 'imageView'", ImageView.class);
    target.descriptionWebView = Utils.findRequiredViewAsType(source, R.id.service_detail_description, "field 'descriptionWebView'", WebView.class);
    target.cureRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_item_cure_list_recycler_view, "field 'cureRecyclerView'", RecyclerView.class);
    // Each button is looked up once and used for both its field and its click listener, which is
    // why the description names both.
    view = Utils.findRequiredView(source, R.id.service_detail_offer_button, "field 'offerButton' and method 'onClickOfferButton'");
    target.offerButton = Utils.castView(view, R.id.service_detail_offer_button, "field 'offerButton'", Button.class);
    offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfferButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_detail_book_button, "field 'bookButton' and method 'onClickBookButton'");
    target.bookButton = Utils.castView(view, R.id.service_detail_book_button, "field 'bookButton'", Button.class);
    bookView = view;
    // Debouncing drops further clicks until the main thread has handled the current one, so a
    // quick double tap does not run the book checks twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBookButton();
      }
    });
  }

  @Override
  public void unbind() {
    BaseItemDetailFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.serviceDurationTextView = null;
    target.finalPriceTextView = null;
    target.originalPriceTextView = null;
    target.discountTextView = null;
    target.imageView = null;
    target.descriptionWebView = null;
    target.cureRecyclerView = null;
    target.offerButton = null;
    target.bookButton = null;

    // Removing the listeners releases their captured references to the fragment, so the old
    // buttons cannot call it after unbinding.
    offerView.setOnClickListener(null);
    offerView = null;
    bookView.setOnClickListener(null);
    bookView = null;
  }
}
