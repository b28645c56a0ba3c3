/*
 * Assigns CureDetailFragment's two recycler views from its layout by ID and clears them again on
 * unbind; no click handlers are attached.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CureDetailFragment_ViewBinding implements Unbinder {
  private CureDetailFragment target;

  public CureDetailFragment_ViewBinding(CureDetailFragment target, View source) {
    this.target = target;

    // A missing view ID, or a view of another type, throws during binding.
    target.bookRecyclerView = Utils.findRequiredViewAsType(source, R.id.cure_detail_book_recycler_view, "field 'bookRecyclerView'", RecyclerView.class);
    target.listRecyclerView = Utils.findRequiredViewAsType(source, R.id.cure_detail_list_recycler_view, "field 'listRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CureDetailFragment target = this.target;
    // A second unbind call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookRecyclerView = null;
    target.listRecyclerView = null;
  }
}
