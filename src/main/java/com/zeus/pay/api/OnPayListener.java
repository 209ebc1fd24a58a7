package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * Result of a payment: the paid order, a failure with its code and message, or the player's cancel.
 */
public interface OnPayListener {

    /**
     * The order is to be delivered and then reported through gameReceivePaySuccess.
     */
    void onPaySuccess(PayOrderInfo orderInfo);

    void onPayFailed(int code, String message);

    void onPayCancel();
}
