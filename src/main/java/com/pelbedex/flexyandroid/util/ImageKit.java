/*
 * Finds image URLs by id in Image and CompanyImage arrays and loads a Drawable, a String URL or a
 * Uri into an ImageView with Glide. The showImage overloads all end in the five-argument version,
 * which hides the view for a null or empty source. For remote sources it shows a spinning
 * placeholder and loads at original size, and it can round corners. Other helpers convert between
 * dp and px from the display density, tint an ImageView, and read bytes from a bitmap Drawable or
 * a content Uri.
 */
package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CircularProgressDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CompanyImage;
import com.pelbedex.flexyandroid.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageKit {
    private static final String LOGTAG = ImageKit.class.getSimpleName();

    /**
     * Ids are compared with equals and the first match is returned. A null id or a null array
     * gives null.
     */
    public static CompanyImage getCompanyImage(CompanyImage[] companyImages, Long id) {
        if (id == null || companyImages == null) {
            return null;
        }

        for (CompanyImage image : companyImages) {
            if (image.id.equals(id)) {
                return image;
            }
        }
        return null;
    }

    public static String getCompanyImageUrlPreview(CompanyImage[] companyImages, Long id) {
        CompanyImage image = getCompanyImage(companyImages, id);
        return image == null ? null : image.urlPreview;
    }

    public static String getCompanyImageUrl(CompanyImage[] companyImages, Long id) {
        CompanyImage image = getCompanyImage(companyImages, id);
        return image == null ? null : image.url;
    }




    /**
     * Unlike getCompanyImage, the array is not null-checked, so images must be non-null whenever
     * id is not null.
     */
    public static Image getImage(Image[] images, String id) {
        if (id == null) {
            return null;
        }

        for (Image image : images) {
            if (image.id.equals(id)) {
                return image;
            }
        }
        return null;
    }

    public static String getImageUrl(Image[] images, String id) {
        Image image = getImage(images, id);
        return image == null ? null : image.url;
    }

    public static String getImageUrlPreview(Image[] images, String id) {
        Image image = getImage(images, id);
        return image == null ? null : image.urlPreview;
    }

    /**
     * With no radius given, a Drawable gets 0, so no rounding, and any other source gets a 30 px
     * corner radius.
     */
    public static void showImage(Object imageResource, Fragment fragment, ImageView imageView) {
        showImage(imageResource, fragment.getActivity(), imageView, imageResource instanceof Drawable ? 0 : 30, false);
    }

    public static void showImage(Object imageResource, Fragment fragment, ImageView imageView, int borderRadius) {
        showImage(imageResource, fragment.getActivity(), imageView, borderRadius, false);
    }

    public static void showImage(Object imageResource, Activity callerActivity, ImageView imageView) {
        showImage(imageResource, callerActivity, imageView, imageResource instanceof Drawable ? 0 : 30, false);
    }

    public static void showImage(Object imageResource, Activity callerActivity, ImageView imageView, int borderRadius, boolean neverPlaceHolder) {
        Util.assertTrue((imageResource == null || imageResource instanceof Drawable || imageResource instanceof String || imageResource instanceof Uri),
                "Object type not supported (" + imageResource + ")");

        LogMe.dDebug("ImageKit", "Show imageResource = " + imageResource);

        // fragment.getActivity() is null once the fragment is detached, so those calls end here
        // and the view is left unchanged.
        if (callerActivity == null) {
            return;
        }

        if (imageResource == null || (imageResource instanceof String && TextUtils.isEmpty((String) imageResource))) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // Set again because an earlier call on the same view may have made it GONE.
        imageView.setVisibility(View.VISIBLE);

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(callerActivity);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        RequestOptions requestOptions = new RequestOptions();
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view. A radius of 0 or less keeps the default options.
        if (borderRadius > 0) {
            requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(borderRadius));
        }

        // Only String and Uri sources, which may take time to load, get the spinner and the
        // original-size override; neverPlaceHolder turns off both.
        boolean shouldShowPlaceholder = !neverPlaceHolder && (imageResource instanceof String || imageResource instanceof Uri);
        if (shouldShowPlaceholder) { //Test if it is not a local image
            requestOptions = requestOptions.override(Target.SIZE_ORIGINAL).placeholder(circularProgressDrawable);
        }

        if (imageResource instanceof String) {
            String url = fixUrl((String) imageResource);
            Glide.with(callerActivity).load(url).apply(requestOptions).into(imageView);
        } else if (imageResource instanceof Drawable) {
            Glide.with(callerActivity).load((Drawable) imageResource).apply(requestOptions).into(imageView);
        } else if (imageResource instanceof Uri) {
            Glide.with(callerActivity).load((Uri) imageResource).apply(requestOptions).into(imageView);
        }
    }

    private static String fixUrl(String url) {
        return url.replace("https:http://", "http://");
    } //Repairs URLs with a doubled scheme

    public static void colorize(ImageView imageView, int colorResId) {
        imageView.setColorFilter(MyApp.getResourceColor(colorResId), PorterDuff.Mode.SRC_IN);
    }

    public static void colorize(ImageView imageView) {
        colorize(imageView, R.color.colorPrimary);
    }

    public static float convertDpToPixel(float dp) {
        Resources resources = MyApp.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Android baseline density (DENSITY_DEFAULT) is 160 dpi, so at 480 dpi 10 dp gives 30 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
     */
    public static float convertPixelsToDp(float px) {
        Resources resources = MyApp.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Loads a resource id scaled with fitCenter, with no placeholder or rounding.
     */
    public static void showLargeImage(Context context, int imageResId, ImageView target) {
        Glide.with(context).load(imageResId)
                .apply(new RequestOptions().fitCenter())
                .into(target);
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. The bitmap is encoded as JPEG at
     * quality 100, so any transparency is lost.
     */
    public static byte[] getBytes(Drawable drawable){
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Returns null if the stream cannot be opened or read. The input stream is closed either way.
     */
    public static byte[] getBytes(Uri uri) {
        try (InputStream fis = MyApp.getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads chunks of up to 1024 bytes until read returns -1, writing only readNum bytes
            // each time because the last chunk may be partial.
            for (int readNum; (readNum = fis.read(buf)) != -1; ) {
                bos.write(buf, 0, readNum);
            }
            return bos.toByteArray();
        } catch (Exception ex) { LogMe.e(LOGTAG, "Impossible to read input stream", ex); }

        return null;
    }
}
