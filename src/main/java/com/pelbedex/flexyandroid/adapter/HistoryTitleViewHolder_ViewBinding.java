/*
 * Finds the title row's description TextView by id for a HistoryTitleViewHolder and releases it on
 * unbind, which throws if called a second time.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class HistoryTitleViewHolder_ViewBinding implements Unbinder {
  private HistoryTitleViewHolder target;

  public HistoryTitleViewHolder_ViewBinding(HistoryTitleViewHolder target, View source) {
    this.target = target;

    // Throws when the layout lacks this id or the view is not a TextView.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.title_row_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
  }
}
