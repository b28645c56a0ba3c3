// Stand-in for the Android Image Cropper CropImage helper (com.theartofdev.edmodo, not served for this support-library app).
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;
import java.util.Arrays;

public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";
    static final String EXTRA_MIN_SIZE = "CROP_IMAGE_EXTRA_MIN_SIZE";
    static final String EXTRA_MAX_SIZE = "CROP_IMAGE_EXTRA_MAX_SIZE";
    static final String EXTRA_BUTTON_TITLE = "CROP_IMAGE_EXTRA_BUTTON_TITLE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of CropImageActivity, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // The result extra is read as a bare Uri in this stub, while the library stores a whole
        // parcelable ActivityResult under its result key.
        Uri uri = data == null ? null : data.getParcelableExtra(EXTRA_RESULT);
        return uri == null ? null : new ActivityResult(uri);
    }

    /** True when the manifest asks for the camera permission and it is not granted yet. */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the image cannot be read without the storage permission, which is not granted. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return stream == null;
        } catch (Exception e) {
            return true;
        }
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private int[] minSize = {40, 40};
        private int[] maxSize = {99999, 99999};
        private CharSequence buttonTitle;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            this.minSize = new int[]{width, height};
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int width, int height) {
            this.maxSize = new int[]{width, height};
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            this.buttonTitle = title;
            return this;
        }

        /** Starts CropImageActivity; its result comes back to the fragment's onActivityResult. */
        public void start(Context context, Fragment fragment) {
            Intent intent = new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_SHAPE, cropShape.name())
                    .putExtra(EXTRA_MIN_SIZE, minSize)
                    .putExtra(EXTRA_MAX_SIZE, maxSize)
                    .putExtra(EXTRA_BUTTON_TITLE, buttonTitle);
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Carries only the cropped image's Uri in this stub, whereas the library's result also reports
     * the original Uri, an error, the crop rect and the rotation.
     */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** A file Uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
