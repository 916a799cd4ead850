/*
 * Payment result with chained setters; PayActivity ignores it unless succeed is true, and then
 * asks the server about orderNo.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class PayEvent {
    private boolean succeed;
    private String orderNo;

    public PayEvent setSucceed(boolean succeed) {
        this.succeed = succeed;
        return this;
    }

    public PayEvent setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
