/*
 * A product's id, name, description and images, as the backend returns them.
 */
package io.jalrivik.basic.rest.response;

import java.util.List;

import lombok.Data;

@Data
public class ProductDetailResponse {
    private String productId;
    private String name;
    private String description;
    private List<String> images;
}
