/*
 * Maps an order-list response as resultcode, resultdesc and a ResultBean holding OrderBean
 * entries. Each OrderBean keeps its ids, status, dispatch mode, creation time and total as
 * strings, has an int goodsNum, and holds a list of GoodsBean entries. A GoodsBean carries only a
 * name and a picture.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * The user's group-buy orders, one page (apporder/appYxOrderList): count is the number of all
 * their orders.
 */
public class YxOrderListResult {

    private String resultcode;
    private String resultdesc;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Can exceed list.size(). For example, a count of 23 alongside a list of 10 entries.
         */
        private int count;
        private List<OrderBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<OrderBean> getList() {
            return list;
        }

        public void setList(List<OrderBean> list) {
            this.list = list;
        }
    }

    public static class OrderBean {
        private String orderId;
        private String orderCode;
        /**
         * A string, so it is compared as text, not as a number.
         */
        private String orderStatus;
        private String dispatchMode;
        private String addTime;
        /**
         * Text, so it is parsed before summing or comparing amounts.
         */
        private String totalAmount;
        /**
         * Kept apart from goods, and nothing here ties it to goods.size(), so the two can differ.
         */
        private int goodsNum;
        /**
         * Null until set, so check it before iterating.
         */
        private List<GoodsBean> goods;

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

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getDispatchMode() {
            return dispatchMode;
        }

        public void setDispatchMode(String dispatchMode) {
            this.dispatchMode = dispatchMode;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }
    }

    /**
     * Only a name and a picture are kept per goods line, with no price or quantity.
     */
    public static class GoodsBean {
        private String goodsName;
        private String goodsPicture;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPicture() {
            return goodsPicture;
        }

        public void setGoodsPicture(String goodsPicture) {
            this.goodsPicture = goodsPicture;
        }
    }
}
