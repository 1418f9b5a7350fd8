/*
 * Holds one cart line as plain mutable state: the product, its quantity and tax, a variant and
 * add-ons, image and currency text, an owners list, a redeemed flag, reservation and line-item ids
 * and a free-text note. Setters store values unchanged and getters return them, lists included as
 * the same references, and toString renders every field into one string.
 */
package io.jalrivik.basic.util.helper.dao;

import java.util.List;

public class CartItem {
    private String productId;
    private String productName;
    /**
     * Stored as given; zero or negative quantities are not rejected, and nothing here multiplies
     * tax by quantity.
     */
    private int quantity;
    private double tax;
    private CartItemVariant variant;
    private List<CartItemAddon> addons;
    private String image;
    /**
     * Plain text here, not the Currency type used for business settings, so no format is checked.
     */
    private String currency;
    private List<String> owners;
    /**
     * Written through setRedeemedItem and read through isRedeemedItem, matching the field name.
     */
    private boolean isRedeemedItem;
    private String reservationId;
    private String lineItemId;
    private String note;

    public List<CartItemAddon> getAddons() {
        return addons;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImage() {
        return image;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the stored list itself, or null when setOwners was never called.
     */
    public List<String> getOwners() {
        return owners;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReservationId() {
        return reservationId;
    }

    public double getTax() {
        return tax;
    }

    public CartItemVariant getVariant() {
        return variant;
    }

    public boolean isRedeemedItem() {
        return isRedeemedItem;
    }

    public void setAddons(List<CartItemAddon> addons) {
        this.addons = addons;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLineItemId(String lineItemId) {
        this.lineItemId = lineItemId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOwners(List<String> owners) {
        this.owners = owners;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRedeemedItem(boolean redeemedItem) {
        isRedeemedItem = redeemedItem;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setVariant(CartItemVariant variant) {
        this.variant = variant;
    }

    @Override
    public String toString(){
        // String fields are wrapped in single quotes and shown as 'null' when unset, while
        // variant, addons and owners use their own toString; for productId p1 and quantity 2 the
        // text starts CartItem{productId='p1', productName='null', quantity=2. Quotes inside a
        // value are not escaped.
        return "CartItem{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", quantity=" + quantity +
                ", tax=" + tax +
                ", variant=" + variant +
                ", addons=" + addons +
                ", image='" + image + '\'' +
                ", currency='" + currency + '\'' +
                ", owners=" + owners +
                ", isRedeemedItem=" + isRedeemedItem +
                ", reservationId='" + reservationId + '\'' +
                ", lineItemId='" + lineItemId + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
