/*
 * Holds the app's loaded data in one object: the config, the company, currencies, VAT rates, image
 * arrays and four category trees (services, products, cures and loyalty cards). It also fixes the
 * server base URLs when the class loads. Most methods walk those trees recursively.
 * getRootCategory turns a type code into a root, and the walkers collect home items, visible items
 * or categories, or find one node by id; they return an empty list or null when a root is not
 * loaded. setAppInfoCollection and setCurrency derive fields from data already loaded, so company
 * and currencies must be filled before setCurrency runs. Image URLs are resolved through ImageKit,
 * and catalogue items are turned into sale items.
 */
package com.pelbedex.flexyandroid.util;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Company;
import com.pelbedex.flexyandroid.model.CompanyImage;
import com.pelbedex.flexyandroid.model.Cure;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.Image;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.SaleCure;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.pelbedex.flexyandroid.model.SaleService;
import com.pelbedex.flexyandroid.model.SaleShipping;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.model.Vat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalVariables extends Base implements IsLiveDataRefreshingInterface {
    private static final String LOGTAG = GlobalVariables.class.getSimpleName();

    public static final String BASE_URL_PROD = "https://app.prod-server.example";
    public static final String BASE_URL_QA = "https://qa-server.example";
    public static final String BASE_URL_DEBUG = "https://dev-server.example";
    public static final String BASE_URL_LOCAL = "http://192.168.2.2:8888";
    public static final String BASE_TEST = "http://192.168.2.2/sample_www/api/";
    public static final String[] BASE_URLS = { BASE_URL_PROD, BASE_URL_QA, BASE_URL_DEBUG, BASE_URL_LOCAL };

    /**
     * The server index from MyApp.shouldChangeDefaultServer() selects an entry of BASE_URLS, so it
     * must lie in 0..3 and follow the array order: prod, QA, debug, local. Any other value throws
     * while the class initialises, and BASE_TEST can never be chosen this way.
     */
    public static final String FLEXY_URL = BASE_URLS[MyApp.shouldChangeDefaultServer()];

    public static final String MANGO_URL_PROD = "https://api.mangopay.com";
    public static final String MANGO_URL_TEST = "https://api.sandbox.mangopay.com";

    /**
     * Only CHANGE_DEFAULT_SERVER_PROD (production) talks to the live payment API; every other
     * server index uses the sandbox.
     */
    public static final String MANGO_URL =  MyApp.shouldChangeDefaultServer()==Consts.CHANGE_DEFAULT_SERVER_PROD ? MANGO_URL_PROD :  MANGO_URL_TEST;
    public static final String MANGO_CLIENT_ID = "YOUR_MANGOPAY_CLIENT_ID";

    /**
     * Codes that setAppInfoCollection compares against AppInfoCollection.code to fill websiteInfo,
     * appInfo and giftInfo.
     */
    private static final String CODE_WEBSITE_INFO = "webSite";
    private static final String CODE_APP_INFO = "appMobile";
    private static final String CODE_GIFT_INFO = "ops";

    public Param param;
    public Site site;
    public AppInfoCollection websiteInfo;
    public AppInfoCollection appInfo;
    public AppInfoCollection giftInfo;
    public String id;
    public Image[] images;
    public CompanyImage[] companyImages;
    public List<Vat> vats;
    public Category rootServiceCategory;
    public Category rootProductCategory;
    public Category rootLoyaltyCardCategory;
    public Category rootCureCategory;
    public Company company;
    public List<Currency> currencies;
    public Currency currency;
    public Customer customer;
    public boolean hasFailed;
    public SalesVariables salesVariables;
    public SaleLoyaltyCard activeLoyaltyCard;

    /**
     * Backs the IsLiveDataRefreshingInterface accessors at the end of the class.
     */
    private boolean isLiveDataRefreshing;

    public void setAppInfoCollection(AppInfoCollection[] appInfoCollections) {
        //Clear variables before filling them again
        this.websiteInfo = null;
        this.appInfo = null;
        this.giftInfo = null;

        // For each code, the first collection that is not deleted wins. A later duplicate fails
        // the null test and is ignored, and a code absent from the array leaves its field null
        // after the reset above.
        for (AppInfoCollection appInfoCollection : appInfoCollections) {
            if (!appInfoCollection.isDeleted) {
                if (websiteInfo == null && CODE_WEBSITE_INFO.equals(appInfoCollection.code)) {
                    websiteInfo = appInfoCollection;
                } else if (appInfo == null && CODE_APP_INFO.equals(appInfoCollection.code)) {
                    appInfo = appInfoCollection;
                } else if (giftInfo == null && CODE_GIFT_INFO.equals(appInfoCollection.code)) {
                    giftInfo = appInfoCollection;
                }
            }
        }

        LogMe.i(LOGTAG, "WebsiteInfo = " + websiteInfo);
    }

    /**
     * Picks the currency matching company.currencyId, walking currencies in list order and
     * returning on the first hit.
     */
    public void setCurrency() {
        if (company == null) {
            LogMe.e(LOGTAG, "Could not find companyCode (" + param.getCompanyCode() + ") => we prefer not to crash here since it might impact app in production");
        }

        // Without a company the first currency is taken
        for (Currency curr : currencies) {
            // Three cases are accepted. With no company, the first currency is taken. With
            // currencyId 0, the currency coded "eu" is taken, so currencies [id 3 "x", id 4 "eu"]
            // yield id 4. Otherwise the id must be equal, so currencyId 3 yields id 3.
            if (company == null || (company.currencyId == 0 && "eu".equals(curr.code)) || company.currencyId == curr.id) {
                this.currency = curr;
                return;
            }
        }
        // Reached only when a company exists and no currency matched its currencyId, for example
        // an id of 9 that is not in the list.
        throw new RuntimeException("Could not find currency (" + company.currencyId + ")");
    }

    public <T extends BaseItemOrCategory> String getImageUrlPreview(T object){
        if (object == null) {
            return null;
        }

        // The item's own imageId takes precedence. Only when it is null or empty is companyImageId
        // looked up in companyImages instead. Either lookup returns null when nothing matches.
        return TextUtils.isEmpty(object.imageId) ? ImageKit.getCompanyImageUrlPreview(companyImages, object.companyImageId) :
                ImageKit.getImageUrlPreview(images, object.imageId);
    }

    /**
     * Same choice as getImageUrlPreview but returns the full-size url. There is no null guard, so
     * object must not be null.
     */
    public <T extends BaseItemOrCategory> String getImageUrl(T object) {
        return TextUtils.isEmpty(object.imageId) ? ImageKit.getCompanyImageUrl(companyImages, object.companyImageId) :
                ImageKit.getImageUrl(images, object.imageId);
    }

    /**
     * A URL already carried by the post is used as is; only without one is companyImageId looked
     * up.
     */
    public String getImageUrlPreview(CustomerPost customerPost) {
        return customerPost.companyImageUrl != null ?
                customerPost.companyImageUrl :
                ImageKit.getCompanyImageUrlPreview(companyImages, customerPost.companyImageId);
    }

    /**
     * Item types map to trees as TYPE_SERVICE services, TYPE_PRODUCT products, TYPE_CURE cures,
     * TYPE_LOYALTY_CARD loyalty cards. Any other type throws. The returned root may still be null
     * if not loaded.
     */
    public Category getRootCategory(int itemType) {
        if (itemType == Consts.TYPE_SERVICE) {
            return rootServiceCategory;
        } else if (itemType == Consts.TYPE_PRODUCT) {
            return rootProductCategory;
        } else if (itemType == Consts.TYPE_CURE) {
            return rootCureCategory;
        } else if (itemType == Consts.TYPE_LOYALTY_CARD) {
            return rootLoyaltyCardCategory;
        }

        throw new IllegalArgumentException("itemType (" + itemType + ") not found");
    }

    /**
     * Type codes match getRootCategory, plus TYPE_SERVICE_CONTAINER bookings, TYPE_GIFT_ITEM gift
     * items and TYPE_SHIPPING shipping. Sale and catalogue variants share a code.
     * BookingViewResponse and SaleShipping are tested first, so their checks must stay ahead of the
     * others.
     */
    public static <T extends PriceableObject> int getType(T object) {
        // Boxed so that null can mean no branch matched, which leads to the exception below.
        Integer type = null;

        if (object instanceof BookingViewResponse) {
            type = Consts.TYPE_SERVICE_CONTAINER;
        } else if (object instanceof SaleShipping) {
            type = Consts.TYPE_SHIPPING;
        } else if (object instanceof SaleProduct || object instanceof Product) {
            type = Consts.TYPE_PRODUCT;
        } else if (object instanceof SaleService || object instanceof Service) {
            type = Consts.TYPE_SERVICE;
        } else if (object instanceof SaleLoyaltyCard || object instanceof LoyaltyCard) {
            type = Consts.TYPE_LOYALTY_CARD;
        } else if (object instanceof GiftItem) {
            type = Consts.TYPE_GIFT_ITEM;
        } else if (object instanceof SaleCure || object instanceof Cure) {
            type = Consts.TYPE_CURE;
        }

        if (type != null) {
            return type.intValue();
        } else {
            throw new RuntimeException("Priceable object type (" + object + ") not found");
        }
    }

    public <T> List<T> getOnHome(int itemType) {
        return Util.castList(getOnHome(getRootCategory(itemType), itemType));
    }

    /**
     * Walks the tree depth first and keeps every item flagged isOnHome at any depth. A null
     * category gives an empty list, so an unloaded root yields no home items.
     */
    private List<BaseItem> getOnHome(Category category, int itemType) {
        ArrayList<BaseItem> result = new ArrayList<>();
        if (category == null) {
            return result;
        }

        for (BaseItem object : category.getItemList(itemType)) {
            if (object.isOnHome) {
                result.add(object);
            }
        }

        for (Category child : category.categories) {
            result.addAll(getOnHome(child, itemType));
        }

        // Sorts ascending by homeOrder. Each recursion level sorts its own result, and the root's
        // sort sets the final order. Collections.sort is stable, so items with equal homeOrder
        // keep their walk order, with a parent's items ahead of its children's.
        Collections.sort(result, (l, r) -> { return l.homeOrder - r.homeOrder;});
        return result;
    }

    public List<BaseItem> getAllVisibleItems(int itemType) {
        return getAllVisibleItems(itemType, true);
    }

    public List<BaseItem> getAllVisibleItems(int itemType, boolean ignoreWebsiteFlag) {
        return getAllVisibleItems(getRootCategory(itemType), itemType, ignoreWebsiteFlag);
    }

    public List<BaseItem> getAllVisibleItems(Category category, int itemType) {
        return getAllVisibleItems(category, itemType, true);
    }

    /**
     * Collects getVisibles(itemType) of this category, then recurses, giving a preorder list in
     * which a category's items come before those of its subcategories.
     */
    public List<BaseItem> getAllVisibleItems(Category category, int itemType, boolean ignoreWebsiteFlag) {
        ArrayList<BaseItem> result = new ArrayList<>();
        if (category == null) {
            return result;
        }

        result.addAll(Util.castList(category.getVisibles(itemType)));
        // When ignoreWebsiteFlag is true, recursion only enters getVisibleCategories(); when false
        // it enters every child category.
        for (Category child : ignoreWebsiteFlag ? category.getVisibleCategories() : category.categories) {
            result.addAll(getAllVisibleItems(child, itemType, ignoreWebsiteFlag));
        }

        return result;
    }

    public List<Category> getAllCategories(int itemType, boolean ignoreWebsiteFlag, boolean includeHiddenOnWebSite) {
        return getAllCategories(getRootCategory(itemType), ignoreWebsiteFlag, includeHiddenOnWebSite);
    }

    /**
     * Flattens the tree in preorder. It has no null guard, so category, and the root looked up by
     * the type overload, must be loaded.
     */
    public List<Category> getAllCategories(Category category, boolean ignoreWebsiteFlag, boolean includeHiddenOnWebSite) {
        List<Category> result = new ArrayList<>();

        // When includeHiddenOnWebSite is true, only categories with isVisibleOnWebSite are listed,
        // though the walk still goes through the hidden ones. When it is false, every visited
        // category is listed, the starting one included.
        if (category.isVisibleOnWebSite || !includeHiddenOnWebSite) {
            result.add(category);
        }

        for (Category child : ignoreWebsiteFlag ? category.getVisibleCategories() : category.categories) {
            result.addAll(getAllCategories(child, ignoreWebsiteFlag, includeHiddenOnWebSite));
        }

        return result;
    }

    public List<Object> getSearchResources(List<Object> itemsOrCategories, String search) {
        List<Object> result = new ArrayList<>();
        for (Object o : itemsOrCategories) {
            // Every element must be a BaseItemOrCategory or this cast throws; matching on the
            // label is left to StringKit.containsLowerCase.
            if (StringKit.containsLowerCase(((BaseItemOrCategory) o).getLabel(), search)) {
                result.add(o);
            }
        }

        return result;
    }
    /**
     * Returns a mixed list, all website-visible categories first and then the visible items. Both
     * walks pass false, so recursion goes through every child category.
     */
    public List<Object> getAllVisibleItemsInAllCategories(int itemType) {
        List<Object> result = new ArrayList<>();
        result.addAll(getAllCategories(itemType, false, true));
        result.addAll(getAllVisibleItems(itemType, false));
        return result;
    }

    /**
     * Item type TYPE_CATEGORY is passed so that the search matches categories rather than items.
     * A missing root category throws here.
     */
    public Category findParentCategory(BaseItem item) {
        // getType picks the tree the item belongs to. A root that is not loaded makes the id test
        // below throw.
        final Category rootCategory = getRootCategory(getType(item));
        // An item placed directly under the root is matched here, because the root is not in any
        // category's list and the search below would never find it.
        if (rootCategory.id.equals(item.parentCategoryId)) {
            return rootCategory;
        }

        return findItemOrCategory(rootCategory, item.parentCategoryId, Consts.TYPE_CATEGORY);
    }

    public <T> T findItemOrCategory(long id, int itemType) {
        return findItemOrCategory(getRootCategory(itemType), id, itemType);
    }

    /**
     * Searches this category's own list first, then each child depth first, and returns the first
     * object whose id is equal. The unchecked cast means the caller's T must fit what itemType
     * selects.
     */
    private <T> T findItemOrCategory(Category category, long id, int itemType) {
        if (category == null) {
            return null;
        }

        for (BaseItemOrCategory object : category.getItemOrCategoryList(itemType)) {
            if (object.id == id) {
                return (T) object;
            }
        }

        for (Category child : category.categories) {
            Object object = findItemOrCategory(child, id, itemType);
            if (object != null) {
                return (T) object;
            }
        }

        return null;
    }

    /**
     * websiteInfo must already be set by setAppInfoCollection. A missing "giftImageIds" text gives
     * null, and "a;b" gives ["a", "b"].
     */
    public String[] getImageIds() {
        String giftImageIds = websiteInfo.getText("giftImageIds"); // semicolon separated
        if (giftImageIds == null) {
            return null;
        }

        return giftImageIds.split(";");
    }

    /**
     * Returns images in the order of the ids. A null array gives an empty list, and ids found
     * nowhere are logged and skipped.
     */
    public List<ImageInterface> filterImages(String[] imagesIds) {
        List<ImageInterface> result = new ArrayList<>();
        if (imagesIds == null) {
           return result;
        }

        for (String id : imagesIds) {
            boolean imageFound = false;
            // Both arrays are scanned in full and every match is added, so an id present in both,
            // or repeated in one, adds more than one entry. images and companyImages must not be
            // null.
            for (Image image : images) {
                if (id.equals(image.getId())) {
                    result.add(image);
                    imageFound = true;
                }
            }

            for (CompanyImage image : companyImages) {
                if (id.equals(image.getId())) {
                    result.add(image);
                    imageFound = true;
                }
            }

            if (!imageFound) {
                LogMe.e(LOGTAG, "Could not find imageId = " + id);
            }
        }

        LogMe.dDebug(LOGTAG, "Could find all images = " + result.toString());
        return result;
    }

    public <T extends BaseEntity> T getFirst(Long id, List<T> values) {
        return getEntity(id, values, false);
    }

    public <T extends BaseEntity> T getEntity(Long id, List<T> values) {
        return getEntity(id, values, true);
    }

    /**
     * With ensureUnique the whole list is scanned and a second match throws. Without it the first
     * match is returned at once. For ids [5, 7, 5] and id 5, getFirst returns the first entry and
     * getEntity throws; a null id returns null without scanning.
     */
    public <T extends BaseEntity> T getEntity(Long id, List<T> values, boolean ensureUnique) {
        if (id == null) return null;

        T value = null;
        for(T entity: values)
        {
            if(entity.id.equals(id))
            {
                if (ensureUnique && value != null) {
                    throw new RuntimeException("At least 2 entities has the same id : " + entity + " and " + value);
                }

                value = entity;
                if (!ensureUnique) {
                    break;
                }
            }
        }

        return value;
    }

    /**
     * vatId is boxed for getEntity, so duplicate VAT ids throw. An unknown id falls back to the
     * default VAT, and the result is null when no VAT is flagged default.
     */
    public Vat computeVat(long vatId) {
        Vat vat = getEntity(vatId, vats);
        if (vat != null) {
            return vat;
        } else {
            return getDefaultVat();
        }

    }

    /**
     * The first VAT flagged isDefault in list order wins.
     */
    public Vat getDefaultVat() {
        for (Vat vat : vats) {
            if (vat.isDefault) {
                return vat;
            }
        }

        return null;
    }

    /**
     * Product and LoyaltyCard get their own sale type. Every other BaseItem is cast to Cure and
     * wrapped with quantity 1.
     */
    public SaleItem getPayableObject(BaseItem baseItem) {
        if (baseItem instanceof Product) {
            return new SaleProduct(this, (Product) baseItem);
        } else if (baseItem instanceof LoyaltyCard) {
            return new SaleLoyaltyCard(this, (LoyaltyCard) baseItem);
        } else {
            return new SaleCure(this, (Cure) baseItem, 1);
        }
    }

    @Override
    public boolean getIsRefreshing() {
        return isLiveDataRefreshing;
    }

    @Override
    public void setIsRefreshing(boolean newValue) {
        isLiveDataRefreshing = newValue;
    }

}
