/*
 * Recycler adapter over SingleChoiceInterface items that inflates the single-choice row layout for
 * every view type and wraps it in a SingleChoiceViewHolder bound to this adapter.
 */
package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.SingleChoiceInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class SingleChoiceAdapter<C extends SingleChoiceInterface> extends GenericRecyclerViewAdapter<C, GenericRecyclerViewHolder>
{

  public SingleChoiceAdapter(Activity activity, List<C> list, GlobalVariables globalVariables)
  {
    super(activity, list, globalVariables);
  }

  @Override
  public GenericRecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
  {
    View view = getView(parent, SingleChoiceViewHolder.getLayoutId());
    return new SingleChoiceViewHolder(view, this);
  }

  /**
   * Has an empty body, so calling it changes nothing.
   */
  public void refreshSingleChoiceResources()
  {

  }


}
