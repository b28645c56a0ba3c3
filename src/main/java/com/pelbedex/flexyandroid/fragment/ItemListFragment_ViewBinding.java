/*
 * Binds the list's RecyclerView and title TextView from `source` into ItemListFragment. `unbind`
 * nulls both fields and may be called only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ItemListFragment_ViewBinding implements Unbinder {
  private ItemListFragment target;

  public ItemListFragment_ViewBinding(ItemListFragment target, View source) {
    this.target = target;

    // Both lookups are required; a missing view or a wrong type stops binding instead of leaving
    // the field null.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_list_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.myTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_list_title, "field 'myTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling `target` first makes a repeated call fail at the check above.
    this.target = null;

    target.myRecyclerView = null;
    target.myTitleTextView = null;
  }
}
