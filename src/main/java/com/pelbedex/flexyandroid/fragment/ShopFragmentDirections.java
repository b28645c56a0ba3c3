/*
 * Provides one factory method per navigation action that leaves the shop screen. Each returns a
 * NavDirections whose action id names the destination and whose argument bundle is empty. The four
 * classes differ only in that id.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ShopFragmentDirections {
  @NonNull
  public static ShopToItemList shopToItemList() {
    return new ShopToItemList();
  }

  @NonNull
  public static ShopToBaseItemDetail shopToBaseItemDetail() {
    return new ShopToBaseItemDetail();
  }

  @NonNull
  public static ShopToVoucherSelection shopToVoucherSelection() {
    return new ShopToVoucherSelection();
  }

  @NonNull
  public static ShopToCategoryTreeBranch shopToCategoryTreeBranch() {
    return new ShopToCategoryTreeBranch();
  }

  /**
   * getArguments builds a new empty Bundle on every call, so these objects pass no arguments.
   * ShopFragment instead calls navigate with the action id and a bundle it fills itself, such as
   * is_gift for this action.
   */
  public static class ShopToCategoryTreeBranch implements NavDirections {
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.shopToCategoryTreeBranch;
    }
  }

  public static class ShopToVoucherSelection implements NavDirections {
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.shopToVoucherSelection;
    }
  }

  public static class ShopToBaseItemDetail implements NavDirections {
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.shopToBaseItemDetail;
    }
  }

  /**
   * This is the action id ShopFragment uses for see-more buttons and category clicks; the bundle
   * here is empty as well.
   */
  public static class ShopToItemList implements NavDirections {
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.shopToItemList;
    }
  }
}
