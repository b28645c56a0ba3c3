/*
 * Tests the reviews reached from the contact tab: the list of published reviews with their average
 * and count, the form for writing one with a cropped photo, and its refusals. openReviews and
 * openReviewForm lead to the screens, rows and text read the views, and fill types a title,
 * message and rating and then validates. What the app sent is checked against the server's records
 * for customer 7001, whom loggedInAtStart logs in as Marie and who already has one post.
 */
package com.pelbedex.flexyandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.fragment.ConnectionFragment;
import com.pelbedex.flexyandroid.fragment.ContactFragment;
import com.pelbedex.flexyandroid.fragment.ImageViewerFragment;
import com.pelbedex.flexyandroid.fragment.PhotoReviewFragment;
import com.pelbedex.flexyandroid.fragment.PostFragment;
import com.pelbedex.flexyandroid.fragment.ProfileHubCustomerPostFragment;
import com.pelbedex.flexyandroid.fragment.ProfileHubFragment;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customers' reviews: the published ones, writing one with a photo, my reviews. */
public class ReviewTest extends AppRunner
{
   /** Contact tab, then its reviews block. */
   private PostFragment openReviews()
   {
      // Tab 3 is the contact tab, and the reviews open from a tap on its layout.
      selectTab(3);
      click(waitForScreen(ContactFragment.class), R.id.contact_constraint_layout);
      PostFragment posts = waitForScreen(PostFragment.class);
      // Reviews load asynchronously, so the list is polled until it has rows.
      waitFor("the reviews", () -> rows(posts, R.id.profle_hub_customer_post_images_recycler_view).getChildCount() > 0);
      return posts;
   }

   private PhotoReviewFragment openReviewForm()
   {
      click(openReviews(), R.id.profile_hub_customer_post_button);
      return waitForScreen(PhotoReviewFragment.class);
   }

   private static RecyclerView rows(Fragment fragment, int id)
   {
      return fragment.getView().findViewById(id);
   }

   private static String text(View parent, int id)
   {
      return ((TextView) parent.findViewById(id)).getText().toString();
   }

   private void fill(PhotoReviewFragment review, String title, String message, int rating)
   {
      ((EditText) review.getView().findViewById(R.id.photo_review_title)).setText(title);
      ((EditText) review.getView().findViewById(R.id.photo_review_comment)).setText(message);
      ((RatingBar) review.getView().findViewById(R.id.photo_review_rating_bar)).setRating(rating);
      // Validation runs on this tap; refusals show as toasts and leave the form open.
      click(review, R.id.photo_review_validate_post);
   }

