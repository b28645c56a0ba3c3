/*
 * Day, service ids and an optional hrId describing one availability query, set through the
 * constructor or directly.
 */
package com.pelbedex.flexyandroid.model;

import java.util.List;

public class BookingAvailabilityInterface extends Base {
    public List<Long> serviceId;
    public String dayId;
    public Long hrId;

    public BookingAvailabilityInterface() {
    }

    public BookingAvailabilityInterface(String dayId, List<Long> serviceId, Long hrId) {
        this.dayId = dayId;
        this.serviceId = serviceId;
        this.hrId = hrId;
    }
}
