/*
 * Wraps a ResultBean that holds one int, pickUpAgreeStatus, behind a getter and setter.
 */
package com.norsalia.users.beans;

public class PickupAgreeStatusResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * A primitive int, so it reads 0 when never set rather than null.
         */
        private int pickUpAgreeStatus;

        public int getPickUpAgreeStatus() {
            return pickUpAgreeStatus;
        }

        public void setPickUpAgreeStatus(int pickUpAgreeStatus) {
            this.pickUpAgreeStatus = pickUpAgreeStatus;
        }
    }
}
