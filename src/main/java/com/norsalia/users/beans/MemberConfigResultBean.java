/*
 * Wraps a nested result describing membership: a member marker, an end time, a picture reference,
 * a message, amounts and counts as strings, plus a list of coupons, each with an amount and a
 * status. Reading starts from getResult, which stays null until set, then moves to the nested
 * getters.
 */
package com.norsalia.users.beans;

import java.util.List;

public class MemberConfigResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * isMember is a string, so callers must compare its text rather than test a boolean. Null
         * means it was never set.
         */
        private String isMember;
        private String memberEndTime;
        private String rebatePic;
        private String memberCouponMsg;
        /**
         * monthAmount, couponCountPerXday and couponAmountPerXday hold numbers as text and are
         * never parsed here. Arithmetic on them needs conversion and a guard against null or
         * non-numeric text.
         */
        private String monthAmount;
        private String couponCountPerXday;
        private String couponAmountPerXday;
        /**
         * coupons stays null, not empty, until set, so loops over it need a null check.
         */
        private List<CouponsBean> coupons;

        public String getIsMember() {
            return isMember;
        }

        public void setIsMember(String isMember) {
            this.isMember = isMember;
        }

        public String getMemberEndTime() {
            return memberEndTime;
        }

        public void setMemberEndTime(String memberEndTime) {
            this.memberEndTime = memberEndTime;
        }

        public String getRebatePic() {
            return rebatePic;
        }

        public void setRebatePic(String rebatePic) {
            this.rebatePic = rebatePic;
        }

        public String getMemberCouponMsg() {
            return memberCouponMsg;
        }

        public void setMemberCouponMsg(String memberCouponMsg) {
            this.memberCouponMsg = memberCouponMsg;
        }

        public String getMonthAmount() {
            return monthAmount;
        }

        public void setMonthAmount(String monthAmount) {
            this.monthAmount = monthAmount;
        }

        public String getCouponCountPerXday() {
            return couponCountPerXday;
        }

        public void setCouponCountPerXday(String couponCountPerXday) {
            this.couponCountPerXday = couponCountPerXday;
        }

        public String getCouponAmountPerXday() {
            return couponAmountPerXday;
        }

        public void setCouponAmountPerXday(String couponAmountPerXday) {
            this.couponAmountPerXday = couponAmountPerXday;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        /**
         * Coupon entry whose amount and status are both unparsed strings, null until set.
         */
        public static class CouponsBean {
            private String amount;
            private String status;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
