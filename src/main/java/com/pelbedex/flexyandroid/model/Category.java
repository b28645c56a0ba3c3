package com.pelbedex.flexyandroid.model;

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
     * @param category index du type d'éléments à lister
     */
    public List<BaseItemOrCategory> getVisibles(int category) {
        List<BaseItemOrCategory> arrayList = getItemOrCategoryList(category);
        List<BaseItemOrCategory> visibleList = getVisibles(arrayList);
        return visibleList;
    }

    public List<Category> getVisibleCategories() {
        return getVisibles(categories);
    }

    /**
     * The chosen source list must not be null, or addAll throws.
     */
    public List<BaseItemOrCategory> getItemOrCategoryList(int category) {
        List<BaseItemOrCategory> arrayList = new ArrayList<>();
        if (100 == category) {
            arrayList.addAll(categories);
        } else if (101 == category) {
            arrayList.addAll(services);
        } else if (103 == category) {
            arrayList.addAll(products);
        } else if (104 == category) {
            arrayList.addAll(cures);
        }
        if (105 == category) {
            arrayList.addAll(loyaltyCards);
        }
        return arrayList;
    }

    /**
     * The cast is unchecked; with code 100 the list holds categories, not items.
     */
    public List<BaseItem> getItemList(int category) {
        List<BaseItemOrCategory> itemOrCategoryList = getItemOrCategoryList(category);
        return Util.castList(itemOrCategoryList);
    }
}
