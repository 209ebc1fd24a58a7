/*
 * Carries a purchase's fields, filled through setters; only productId can be read back directly,
 * and toString renders the rest.
 */
package com.zeus.pay.api.entity;

/**
 * What the player pays for: the product and its price in the unit given.
 */
public class PayParams {

    private int price;

    private UNIT unit;

    private String productId;

    private String productName;

    private String productDesc;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUnit(UNIT unit) {
        this.unit = unit;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        // Product "gem", name "Gems", description "100 gems", price 6 and unit RMB_YUAN render as
        // "gem (Gems: 100 gems) 6 RMB_YUAN"; unset strings and an unset unit print as null.
        return productId + " (" + productName + ": " + productDesc + ") " + price + " " + unit;
    }

    public enum UNIT {
        RMB_YUAN
    }
}
