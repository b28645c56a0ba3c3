package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.CureItem;
import com.pelbedex.flexyandroid.model.Sale;

import java.util.ArrayList;
import java.util.List;

/**
 * List of selected prestas and cureItems
 */
public class SalesVariables {
    /**
     * Both lists start empty and are exposed for direct mutation.
     */
    public List<Sale> sales = new ArrayList<>();
    public List<CureItem> cureItems = new ArrayList<>();
}
