/*
 * Category tree node that holds child categories and lists of services, products, cures and
 * loyalty cards. getItemOrCategoryList picks one of these lists by a Consts type code and copies
 * it into a new list. getVisibles and getItemList build on it, either filtering for visibility
 * through the inherited list overload or recasting it as items.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category extends BaseItemOrCategory implements Serializable {
    private static final long serialVersionUID = 135009288784592094L;

    public String style;
    public List<Category> categories;

    // Business
    public List<Service> services;
    public List<Product> products;
    public List<Cure> cures;
    public List<LoyaltyCard> loyaltyCards;
    public String displayType;
    public boolean specificImage;

    /**
     * @param itemType index du type d'éléments à lister
     */
    public List<BaseItemOrCategory> getVisibles(int itemType) {
        // Selects the list by type, then filters it with the inherited getVisibles overload that
        // takes a list.
        return getVisibles(getItemOrCategoryList(itemType));
    }

    public List<Category> getVisibleCategories() {
        return getVisibles(categories);
    }

    /**
     * An unmatched type code gives an empty list. The chosen list must be non-null, because addAll
     * throws on null. The copy means callers can change the result without touching this category.
     */
    public List<BaseItemOrCategory> getItemOrCategoryList(int itemType) {
        List<BaseItemOrCategory> itemsOrCategories = new ArrayList<>();
        if (Consts.TYPE_CATEGORY == itemType) {
            itemsOrCategories.addAll(categories);
        } else if (Consts.TYPE_SERVICE == itemType) {
            itemsOrCategories.addAll(services);
        } else if (Consts.TYPE_PRODUCT == itemType) {
            itemsOrCategories.addAll(products);
        } else if (Consts.TYPE_CURE == itemType) {
            itemsOrCategories.addAll(cures);
        }
        // Checked in its own if rather than as another else-if, so it runs even after an earlier
        // branch matched.
        if (Consts.TYPE_LOYALTY_CARD == itemType) {
            itemsOrCategories.addAll(loyaltyCards);
        }
        return itemsOrCategories;
    }

    /**
     * The cast is unchecked; with Consts.TYPE_CATEGORY the list holds categories, not items.
     */
    public List<BaseItem> getItemList(int itemType) {
        return Util.castList(getItemOrCategoryList(itemType));
    }
}
