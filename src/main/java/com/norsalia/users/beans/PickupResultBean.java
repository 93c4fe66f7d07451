/*
 * Wraps a ResultBean carrying one text field, canDeliveryTime, set and read unchanged.
 */
package com.norsalia.users.beans;

public class PickupResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Stored as a String with no parsing, so its format is whatever the setter was given; null
         * until set.
         */
        private String canDeliveryTime;

        public String getCanDeliveryTime() {
            return canDeliveryTime;
        }

        public void setCanDeliveryTime(String canDeliveryTime) {
            this.canDeliveryTime = canDeliveryTime;
        }
    }
}
