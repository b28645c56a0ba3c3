/*
 * Catalog list screen for one item type or for promotions. Arguments are read in `onViewCreated`,
 * loading is shown, and each delivery of global variables runs `refresh`. `refresh` picks the
 * category to show, sets the title and installs a new adapter. Tapping a category navigates back
 * to this same screen with that category; tapping an item opens its detail screen. Both routes
 * carry the promo flag and item type forward.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.ItemListAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class ItemListFragment extends CustomFragment implements GenericRecyclerViewAdapter.ItemClickListener<BaseItemOrCategory> {

  private static final String LOGTAG = ItemListFragment.class.getSimpleName();

  View rootView;
  MainActivityViewModel mainActivityViewModel;
  @BindView(R.id.item_list_recycler_view)
  RecyclerView myRecyclerView;
  @BindView(R.id.item_list_title)
  TextView myTitleTextView;

  //Extras variables
  boolean isPromoFromExtras;
  /**
   * Defaults to Consts.TYPE_PRODUCT when the argument is missing; without any arguments it stays
   * 0, which getDefaultTitle rejects unless promo is set.
   */
  int itemTypeFromExtras;
  /**
   * Null when absent; when set, it replaces the type's root category in `refresh`.
   */
  Category currentCategoryFromExtras;
  BaseItem currentItemFromExtras;

  //////////////////// ANDROID METHODS ////////////////////

  public ItemListFragment() {  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstaceState) {
    super.onCreateView(inflater, container, savedInstaceState);


    rootView=inflater.inflate(R.layout.item_list_fragment, container,false);
    ButterKnife.bind(this,rootView);

    mainActivityViewModel= ViewModelProviders.of(this).get(MainActivityViewModel.class);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    //Set extras variables
    setExtraVariables();

    toggleIsLoading(true);

    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
      LogMe.i(LOGTAG,"Global variables is set !");


      refresh(globalVariables);


      toggleIsLoading(false);
    });
  }

  /**
   * Returns the default title for the extras variables
   */
  private String getDefaultTitle() {
    // Promo wins over item type. Only TYPE_PRODUCT, TYPE_CURE and TYPE_LOYALTY_CARD are accepted;
    // any other type throws and stops the screen from drawing.
    String title;
    if (isPromoFromExtras) title = getString(R.string.shop_promo_title);
    else if (itemTypeFromExtras == Consts.TYPE_PRODUCT) title = getString(R.string.profile_hub_history_product_title);
    else if (itemTypeFromExtras == Consts.TYPE_LOYALTY_CARD) title = getString(R.string.profile_hub_history_loyaltycard_title);
    else if (itemTypeFromExtras == Consts.TYPE_CURE) title = getString(R.string.item_list_cures_title);
    else throw new RuntimeException("Unknown type : " + itemTypeFromExtras);

    return title;
  }

  /**
   * A new adapter is built on every delivery of global variables, replacing the previous one.
   */
  private void refresh(GlobalVariables globalVariables) {

    Category currentCategory;
    // In promo mode the extras category is used even when null. Example: no promo, no category,
    // type TYPE_PRODUCT takes the root category for TYPE_PRODUCT from globalVariables.
    if (isPromoFromExtras || currentCategoryFromExtras != null){
      currentCategory = currentCategoryFromExtras;
    } else {
      currentCategory = globalVariables.getRootCategory(itemTypeFromExtras);
    }

    //Set title

    myTitleTextView.setText(getDefaultTitle());


    //Set Adapter
    ItemListAdapter itemListAdapter = new ItemListAdapter(this,globalVariables,isPromoFromExtras,itemTypeFromExtras,currentCategory);
    // This fragment is handed over as the ItemClickListener, so taps in the list arrive at
    // `onItemClick`.
    setAdapter(myRecyclerView,itemListAdapter,this);

  }


  //////////////////// USER CLICK ////////////////////

  @Override
  public void onItemClick(BaseItemOrCategory item, String action) {
    // The action string is only logged; the destination depends on the item's class alone.
    LogMe.i(LOGTAG,"Click on "+item+" ; action = "+action );
    Bundle bundle = new Bundle();

    // Stored with `putSerializable`, but the boxed Boolean and Integer still read back through
    // `getBoolean` and `getInt` on the next ItemListFragment.
    bundle.putSerializable("is_promo", isPromoFromExtras);
    bundle.putSerializable("item_type", itemTypeFromExtras);

    // A Category reopens this list one level deeper, and a BaseItem opens the detail screen; any
    // other kind of item navigates nowhere.
    if (item instanceof Category) {
      bundle.putSerializable("current_category", (Category) item);
      navigate(R.id.itemListToItemList, bundle);


    } else if (item instanceof BaseItem) {

      bundle.putSerializable("current_item", (BaseItem) item);
      navigate(R.id.itemListToBaseItemDetail, bundle);


    }

    LogMe.i(LOGTAG,"Click on "+item  );

  }

  public void setExtraVariables() {
    Bundle args = getArguments();
    if (args!=null){
      // `getBoolean` returns false when the key is missing.
      this.isPromoFromExtras = args.getBoolean("is_promo");
      // Missing "item_type" falls back to TYPE_PRODUCT; missing category or item read as null.
      this.itemTypeFromExtras = args.getInt("item_type",Consts.TYPE_PRODUCT);
      this.currentCategoryFromExtras = (Category) args.getSerializable("current_category");
      this.currentItemFromExtras = (BaseItem) args.getSerializable("current_item");
    }
  }

}
