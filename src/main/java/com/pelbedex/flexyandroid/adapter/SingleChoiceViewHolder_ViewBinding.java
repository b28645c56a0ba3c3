/*
 * Binds a SingleChoiceViewHolder to its row view. It fills the action button and description
 * fields, and it attaches a DebouncingOnClickListener to the row container that calls
 * onClickChoose. The container is kept so that unbind can detach that listener. unbind clears the
 * fields and the listener, and a second call throws.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class SingleChoiceViewHolder_ViewBinding implements Unbinder {

    public SingleChoiceViewHolder_ViewBinding(final SingleChoiceViewHolder target, View source) {
        this.target = target;
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.single_choice_action_button, "field 'actionButton'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.single_choice_description, "field 'descriptionTextView'", TextView.class);

        View container = Utils.findRequiredView(source, R.id.single_choice_container, "method 'onClickChoose'");
        this.containerView = container;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // does not call onClickChoose twice.
        container.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p)
            {
                target.onClickChoose();
            }
        });
    }

    @Override
    public void unbind() {
        SingleChoiceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionButton = null;
        target.descriptionTextView = null;

        // Removing the listener stops the view from keeping a reference to the cleared target
        // through the anonymous class.
        containerView.setOnClickListener(null);
        containerView = null;
    }

    private SingleChoiceViewHolder target;

    private View containerView;
}
