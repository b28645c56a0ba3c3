/*
 * Check box that takes its typeface from the fontType attribute (FONT_LIGHT by default) through
 * ViewKit.setFont. On Lollipop and later it also tints its box with the a_checkbox_selector color
 * state list. All three constructors call setupWithAttrs once the superclass is built, which sets
 * the font before the tint.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyCheckBox extends AppCompatCheckBox
{
    private final static String LOGTAG = MyCheckBox.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyCheckBox(Context context) {
        super(context);
        setupWithAttrs(context, null);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWithAttrs(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWithAttrs(context, attrs);
    }

    public void setupWithAttrs(Context context, AttributeSet attrs) {
        baseSetupWithAttrs(context, attrs);

        // setButtonTintList exists only from API 21, so older devices keep the theme's default box
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setButtonTintList(MyApp.getContext().getResources().getColorStateList(R.color.a_checkbox_selector));
        }

    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // A null attrs set from the one-argument constructor still works and yields the default
        // font FONT_LIGHT.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyTextView, 0, 0);
        fontTypeId = a.getInt(R.styleable.MyTextView_fontType, ViewKit.FONT_LIGHT);

        try
        {
            ViewKit.setFont(fontTypeId, this);
        }
        finally
        {
            // Recycled in finally, so the TypedArray is released even if setFont throws.
            a.recycle();
        }
    }
}
