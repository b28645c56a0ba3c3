/*
 * Shows one catalogue item (service, product, cure or loyalty card) with its label, detail line,
 * prices, discount, image and description, plus a list of services for a cure. From here the user
 * can book the item, add it to the basket or offer it. The item arrives serialized under
 * "current_item" in the arguments; in debug builds a missing item is replaced by a sample service.
 * When the view model delivers the global variables, the fragment stores them, builds a sale item
 * for non-service items, and fills the views through refresh; refresh also runs when the fragment
 * becomes visible. The book button requires three checks to pass. Each check returns true for item
 * types it does not handle. A service then goes to booking parameters, and any other item goes
 * into the basket.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CureServiceListAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Cure;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

import java.nio.charset.StandardCharsets;

public class BaseItemDetailFragment extends CustomFragment {

    private static final String LOGTAG = BaseItemDetailFragment.class.getSimpleName();

    // Views

    @BindView(R.id.service_detail_label)
    TextView labelTextView;
    @BindView(R.id.service_detail_service_duration)
    TextView serviceDurationTextView;
    @BindView(R.id.service_detail_final_price)
    TextView finalPriceTextView;
    @BindView(R.id.service_detail_original_price)
    TextView originalPriceTextView;
    @BindView(R.id.service_detail_discount)
    TextView discountTextView;
    @BindView(R.id.service_detail_image_view)
    ImageView imageView;
    @BindView(R.id.service_detail_description)
    WebView descriptionWebView;
    @BindView(R.id.base_item_cure_list_recycler_view)
    RecyclerView cureRecyclerView;
    @BindView(R.id.service_detail_offer_button)
    Button offerButton;
    @BindView(R.id.service_detail_book_button)
    Button bookButton;

    // Others
    View rootView ;
    /**
     * Last global variables delivered by the view model, null until the first callback. refresh
     * returns early while it is null, but the check methods read it directly.
     */
    GlobalVariables globalVariables ;
    MainActivityViewModel mainActivityViewModel;
    /**
     * Item read from the arguments by setExtraVariables; every view in refresh and every check is
     * based on its runtime type.
     */
    BaseItem currentItem ;
    Category currentCategory ;
    /**
     * Sale form of currentItem from getPayableObject. It is built only for items that are not a
     * Service, and it is what gets added to the basket.
     */
    SaleItem saleCurrentItem ;
    boolean isLoading ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        View rootView = inflater.inflate(R.layout.base_item_detail_fragment, container, false);
        this.rootView = rootView ;
        ButterKnife.bind(this, rootView) ;

        // View model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        // return
        return rootView ;
    }

    /**
     * Arguments are read first so that currentItem exists before logging and before any refresh.
     * Loading is switched on before observing. The callback stores the global variables, builds
     * saleCurrentItem, refreshes the views and switches loading off.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Extra variables
        setExtraVariables();
        // Only in debug builds is a missing item replaced by the sample service; the log line
        // below reads currentItem.id.
        if (MyApp.isDebug() && currentItem == null)
            currentItem = ConstsFake.SERVICE_1 ;
        LogMe.dDebug(LOGTAG,"Service id = " + currentItem.id);
        // Set loading to true
        toggleIsLoading(true);
        // Get api
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            // Log
            LogMe.i(LOGTAG,"Global variables is set !");
            // Get global variables
            this.globalVariables = globalVariables;
            // SaleCurrentItem
            if(!(currentItem instanceof Service))
                saleCurrentItem = this.globalVariables
                        .getPayableObject(currentItem) ;
            // Refresh
            refresh(this.globalVariables);
            // Set loading
            toggleIsLoading(false);
        });
    }

    /**
     * Called when visibility changes. Refresh happens only when the fragment becomes visible and
     * uses the stored globalVariables, so before the first delivery refresh returns at its null
     * check.
     */
    @Override
    public void setShowFragment(boolean isVisibleToUser) {
        super.setShowFragment(isVisibleToUser);
        LogMe.i(LOGTAG,"Visible to user : " + isVisibleToUser);
        // Refresh
        if (isVisibleToUser)
            refresh(globalVariables);
    }

    //////////////////
    // On click
    /////////////////

    // Book button

    @OnClick(R.id.service_detail_book_button)
    public void onClickBookButton() {
        // Controles before booking
        if (checkOkLoyaltyCard() && checkOkProduct() && checkOkService()) {
            // Check type
            if (currentItem instanceof Service) {
                // Add to buffered list
                MyApp.getPrefKit().getSaleCalculation()
                        .addBufferedService((Service) currentItem) ;
                // Navigate
                navigate(R.id.baseItemDetailToBookingParams);
            }
            else {
                // Add to payable object list
                MyApp.getPrefKit().getSaleCalculation()
                        .addPayableObject(saleCurrentItem);
                // Log add to cart
                logEventsFireBase.logAddToCart(saleCurrentItem);
                // Show basket
                selectTabBasket(false);
            }
        }
    }
    // Offer button
    @OnClick(R.id.service_detail_offer_button)
    public void onClickOfferButton() {
        // Bundle
        Bundle bundle = new Bundle();
        // The item is passed serialized under the same "current_item" key that setExtraVariables
        // reads in this fragment.
        bundle.putSerializable("current_item",currentItem);
        // Navigate
        navigate(R.id.baseItemDetailToVoucherSelection, bundle);
    }

    ////////////////
    // Refresh
    ///////////////

    private void refresh(GlobalVariables globalVariables) {
        // Nulled globalVariables
        if (globalVariables == null) {
            // Reached from setShowFragment before the observer has delivered data; no view is
            // touched until then.
            LogMe.i(LOGTAG, "Global variables is null");
            return;
        }
        LogMe.i(LOGTAG,"Current item = " + currentItem);
        // Set views
        offerButton.setVisibility(
                currentItem instanceof Service
                        && globalVariables.websiteInfo.hasServiceGift() ? View.VISIBLE : View.GONE);
        // The offer button above shows only for a Service when the site info has service gifts.
        // The book button changes to the add-to-basket text for products and loyalty cards and
        // keeps its layout text for other items.
        if (currentItem instanceof Product || currentItem instanceof LoyaltyCard)
            bookButton.setText(getString(R.string.add_to_basket));
        labelTextView.setText(currentItem.label);
        serviceDurationTextView.setText(currentItem.getStrDetail(globalVariables));
        finalPriceTextView.setText(currentItem.getStrFinalPrice(globalVariables));
        // Image
        ImageKit.showImage(globalVariables.getImageUrl(currentItem),this,imageView,0);
        // Set discount
        originalPriceTextView.setVisibility(currentItem.hasInternetPrice ? View.VISIBLE : View.GONE);
        discountTextView.setVisibility(currentItem.hasInternetPrice ? View.VISIBLE : View.GONE);
        // The original price and discount show only when hasInternetPrice is set. Strike-through
        // is ORed into the existing paint flags, so the flags already set stay in place.
        if (currentItem.hasInternetPrice) {
            originalPriceTextView.setText(currentItem.getStrOriginalPrice(globalVariables));
            originalPriceTextView.setPaintFlags(
                    originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
            );
            discountTextView.setText(currentItem.getStrDiscount());
        }
        //// Cure
        if (currentItem instanceof  Cure) {
            // Get cure
            Cure cure = (Cure) currentItem ;
            // Create adapter
            CureServiceListAdapter adapter = new CureServiceListAdapter(
                    this,
                    cure.cureToServices,
                    globalVariables) ;
            // Set adapter
            setAdapter(cureRecyclerView,adapter);
        }
        //// Description Web view
        String descriptionHeader = globalVariables
                .findParentCategory(currentItem).description ;
        // "" + null would print the word null into the HTML, so a missing category description is
        // replaced by an empty string first.
        if(descriptionHeader == null)
            descriptionHeader = "" ;
        // The description loads unless both texts are empty. For example, an empty category text
        // with an item description of "Hi" still loads a page containing only "Hi".
        if (!(TextUtils.isEmpty(descriptionHeader) && TextUtils.isEmpty(currentItem.description))) {
            // Body without margin or padding
            String header = "<body style=\"margin: 0; padding: 0\">";
            // Header and footer; sent as base64, so a % or # in the texts is shown as written
            descriptionWebView.loadData(Base64.encodeToString((header
                            + (descriptionHeader)
                            + (currentItem.description != null ? currentItem.description : "")
                            + "</body>").getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                    "text/html; charset=utf-8",
                    "base64");
            // Set transperent background
            descriptionWebView.setWebViewClient(new WebViewClient() {
                // Runs after each page load and makes the web view's background transparent, so
                // the screen behind shows through the HTML.
                @Override
                public void onPageFinished(WebView view, String url) {
                    descriptionWebView.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    /**
     * Reads the item passed under "current_item". With no arguments, currentItem keeps its current
     * value, which is null on a fresh fragment; a stored value that is not a BaseItem fails the
     * cast.
     */
    public void setExtraVariables() {
        Bundle args = getArguments();
        if(args != null) {
            // Set current item
            currentItem = (BaseItem) args.getSerializable("current_item") ;
        }
    }

    /**
     * A service needs online booking enabled on the site and isBookableOnWebSite; a cure needs
     * isBuyableOnWebSite; other items pass. On refusal it shows a dialog whose action dials the
     * site's phone number with the spaces removed, and returns false so the booking stops.
     */
    private boolean checkOkService() {
        // Check booking internet
        boolean canBook = true ;
        if (currentItem instanceof Service) {
            Service service = (Service) currentItem ;
            canBook = globalVariables.websiteInfo.onlineBooking()
                    && service.isBookableOnWebSite ;
        }
        else if (currentItem instanceof Cure)
            canBook = ((Cure) currentItem).isBuyableOnWebSite ;
        if (!canBook) {
            Util.getAlertDialog(getContext(),
                    R.string.popup_service_internet_not_available,
                    () -> Util.phone(getContext(),
                            globalVariables.site.getPhoneNumberWithoutSpace())).show();
            // Return
            return false ;
        }
        // Return
        return true ;
    }

    /**
     * A product needs both product payment on the site and isBuyableOnWebSite, and then stock.
     * Each failure shows its own toast and returns false; items that are not products return true.
     */
    private boolean checkOkProduct() {
        // Add to basket for products
        if (currentItem instanceof Product) {
            Product product = (Product) currentItem;
            // Toast if !isBuyableOnWebSite or !hasProductPayment
            if (!globalVariables.websiteInfo.hasProductPayment() || !product.isBuyableOnWebSite) {
                // Toast
                MyApp.toastOnUiThread(
                        getString(R.string.base_item_detail_fragment_buy_product)
                );
                // Return
                return false ;
            }
            // Check stock
            if (!product.hasStock()) {
                // Toast
                MyApp.toastOnUiThread(
                        getString(R.string.base_item_fragment_product_restocking)
                );
                // Return
                return false ;
            }
        }
        // Return
        return true ;
    }

    /**
     * Checks a loyalty card in this order: it must be purchasable, no card may be active (the
     * message shows the active card's label in parentheses), and no card may already be in the
     * basket. In the last case it returns false at once, and the swap happens only if the user
     * accepts the dialog: the old card is removed, saleCurrentItem is added and the basket tab is
     * selected. Returning false keeps onClickBookButton from adding the card a second time.
     */
    private boolean checkOkLoyaltyCard() {
        // Add to basket for loyalty card
        if (currentItem instanceof LoyaltyCard) {
            // Warn if !hasLoyaltyCardPayment || !isBuyableOnWebSite
            if (!globalVariables.websiteInfo.hasLoyaltyCardPayment()
                    || !((LoyaltyCard) currentItem).isBuyableOnWebSite) {
                // Toast
                MyApp.toastOnUiThread(
                        getString(R.string.base_item_fragment_loyalty_card_unavalaible)
                );
                // Return
                return false ;
            }
            // Notify if a loyalty card is already active
            if(globalVariables.activeLoyaltyCard != null) {
                // Toast
                MyApp.toastOnUiThread(
                        getString(R.string.base_item_fragment_loyalty_card_active)
                        + "(" +globalVariables.activeLoyaltyCard.label + ")"
                        + getString(R.string.base_item_fragment_loyalty_card_active_once)
                );
                // Return
                return false;
            }
            // Ask to replace the loyalty card already in the basket
            else if (MyApp.getPrefKit().getSaleCalculation().getLoyaltyCard() != null) {
                // Get loyaltyCard
                SaleLoyaltyCard loyaltyCard = MyApp.getPrefKit().getSaleCalculation().getLoyaltyCard() ;
                // Alert
                Util.getAlertDialog(getContext(),
                        R.string.popup_loyalty_card_replace,
                        () -> {
                            // Remove object
                            MyApp.getPrefKit().getSaleCalculation().removePayableObject(loyaltyCard);
                            // Add current item
                            MyApp.getPrefKit().getSaleCalculation().addPayableObject(saleCurrentItem);
                            // Select tab basket
                            selectTabBasket(false);
                        }
                ).show() ;
                // Return
                return false ;
            }
        }
        // Return
        return true ;
    }
}
