package com.zeus.pay.api.entity;

/**
 * A paid order: its id and the product bought.
 */
public class PayOrderInfo {

    /**
     * Both fields are final and set only here. orderId is what gameReceivePaySuccess sends.
     */
    private final String orderId;

    private final String productId;

    public PayOrderInfo(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
