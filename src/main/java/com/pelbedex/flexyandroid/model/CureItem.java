/*
 * Cure instance whose service lines are copied from a Cure.
 */
package com.pelbedex.flexyandroid.model;

import java.util.ArrayList;
import java.util.List;

public class CureItem extends VersionableEntity {

    /**
     * Kept separate from cureItemToServices, which the constructor fills.
     */
    public List<Long> cureItemToServiceIds;

    public Long gsonRemovedCureId;
    public String gsonRemovedLabel;

    public List<CureItemToService> cureItemToServices = new ArrayList<>();

    public boolean isClosed;

    /**
     * Creates one CureItemToService per CureToService, in the same order. The cure's list must be
     * non-null.
     */
    public CureItem(Cure cure){
        for (CureToService cureToService : cure.cureToServices){
            cureItemToServices.add(new CureItemToService(cureToService));
        }
    }

    public void setInternalId(Long id) {
        gsonRemovedCureId = id;
    }

    /**
     * Returns the value given to setInternalId, not the inherited entity id.
     */
    public Long getId() {
        return gsonRemovedCureId;
    }

    public void setInternalLabel(String label) {
        this.gsonRemovedLabel = label;
    }

    public String getLabel() {
        return gsonRemovedLabel;
    }
}
