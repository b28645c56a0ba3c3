/*
 * Lists the services contained in a cure, one CureToService per row, each shown by a
 * CureServiceListViewHolder inflated from that holder's layout.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.CureToService;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class CureServiceListAdapter extends GenericRecyclerViewAdapter<CureToService, CureServiceListViewHolder> {

    /**
     * The given list becomes the adapter's items; each entry's serviceId must resolve in
     * globalVariables when its row is bound.
     */
    public CureServiceListAdapter(Fragment currentFragment, List<CureToService> itemList, GlobalVariables globalVariables) {
        super(currentFragment, itemList, globalVariables);
    }

    @Deprecated
    public CureServiceListAdapter(Fragment currentFragment, GlobalVariables globalVariables) {
        init(currentFragment, null, globalVariables);

        // Mock data
        List<CureToService> cureToServices = new ArrayList<>();
        cureToServices.add(new CureToService(6491215306424320L, 2));
        cureToServices.add(new CureToService(6229988903747584L, 10));
        init(currentFragment, cureToServices, globalVariables);
    }

    @Override
    public CureServiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taking the layout id from the holder keeps the adapter and the holder in agreement on
        // which row ids get bound.
        View view = getView(parent, CureServiceListViewHolder.getLayoutId());
        return new CureServiceListViewHolder(view, this);
    }
}
