/*
 * Builds a card-expiry dialog holding two number wheels, a month from 1 to 12 and a year from the
 * current year to twenty years ahead, both starting at today's month and year. On OK, the chosen
 * year and month go to the listener given earlier through setListener, with day 1 and a null view.
 * Cancel only closes the dialog.
 */
package com.pelbedex.flexyandroid.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pelbedex.flexyandroid.R;

import org.joda.time.DateTime;

/**
 * Card expiry picker: a month and a year, handed to the listener's onDateSet with the month as the
 * user reads it (1 to 12), the day set to 1 and no DatePicker view.
 */
public class MonthYearPicker extends DialogFragment {

    /**
     * If the current year is Y, the year wheel runs from Y to Y + 20, which is 21 choices.
     */
    private static final int MAX_YEARS = 20;

    /**
     * The listener may be null. Then OK closes the dialog and reports nothing.
     */
    private DatePickerDialog.OnDateSetListener listener;

    /**
     * Must be called before the user presses OK. The click reads the field at that moment.
     */
    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DateTime now = DateTime.now();

        final NumberPicker monthPicker = new NumberPicker(getContext());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Joda's getMonthOfYear is 1-based, which matches the wheel's 1 to 12 range.
        monthPicker.setValue(now.getMonthOfYear());

        final NumberPicker yearPicker = new NumberPicker(getContext());
        yearPicker.setMinValue(now.getYear());
        yearPicker.setMaxValue(now.getYear() + MAX_YEARS);
        yearPicker.setValue(now.getYear());

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.card_payment_expiration_date)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // The month is passed as 1 to 12, not 0 to 11 as DatePickerDialog's own
                        // callback gives it. Receivers must not add one to it. The view argument
                        // is null, so they must not use it.
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
