/*
 * Shows one cure item as a card with the cure's label, its preview image and a nested list of its
 * services. bind looks up the Cure by the item's id in globalVariables. It then builds a
 * CureServiceAdapter over the item's cureItemToServices and attaches it to the inner RecyclerView,
 * with onClickBook as the click listener. A click reported by the nested list is therefore logged
 * and passed on through this row's own action-button handling.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Cure;
import com.pelbedex.flexyandroid.model.CureItem;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;

public class CureBookingViewHolder extends GenericRecyclerViewHolder<Object, CureBookingViewHolder> {
    private static final String LOGTAG = CureBookingViewHolder.class.getSimpleName();
    @BindView(R.id.cure_service_book_list_image_view)
    ImageView imageView;
    @BindView(R.id.cure_service_book_list_description)
    TextView descriptionTextView;
    @BindView(R.id.cure_service_book_list_recycler_view)
    RecyclerView recyclerView;

    CureBookingViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, Object o) {
        // Items must be CureItem instances; any other object makes this cast throw
        // ClassCastException.
        CureItem cureItem = (CureItem) o;
        Cure cure = globalVariables.findItemOrCategory(cureItem.getId(), Consts.TYPE_CURE);
        descriptionTextView.setText(cure.getLabel());
        ImageKit.showImage(globalVariables.getImageUrlPreview(cure), adapter.getCurrentActivity(), imageView);
        // A new inner adapter is built on every bind, so a recycled row shows the services of the
        // item now bound to it.
        CureServiceAdapter cureServiceAdapter = new CureServiceAdapter(adapter.getCurrentActivity(), cureItem.cureItemToServices, globalVariables);
        setAdapter(recyclerView, cureServiceAdapter, this::onClickBook);
    }

    private <C, VH> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter adapter,
                                    GenericRecyclerViewAdapter.ItemClickListener<C> itemClickListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(adapter.getCurrentActivity()));
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Receives clicks from the inner list; the action string is only logged, and the clicked
     * object is what gets passed to onClickActionButton.
     */
    public void onClickBook(Object o, String actionString) {
        LogMe.i(LOGTAG, "Click on " + o + " ; action = " + actionString);
        onClickActionButton(o);
    }

    public static int getLayoutId() {
        return R.layout.cure_service_book_list_recyclerview_row;
    }
}
