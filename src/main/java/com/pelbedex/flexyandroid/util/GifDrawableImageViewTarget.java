/*
 * A Glide image-view target that applies a fixed loop count to animated GIF drawables before
 * showing them. Other drawables are shown unchanged.
 */
package com.pelbedex.flexyandroid.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifDrawableImageViewTarget extends ImageViewTarget<Drawable> {

    /**
     * Both constructors overwrite this; -1 is GifDrawable.LOOP_FOREVER.
     */
    private int mLoopCount = -1;

    public GifDrawableImageViewTarget(final ImageView view, final int loopCount) {
        super(view);
        mLoopCount = loopCount;
    }

    /**
     *
     * @param view view for display Gif.
     * @param loopCount loop count total.
     * @param waitForLayout wait view layout complete
     */
    public GifDrawableImageViewTarget(final ImageView view, final int loopCount, final boolean waitForLayout) {
        super(view, waitForLayout);
        mLoopCount = loopCount;
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {

        // A null resource fails the instanceof test and is passed straight to setImageDrawable,
        // clearing the image.
        if (resource instanceof GifDrawable) {
            GifDrawable drawable = (GifDrawable) resource;
            drawable.setLoopCount(mLoopCount);

        }
        view.setImageDrawable(resource);
    }


}
