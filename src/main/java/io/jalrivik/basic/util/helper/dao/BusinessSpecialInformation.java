/*
 * Describes one extra input a business asks for: its label, hint and position, the channels it
 * shows on, how it looks, whether it is required, and its dropdown options.
 */
package io.jalrivik.basic.util.helper.dao;

import io.jalrivik.basic.rest.domain.DynamicUiDropdown;

import java.util.List;

import lombok.Data;

@Data
public class BusinessSpecialInformation {
    private String id;
    private String label;
    private String hint;
    /**
     * A number as text; the screens derive view ids from it.
     */
    private String order;
    private List<String> channel;
    private String appearance;
    private String uiType;
    private boolean mandatory;
    private List<DynamicUiDropdown> options;
}
