/*
 * Row holder for a single-choice list. It shows the choice's label and a tick or an empty circle
 * border depending on isSelected. A tap anywhere on the row container is passed to the inherited
 * onClickActionButton.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.SingleChoiceInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class SingleChoiceViewHolder extends GenericRecyclerViewHolder<SingleChoiceInterface, GenericRecyclerViewHolder>
{
  static public int getLayoutId() { return R.layout.single_choice_recyclerview_row;}

  @BindView(R.id.single_choice_action_button) ImageView actionButton;
  @BindView(R.id.single_choice_description) TextView descriptionTextView;

  SingleChoiceViewHolder(final View itemView, GenericRecyclerViewAdapter singleChoiceGenericRecyclerViewAdapter)
  {
    super(itemView, singleChoiceGenericRecyclerViewAdapter);
  }

  @Override
  public void bind(GlobalVariables globalVariables, SingleChoiceInterface singleChoice)
  {
    descriptionTextView.setText(singleChoice.getLabel());
    // Both branches set an image, so a reused row never keeps the previous item's selection icon.
    actionButton.setImageResource(singleChoice.isSelected() ? R.drawable.icon_tick : R.drawable.a_circle_border);
  }


  @OnClick({ R.id.single_choice_container })
  public void onClickChoose()
  {
    onClickActionButton();
  }

}
