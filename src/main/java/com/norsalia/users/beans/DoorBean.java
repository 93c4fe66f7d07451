/*
 * Holds a result code and a nested result carrying one order id string.
 */
package com.norsalia.users.beans;

public class DoorBean {
    private String resultcode;
    private ResultBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested holder. orderId stays null until set, and getResult() is null unless setResult
     * was called.
     */
    public static class ResultBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
