/*
 * Binds FavoritesImagesFragment's RecyclerView field to its view by id. unbind clears that field
 * once and throws if it is called again.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class FavoritesImagesFragment_ViewBinding implements Unbinder {
  private FavoritesImagesFragment target;

  @UiThread
  public FavoritesImagesFragment_ViewBinding(FavoritesImagesFragment target, View source) {
    this.target = target;

    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_images_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoritesImagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind call fail the null check above.
    this.target = null;

    target.myRecyclerView = null;
  }
}
