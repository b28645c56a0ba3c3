/*
 * Lets a signed-in customer write a review post with a title, a comment, a star rating and an
 * optional cropped photo, then submits it to the server. The fields are bound by ButterKnife, and
 * the screen stays in a loading state until the view model delivers the global variables.
 * refresh() needs them for the customer's first name, and setCustomerPost needs them for the
 * website's auto-validation flag. openGalleryAndCamera starts the image cropper, onActivityResult
 * stores the cropped bytes in inputData, and validatePost later sends them. With a photo, the
 * upload runs first and its returned id is attached to the post before sendCustomerPosts; without
 * one, the post is sent directly.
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
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoReviewFragment extends CustomFragment {

    private static final String LOGTAG = PhotoReviewFragment.class.getSimpleName();

    /**
     * These views are assigned by the generated binding inside ButterKnife.bind in onCreateView
     * and set back to null by its unbind, so they are only usable between those two calls.
     */
    EditText photoReviewCommentEditText;
    RatingBar photoReviewRatingBar;
    CropImageView photoReviewImage;
    EditText photoReviewTitleEditText;
    TextView photoReviewCustomerName;
    ImageView fixedImageView;

    /**
     * Image kept while a storage permission request is pending; onRequestPermissionsResult starts
     * cropping again from it once the permission is granted.
     */
    private Uri cropImageUri;
    /**
     * Bytes of the last cropped photo, read in getInputData; while it is still null, validatePost
     * sends the post without an image.
     */
    private byte[] inputData;
    private boolean customerAuthPublish;
    /**
     * Set by the view model observer in onViewCreated; refresh() and setCustomerPost read fields
     * from it, so both must run after the first delivery.
     */
    private GlobalVariables globalVariables;
    /**
     * Whole-star rating kept in step with the rating bar; the int cast truncates, so 3.5 stars
     * becomes 3.
     */
    private int customerRatingPost;
    /**
     * Read from the fragment arguments; true shows a fixed image and sample values instead of the
     * editable cropper and the real customer name.
     */
    private boolean shouldShowFixedImage;

    View rootView;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.photo_review_fragment, container, false);
        ButterKnife.bind(this, rootView);

        //Global variables
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read first because the observer below may call refresh(), which branches
        // on shouldShowFixedImage.
        setExtraVariables();
        toggleIsLoading(true);

        // Each delivery replaces the stored globals, redraws the view and ends the loading state
        // switched on just above.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;

            refresh();
            toggleIsLoading(false);
        });

        // Seeds the rating from the bar's initial value so the required-rating check has a number
        // even if the user never touches the bar; the listener keeps it current after that.
        customerRatingPost = (int)photoReviewRatingBar.getRating();
        photoReviewRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> customerRatingPost = (int)ratingBar.getRating());
    }

    private void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false, and without arguments the field keeps its default
            // false.
            shouldShowFixedImage = bundle.getBoolean("photo_taker_fixed_image");
        }
    }

    private void refresh() {
        // Fixed mode hides the cropper and fills in a sample name and a 4-star rating; otherwise
        // the name comes from globalVariables, which must already be set.
        if (shouldShowFixedImage) {
            fixedImageView.setVisibility(View.VISIBLE);
            photoReviewImage.setVisibility(View.GONE);

            //TODO REMOVE THIS HARDCODED
            photoReviewCustomerName.setText("Marie");
            photoReviewRatingBar.setRating(4);

        } else {
            fixedImageView.setVisibility(View.GONE);
            photoReviewImage.setVisibility(View.VISIBLE);

            photoReviewCustomerName.setText(globalVariables.customer.firstName);
        }
    }

    /**
     * On failed validation the error is shown and nothing is sent; the loading state is switched
     * on only after validation passes. When inputData is non-null, the image is uploaded before
     * the post is sent.
     */
    private void setCustomerPost(final byte[] inputData) {
        Controls control = makeControls();
        if (!control.isOk()) {
            control.showErrorMessage();
            return;
        }

        // The customer id comes from the stored credentials, not from globalVariables.
        Long customerId = MyApp.getPrefKit().getCustomerCrendentials().id;
        //validate the post
        final CustomerPost customerPost;
        // The post's flag is true when the website auto-validates posts and null otherwise, so a
        // false value is never set.
        boolean autoValidationActiv = globalVariables.websiteInfo.autoValidateCustomerPost();
        customerPost = new CustomerPost(customerRatingPost, photoReviewCommentEditText.getText().toString()
                , photoReviewTitleEditText.getText().toString()
                , customerId, autoValidationActiv ? true : null);

        toggleIsLoading(true);
        if (inputData == null) {
            sendCustomerPosts(customerPost);

        } else {
            // The image travels as a multipart part named flowFilename, with file name image.jpg
            // and content type image/jpeg.
            final MultipartBody.Part file = MultipartBody.Part.createFormData("flowFilename", "image.jpg"
                    , RequestBody.create(MediaType.parse("image/jpeg"), inputData));

            MyApp.getPrefKit().getCurrentCompanyCode();
            // The rating, comment and title go along with the image as separate multipart bodies,
            // taken from the same inputs as the post.
            HashMap<String, RequestBody> map = customerPost.requestBodyCustomerPost(String.valueOf(customerRatingPost)
                    , photoReviewCommentEditText.getText().toString()
                    , photoReviewTitleEditText.getText().toString());

            ApiResponse<BaseEntity> apiResponse = new ApiResponse(false);
            // The post waits on the upload: the returned entity id becomes the post's
            // companyImageId before sendCustomerPosts runs, so the post refers to the stored
            // image.
            apiResponse.customCall(ApiResponse.getApi().uploadImage(file, map), new CustomFragmentApiInterface<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    LogMe.i(LOGTAG, "Response: " + entity);

                    customerPost.companyImageId = entity.id;
                    sendCustomerPosts(customerPost);

                }
            });
        }
    }

    /**
     * Both paths of setCustomerPost end here. On success it ends the loading state, sets the
     * profile hub tab index to 1 and switches to the account tab.
     */
    private void sendCustomerPosts(final CustomerPost customerPost) {
        LogMe.dDebug(LOGTAG, "customerPost = " + customerPost);
        ApiResponse<CustomerPost> postApiResponse = new ApiResponse(false);
        postApiResponse.customCall(ApiResponse.getApi().setCustomerPosts(customerPost ), new CustomFragmentApiInterface<CustomerPost>() {
            @Override
            public void onSuccess(com.pelbedex.flexyandroid.model.CustomerPost result) {
                LogMe.i(LOGTAG, "Customer post" + result);
                PhotoReviewFragment.this.toggleIsLoading(false);

                MyApp.setCurrentProfileHubTab(1);
                selectTabAccount(true, true);
            }
        });
    }

    /**
     * Adds a required check for message, title and rating, each paired with its label string;
     * setCustomerPost goes on only when isOk() succeeds.
     */
    private Controls makeControls() {
        Controls control = new Controls();
        control.controlRequired(getString(R.string.global_control_message), photoReviewCommentEditText.getText().toString());
        control.controlRequired(getString(R.string.global_control_title), photoReviewTitleEditText.getText().toString());
        control.controlRequired(getString(R.string.global_control_rating), customerRatingPost);

        return control;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished crop arrives here, and its image is read right away only when no storage
        // permission has to be asked for.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                Uri uri = result.getUri();

                // The image is read only once it may be: without the permission, cropping starts
                // again from it when the permission is granted.
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), uri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cropImageUri = uri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                    }
                } else {
                    getInputData(uri);
                }
            }
        }
        // Result of the picker request code: cropping starts from cropImageUri unless the camera
        // permission must be requested first.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // For API >= 23 we need to check specifically that we have the camera permission.
            if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                // request permissions and handle the result in onRequestPermissionsResult()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                }
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(cropImageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Only the first grant result is checked, and with no stored image nothing restarts.
            if (cropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(cropImageUri);
            } else {
                LogMe.i(LOGTAG, "Cancelling, required permissions are not granted");
            }
        }
    }


    /**
     * Reads the whole image into memory for a later upload and shows it in the cropper view with
     * an oval crop overlay.
     */
    public void getInputData(Uri data) {
        inputData = ImageKit.getBytes(data);
        photoReviewImage.setImageUriAsync(data);
        photoReviewImage.setCropShape(CropImageView.CropShape.OVAL);
    }


    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // The crop result is limited to between 200 and 3000 pixels per side, cut oval, and
        // delivered back to this fragment's onActivityResult.
        CropImage.activity(imageUri)
                .setMinCropResultSize(200, 200)
                .setMaxCropResultSize(3000, 3000)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setCropMenuCropButtonTitle(getString(R.string.photo_review_fragment_crop))
                .start(getContext(), this);
    }

    /**
     * Bound to the validate button; sends the picked photo bytes, or none if no photo was cropped.
     */
    public void validatePost() {
        setCustomerPost(inputData);
    }

    /**
     * Bound to a click on the image view; with a null image, the cropper lets the user pick the
     * source.
     */
    public void openGalleryAndCamera() {
        startCropImageActivity(null);
    }

}
