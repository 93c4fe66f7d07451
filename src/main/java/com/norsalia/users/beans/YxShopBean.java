/*
 * Maps a shop-page response: resultcode and a Result that groups the shop's ShopInfo, its category
 * list of Type entries and actGoodsList. Unlike the list beans, it has no resultdesc. ShopInfo
 * keeps every value as a string, freight, distance, order count and delivery time included. Type
 * adds a client-side selected flag beside the server's id and name.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YxShopBean {
    private String resultcode;
    private Result result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private ShopInfo shopInfo;
        private List<Type> typeList;
        /**
         * Reuses YxGoodsListBean, so these goods compare equal by goodsId alone.
         */
        private List<YxGoodsListBean> actGoodsList;

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
        }

        public List<Type> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<Type> typeList) {
            this.typeList = typeList;
        }

        public List<YxGoodsListBean> getActGoodsList() {
            return actGoodsList;
        }

        public void setActGoodsList(List<YxGoodsListBean> actGoodsList) {
            this.actGoodsList = actGoodsList;
        }
    }

    public static class ShopInfo {
        /**
         * Freight is a string, so it is parsed before being added to any amount.
         */
        private String freight;
        private String freightRule;
        private String distance;
        private String shopPicture;
        private String shopName;
        /**
         * A string like every ShopInfo field, so parse it before any numeric use.
         */
        private String orderCount;
        private String deliveryTime;

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getFreightRule() {
            return freightRule;
        }

        public void setFreightRule(String freightRule) {
            this.freightRule = freightRule;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getShopPicture() {
            return shopPicture;
        }

        public void setShopPicture(String shopPicture) {
            this.shopPicture = shopPicture;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }
    }

    public static class Type {
        private String typeId;
        private String typeName;
        /**
         * Defaults to false, so no category is selected after parsing until setSelected is called.
         * Nothing here limits selection to one Type.
         */
        private boolean selected;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
