/*
 * Holds a result code, a description and a nested bean with two strings, a delivery type and a
 * time. All values are plain strings with no parsing or checks.
 */
package com.norsalia.users.beans;

public class AppriseOrderResult {
    private String resultcode;
    private String resultdesc;
    /**
     * result stays null until setResult is called, so a read such as getResult().getTime() needs a
     * null check first.
     */
    private AppriceResultBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public AppriceResultBean getResult() {
        return result;
    }

    public void setResult(AppriceResultBean result) {
        this.result = result;
    }

    /**
     * Static, so instances exist on their own without any AppriseOrderResult around them.
     */
    public static class AppriceResultBean {
        private String deliveryType;
        private String time;

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
