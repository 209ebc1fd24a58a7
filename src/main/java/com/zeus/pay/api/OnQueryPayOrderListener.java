package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

/**
 * Result of the query of the paid orders the game has not delivered yet.
 */
public interface OnQueryPayOrderListener {

    /**
     * An order stays in this list until gameReceivePaySuccess reports it.
     */
    void onQuerySuccess(List<PayOrderInfo> payOrderInfoList);

    void onQueryFailed(int code, String message);
}
