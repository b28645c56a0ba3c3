/*
 * Base RecyclerView adapter that holds a list of content objects, the host activity, a layout
 * inflater built from it and a shared GlobalVariables object, and hands each row's content to its
 * holder's bind method. Subclasses supply onCreateViewHolder, usually inflating a layout with
 * getView and passing the adapter itself to the holder. The holder later reads getContent and
 * itemClickListener from that adapter when a row is clicked. Every constructor funnels into init,
 * which can be called again to swap the activity, list or globals.
 */
package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.Arrays;
import java.util.List;

public abstract class GenericRecyclerViewAdapter<C, VH extends GenericRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String LOGTAG = GenericRecyclerViewHolder.class.getSimpleName();

    protected List<C> items;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected ItemClickListener<C> itemClickListener;
    protected GlobalVariables globalVariables;

    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * The inflater is created only when an activity is given, so getView needs a non-null activity
     * at init time.
     */
    public void init(Activity activity, List<C> items, GlobalVariables globalVariables) {
        this.activity = activity;
        this.items = items;
        this.globalVariables = globalVariables;

        if(activity!=null) {
            this.inflater = LayoutInflater.from(activity);
        }
    }

    /**
     * A null fragment resolves to a null activity, which leaves the inflater unset.
     */
    public void init(Fragment fragment, List<C> items, GlobalVariables globalVariables) {
        init(fragment == null ? null : fragment.getActivity(), items, globalVariables);
    }

    public GenericRecyclerViewAdapter(Activity activity, List<C> items, GlobalVariables globalVariables) {
        init(activity, items, globalVariables);
    }

    public GenericRecyclerViewAdapter(Activity activity, List<C> items) {
        this(activity, items, null);
    }

    public GenericRecyclerViewAdapter(Fragment fragment, List<C> items, GlobalVariables globalVariables) {
        init(fragment, items, globalVariables);
    }

    public GenericRecyclerViewAdapter(Fragment fragment, List<C> items) {
        this(fragment, items, null);
    }

    public GenericRecyclerViewAdapter(Fragment fragment) {
        this(fragment, null);
    }

    /**
     * Chains through the Fragment constructor with a null fragment, so items, activity and
     * inflater all stay null until init is called again.
     */
    public GenericRecyclerViewAdapter() {
        this(null);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // Holders receive the shared globals alongside the content; the globals are null when one
        // of the constructors without them was used.
        holder.bind(globalVariables, getContent(position));
    }

    public C getContent(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // The items list must be set before the RecyclerView asks for a count, because a null list
        // throws here.
        return items.size();
    }

    /**
     * Register a callback to be invoked when a Rv item is clicked
     *
     * @param itemClickListener The callback that will run
     */
    public void setItemClickListener(ItemClickListener<C> itemClickListener) {

        this.itemClickListener = itemClickListener;
    }


    public View getView(ViewGroup parent, int resourceId) {

        // attachToRoot is false so RecyclerView can add the view itself, while the parent still
        // supplies the layout params.
        return inflater.inflate(resourceId, parent, false);
    }

    /**
     * This method helps you to replace all item of a recycler view by a new one
     *
     * @param items which are use to generate the recycler view
     */
    public void replaceItems(List<C> items) {

        LogMe.i(LOGTAG, "Replace items with "+items.size()+" elements : "+ Arrays.deepToString(items.toArray()));
        // Stores the caller's list itself, so later edits to that list are shown only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    /*
    This interface is the contract for receiving the Rv items clicks
     */
    public interface ItemClickListener<C> {

        /**
         * The holders pass GenericRecyclerViewHolder.CLICK_ROW for a whole-row tap and
         * CLICK_ACTION for an action button.
         */
        void onItemClick(C content, String action);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
