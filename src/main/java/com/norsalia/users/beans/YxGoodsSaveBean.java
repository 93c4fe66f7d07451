/*
 * Holds one saved cart line. goodsId, num and both prices are strings and goodsType is an int, so
 * counts and prices are parsed before any arithmetic.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * One row of the local group-buy cart (t_youxuan_cart). goodsType 0 = community group-buy, 1 = takeaway group-buy.
 */
public class YxGoodsSaveBean implements Serializable {
    private String goodsId;
    /**
     * The count is text: adding one means parsing, adding and writing back a string.
     */
    private String num;
    private String goodsPirce;
    private String goodsOriginalPrice;
    /**
     * An int here, although the cart table created in DBHelper stores goods_type as text, so it is
     * converted on every write and read.
     */
    private int goodsType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGoodsPirce() {
        return goodsPirce;
    }

    public void setGoodsPirce(String goodsPirce) {
        this.goodsPirce = goodsPirce;
    }

    public String getGoodsOriginalPrice() {
        return goodsOriginalPrice;
    }

    public void setGoodsOriginalPrice(String goodsOriginalPrice) {
        this.goodsOriginalPrice = goodsOriginalPrice;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }
}
