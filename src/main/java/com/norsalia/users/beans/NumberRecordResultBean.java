/*
 * Wraps one ResultBean that gathers an invite summary: counts, rebate and coupon settings as text,
 * two identifiers, and a list of NumberRecordBean entries. The outer class only holds and returns
 * that inner object, so every read goes through getResult() first, which is null until setResult
 * is called. No field is validated or converted; every value passes through its setter unchanged.
 */
package com.norsalia.users.beans;

import java.util.List;

public class NumberRecordResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Every scalar here is a String, so numeric-looking values such as inviteCount and
     * rebateAmounts stay as text, and null stands for a field that was never set.
     */
    public static class ResultBean {
        private String inviteCount;
        /**
         * Stored on its own: nothing here sums it from the rebateAmount values in
         * inviteRecodeList, so the two can disagree.
         */
        private String rebateAmounts;
        private String rebateType;
        private String fixedRebate;
        private String linearRebate;
        private String couponAmountPerXday;
        private String couponCountPerXday;
        private String phone;
        private String sendUserId;
        /**
         * The getter returns this same list reference, not a copy, so changes a caller makes to it
         * show up in the bean; it may be null.
         */
        private List<NumberRecordBean> inviteRecodeList;

        public String getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(String inviteCount) {
            this.inviteCount = inviteCount;
        }

        public String getRebateAmounts() {
            return rebateAmounts;
        }

        public void setRebateAmounts(String rebateAmounts) {
            this.rebateAmounts = rebateAmounts;
        }

        public String getRebateType() {
            return rebateType;
        }

        public void setRebateType(String rebateType) {
            this.rebateType = rebateType;
        }

        public String getFixedRebate() {
            return fixedRebate;
        }

        public void setFixedRebate(String fixedRebate) {
            this.fixedRebate = fixedRebate;
        }

        public String getLinearRebate() {
            return linearRebate;
        }

        public void setLinearRebate(String linearRebate) {
            this.linearRebate = linearRebate;
        }

        public String getCouponAmountPerXday() {
            return couponAmountPerXday;
        }

        public void setCouponAmountPerXday(String couponAmountPerXday) {
            this.couponAmountPerXday = couponAmountPerXday;
        }

        public String getCouponCountPerXday() {
            return couponCountPerXday;
        }

        public void setCouponCountPerXday(String couponCountPerXday) {
            this.couponCountPerXday = couponCountPerXday;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }

        public List<NumberRecordBean> getInviteRecodeList() {
            return inviteRecodeList;
        }

        public void setInviteRecodeList(List<NumberRecordBean> inviteRecodeList) {
            this.inviteRecodeList = inviteRecodeList;
        }
    }
}
