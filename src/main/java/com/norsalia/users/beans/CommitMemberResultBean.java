/*
 * Wraps a nested result holding an order code and an order id as strings.
 */
package com.norsalia.users.beans;

public class CommitMemberResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested holder. Both values stay null until set, and getResult() itself is null unless
     * setResult was called.
     */
    public static class ResultBean {
        private String orderCode;
        private String orderId;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
