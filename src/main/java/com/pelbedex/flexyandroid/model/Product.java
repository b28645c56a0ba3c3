package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import java.io.Serializable;

/**
 * An item sold from stock; stock is only tracked when hasQuantity is set.
 */
public class Product extends BaseItem implements Serializable {

    private static final long serialVersionUID = 1357393202582096L;
    public float buyingPrice;
    public long supplierId;      // public value, to be transmitted to Api
    public String code, reference, supplier;
    public Integer quantity;
    public boolean hasQuantity;        // public value, to be transmitted to Api
    public long vatId;              // public value, to be transmitted to Api

    public boolean isBuyableOnWebSite;
    public boolean specificImage;

    public Product(long id, String label, float price, long companyImageId) {
        this.id = id;
        this.label = label;
        this.price = price;
        this.companyImageId = companyImageId;
    }

    // Returns quantity remaining in stock, null if unlimited
    public Integer getQuantity() {
        if (!hasQuantity) {
            return null;
        }

        // Subtracts what is already in the current basket, e.g. 5 in stock with 2 ordered gives 3;
        // a null quantity throws.
        return quantity - MyApp.getPrefKit().getSaleCalculation().getQuantityOrdered(id);
    }

    public boolean hasStock() {
        Integer qty = getQuantity();
        return qty == null  || qty > 0;
    }

    @Override
    public String getStrDetail(GlobalVariables gVar) {

        String res = "";
        Integer q = getQuantity();
        // Shows a restock notice at 0 or below, or the number left when it is 1.
        if ((q != null) && (q <= 1)) { // Display message if only 0 or 1 left

            res += (q <= 0) ? MyApp.getResourceString(R.string.product_restocking) : (MyApp.getResourceString(R.string.product_message_stock_left) + q);
        }
        return res;
    }

    public int getColor(){
        Integer q = getQuantity();
        // Only untracked stock or a count above zero shows the ok colour.
        int res = (q != null) && (q <= 0) ? R.color.status_warning : R.color.status_ok;
        return MyApp.getResourceColor(res);
    }
}