   @Test
   public void publishedReviewsNewestFirstWithTheirAverage()
   {
      launch();
      PostFragment posts = openReviews();
      // The average is shown with a decimal comma, computed over the 2 published reviews.
      assertEquals("4,50 / 5", text(posts.getView(), R.id.profile_hub_customer_post_note));
      assertEquals("2 avis", text(posts.getView(), R.id.profile_hub_customer_post_number_post));
      // Paul's two published reviews, newest first; Marie's review awaiting validation is not shown
      RecyclerView list = rows(posts, R.id.profle_hub_customer_post_images_recycler_view);
      assertEquals(2, list.getChildCount());
      assertEquals("Top", text(list.getChildAt(0), R.id.post_row_title));
      assertEquals("Bien", text(list.getChildAt(1), R.id.post_row_title));
      assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.post_row_no_publish).getVisibility());

      // Tapping a review's photo opens the viewer on that image's server URL.
      click(list.getChildAt(0).findViewById(R.id.post_row_image_view));
      ImageViewerFragment viewer = waitForScreen(ImageViewerFragment.class);
      assertEquals(server.getUrl() + "/static/ci-1005.png", viewer.getArguments().getString("EXTRA_IMAGE"));

      // Writing a review needs an account
      activity.onBackPressed();
      // Without a logged-in customer, the write button leads to the connection screen.
      click(waitForScreen(PostFragment.class), R.id.profile_hub_customer_post_button);
      waitForScreen(ConnectionFragment.class);
   }

   @Test
   public void customerPostsAReviewWithAPhotoAndSeesItAwaitingValidation() throws Exception
   {
      loggedInAtStart();
      launch();
      PhotoReviewFragment review = openReviewForm();
      assertEquals("Marie", text(review.getView(), R.id.photo_review_customer_name));

      // The photo: the cropper opens on a tap, the user picks a picture (120 x 80) and the cropper crops it
      click(review, R.id.photo_review_image);
      // The tap starts the cropper for a result; its intent is captured here rather than run.
      ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
      File picked = new File(activity.getCacheDir(), "gallery.png");
      try(FileOutputStream out = new FileOutputStream(picked))
      {
         Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      // The captured intent, with the picked file added as its source, lets the real
      // CropImageActivity run; its result is then handed back to the main activity.
      Intent chosen = new Intent(crop.intent).putExtra("CROP_IMAGE_EXTRA_SOURCE", Uri.fromFile(picked));
      CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, chosen).setup().get();
      shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

      fill(review, "Superbe", "Couleur parfaite, merci !", 4);

      // The hub opens on "my reviews": the new one first, awaiting the salon's validation
      ProfileHubFragment hub = waitForScreen(ProfileHubFragment.class);
      // The hub shows my reviews in a child fragment, polled until it is attached and holds 2
      // rows: the new review and the earlier one.
      ProfileHubCustomerPostFragment mine = waitFor("my reviews", () -> (ProfileHubCustomerPostFragment)
            hub.getChildFragmentManager().findFragmentById(R.id.profile_hub_container));
      waitFor("my reviews' rows", () -> mine.getView() != null && rows(mine, R.id.profile_hub_customer_post_images_recycler_view).getChildCount() == 2);
      View row = rows(mine, R.id.profile_hub_customer_post_images_recycler_view).getChildAt(0);
      assertEquals("Superbe", text(row, R.id.post_row_title));
      assertEquals(string(R.string.validation_in_progress), text(row, R.id.post_row_no_publish));
      // The same row recycled for a published review is no longer dimmed
      CustomerPost published = (CustomerPost) ((GenericRecyclerViewAdapter<?, ?>) rows(mine, R.id.profile_hub_customer_post_images_recycler_view).getAdapter()).getContent(0);
      published.proAuthPublish = true;
      // The adapter's first item, marked published and bound again to the same row, must bring the
      // row back to full alpha.
      rebind(row, published);
      assertEquals(1f, row.findViewById(R.id.constraintLayout).getAlpha(), 0.001f);

      // Index 1 is the new post, after the customer's existing one, and it is stored unpublished
      // until validation.
      JsonObject post = server.customerPosts(7001).get(1);
      assertEquals("Couleur parfaite, merci !", post.get("text").getAsString());
      assertEquals(4, post.get("rating").getAsInt());
      assertFalse(post.get("proAuthPublish").getAsBoolean());
      // Its photo is a company image: the oval crop, enlarged to the 200 px minimum
      JsonObject image = null;
      for(JsonElement e : server.companyImages("demosalon"))
      {
         // The post refers to its photo by companyImageId, which is matched against the ids of the
         // company's images.
         if(e.getAsJsonObject().get("id").equals(post.get("companyImageId"))) image = e.getAsJsonObject();
      }
      assertEquals("customer", image.get("type").getAsString());
      try(InputStream in = new URL(image.get("url").getAsString()).openStream())
      {
         Bitmap photo = BitmapFactory.decodeStream(in);
         assertEquals(200, photo.getWidth());
         assertEquals(200, photo.getHeight());
         // A corner pixel of 0 is fully transparent, so the square 200 px image holds the oval
         // crop.
         assertEquals(0, photo.getPixel(0, 0));
      }
   }

   @Test
   public void reviewWithoutTitleOrRatingIsRefused()
   {
      loggedInAtStart();
      launch();
      PhotoReviewFragment review = openReviewForm();
      // An empty title is refused even with a rating; then, with the title filled, a rating of 0
      // is refused as missing.
      fill(review, "", "Très bon accueil", 4);
      assertEquals(string(R.string.global_field_required) + string(R.string.global_control_title), latestToast());
      fill(review, "Accueil", "Très bon accueil", 0);
      assertEquals(string(R.string.global_field_required) + string(R.string.global_control_rating), latestToast());
      // Neither refused attempt reached the server, so the customer still has a single post.
      assertEquals(1, server.customerPosts(7001).size());
      assertTrue(screen() instanceof PhotoReviewFragment);
   }
}
