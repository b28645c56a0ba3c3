/*
 * Text view that sets its typeface from the fontType attribute through ViewKit.setFont.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyTextView extends AppCompatTextView
{
    private final static String LOGTAG = MyTextView.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyTextView(Context context) {
        // This code-only constructor skips baseSetupWithAttrs, so a view made this way gets no
        // ViewKit font at all.
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseSetupWithAttrs(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseSetupWithAttrs(context, attrs);
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // FONT_LIGHT is used when the layout gives none.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyTextView, 0, 0);
        fontTypeId = a.getInt(R.styleable.MyTextView_fontType, ViewKit.FONT_LIGHT);

        try
        {
            ViewKit.setFont(fontTypeId, this);
        }
        finally
        {
            // Released in finally even if setFont throws; fontTypeId has already been read.
            a.recycle();
        }
    }
}
