/*
 * Connects the category branch fragment to its inflated layout. The constructor finds each
 * required view by id, casts it and stores it in the fragment's field, and it wires clicks on the
 * company-name view to selectCompany. unbind reverses this by clearing the fragment's fields and
 * removing the click listener, and it may run only once per binding. Lookup throws when a required
 * view is missing or of the wrong type, so the layout must contain every id listed here.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CategoryTreeBranchFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private CategoryTreeBranchFragment target;

  /**
   * Keeps the clickable company-name view so unbind can still detach its listener after the
   * fragment's field is cleared.
   */
  private View view2131362020;

  @UiThread
  public CategoryTreeBranchFragment_ViewBinding(final CategoryTreeBranchFragment target,
      View source) {
    this.target = target;

    View view;
    target.headerGroup = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_header_group, "field 'headerGroup'", Group.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_image, "field 'imageView'", ImageView.class);
    target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_welcome, "field 'welcomeTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_title, "field 'titleTextView'", TextView.class);
    target.recyclerViewTitleTextView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_recycler_view_title, "field 'recyclerViewTitleTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_layout, "field 'layoutContent'", ConstraintLayout.class);
    target.commonImageView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_common_image_view, "field 'commonImageView'", ImageView.class);
    // This view is looked up once and serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.category_tree_branch_select_company_name, "field 'selectedCompanyNameTextView' and method 'selectCompany'");
    target.selectedCompanyNameTextView = Utils.castView(view, R.id.category_tree_branch_select_company_name, "field 'selectedCompanyNameTextView'", TextView.class);
    view2131362020 = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a single
    // tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCompany();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryTreeBranchFragment target = this.target;
    // Calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerGroup = null;
    target.imageView = null;
    target.welcomeTextView = null;
    target.titleTextView = null;
    target.recyclerViewTitleTextView = null;
    target.recyclerView = null;
    target.layoutContent = null;
    target.commonImageView = null;
    target.selectedCompanyNameTextView = null;

    // Removing the listener stops clicks from reaching a fragment whose view fields have been
    // cleared.
    view2131362020.setOnClickListener(null);
    view2131362020 = null;
  }
}
