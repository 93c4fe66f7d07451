/*
 * Models an order-detail reply whose result is a YxOrderDetailBean. It carries the order's goods
 * lines, identifiers, amounts, payment and dispatch choices, consignee and pickup details, and
 * status fields. Every value is a string or list stored exactly as set, and the class computes
 * nothing, so totals, remaining pay time and status are whatever the source supplied. Reading a
 * goods line walks getResult().getGoods().get(i), which throws if result or goods is null or i is
 * out of range.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YouxuanOrderDetailResult {
    private YxOrderDetailBean result;

    public YxOrderDetailBean getResult() {
        return result;
    }

    public void setResult(YxOrderDetailBean result) {
        this.result = result;
    }

    /**
     * Unlike the other result wrappers in this package, the nested type is named YxOrderDetailBean
     * rather than ResultBean, so it is referred to as YouxuanOrderDetailResult.YxOrderDetailBean.
     */
    public static class YxOrderDetailBean {
        private List<GoodsBean> goods;
        /**
         * orderId and orderCode are two separate strings, and nothing here derives one from the
         * other.
         */
        private String orderId;
        private String orderCode;
        private String addTime;
        /**
         * allAmount, discountTotalAmount and totalAmount are independent strings with no
         * arithmetic linking them here. Any relation among them, or with freight, holds only if
         * the source supplied consistent values, and checking it means parsing each string and
         * handling null.
         */
        private String allAmount;
        private String discountTotalAmount;
        private String totalAmount;
        private String buyerRemark;
        /**
         * payWay and dispatchMode are raw text with no constants defined here, so comparisons must
         * use equals on the exact strings.
         */
        private String payWay;
        private String dispatchMode;
        /**
         * Consignee fields and pickup fields are stored side by side. Nothing here ties either
         * group to dispatchMode, so either group, both or neither may be set.
         */
        private String cneeTel;
        private String cneeName;
        private String cneeAddress;
        private String selectTime;
        private String freight;
        private String pickupName;
        private String pickupAddress;
        /**
         * pinkupLeader and pinkupTel keep these exact spellings. Renaming the fields and accessors
         * changes the property names getPinkupLeader and getPinkupTel expose, which breaks any
         * code or name-based mapping that uses them.
         */
        private String pinkupLeader;
        private String pinkupTel;
        private String pickupCode;
        /**
         * orderStatus, payRemainTime and isEvaluate are strings with no parsing here.
         * payRemainTime is a stored value, not a live countdown, so it does not change after
         * setPayRemainTime.
         */
        private String orderStatus;
        private String payRemainTime;
        private String isEvaluate;

        /**
         * getGoods returns the stored list itself, not a copy, so adding or removing lines through
         * it alters this order bean.
         */
        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(String allAmount) {
            this.allAmount = allAmount;
        }

        public String getDiscountTotalAmount() {
            return discountTotalAmount;
        }

        public void setDiscountTotalAmount(String discountTotalAmount) {
            this.discountTotalAmount = discountTotalAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getBuyerRemark() {
            return buyerRemark;
        }

        public void setBuyerRemark(String buyerRemark) {
            this.buyerRemark = buyerRemark;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getDispatchMode() {
            return dispatchMode;
        }

        public void setDispatchMode(String dispatchMode) {
            this.dispatchMode = dispatchMode;
        }

        public String getCneeTel() {
            return cneeTel;
        }

        public void setCneeTel(String cneeTel) {
            this.cneeTel = cneeTel;
        }

        public String getCneeName() {
            return cneeName;
        }

        public void setCneeName(String cneeName) {
            this.cneeName = cneeName;
        }

        public String getCneeAddress() {
            return cneeAddress;
        }

        public void setCneeAddress(String cneeAddress) {
            this.cneeAddress = cneeAddress;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public void setSelectTime(String selectTime) {
            this.selectTime = selectTime;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getPickupName() {
            return pickupName;
        }

        public void setPickupName(String pickupName) {
            this.pickupName = pickupName;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public void setPickupAddress(String pickupAddress) {
            this.pickupAddress = pickupAddress;
        }

        public String getPinkupLeader() {
            return pinkupLeader;
        }

        public void setPinkupLeader(String pinkupLeader) {
            this.pinkupLeader = pinkupLeader;
        }

        public String getPinkupTel() {
            return pinkupTel;
        }

        public void setPinkupTel(String pinkupTel) {
            this.pinkupTel = pinkupTel;
        }

        public String getPickupCode() {
            return pickupCode;
        }

        public void setPickupCode(String pickupCode) {
            this.pickupCode = pickupCode;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPayRemainTime() {
            return payRemainTime;
        }

        public void setPayRemainTime(String payRemainTime) {
            this.payRemainTime = payRemainTime;
        }

        public String getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(String isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        /**
         * GoodsBean stores price, goodsAmount and quantity as three independent strings. Setting
         * quantity does not change goodsAmount, and none of them is parsed, so any sum across
         * goods lines must parse each value and handle null.
         */
        public static class GoodsBean {
            private String goodsPicture;
            private String goodsName;
            private String spec;
            private String price;
            private String goodsAmount;
            private String quantity;

            public String getGoodsPicture() {
                return goodsPicture;
            }

            public void setGoodsPicture(String goodsPicture) {
                this.goodsPicture = goodsPicture;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoodsAmount() {
                return goodsAmount;
            }

            public void setGoodsAmount(String goodsAmount) {
                this.goodsAmount = goodsAmount;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
