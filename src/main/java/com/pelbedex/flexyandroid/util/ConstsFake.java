/*
 * Supplies fixed test data and helpers that build sample objects from the loaded catalog. Several
 * constants choose between two sets of ids and tokens by calling MyApp.shouldFakeToken() during
 * class initialisation, so the choice is frozen once the class loads. The helpers read
 * GlobalVariables to fetch the first visible product or loyalty card, or a web-bookable service.
 * From these they build gift items and single-slot booking responses. Other helpers return random
 * new customers and a fixed payment card.
 */
package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BookingServiceAvailability;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.MyTime;
import com.pelbedex.flexyandroid.model.Period;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Vat;
import com.mangopay.android.sdk.model.MangoCard;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ConstsFake {

	private static final String LOGTAG = ConstsFake.class.getSimpleName();

	// DAY NBID
	public static final String DAY_ID_TIME_DISCOUNT = "20181019"; // Friday
	public static final String DAY_ID_DEFAULT = "20181015"; // Monday

// CUSTOMERS
	public static final String CUSTOMER_TOKEN_ERIC = "CUSTOMER_TOKEN_1_PLACEHOLDER";
	public static final String CUSTOMER_TOKEN_BENJAMIN = "CUSTOMER_TOKEN_2_PLACEHOLDER";
	public static final long CUSTOMER_ID_1_BENJAMIN = 4966816279429120L;
	public static final long CUSTOMER_ID_1_ERIC = 6265747131072512L;
	public static final String CUSTOMER_EMAIL_1 = "pts2.value@test.example";
	public static final String CUSTOMER_EMAIL_DEFAULT = "user17@shop.example";
	public static final String CUSTOMER_PASSWORD_1 = "PASSWORD_PLACEHOLDER";
	public static final long CUSTOMER_ID_2 = 0;

// CUSTOMERS LOYALTY
	public static final String CUSTOMER_EMAIL_LOYALTY_1 = "sub.pourcent@test.example";
	public static final String CUSTOMER_EMAIL_LOYALTY_2 = "pts4.pourcent@test.example";
	public static final String CUSTOMER_EMAIL_LOYALTY_3 = "pts2.value@test.example";
	public static final String CUSTOMER_EMAIL_LOYALTY_4 = "nbsales.pourcent@test.example";
	public static final String CUSTOMER_EMAIL_LOYALTY_5 = "nbsales.value@test.example";

	// SERVICES
	public static final long SERVICE_ID_1_BENJAMIN = 4796910997078016L;
	public static final long SERVICE_ID_1_BOOKEABLE = 5681034041491456L;
	public static final long SERVICE_ID_3_ADVANCEABLE = 5139217877303296L;
	public static final long SERVICE_ID_2_BOOKABLE_WITH_DISCOUNT = 5708323928145920L;
	public static final long SERVICE_ID_4_ADVANCEABLE_WITH_DISCOUNT = 5630121163620352L;
	public static final long SERVICE_ID_5_WITH_SUBBOOKING = 4861850164396032L;

	/**
	 * Evaluated once at class load. A shouldFakeToken() result of 1 picks the bookable id, and any
	 * other value picks the other id. Later changes seen by MyApp do not affect it.
	 */
	public static final long SERVICE_ID_1 = MyApp.shouldFakeToken() == 1 ? SERVICE_ID_1_BOOKEABLE : SERVICE_ID_1_BENJAMIN;

	// Dev tokens


	public static final String TOKEN_DEV_ERIC = "DEV_TOKEN_1_PLACEHOLDER";
	public static final String TOKEN_DEV_BENJAMIN = "DEV_TOKEN_2_PLACEHOLDER";
	public static final String TOKEN_DEV_OTHER = "DEV_TOKEN_3_PLACEHOLDER";

	// BELOW (DEPRECATED) tokens
	public static final String DEPRECATED_CUSTOMER_TOKEN = MyApp.shouldFakeToken() == 1 ? CUSTOMER_TOKEN_ERIC : CUSTOMER_TOKEN_BENJAMIN;
	/**
	 * A result of 1 selects the first dev token, 2 selects the second, and any other value selects
	 * the third. shouldFakeToken() is called up to twice while this field is initialised.
	 */
	public static final String TOKEN_DEV = MyApp.shouldFakeToken() == 1 ? TOKEN_DEV_ERIC :
			MyApp.shouldFakeToken() == 2 ? TOKEN_DEV_BENJAMIN : TOKEN_DEV_OTHER;

	/**
	 * Uses the chosen customer token unless its length is 0, in which case it falls back to
	 * TOKEN_DEV.
	 */
	public static final String DEPRECATED_FAKE_AUTHORIZATION_TOKEN = DEPRECATED_CUSTOMER_TOKEN.length() > 0 ? DEPRECATED_CUSTOMER_TOKEN : TOKEN_DEV;

// OLD HRs (deprecated) Id

	public static final Long HUMAN_RESOURCE_ID_1_ERIC = null;
	public static final Long HUMAN_RESOURCE_ID_1_BENJAMIN = null;

// SHOULD BE IGNORED
	public static final long DEPRECATED_CUSTOMER_ID_1 = MyApp.shouldFakeToken() == 1 ? CUSTOMER_ID_1_ERIC : CUSTOMER_ID_1_BENJAMIN;
	// TODO CLEAN DEPRECATED FIELDS
	public static final Long HUMAN_RESOURCE_ID_1 = MyApp.shouldFakeToken() == 1 ? HUMAN_RESOURCE_ID_1_ERIC : HUMAN_RESOURCE_ID_1_BENJAMIN;

	// SERVICES OLD (deprecated) FOR REFERENCE HERE ONLY
	public static final Service SERVICE_1 = new Service("Service 1", 10f, 20, 4978089688825856L);
	public static final Service SERVICE_2 = new Service("Service 2", 15f, 25, 4988718302625792L);
	public static final Service SERVICE_3 = new Service("Service 3", 25f, 30, 0);

// PRODUCTS
	public static final Product PRODUCT_1 = new Product(6027530528096256L, "Produit 1", 5f, 5633049995771904L);
	public static final Product PRODUCT_2 = new Product(6487597828276224L, "Carte de fidélité Salon", 11.99f, 5129651749912576L);

	/**
	 * Returns element 0 of the visible list for the given type code, in whatever order
	 * getAllVisibleItems gives it, or null when the list is empty.
	 */
	public static BaseItem getFirstVisibleItem(GlobalVariables variables, int type) {
		List<BaseItem> items = variables.getAllVisibleItems(type);
		return items.isEmpty() ? null : items.get(0);
	}

	public static Product getProduct(GlobalVariables variables)	{
		// The cast relies on the product list holding only Product objects. A null result passes
		// through the cast unchanged.
		return (Product) getFirstVisibleItem(variables, Consts.TYPE_PRODUCT);
	}

	public static LoyaltyCard getLoyaltyCard(GlobalVariables variables)	{
		return (LoyaltyCard) getFirstVisibleItem(variables, Consts.TYPE_LOYALTY_CARD);
	}

	public static Service getService(GlobalVariables variables) {
		// Scans the visible services in order and returns the first one with isBookableOnWebSite
		// set, or null if none has it. Every entry is cast to Service, so a non-Service entry
		// would throw ClassCastException.
		for (BaseItem item : variables.getAllVisibleItems(Consts.TYPE_SERVICE)) {
			if (((Service)item).isBookableOnWebSite) {
				return (Service) item;
			}
		}
		return null;
	}

	/**
	 * isByEmail chooses email or delivery, and isService chooses a service gift or a fixed amount
	 * of 50. For email gifts, isToMe chooses the customer's own address or a fixed other
	 * recipient.
	 */
	public static GiftItem getGiftItem(GlobalVariables variables, boolean isService, boolean isByEmail, boolean isToMe) {
		Service service = getService(variables);
		List<ImageInterface> images = variables.filterImages(variables.getImageIds());
		// Returns null as soon as no image is available, even for delivery gifts, which never use
		// the url.
		if (images.isEmpty()) {
			return null;
		}
		String url = images.get(0).getUrl();
		GiftItem giftItem;
		if (isByEmail) {
			if (isService) {
				// service is null when no web-bookable service is visible, and it is passed on to
				// the factory unchecked.
				giftItem = GiftItem.createGiftItemServiceEmail(service, "Message title", "Message");
			} else {
				giftItem = GiftItem.createGiftItemAmountEmail(50f, "Message title", "Message", url);
			}
			if (isToMe) {
				giftItem.setSendToMyEmail(variables.customer);
			}
			else {
				giftItem.setSendToOtherEmail("Nom", "Prénom", "otheremail@test.example");
			}
		} else {
			if (isService) {
				giftItem = GiftItem.createGiftItemServiceDelivery(service, "Message title");
			} else {
				giftItem = GiftItem.createGiftItemAmountDelivery(50f, "Message title");
			}
		}
		return giftItem;
	}

	/* not the best for most efficiency */
	public static LoyaltyCard getLoyaltyCard(GlobalVariables variables, String cardType, String goalType) {
		// Unlike the one-argument overload, this searches every card in the loyalty root category,
		// not only the visible ones. It returns the first card whose type and goalType both match.
		// If no card matches, it throws RuntimeException listing all the cards. A card with a null
		// type or goalType throws NullPointerException.
		List<BaseItem> cards = variables.getRootCategory(Consts.TYPE_LOYALTY_CARD).getItemList(Consts.TYPE_LOYALTY_CARD);
		for (BaseItem baseItem : cards) {
			LoyaltyCard card = (LoyaltyCard) baseItem;
			if (card.type.equals(cardType) && card.goalType.equals(goalType)) {
				return card;
			}
		}
		throw new RuntimeException("Could not find a card with cardType = " + cardType + " ; goalType = " + goalType + " in " + Arrays.deepToString(cards.toArray()));
	}

	public static BookingViewResponse getBookingViewResponse(Service service, String dayId) {
		BookingViewResponse bookingViewResponse = new BookingViewResponse();
		// The calculated duration, taken as minutes and truncated to int, is split into hours and
		// minutes. For example, 90 gives 1 and 30, so the slot runs from 10:00 to 11:30.
		int durationHour = (int)service.getCalculatedDuration() / 60;
		int durationMinute = (int)service.getCalculatedDuration() % 60;
		MyTime startTime = new MyTime(10, 0);
		MyTime endTime = new MyTime(10 + durationHour, 0 + durationMinute);
		BookingServiceAvailability availability = new BookingServiceAvailability();
		availability.label = service.label;
		// The response and its single availability share one Period object, so changing it through
		// either one changes both.
		bookingViewResponse.period = new Period(startTime, endTime);
		availability.period = bookingViewResponse.period;
		availability.price = service.getFinalPrice();
		availability.internetPrice = service.getFinalPrice();
		availability.originalPrice = service.getOriginalPrice();
		availability.discountPercent = service.getDiscount();
		availability.serviceId = service.getId();
		availability.vat = new Vat();
		bookingViewResponse.bookingServicesAvailabilities = Arrays.asList(availability);
		bookingViewResponse.price = service.getFinalPrice();
		bookingViewResponse.dayId = dayId;
		return bookingViewResponse;
	}

	public static RegisterCustomer getNewCustomer() {
		RegisterCustomer register = new RegisterCustomer();
		int rand = new Random().nextInt(10000);
		register.email = "user" + rand + "@shop.example";
		register.lastName = "Doe";
		register.firstName = "User " + rand;
		register.phone = "0123456789";
		register.password = "PASSWORD_PLACEHOLDER";
		return register;
	}

	public static MangoCard getMangoCard() {
		return new MangoCard("3569990000000140", "0920", "123");
	}
}
