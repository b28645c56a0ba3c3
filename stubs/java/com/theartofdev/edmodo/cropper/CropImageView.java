// Stand-in for the Android Image Cropper CropImageView (com.theartofdev.edmodo, not served for this support-library app): shows the image, no crop overlay.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private CropShape cropShape = CropShape.RECTANGLE;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image at once. */
    public void setImageUriAsync(Uri uri) {
        setImageURI(uri);
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
