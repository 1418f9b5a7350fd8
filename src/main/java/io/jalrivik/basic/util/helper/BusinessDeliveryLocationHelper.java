/*
 * Answers lookups over the list of delivery areas given at construction. Each method scans the
 * whole list, so an empty list gives null or empty results.
 */
package io.jalrivik.basic.util.helper;

import io.jalrivik.basic.rest.request.DeliverySupportedArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the business's delivery areas: by id, their states, and the postal codes of a state.
 */
public class BusinessDeliveryLocationHelper {
    private final List<DeliverySupportedArea> areas;

    public BusinessDeliveryLocationHelper(List<DeliverySupportedArea> areas) {
        this.areas = areas;
    }

    /**
     * Null when no area has that id.
     */
    public DeliverySupportedArea getDeliveryAreaBasedOnId(String deliveryAreaId) {
        // The first area with a matching id wins if ids repeat.
        for (DeliverySupportedArea area : areas) {
            if (area.getDeliveryAreaId().equals(deliveryAreaId)) {
                return area;
            }
        }
        return null;
    }

    /**
     * Each state once, in the order of the areas.
     */
    public List<String> getStateList() {
        // The contains check makes this quadratic in the number of areas, which suits short lists.
        List<String> states = new ArrayList<>();
        for (DeliverySupportedArea area : areas) {
            if (!states.contains(area.getState())) {
                states.add(area.getState());
            }
        }
        return states;
    }

    /**
     * The postal codes of the areas in that state.
     */
    public List<String> getPostalCodesOfState(String state) {
        // A postal code shared by two areas of the state is listed twice.
        List<String> postalCodes = new ArrayList<>();
        for (DeliverySupportedArea area : areas) {
            // Matching is exact and case-sensitive.
            if (area.getState().equals(state)) {
                postalCodes.add(area.getPostalCode());
            }
        }
        return postalCodes;
    }
}
