/*
 * Screen for taking a photo with the camera or picking one through the image cropper, with a
 * checkbox recording whether the customer allows sharing. A fragment argument decides whether it
 * shows a fixed screenshot or an animation. The screen stays in a loading state until the view
 * model delivers the global variables. takePicture writes the camera output to a new file exposed
 * through a FileProvider and remembers its uri; when the camera returns, cropping starts from that
 * uri. A finished rectangular crop is then passed to getInputData together with the checkbox
 * state.
 */
package com.pelbedex.flexyandroid.fragment;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class PhotoTakerFragment extends CustomFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String LOGTAG = PhotoTakerFragment.class.getSimpleName();

    /**
     * Uri of the file the camera writes into, set in startCameraIntent; cropping starts from it
     * after the camera result or a permission grant.
     */
    private Uri mCropImageUri;

    CheckBox customerAuthShareCheckBox;
    ImageView fixedImageView;
    LottieAnimationView animationView;

    private boolean shouldShowFixedImage;

    View rootView;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.photo_taker_fragment, container, false);

        ButterKnife.bind(this, rootView);

        //Global variables
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        customerAuthShareCheckBox.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading is switched on before the arguments are read and is switched off only in the
        // observer below.
        toggleIsLoading(true);
        setExtraVariables();

        // Exactly one of the fixed image and the animation is visible, depending on the argument.
        fixedImageView.setVisibility(shouldShowFixedImage ? View.VISIBLE : View.GONE);
        animationView.setVisibility(shouldShowFixedImage ? View.GONE : View.VISIBLE);

        if (shouldShowFixedImage) {
            ImageKit.showLargeImage(getActivity(), R.drawable.screenshot_photo_taker, fixedImageView);
        }

        // The delivered globals are not kept; this observer only ends the loading state.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");

            toggleIsLoading(false);
        });
    }

    private void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shouldShowFixedImage = bundle.getBoolean("photo_taker_fixed_image");
        }
    }

    private void refresh(GlobalVariables globalVariables) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                Uri uri = result.getUri();

                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), uri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                    }
                }
                // Passes the cropped image uri together with the share checkbox's current state.
                getInputData(uri, customerAuthShareCheckBox.isChecked());
            }
        }
        // Camera result: the picture is already in the file at mCropImageUri, so cropping starts
        // from it unless the camera permission must be requested first.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // For API >= 23 we need to check specifically that we have the camera permission.
            if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                // request permissions and handle the result in onRequestPermissionsResult()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                }
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(mCropImageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Only the first grant result is checked, and with no stored camera file nothing
            // restarts.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                LogMe.i(LOGTAG, "Cancelling, required permissions are not granted");
            }
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Same cropper setup as the review screen but with a rectangular crop; a null uri lets the
        // cropper choose the image source.
        CropImage.activity(imageUri)
                .setMinCropResultSize(200, 200)
                .setMaxCropResultSize(3000, 3000)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle(getString(R.string.photo_review_fragment_crop))
                .start(getContext(), this);
    }

    private void startCameraIntent() {
        // getContext() returns null once the fragment is detached, so nothing is started then.
        if (getContext() == null) {
            LogMe.e(LOGTAG, "Fragment already closed !");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // A failed file creation is logged and leaves photoFile null, which cancels the
            // capture.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                LogMe.e(LOGTAG, "Erreor when creating the file", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content uri from the FileProvider registered under this
                // package name plus .provider, and the same uri is kept for cropping afterwards.
                Uri photoURI = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                mCropImageUri = photoURI;
                // The camera is started under the cropper's chooser request code, so
                // onActivityResult handles its result in the chooser branch.
                startActivityForResult(takePictureIntent, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory, named JPEG_
     * plus a timestamp to the second and a random part from createTempFile; if that directory is
     * null, createTempFile falls back to the system temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir != null) {
            storageDir.deleteOnExit();
        }
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Reads the image bytes and packs them with the uri and the share flag into a bundle under
     * EXTRA_ keys.
     */
    public void getInputData(Uri uri, boolean customerAuthPublish) {
        byte[] image = ImageKit.getBytes(uri);

        Bundle bundle = new Bundle();
        bundle.putByteArray("EXTRA_BYTE_DATA", image);
        bundle.putParcelable("EXTRA_IMAGE", uri);
        bundle.putBoolean("EXTRA_CUSTOMER_AUTH_PUBLISH", customerAuthPublish);

        Util.assertTrue(false, "Fail because we removed the link");
    }

	/**
	 * Bound to the take-picture button.
	 */
	public void takePicture() {
        startCameraIntent();

    }

    /**
     * Bound to the gallery button; a null uri lets the cropper choose the source.
     */
    public void openGallery() {
        startCropImageActivity(null);
    }

    /**
     * Writes the new state back to the same checkbox; setChecked with the value it already holds
     * does not notify listeners again, so this does not loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            customerAuthShareCheckBox.setChecked(true);
        } else {
            customerAuthShareCheckBox.setChecked(false);
        }

    }

}
