/*
 * Text field that applies the fontType typeface through ViewKit.setFont and replaces its
 * background with the a_edit_text_background drawable. Each constructor goes through
 * setupWithAttrs after the superclass is built, and this sets the font before the background.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyEditText extends AppCompatEditText
{
    private final static String LOGTAG = MyEditText.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyEditText(Context context)
    {
        super(context);
        setupWithAttrs(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupWithAttrs(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupWithAttrs(context, attrs);
    }

    public void setupWithAttrs(Context context, AttributeSet attrs)
    {
        baseSetupWithAttrs(context, attrs);
        // Set after the superclass constructor has applied the XML attributes, so it overrides any
        // background given in the layout or style.
        setBackground(MyApp.getResourceDrawable(R.drawable.a_edit_text_background));
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs)
    {
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyTextView, 0, 0);
        // FONT_LIGHT is used when the attribute is absent.
        fontTypeId = a.getInt(R.styleable.MyTextView_fontType, ViewKit.FONT_LIGHT);

        try
        {
            ViewKit.setFont(fontTypeId, this);
        }
        finally
        {
            // Released in finally even if setFont throws.
            a.recycle();
        }
    }

    /**
     * Returns the current text instead of the default View description, and an empty string when
     * there is no Editable, so callers can compare or join it directly.
     */
    @Override
    public String toString() {
        Editable editable = getText();
        return editable == null? "" : editable.toString();
    }
}
