/*
 * Describes the three navigation actions that leave the category branch screen: one to another
 * branch level, one to an item detail and one to voucher selection. Each action class reports a
 * fixed action id and an empty argument bundle, so the caller must supply any arguments a
 * destination needs. The fragment itself navigates by these same ids, with bundles it fills in.
 * The static factories only return new instances.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class CategoryTreeBranchFragmentDirections {
  @NonNull
  public static CategoryTreeBranchToCategoryTreeBranch categoryTreeBranchToCategoryTreeBranch() {
    return new CategoryTreeBranchToCategoryTreeBranch();
  }

  @NonNull
  public static CategoryTreeBranchToBaseItemDetail categoryTreeBranchToBaseItemDetail() {
    return new CategoryTreeBranchToBaseItemDetail();
  }

  @NonNull
  public static CategoryTreeBranchToVoucherSelection categoryTreeBranchToVoucherSelection() {
    return new CategoryTreeBranchToVoucherSelection();
  }

  /**
   * Action to another category branch level, used when drilling into a subcategory.
   */
  public static class CategoryTreeBranchToCategoryTreeBranch implements NavDirections {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Always empty, because this action declares no arguments.
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.categoryTreeBranchToCategoryTreeBranch;
    }
  }

  public static class CategoryTreeBranchToBaseItemDetail implements NavDirections {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.categoryTreeBranchToBaseItemDetail;
    }
  }

  public static class CategoryTreeBranchToVoucherSelection implements NavDirections {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.categoryTreeBranchToVoucherSelection;
    }
  }
}
