// Stand-in for the Android Image Cropper CropImageView (com.theartofdev.edmodo, not served for this support-library app): shows the image, no crop overlay.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private CropShape cropShape = CropShape.RECTANGLE;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image at once, decoded from the content resolver as the library's loader does. */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            setImageBitmap(null);
        }
    }

    public void setCropShape(CropShape cropShape) {
        // The shape is only stored, while the library redraws its crop overlay.
        this.cropShape = cropShape;
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
