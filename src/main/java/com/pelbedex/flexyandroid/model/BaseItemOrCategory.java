/*
 * Shared fields of items and categories, plus a filter that keeps those visible on the web site.
 */
package com.pelbedex.flexyandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseItemOrCategory extends VersionableEntity implements Serializable {
    private static final long serialVersionUID = 1350012345684592433L;

    public String label;
    public Long parentCategoryId;
    public String imageId;
    public long companyImageId;
    public String description;
    public boolean isVisibleOnWebSite;

    public String getLabel() {
        return label;
    }

    /**
     * Returns a new list of the visible entries in their input order and leaves the input
     * untouched. An empty input gives an empty list, and a null input throws.
     */
    public static <T extends BaseItemOrCategory> List<T> getVisibles(List<T> itemsAndCategories) {
        List<T> itemsVisibles = new ArrayList<>();

        for (T itemOrCategory : itemsAndCategories) {
            if (itemOrCategory.isVisibleOnWebSite) {
                itemsVisibles.add(itemOrCategory);
            }
        }

        return itemsVisibles;
    }
}
