/*
 * Direction objects for the two actions out of the item list, to itself and to the item detail
 * screen. Neither carries arguments, so both return an empty Bundle; ItemListFragment instead
 * navigates by these action ids with its own Bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ItemListFragmentDirections {
  public static ItemListToItemList itemListToItemList() {
    return new ItemListToItemList();
  }

  /**
   * A new direction object is created on each call.
   */
  public static ItemListToBaseItemDetail itemListToBaseItemDetail() {
    return new ItemListToBaseItemDetail();
  }

  public static class ItemListToItemList implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.itemListToItemList;
    }

    @SuppressWarnings("CheckResult")
    @Override
    public Bundle getArguments() {
      // A new, empty Bundle is returned each time; callers needing extras must build their own.
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }

  public static class ItemListToBaseItemDetail implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.itemListToBaseItemDetail;
    }

    @SuppressWarnings("CheckResult")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }
}
