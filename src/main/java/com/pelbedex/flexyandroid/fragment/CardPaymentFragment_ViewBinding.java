/*
 * Connects a CardPaymentFragment to its inflated layout. The constructor finds each annotated view
 * by id, stores it in the fragment's field, and attaches listeners that forward text changes,
 * touches and clicks to the fragment's handlers. The views that carry listeners, and the text
 * watchers, are kept here so unbind can detach exactly what was attached and null out the
 * fragment's view fields. Construction must happen before any handler can fire, and unbind may run
 * only once per binding.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class CardPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CardPaymentFragment target;

  /**
   * Kept only so unbind can remove listeners from the same view instance.
   */
  private View cardNumberView;

  private TextWatcher cardNumberTextWatcher;

  private View cvvView;

  private TextWatcher cvvTextWatcher;

  private View expirationDateView;

  private View buttonView;

  @UiThread
  public CardPaymentFragment_ViewBinding(final CardPaymentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field from the
    // description string, so a layout lacking any of these ids cannot be bound.
    target.freev2TextView = Utils.findRequiredViewAsType(source, R.id.card_payment_freev2, "field 'freev2TextView'", TextView.class);
    target.freeTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_free, "field 'freeTextView'", TextView.class);
    target.containerView = Utils.findRequiredView(source, R.id.card_payment_container, "field 'containerView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_title, "field 'titleTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_name, "field 'nameTextView'", TextView.class);
    target.cardFrontLayout = Utils.findRequiredView(source, R.id.card_payment_front, "field 'cardFrontLayout'");
    target.cardBackLayout = Utils.findRequiredView(source, R.id.card_payment_back, "field 'cardBackLayout'");
    view =
        Utils.findRequiredView(source, R.id.card_payment_card_number_edit_text, "field 'cardNumberEditText', method 'onCreditCardTextChanged', and method 'onCardNumberClick'");
    // castView checks that the found view is a MyEditText; the description text appears in the
    // error if it is not.
    target.cardNumberEditText = Utils.castView(view, R.id.card_payment_card_number_edit_text, "field 'cardNumberEditText'", MyEditText.class);
    cardNumberView = view;
    // Only onTextChanged forwards; castParam converts the CharSequence to the Editable the handler
    // declares. The before and after callbacks do nothing.
    cardNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCreditCardTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onCreditCardTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(cardNumberTextWatcher);
    // Returns the handler's result, so the fragment decides whether the touch is consumed;
    // onCardNumberClick returns false.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCardNumberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_payment_cvv_edit_text, "field 'cvvEditText', method 'onCvvTextChanged', and method 'onCvvClick'");
    target.cvvEditText = Utils.castView(view, R.id.card_payment_cvv_edit_text, "field 'cvvEditText'", MyEditText.class);
    cvvView = view;
    cvvTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCvvTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onCvvTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(cvvTextWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCvvClick();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.card_payment_expiration_date_edit_text, "field 'expirationDateEditText' and method 'onExpirationDateTextClicked'");
    target.expirationDateEditText = Utils.castView(view, R.id.card_payment_expiration_date_edit_text, "field 'expirationDateEditText'", MyEditText.class);
    expirationDateView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before it is re-enabled after a
    // click, so a fast double tap should not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpirationDateTextClicked();
      }
    });
    target.cardNumberTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_card_number, "field 'cardNumberTextView'", TextView.class);
    target.expirationDateTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_expiration_date, "field 'expirationDateTextView'", TextView.class);
    target.cvvTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_back_cvv, "field 'cvvTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_payment_button, "field 'buttonBottom' and method 'onConfirm'");
    target.buttonBottom = Utils.castView(view, R.id.card_payment_button, "field 'buttonBottom'", Button.class);
    buttonView = view;
    // Same debouncing on the confirm button, so a double tap should not start two payment flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freev2TextView = null;
    target.freeTextView = null;
    target.containerView = null;
    target.titleTextView = null;
    target.nameTextView = null;
    target.cardFrontLayout = null;
    target.cardBackLayout = null;
    target.cardNumberEditText = null;
    target.cvvEditText = null;
    target.expirationDateEditText = null;
    target.cardNumberTextView = null;
    target.expirationDateTextView = null;
    target.cvvTextView = null;
    target.buttonBottom = null;

    ((TextView) cardNumberView).removeTextChangedListener(cardNumberTextWatcher);
    cardNumberTextWatcher = null;
    cardNumberView.setOnTouchListener(null);
    cardNumberView = null;
    ((TextView) cvvView).removeTextChangedListener(cvvTextWatcher);
    cvvTextWatcher = null;
    cvvView.setOnTouchListener(null);
    cvvView = null;
    expirationDateView.setOnClickListener(null);
    expirationDateView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
