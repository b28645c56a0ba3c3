/*
 * Styles and controls views: applies bundled fonts chosen by index, font sizes and platform font
 * families, converts dp to pixels, parses HTML across API levels, sets up activity windows and
 * shows or hides the soft keyboard. It holds no mutable state; fonts, strings and screen density
 * are read through the context that MyApp supplies. The FONT_* constants are positions in fontIds,
 * so getTypeface and the font setters that take an int depend on the two staying in the same
 * order.
 */
package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbedex.flexyandroid.R;

public class ViewKit {
    // Indexes into fontIds
    public static final int FONT_LIGHT = 0;
    public static final int FONT_REGULAR = 1;
    public static final int FONT_SEMIBOLD = 2;
    public static final int FONT_MEDIUM = 3;

    /**
     * Order matters: the FONT_* constants index this array, so inserting a font shifts what each
     * constant selects.
     */
    public static final int[] fontIds = {
            R.font.hindmadurai_light,
            R.font.hindmadurai_regular,
            R.font.hindmadurai_semibold,
            R.font.hindmadurai_medium
    };

    private static final String LOGTAG = ViewKit.class.getName();
    /**
     * Applies the single-view setEditText to each argument in order.
     */
    public static void setEditText(EditText... editTextList) {
        for (EditText e: editTextList) {
            setEditText(e);
        }
    }


    public static void setLetterSpacing(TextView textView, float letterSpacing) {
        setLetterSpacing(textView, letterSpacing, textView.getTextSize());
    }

    private static void setLetterSpacing(TextView textView, float letterSpacing, float textSize) {
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds positive values
     * to the nearest pixel; e.g. 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
     */
    public static int toPx(float dp) {
        Context context = MyApp.getContext();
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public static void setHint(EditText... editTextList) {
        for (EditText e: editTextList) {
            setHint(e);
        }
    }

    public static void setHint(EditText e) {
    }

    public static void setEditText(EditText e) {
    }


    public static String getString(int stringResource) {
        return MyApp.getResourceString(stringResource);
    }

    /**
     * The password transformation masks the characters shown, while the typeface still comes from
     * fontIds.
     */
    public static void setFontPassword(int font, EditText e) {
        e.setTypeface(getTypeface(font));
        e.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Sets the font family named fontFamily (for example "sans-serif-medium") on every view.
     */
    public static void setFont(String fontFamily, TextView... textList) {
        for (TextView t: textList) {
            t.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
    }

    public static void setFont(int font, TextView text) {
        text.setTypeface(getTypeface(font));
    }

    public static void setFontSize(float fontSize, TextView... textList) {
        for (TextView t: textList) {
            t.setTextSize(fontSize);
        }
    }


    /**
     * font must be one of the FONT_* indexes; anything outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Typeface getTypeface(int font) {
        return ResourcesCompat.getFont(MyApp.getContext(), fontIds[font]);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * requestWindowFeature must run before the activity sets its content view, or Android throws,
     * so call this early in onCreate. Fullscreen and the portrait lock each depend on a MyApp
     * flag.
     */
    public static void onCreateCustom(CustomActivity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApp.shouldBeFullScreen()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!MyApp.shouldSkipForcePortrait()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * From Android N the mode argument replaces the deprecated single-argument call;
     * FROM_HTML_MODE_LEGACY keeps the older handling of block elements.
     */
    public static Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Showing waits 100 ms and requests focus first, because the keyboard opens only for a focused
     * view attached to a window; hiding uses the view's window token at once. A null context does
     * nothing, but a null e throws.
     */
    public static void showOrHideKeyboard(Context context, EditText e, boolean show) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (show) {
            e.postDelayed(() -> {
                e.requestFocus();
                imm.showSoftInput(e, 0);
            }, 100);
        } else {
            imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
