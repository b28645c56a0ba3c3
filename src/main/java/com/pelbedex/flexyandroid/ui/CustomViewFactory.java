package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflater factory that builds MyTextView itself and hands every other tag to the AppCompat
 * delegate.
 */
public class CustomViewFactory implements LayoutInflater.Factory2 {

    private AppCompatDelegate delegate;

    /**
     * A factory for this activity's delegate: none is kept for the process, so a destroyed activity
     * is neither held nor used by a later one.
     */
    public static CustomViewFactory getInstance(AppCompatDelegate delegate) {
        return new CustomViewFactory(delegate);
    }

    private CustomViewFactory(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View myView = getMyView(name, context, attrs);
        // Falling back to the delegate keeps AppCompat widget substitution for every view not
        // handled here.
        return myView == null? delegate.createView(parent, name, context, attrs) : myView;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // This older entry point has no delegate fallback, so it returns null for all other tags
        // and lets the inflater build them.
        return getMyView(name, context, attrs);
    }

    private View getMyView(String name, Context context, AttributeSet attrs) {
        // Matches the simple class name only, so the tag must be written unqualified in layouts.
        if (MyTextView.class.getSimpleName().equals(name)) {
            return new MyTextView(context, attrs);
        }
        return null;
    }
}
