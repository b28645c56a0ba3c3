package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the activity's root view sized to the visible window, so content shrinks above the soft
 * keyboard.
 */
public class EditTextScrollBug5497Workaround {
    private static final String LOGTAG = EditTextScrollBug5497Workaround.class.getSimpleName();

    // Resizes the activity's root view to the visible window area on each global layout change.

    private ViewTreeObserver.OnGlobalLayoutListener listener = () -> possiblyResizeChildOfContent();
    private ViewTreeObserver viewTreeObserver;
    private Rect contentAreaOfWindowBounds = new Rect();
    private int usableHeightPrevious = 0;
    private FrameLayout.LayoutParams rootViewLayout;
    private ViewGroup contentContainer;
    private View rootView;

    /**
     * The content view must already be set, and its first child must use FrameLayout.LayoutParams,
     * or the cast fails.
     */
    public EditTextScrollBug5497Workaround(Activity activity) {
        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        this.rootView = contentContainer.getChildAt(0);
        rootViewLayout = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }

    public void onPause() {
        // The observer taken in onResume dies when the root view is attached after it: the
        // listener is removed from the root view's current one. Throws a NullPointerException
        // after onDestroy, because rootView is null then.
        viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    public void onResume() {
        // A dead ViewTreeObserver can't take listeners, so a fresh one is fetched from the root
        // view.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive())
            viewTreeObserver = rootView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    public void onDestroy() {
        // Drops references to the views so the activity can be released; resizing then stops at
        // the null check below.
        rootView = null;
        contentContainer = null;
        viewTreeObserver = null;
    }

    public void possiblyResizeChildOfContent() {
        if (contentContainer == null) {
            LogMe.e(LOGTAG, "contentContainer is null !");
            return;
        }

        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds);
        int usableHeightNow = contentAreaOfWindowBounds.height();
        // Resizes only when the visible height changes, which stops the relayout from firing this
        // listener again and again.
        if (usableHeightNow != usableHeightPrevious) {
            LogMe.i(LOGTAG, "Change height = " + usableHeightNow + " ; before = " + usableHeightPrevious);
            rootViewLayout.height = usableHeightNow;
            // Sets the new bounds now, and requestLayout makes the new height stick on the next
            // pass.
            rootView.layout(contentAreaOfWindowBounds.left, contentAreaOfWindowBounds.top, contentAreaOfWindowBounds.right, contentAreaOfWindowBounds.bottom);
            rootView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private boolean isKeyboordVisible() {
        Rect r = new Rect();

        contentContainer.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentContainer.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        // Treats the keyboard as open when it covers over 15% of the screen; for a 2000px screen,
        // more than 300px.
        return (keypadHeight > screenHeight * 0.15);
    }
}
