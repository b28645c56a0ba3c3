/*
 * Shows one level of a category tree of services. It lists the current category's visible
 * subcategories and services, or search results across all of them, and each row opens a deeper
 * level, a voucher selection or an item detail. The argument-less root instance shows a greeting
 * header and uses the root service category. An instance opened with a "current_category" argument
 * hides the header and titles the list with that category's label. Nothing is drawn until the view
 * model delivers the global variables; refresh then rebuilds the adapter, texts and visibility
 * from them and from the current query.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.SelectCompanyActivity;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CategoryTreeBranchAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own adapter and as the options-menu callback for the base
 * fragment's default menu.
 */
public class CategoryTreeBranchFragment extends CustomFragment implements GenericRecyclerViewAdapter.ItemClickListener<Object>, CustomFragment.OnCreateOptionsInterface {
    public static final String LOGTAG = CategoryTreeBranchFragment.class.getSimpleName();

    @BindView(R.id.category_tree_branch_header_group) Group headerGroup;
    @BindView(R.id.category_tree_branch_image) ImageView imageView;
    @BindView(R.id.category_tree_branch_welcome) TextView welcomeTextView;
    @BindView(R.id.category_tree_branch_title) TextView titleTextView;
    @BindView(R.id.category_tree_branch_recycler_view_title) TextView recyclerViewTitleTextView;
    @BindView(R.id.category_tree_branch_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.category_tree_branch_layout) ConstraintLayout layoutContent;
    @BindView(R.id.category_tree_branch_common_image_view) ImageView commonImageView;
    @BindView(R.id.category_tree_branch_select_company_name) TextView selectedCompanyNameTextView;

