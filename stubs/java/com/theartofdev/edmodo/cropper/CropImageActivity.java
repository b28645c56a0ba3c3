// Stand-in for the Android Image Cropper CropImageActivity (com.theartofdev.edmodo, not served for this support-library app): crops at once, without showing a crop screen.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts the source image to the crop shape's bounds (the whole image for RECTANGLE, the centred
 * circle for OVAL, transparent outside it), scales it to within the min/max result sizes, writes
 * it in the cache dir and returns RESULT_OK with its file Uri (read with
 * CropImage.getActivityResult). An unreadable source gives RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            boolean oval = CropImageView.CropShape.OVAL.name().equals(intent.getStringExtra(CropImage.EXTRA_SHAPE));
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot decode " + source);
            }
            if (oval) {
                bitmap = cutOval(bitmap);
            }
            bitmap = scale(bitmap, intent.getIntArrayExtra(CropImage.EXTRA_MIN_SIZE), intent.getIntArrayExtra(CropImage.EXTRA_MAX_SIZE));
            File file = File.createTempFile("cropped", oval ? ".png" : ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // Oval crops are saved here as PNG with a transparent outside, while the library
                // saves JPEG and leaves oval results rectangular.
                bitmap.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            // The library reports a failure with result code 204 and the error, while this stub
            // gives RESULT_CANCELED.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The centred square of the image, with the pixels outside its inscribed circle transparent. */
    private static Bitmap cutOval(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawOval(new RectF(0, 0, side, side), paint);
        return result;
    }

    /** Scales down to fit within max, else up to reach min, keeping the aspect ratio. */
    private static Bitmap scale(Bitmap bitmap, int[] min, int[] max) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float factor = 1f;
        float fitMax = max == null ? Float.MAX_VALUE : Math.min((float) max[0] / width, (float) max[1] / height);
        if (fitMax < 1f) {
            factor = fitMax;
        } else if (min != null && (width < min[0] || height < min[1])) {
            factor = Math.min(Math.max((float) min[0] / width, (float) min[1] / height), fitMax);
        }
        if (factor == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * factor)), Math.max(1, Math.round(height * factor)), true);
    }
}
