/*
 * Lists the services of one cure item inside a cure booking row. Unlike the other adapters here it
 * is built from an Activity rather than a Fragment, and each CureItemToService is shown by a
 * CureServiceViewHolder inflated from that holder's layout.
 */
package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class CureServiceAdapter extends GenericRecyclerViewAdapter<CureItemToService, CureServiceViewHolder> {

    public CureServiceAdapter(Activity activity, List<CureItemToService> itemList, GlobalVariables globalVariables) {
        super(activity, itemList, globalVariables);
    }

    @Override
    public CureServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, CureServiceViewHolder.getLayoutId());
        return new CureServiceViewHolder(view, this);
    }
}
