/*
 * Holds a goods name, a like marker and a details id, all as strings. isLike is text, not a
 * boolean, so callers must compare its value as a string.
 */
package com.norsalia.users.beans;

public class GoodBean {
    private String goodsName;
    private String isLike;
    private String detailsId;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }
}
