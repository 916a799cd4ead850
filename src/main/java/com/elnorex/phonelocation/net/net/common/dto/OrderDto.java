/*
 * Body of queryOrder, carrying the order number to look up.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class OrderDto {
    private String orderNo;

    public OrderDto setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
