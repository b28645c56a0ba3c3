/*
 * Abstract edit-text base that leaves attribute reading to subclasses: they name the styleable in
 * getStyleable and consume the resulting TypedArray in setup.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public abstract class MyUI extends AppCompatEditText
{
    private final static String LOGTAG = MyUI.class.getSimpleName();
    protected Context context;

    public MyUI(Context context) {
        super(context);
        // There are no attrs here, so setupWithAttrs and setup never run for views built from code
        // alone.
        initializeViews(context);
    }

    public MyUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
        setupWithAttrs(attrs);
    }

    public MyUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
        setupWithAttrs(attrs);
    }

    public void initializeViews(Context context) {
        this.context = context;
    }

    protected abstract int[] getStyleable();

    protected abstract void setup(TypedArray a);

    public void setupWithAttrs(AttributeSet attrs)
    {
        // This runs inside the superclass constructor chain, before subclass field initializers,
        // so getStyleable and setup must not depend on subclass fields.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, getStyleable(), 0, 0);
        try
        {
            setup(a);
        }
        finally
        {
            a.recycle();

        }
    }

}