    MainActivityViewModel mainActivityViewModel;
    /**
     * Category passed in the arguments; it is null for the root instance, which is what
     * shouldShowHeader tests.
     */
    Category currentCategoryFromExtras;
    boolean isGiftFromExtras;
    GlobalVariables globalVariables;
    /**
     * Search text set by updateQuery; null or empty means the current category's own content is
     * listed.
     */
    String query;
    /**
     * Lazily built and cached list of every category and visible service, used as the search pool;
     * once built it is never rebuilt for this instance.
     */
    List<Object> allCategoriesAndVisibleItems;
    View rootView;
    /**
     * Category actually listed: the argument category, or the root service category when there is
     * none.
     */
    Category currentCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.category_tree_branch_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arguments must be read first, because shouldShowHeader and toggleShowHeader below depend
        // on currentCategoryFromExtras.
        setExtraVariables();
        LogMe.d(LOGTAG, "Current category : " + currentCategoryFromExtras);
        // Content stays hidden until the global variables arrive; each time the callback runs, it
        // refreshes and then reveals the content.
        toggleIsLoading(true);
        toggleShowHeader(shouldShowHeader());
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables ->
        {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            refresh();
            toggleIsLoading(false);
        });
    }

    @Override
    public String getMyTitle() {
        LogMe.i(LOGTAG, "My title " + isGiftFromExtras);
        return getString(isGiftFromExtras ?  R.string.shop_offer_title : R.string.category_tree_branch_book);
    }

    /**
     * True only for the root instance, that is, when no category came in the arguments.
     */
    private boolean shouldShowHeader() {
        return currentCategoryFromExtras == null;
    }

    public void refresh()
    {
        // Without usable global variables there is nothing to draw, so the current views are left
        // as they are.
        if (globalVariables == null || globalVariables.hasFailed) {
            return;
        }

        currentCategory = currentCategoryFromExtras == null ?
                globalVariables.rootServiceCategory :
                currentCategoryFromExtras;

        if (allCategoriesAndVisibleItems == null) {
            allCategoriesAndVisibleItems = globalVariables.getAllVisibleItemsInAllCategories(Consts.TYPE_SERVICE);
        }

        // A null or empty query lists the current category's subcategories, then its services.
        // Otherwise the search runs over the whole cached pool, not just this branch.
        List<Object> list = TextUtils.isEmpty(query) ?
                getDefaultResources() :
                globalVariables.getSearchResources(getAllCategoriesAndVisibleItems(), query);

        // Only branch levels look for a shared image; the root always passes null, so its rows
        // keep their own images.
        String sameImageUrl = shouldShowHeader() ?
                null :
                getSameImageUrl(globalVariables, list);

        // Rows get VISIBLE when there is no shared image and GONE when one image stands for all
        // rows, since that image is shown once in commonImageView.
        CategoryTreeBranchAdapter adapter = new CategoryTreeBranchAdapter(this, list, globalVariables, sameImageUrl == null ? View.VISIBLE : View.GONE);
        setAdapter(recyclerView, adapter, this);

        ImageKit.showImage(sameImageUrl, this, commonImageView, 0);

        // With a first name X this yields ", X ", otherwise a single space, so the welcome text
        // always ends in a space.
        String welcomeName = globalVariables.customer == null || TextUtils.isEmpty(globalVariables.customer.firstName) ?
                " " :
                ", " + globalVariables.customer.firstName + " ";
        welcomeTextView.setText(String.format("%s%s", getString(R.string.category_tree_branch_welcome), welcomeName));
        // The same displayServices flag picks the title text and also hides both the list title
        // and the list when services are not displayed.
        titleTextView.setText(getString(globalVariables.websiteInfo.displayServices() ?
                R.string.category_tree_branch_title :
                R.string.category_tree_branch_title_no_service));
        recyclerViewTitleTextView.setVisibility(globalVariables.websiteInfo.displayServices() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(globalVariables.websiteInfo.displayServices() ? View.VISIBLE : View.GONE);
        setSelectedCompanyName(globalVariables, selectedCompanyNameTextView);
        // On a multi-account first launch, every refresh opens the company picker.
        if (globalVariables.param.isMultiAccountFirstLaunch()) {
            selectCompany();
        }
    }

    /**
     * Returns the preview URL shared by every element, or null if any two differ or the list is
     * empty. Examples: previews ["a","a"] give "a"; ["a","b"] give null; [null,"a"] give null;
     * [null,null] give null. Each element is cast to BaseItemOrCategory, so the list may hold only
     * such objects.
     */
    private String getSameImageUrl(GlobalVariables globalVariables, List<Object> list) {
        String sameUrl = null;
        boolean initialized = false;

        for (Object o : list) {
            String imageUrlPreview = globalVariables.getImageUrlPreview((BaseItemOrCategory) o);
            // The first element's URL, even a null one, becomes the reference that every later URL
            // is compared with.
            if (!initialized) {
                sameUrl = imageUrlPreview;
                initialized = true;
            } else if (
                    (sameUrl != null && !sameUrl.equals(imageUrlPreview)) ||
                    (sameUrl == null && imageUrlPreview != null)) {
                return null;
            }
        }

        return sameUrl;
    }

    private void toggleShowHeader(boolean showHeader) {
        headerGroup.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        // currentCategoryFromExtras is non-null whenever showHeader is false, because
        // shouldShowHeader is false only in that case.
        recyclerViewTitleTextView.setText(showHeader ? getMyTitle() : currentCategoryFromExtras.label);
    }

    @Override
    public void toggleIsLoading(boolean isLoadingParam)
    {
        super.toggleIsLoading(isLoadingParam);

        LogMe.i(LOGTAG, "is loading = " + isLoadingParam);
        // Hides the whole content layout while loading, in addition to whatever the base class
        // does.
        layoutContent.setVisibility(isLoadingParam ? View.GONE : View.VISIBLE);
    }

    public void setExtraVariables() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Instances opened with arguments get no options menu; only the root keeps it. The
            // keys read here are the ones onItemClick writes.
            setHasOptionsMenu(false);
            currentCategoryFromExtras = (Category) arguments.getSerializable("current_category");
            isGiftFromExtras = arguments.getBoolean("is_gift");
            LogMe.i(LOGTAG, "is gift = " + isGiftFromExtras);
        }
    }

    @Override
    public void onItemClick(Object value, String action) {
        // Each destination receives a fresh bundle. The gift flag is passed only to deeper
        // category levels, which keeps gift mode through the whole subtree.
        Bundle bundle = new Bundle();
        if (value instanceof Category) {
            bundle.putBoolean("is_gift", isGiftFromExtras);
            bundle.putSerializable("current_category", (Category)value);
            navigate(R.id.categoryTreeBranchToCategoryTreeBranch, bundle);
        } else {
            if (isGiftFromExtras) {
                // In gift mode, non-category rows must be services; the cast below throws
                // otherwise.
                Util.assertTrue(value instanceof Service);
                bundle.putSerializable("current_item", (Service)value);
                navigate(R.id.categoryTreeBranchToVoucherSelection, bundle);
            } else {
                // Any other row is treated as a BaseItem; a row of a different type throws
                // ClassCastException here.
                bundle.putSerializable("current_item", (BaseItem)value);
                navigate(R.id.categoryTreeBranchToBaseItemDetail, bundle);
            }
        }
    }

    @OnClick({R.id.category_tree_branch_select_company_name})
    public void selectCompany() {
        Intent myIntent = new Intent(this.getContext(), SelectCompanyActivity.class);
        startActivity(myIntent);
    }

    @Override
    public void updateQuery(String query) {
        // Only stores the query; it takes effect on the next refresh call.
        if (this.query == null) {
            this.query = "";
        }

        this.query = query;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        onCreateOptionsMenuDefault(menu, inflater, this);
    }

    public List<Object> getAllCategoriesAndVisibleItems() {
        // Builds the pool on first use. This needs globalVariables to be set, which refresh checks
        // before it calls this.
        if (allCategoriesAndVisibleItems == null) {
            allCategoriesAndVisibleItems = globalVariables.getAllVisibleItemsInAllCategories(Consts.TYPE_SERVICE);
        }
        return allCategoriesAndVisibleItems;
    }

    private List<Object> getDefaultResources() {
        // Subcategories come before services in the list.
        List<Object> objects = new ArrayList<>();
        objects.addAll(currentCategory.getVisibleCategories());
        objects.addAll(currentCategory.getVisibles(Consts.TYPE_SERVICE));

        return objects;
    }
}
