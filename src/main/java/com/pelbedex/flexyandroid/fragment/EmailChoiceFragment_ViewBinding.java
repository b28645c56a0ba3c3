/*
 * Connects EmailChoiceFragment's annotated fields to the views with the matching ids in the
 * inflated layout. It attaches click listeners to the two choice buttons and the add-to-basket
 * button, and these forward to the fragment's handlers. It keeps a reference to each clicked view,
 * so unbind can later remove the listeners and clear the fragment's fields.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class EmailChoiceFragment_ViewBinding implements Unbinder {
  private EmailChoiceFragment target;

  /**
   * The three View fields hold the views that carry listeners, so unbind can detach them without
   * looking them up again.
   */
  private View view2131362140;

  private View view2131362156;

  private View view2131362142;

  @UiThread
  public EmailChoiceFragment_ViewBinding(final EmailChoiceFragment target, View source) {
    this.target = target;

    View view;
    target.myAnimationView = Utils.findRequiredViewAsType(source, R.id.email_choice_animation_view, "field 'myAnimationView'", LottieAnimationView.class);
    // One lookup serves both the field and the click handler, so the view is cast and stored and
    // also gets a listener.
    view = Utils.findRequiredView(source, R.id.email_choice_yourself_button, "field 'yourselfButton' and method 'onClickChoiceYourself'");
    target.yourselfButton = Utils.castView(view, R.id.email_choice_yourself_button, "field 'yourselfButton'", ImageButton.class);
    view2131362156 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoiceYourself();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_choice_other_person_button, "field 'otherPersonButton' and method 'onClickChoiceOtherPerson'");
    target.otherPersonButton = Utils.castView(view, R.id.email_choice_other_person_button, "field 'otherPersonButton'", ImageButton.class);
    view2131362142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoiceOtherPerson();
      }
    });
    target.otherPersonContainerView = Utils.findRequiredView(source, R.id.email_choice_other_person_container, "field 'otherPersonContainerView'");
    target.yourselfEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_choice_email_yourself, "field 'yourselfEmailTextView'", TextView.class);
    target.otherPersonLastNameEditText = Utils.findRequiredViewAsType(source, R.id.email_choice_other_person_last_name, "field 'otherPersonLastNameEditText'", EditText.class);
    target.otherPersonFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.email_choice_other_person_first_name, "field 'otherPersonFirstNameEditText'", EditText.class);
    target.otherPersonEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_choice_other_person_email, "field 'otherPersonEmailEditText'", EditText.class);
    // This view gets only a listener, because the fragment has no field bound to it.
    view = Utils.findRequiredView(source, R.id.email_choice_button, "method 'onClickAddToBasket'");
    view2131362140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddToBasket();
      }
    });
  }

  @Override
  public void unbind() {
    EmailChoiceFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myAnimationView = null;
    target.yourselfButton = null;
    target.otherPersonButton = null;
    target.otherPersonContainerView = null;
    target.yourselfEmailTextView = null;
    target.otherPersonLastNameEditText = null;
    target.otherPersonFirstNameEditText = null;
    target.otherPersonEmailEditText = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    view2131362156.setOnClickListener(null);
    view2131362156 = null;
    view2131362142.setOnClickListener(null);
    view2131362142 = null;
    view2131362140.setOnClickListener(null);
    view2131362140 = null;
  }
}
