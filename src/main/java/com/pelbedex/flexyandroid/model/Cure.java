/*
 * Cure offering that lists the services it includes. getVisibles keeps only the website-visible
 * cures.
 */
package com.pelbedex.flexyandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cure extends BaseItem implements Serializable {
    private static final long serialVersionUID = 1350092887887530953L;

    public List<CureToService> cureToServices;
    public boolean isBuyableOnWebSite;
    public boolean specificImage;
    public String code;

    /**
     * Keeps the visible cures in their original order and returns a new array, which is empty when
     * none qualify.
     */
    public static Cure[] getVisibles(Cure[] array) {
        ArrayList<Cure> list = new ArrayList<>();
        for (Cure item : array) {
            if (item.isVisibleOnWebSite) {
                list.add(item);
            }
        }
        return list.toArray(new Cure[list.size()]);
    }
}
