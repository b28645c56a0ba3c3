/*
 * Company choice entry for a single-choice list. The label is the company name.
 */
package com.pelbedex.flexyandroid.model;

public class CompanyInfo extends Base implements SingleChoiceInterface {

    public String companyCode;
    public String companyName;
    public long id;
    public boolean isSelected;

    public CompanyInfo(long id, String code, String name) {
        this.companyCode = code;
        this.companyName = name;
        this.id = id;
    }

    @Override
    public String getLabel() {
        return companyName;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public boolean isSelected() {
        // Returns the public isSelected field, which is never set here.
        return isSelected;
    }
}
