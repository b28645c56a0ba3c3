/*
 * Builds the purchases list from the sales in the global variables. The sales are copied and
 * sorted newest day first, and their lines are split into five kinds. Each non-empty kind becomes
 * a title followed by its lines in one flat list, and every line is stamped with its sale's day on
 * the way. Each update delivered through observeAll rebuilds the whole list and sets a new
 * HistoryAdapter.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.HistoryAdapter;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Purchases tab of the profile hub: the lines of the customer's sales, newest sale first, under
 * one title per kind (services, products, cures, gift items, loyalty cards). Each line shows the
 * day of its sale.
 */
public class ProfileHubHistoryFragment extends CustomFragment {

    private final static String LOGTAG = ProfileHubHistoryFragment.class.getSimpleName();

    @BindView(R.id.profile_hub_history_recycler_view) RecyclerView historyRecyclerView;

    MainActivityViewModel mainActivityViewModel;
    View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.profile_hub_history_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        // Copying keeps the sort from reordering the list held by the global variables.
        List<Sale> sales = new ArrayList<>(globalVariables.salesVariables.sales);
        // Negating the comparison sorts by dayId descending: days 12, 40 and 25 come out as 40,
        // 25, 12. Equal days keep their order, since Collections.sort is stable.
        Collections.sort(sales, (lhs, rhs) -> -Long.compare(lhs.dayId, rhs.dayId));

        List<Object> services = new ArrayList<>(), products = new ArrayList<>(), cures = new ArrayList<>(),
                giftItems = new ArrayList<>(), loyaltyCards = new ArrayList<>();
        // Within each kind the lines follow the sorted sales, so a kind's lines run newest sale
        // first, and the lines of one sale keep their order.
        for (Sale sale : sales) {
            addLines(services, sale, sale.saleServices);
            addLines(products, sale, sale.saleProducts);
            addLines(cures, sale, sale.saleCures);
            addLines(giftItems, sale, sale.giftItems);
            addLines(loyaltyCards, sale, sale.loyaltyCardItems);
        }
        // items mixes String titles and line objects, and the section order here is fixed whatever
        // the order of the sales.
        List<Object> items = new ArrayList<>();
        addSection(items, getString(R.string.profile_hub_history_services_title), services);
        addSection(items, getString(R.string.profile_hub_history_product_title), products);
        addSection(items, getString(R.string.item_list_cures_title), cures);
        addSection(items, getString(R.string.profile_hub_history_gift_items_title), giftItems);
        addSection(items, getString(R.string.profile_hub_history_loyaltycard_title), loyaltyCards);

        setAdapter(historyRecyclerView, new HistoryAdapter(this, items, globalVariables));
    }

    /**
     * The lines carry no day of their own: they take their sale's.
     */
    private void addLines(List<Object> lines, Sale sale, List<? extends PayableObject> saleLines) {
        for (PayableObject line : saleLines) {
            // The day is set as text, so a dayId of 42 gives "42". The line object itself is
            // changed, and the copied sales list shares these objects with the global variables.
            line.setInternalDayId("" + sale.dayId);
            lines.add(line);
        }
    }

    /**
     * A title followed by its lines; nothing when there is no line.
     */
    private void addSection(List<Object> items, String title, List<Object> lines) {
        // For a kind with two lines, items grows by three entries: the title, then both lines.
        if (!lines.isEmpty()) {
            items.add(title);
            items.addAll(lines);
        }
    }
}
