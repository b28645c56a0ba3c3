/*
 * Connects a VoucherSelectionFragment to the views of its inflated layout. The constructor looks
 * up each view by id and stores it in the matching fragment field. It also sets click listeners
 * that call onClickEmailButton and onClickDeliveryButton. unbind undoes all of this and can be
 * called only once per binding, with the target field acting as the bound flag.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class VoucherSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private VoucherSelectionFragment target;

  /**
   * The e-mail button has no fragment field, so this reference is kept only to remove its listener
   * in unbind.
   */
  private View viewEmailButton;

  private View viewDeliveryButton;

  @UiThread
  public VoucherSelectionFragment_ViewBinding(final VoucherSelectionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the described field, when the layout lacks the id or the view has
    // another type, so a layout change fails at binding time rather than as a null later.
    target.serviceLabelTextView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_service_label, "field 'serviceLabelTextView'", TextView.class);
    target.amountContainerView = Utils.findRequiredView(source, R.id.voucher_selection_amount_container, "field 'amountContainerView'");
    target.amountEditText = Utils.findRequiredViewAsType(source, R.id.voucher_selection_amount, "field 'amountEditText'", EditText.class);
    target.currencySymbolTextView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_currency_symbol, "field 'currencySymbolTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_image_view, "field 'imageView'", ImageView.class);
    target.imagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_images_recycler_view, "field 'imagesRecyclerView'", RecyclerView.class);
    target.emailContainerView = Utils.findRequiredView(source, R.id.voucher_selection_email_container, "field 'emailContainerView'");
    target.messageTitleEditText = Utils.findRequiredViewAsType(source, R.id.voucher_selection_message_title, "field 'messageTitleEditText'", EditText.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.voucher_selection_message, "field 'messageEditText'", EditText.class);
    target.deliveryContainerView = Utils.findRequiredView(source, R.id.voucher_selection_delivery_container, "field 'deliveryContainerView'");
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.voucher_selection_comment, "field 'commentEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.voucher_selection_email_button, "method 'onClickEmailButton'");
    viewEmailButton = view;
    // The anonymous listener captures target, and DebouncingOnClickListener ignores further clicks
    // until the main thread has run again after a handled one, which limits repeated handler calls
    // from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailButton();
      }
    });
    // One view serves both the deliveryButton field and the click handler, so it is found once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.voucher_selection_delivery_button, "field 'deliveryButton' and method 'onClickDeliveryButton'");
    target.deliveryButton = Utils.castView(view, R.id.voucher_selection_delivery_button, "field 'deliveryButton'", Button.class);
    viewDeliveryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeliveryButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherSelectionFragment target = this.target;
    // A second unbind fails here instead of reaching the view references below, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view held by the fragment so none is kept after its view is gone.
    target.serviceLabelTextView = null;
    target.amountContainerView = null;
    target.amountEditText = null;
    target.currencySymbolTextView = null;
    target.imageView = null;
    target.imagesRecyclerView = null;
    target.emailContainerView = null;
    target.messageTitleEditText = null;
    target.messageEditText = null;
    target.deliveryContainerView = null;
    target.commentEditText = null;
    target.deliveryButton = null;

    // Removing the listeners drops the views' path back to the fragment through the captured
    // target.
    viewEmailButton.setOnClickListener(null);
    viewEmailButton = null;
    viewDeliveryButton.setOnClickListener(null);
    viewDeliveryButton = null;
  }
}
