/*
 * Connects DeliveryChoiceFragment to its layout. It assigns the two choice buttons, the confirm
 * button, the home label and the home group, and routes taps on five views to the fragment. Each
 * choice has two tap targets, its button and its label, and both call the same refresh method,
 * while the confirm button calls onConfirm. unbind clears the fields and listeners, once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class DeliveryChoiceFragment_ViewBinding implements Unbinder {
  private DeliveryChoiceFragment target;

  /**
   * Each view that gets a listener is kept in its own field so unbind can detach exactly the
   * listeners set up here.
   */
  private View atHomeButtonView;

  private View onSiteButtonView;

  private View confirmButtonView;

  private View atHomeLabelView;

  /**
   * The on-site label has a click handler but no field in the fragment.
   */
  private View onSiteLabelView;

  public DeliveryChoiceFragment_ViewBinding(final DeliveryChoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and castView throws if the view is not an
    // ImageButton, so layout mismatches fail during binding.
    view = Utils.findRequiredView(source, R.id.delivery_choice_at_home_button, "field 'atHomeButton' and method 'refreshAtHomeButton'");
    target.atHomeButton = Utils.castView(view, R.id.delivery_choice_at_home_button, "field 'atHomeButton'", ImageButton.class);
    atHomeButtonView = view;
    // Debouncing drops repeated clicks that arrive before the main thread re-enables the listener,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshAtHomeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_choice_on_site_button, "field 'onSiteButton' and method 'refreshOnSiteButton'");
    target.onSiteButton = Utils.castView(view, R.id.delivery_choice_on_site_button, "field 'onSiteButton'", ImageButton.class);
    onSiteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOnSiteButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_choice_button, "field 'button' and method 'onConfirm'");
    target.button = Utils.castView(view, R.id.delivery_choice_button, "field 'button'", Button.class);
    confirmButtonView = view;
    // On the confirm button this keeps a fast double tap from running onConfirm, and so
    // navigation, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    // The home label is assigned as atHomeTextView, whose text refreshChoice sets, and is also
    // clickable as a second home-delivery target.
    view = Utils.findRequiredView(source, R.id.delivery_choice_at_home_label, "field 'atHomeTextView' and method 'refreshAtHomeButton'");
    target.atHomeTextView = Utils.castView(view, R.id.delivery_choice_at_home_label, "field 'atHomeTextView'", TextView.class);
    atHomeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshAtHomeButton();
      }
    });
    // The group is only assigned, for toggling the home option's visibility; it has no click
    // handler.
    target.atHomeGroup = Utils.findRequiredViewAsType(source, R.id.delivery_choice_at_home_group, "field 'atHomeGroup'", Group.class);
    // Only the click is bound here; the fragment keeps no reference to this label.
    view = Utils.findRequiredView(source, R.id.delivery_choice_on_site_label, "method 'refreshOnSiteButton'");
    onSiteLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOnSiteButton();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryChoiceFragment target = this.target;
    // Binding can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atHomeButton = null;
    target.onSiteButton = null;
    target.button = null;
    target.atHomeTextView = null;
    target.atHomeGroup = null;

    // Listeners are removed from all five views so none keeps calling into or referencing the
    // fragment after unbind.
    atHomeButtonView.setOnClickListener(null);
    atHomeButtonView = null;
    onSiteButtonView.setOnClickListener(null);
    onSiteButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    atHomeLabelView.setOnClickListener(null);
    atHomeLabelView = null;
    onSiteLabelView.setOnClickListener(null);
    onSiteLabelView = null;
  }
}
