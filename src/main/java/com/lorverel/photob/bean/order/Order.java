/*
 * Serializable so it can be sent in an Intent extra; it holds only the order number.
 */
package com.lorverel.photob.bean.order;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
