/*
 * Fills one promo row from a BaseItem with its label, preview image, detail text and prices, and
 * picks the price layout from hasInternetPrice. When the item has an internet price, the regular
 * price is struck through and shown with the discount, and the internet price becomes the final
 * price. Otherwise only the regular price is shown, as the final price. The view fields are filled
 * through BindView by the matching binding class before bind runs.
 */
package com.pelbedex.flexyandroid.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

public class ShopPromoViewHolder extends GenericRecyclerViewHolder<BaseItem, GenericRecyclerViewHolder>
{
  private static final String LOGTAG = ShopPromoViewHolder.class.getSimpleName();
  @BindView(R.id.promo_service_duration) TextView serviceDurationTextView;
  @BindView(R.id.promo_final_price) TextView finalPriceTextView;
  @BindView(R.id.promo_original_price) TextView originalPriceTextView;
  @BindView(R.id.promo_discount) TextView discountTextView;

  @BindView(R.id.promo_description) TextView myTextView;
  @BindView(R.id.promo_image_view) ImageView myImageView;

  static public int getLayoutId() { return R.layout.promo_recycleview_row;}

  ShopPromoViewHolder(final View itemView, GenericRecyclerViewAdapter adapter)
  {
    super(itemView, adapter);
  }

  @Override
  public void bind(GlobalVariables globalVariables, BaseItem item)
  {
    LogMe.d(LOGTAG,  "Base item : " + item);

    myTextView.setText(item.label);
    // Declared as Object so ImageKit.showImage can take either the preview URL or, when there is
    // none, the placeholder drawable.
    Object url = globalVariables.getImageUrlPreview(item);
    if(url == null) url = MyApp.getResourceDrawable(R.drawable.icon_placeholder);
    ImageKit.showImage(url, adapter.getCurrentActivity(), myImageView);

    // Visibility is set on every bind because rows are reused, so a row that last showed a
    // discounted item must hide these views again.
    originalPriceTextView.setVisibility(item.hasInternetPrice ? View.VISIBLE : View.GONE);
    discountTextView.setVisibility(item.hasInternetPrice ? View.VISIBLE : View.GONE);

    String duration = item.getStrDetail(globalVariables);
    serviceDurationTextView.setText(duration);
    if(item instanceof Product)
      serviceDurationTextView.setTextColor(((Product) item).getColor());

    // TextUtils.isEmpty is true for both null and "", so an item with no detail hides the duration
    // view.
    serviceDurationTextView.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);

    if(item.hasInternetPrice)
    {
      originalPriceTextView.setText(StringKit.getStrPrice(item.price, globalVariables));
      // OR-ing the flag adds strike-through and keeps the paint flags already set on the view.
      originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      discountTextView.setText(item.getStrDiscount());
      finalPriceTextView.setText(StringKit.getStrPrice(item.internetPrice, globalVariables));
    }
    else
      finalPriceTextView.setText(StringKit.getStrPrice(item.price, globalVariables));
  }


}
