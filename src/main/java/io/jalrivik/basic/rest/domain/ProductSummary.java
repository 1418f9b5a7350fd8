/*
 * A product as it is listed: its id, name and description, rating, images, tax percentage, comment
 * count, categories and tags, links, a price range and a promotional price. Every field on the
 * outer class can be set. PromotionalPrice is built once through its constructor and can only be
 * read afterwards.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductSummary {
    private String productId;
    private String name;
    private String description;
    private double ratings;
    private String image;
    private String thumbImage;
    private double taxPercentage;
    private int comments;
    private List<String> categories;
    private List<String> tags;
    private List<ApiLink> links;
    private ProductSummaryPrice price;
    private PromotionalPrice promotionalPrice;

    @Getter
    @AllArgsConstructor
    public static class PromotionalPrice {
        private double amount;
        private String startDate;
        private String expiryDate;
    }
}
