/*
 * Base activity that runs shared setup through ViewKit.onCreateCustom after the framework's
 * onCreate, and provides helpers that wire a RecyclerView to a GenericRecyclerViewAdapter. The
 * setAdapter overloads each delegate to the next, filling in a do-nothing click listener and then
 * nested scrolling off. The four-argument form does all the actual wiring.
 */
package com.pelbedex.flexyandroid.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;

public class CustomActivity extends AppCompatActivity {

	private final String LOGTAG = CustomActivity.class.getSimpleName();
	/**
	 * Nothing in this class assigns or reads it, so it stays null unless a subclass sets it.
	 */
	protected ProgressBar progressBar;

	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so ViewKit works on an activity the framework has already
		// created.
		ViewKit.onCreateCustom(this);
	}

	public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C,VH> adapter) {
		// The lambda ignores every click, so lists set up through this overload react to no item
		// action.
		setAdapter(recyclerView, adapter, (content, action) -> basicItemListener(content, action));
	}

	public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C,VH> adapter, GenericRecyclerViewAdapter.ItemClickListener<C> listener) {
		setAdapter(recyclerView, adapter, listener, false);
	}

	/**
	 * isNestedScrolling turns nested scrolling on or off; the other overloads pass false. The list
	 * gets a vertical LinearLayoutManager and is not treated as fixed size.
	 */
	public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C,VH> adapter, GenericRecyclerViewAdapter.ItemClickListener<C> listener, boolean isNestedScrolling) {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter.setItemClickListener(listener);
		recyclerView.setHasFixedSize(false);
		recyclerView.setAdapter(adapter);
		recyclerView.setNestedScrollingEnabled(isNestedScrolling);
	}

	// Default click listener: does nothing
	private <C> void basicItemListener(C content, String action) {

	}
}
