/*
 * Holds a staff member's record and plugs it into single-choice lists through its label, id and
 * isSelected flag. isSelected is transient, so Java serialization and Gson leave it out.
 */
package com.pelbedex.flexyandroid.model;

import java.io.Serializable;
import java.util.List;

public class HumanResource extends VersionableEntity implements SingleChoiceInterface, Serializable {
    private static final long serialVersionUID = 13500928234435365L;

    public String label;    // public value, to be transmitted to Api
    public String lastName, firstName, code, email, phone;
    public int order;
    public List<Long> servicesId;
    public boolean hasPlanning = true;
    public boolean onLineBooking = true;
    public transient boolean isSelected;

    /**
     * Sets only label, id and selection; the name, contact and service fields stay unset.
     */
    public HumanResource(String label, Long id, boolean isSelected) {
        super();
        this.label = label;
        this.id = id;

        this.isSelected = isSelected;
    }

    // Interface SingleChoiceInterface
    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
