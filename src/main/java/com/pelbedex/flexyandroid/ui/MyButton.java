/*
 * Button that sets its typeface from the fontType attribute of the MyTextView styleable through
 * ViewKit.setFont, and shows its text as given instead of upper-casing it. Each constructor calls
 * setupWithAttrs after the superclass has built the view.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyButton extends AppCompatButton
{
    private final static String LOGTAG = MyButton.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyButton(Context context)
    {
        super(context);
        // A null attrs set works here and yields the FONT_SEMIBOLD default.
        setupWithAttrs(context, null);
    }


    public MyButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupWithAttrs(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupWithAttrs(context, attrs);
    }

    public void setupWithAttrs(Context context, AttributeSet attrs)
    {
        // Buttons default to FONT_SEMIBOLD when the layout sets none, unlike the other custom
        // views, which default to FONT_LIGHT.
        baseSetupWithAttrs(context, attrs, ViewKit.FONT_SEMIBOLD);
        // Runs after the font is applied and turns off the theme's upper-casing of button text on
        // every constructor path.
        setAllCaps(false);
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs, int defaultFontId) {
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyTextView, 0, 0);
        fontTypeId = a.getInt(R.styleable.MyTextView_fontType, defaultFontId);

        try
        {
            ViewKit.setFont(fontTypeId, this);
        }
        finally
        {
            // Recycled in finally, so the TypedArray is released even if setFont throws;
            // fontTypeId was already read.
            a.recycle();
        }
    }
}
