/*
 * Connects a FinalConfirmationFragment to the views of its layout and forwards user input to its
 * handler methods. The constructor looks up each required view in `source`, stores it in the
 * matching field of the target, and attaches click listeners or a text watcher that call back into
 * the fragment. Views that got a listener are also kept in private fields so `unbind` can detach
 * exactly what was attached. `unbind` nulls every target field and every listener, and may succeed
 * only once per binding.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class FinalConfirmationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in `unbind`; a null value marks the bindings as
   * already released.
   */
  private FinalConfirmationFragment target;

  /**
   * The comment edit text, kept so `unbind` can remove the watcher from the same view it was added
   * to.
   */
  private View view2131361960;

  /**
   * Held because `removeTextChangedListener` only detaches the exact instance that was added.
   */
  private TextWatcher view2131361960TextWatcher;

  /**
   * This and the following `view...` fields hold the clickable views whose listeners `unbind`
   * clears; update and delete have no target field, so these are their only references.
   */
  private View view2131361985;

  private View view2131361954;

  private View view2131361890;

  private View view2131361901;

  private View view2131361961;

  private View view2131361955;

  /**
   * Each required lookup fails on a missing or wrongly typed view instead of leaving a field null;
   * the quoted text names the field or method in that failure.
   */
  public FinalConfirmationFragment_ViewBinding(final FinalConfirmationFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a target field and a listener.
    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.final_confirmation_container, "field 'container'", ConstraintLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_scroll_view, "field 'myScrollView'", NestedScrollView.class);
    target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_recycler_view_service, "field 'serviceRecyclerView'", RecyclerView.class);
    target.articlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_recycler_view_articles, "field 'articlesRecyclerView'", RecyclerView.class);
    // The button is found once as a plain View, then cast for the field, so the same instance also
    // gets the listener and is kept for `unbind`.
    view = Utils.findRequiredView(source, R.id.final_confirmation_comment_button, "field 'commentButton' and method 'onToggleComment'");
    target.commentButton = Utils.castView(view, R.id.final_confirmation_comment_button, "field 'commentButton'", Button.class);
    view2131361954 = view;
    // The debouncing listener routes clicks through `doClick`, so rapid repeated taps do not each
    // reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.final_confirmation_comment, "field 'commentEditText' and method 'onCommentChanged'");
    target.commentEditText = Utils.castView(view, R.id.final_confirmation_comment, "field 'commentEditText'", MyEditText.class);
    view2131361960 = view;
    // Only `onTextChanged` forwards; the CharSequence is cast to Editable because that is what
    // `onCommentChanged` takes.
    view2131361960TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCommentChanged(Utils.castParam(p0, "onTextChanged", 0, "onCommentChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361960TextWatcher);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_discount, "field 'discountTextView'", TextView.class);
    target.labelDiscountTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_label_discount, "field 'labelDiscountTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_price, "field 'priceTextView'", TextView.class);
    target.labelPriceTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_label_price, "field 'labelPriceTextView'", TextView.class);
    target.serviceDate = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_date, "field 'serviceDate'", TextView.class);
    target.servicePeriod = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_period, "field 'servicePeriod'", TextView.class);
    target.serviceGroup = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_group, "field 'serviceGroup'", Group.class);
    target.serviceNoneTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_none, "field 'serviceNoneTextView'", TextView.class);
    target.articlesNoneTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_articles_none, "field 'articlesNoneTextView'", TextView.class);
    // oneButton, button1 and button2 all call the same `onClick`; the fragment tells them apart by
    // the Button passed in.
    view = Utils.findRequiredView(source, R.id.final_confirmation_one_button, "field 'oneButton' and method 'onClick'");
    target.oneButton = Utils.castView(view, R.id.final_confirmation_one_button, "field 'oneButton'", MyButton.class);
    view2131361985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    // Bound as a field only, with no listener, so `unbind` just nulls it.
    target.twoButtonGroup = Utils.findRequiredViewAsType(source, R.id.final_confirmation_two_button_group, "field 'twoButtonGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.final_confirmation_button1, "field 'button1' and method 'onClick'");
    target.button1 = Utils.castView(view, R.id.final_confirmation_button1, "field 'button1'", MyButton.class);
    view2131361890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.final_confirmation_button2, "field 'button2' and method 'onClick'");
    target.button2 = Utils.castView(view, R.id.final_confirmation_button2, "field 'button2'", MyButton.class);
    view2131361901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    // No field on the target is set here; the view exists only to carry the `onUpdate` listener.
    view = Utils.findRequiredView(source, R.id.final_confirmation_service_update_button, "method 'onUpdate'");
    view2131361961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.final_confirmation_service_delete_button, "method 'onDelete'");
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @Override
  public void unbind() {
    // Copy then null `this.target`, so a second call reaches the null check and throws instead of
    // running twice.
    FinalConfirmationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding the old view hierarchy after unbinding.
    target.container = null;
    target.myScrollView = null;
    target.serviceRecyclerView = null;
    target.articlesRecyclerView = null;
    target.commentButton = null;
    target.commentEditText = null;
    target.discountTextView = null;
    target.labelDiscountTextView = null;
    target.priceTextView = null;
    target.labelPriceTextView = null;
    target.serviceDate = null;
    target.servicePeriod = null;
    target.serviceGroup = null;
    target.serviceNoneTextView = null;
    target.articlesNoneTextView = null;
    target.oneButton = null;
    target.twoButtonGroup = null;
    target.button1 = null;
    target.button2 = null;

    // The anonymous listeners capture `target`, so each must be detached from its view, not just
    // dropped here.
    view2131361954.setOnClickListener(null);
    view2131361954 = null;
    ((TextView) view2131361960).removeTextChangedListener(view2131361960TextWatcher);
    // The watcher was removed from the view just above using this same instance, so it can now be
    // released.
    view2131361960TextWatcher = null;
    view2131361960 = null;
    view2131361985.setOnClickListener(null);
    view2131361985 = null;
    view2131361890.setOnClickListener(null);
    view2131361890 = null;
    view2131361901.setOnClickListener(null);
    view2131361901 = null;
    view2131361961.setOnClickListener(null);
    view2131361961 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
  }
}
