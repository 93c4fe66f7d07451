/*
 * Holds one order id string, which stays null until setOrderId stores a value.
 */
package com.norsalia.users.beans;

public class WaimaiOrderBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
