/*
 * Holds one product entry: text and price fields as strings, counts and markers as ints, a list of
 * labels, and a SpannableString for a styled price. fastjson skips the spanPrice getter when
 * serializing and the setter when deserializing. As a result, spanPrice is only filled by code
 * that calls setSpanPrice directly. Every other property is a plain getter and setter pair.
 */
package com.norsalia.users.beans;

import android.text.SpannableString;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class GoodsBean {
    /**
     * Price, rate and sales values are strings and are never converted here, so any arithmetic on
     * them needs parsing first.
     */
    private String picture;
    private String name;
    private String description;
    private String saleNum;
    private String rate;
    private String likeCount;
    private String discountPrice;
    private String price;
    private String startSale;
    private String discountAmount;
    private String discountStock;
    private String unit;
    private String saleWeek;
    private String saleHours;
    /**
     * Int fields default to 0 when unset, so 0 cannot be told apart from a missing value.
     */
    private int isMultiSpec;
    private int limitedNumber;
    private int isShow;
    private int count;
    private int qty;
    private int isNew;
    private int isFacia;
    private int isPreSale;
    /**
     * labelList stays null, not empty, until set, so it needs a null check before iterating.
     */
    private List<LableBean> labelList;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartSale() {
        return startSale;
    }

    public void setStartSale(String startSale) {
        this.startSale = startSale;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountStock() {
        return discountStock;
    }

    public void setDiscountStock(String discountStock) {
        this.discountStock = discountStock;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSaleWeek() {
        return saleWeek;
    }

    public void setSaleWeek(String saleWeek) {
        this.saleWeek = saleWeek;
    }

    public String getSaleHours() {
        return saleHours;
    }

    public void setSaleHours(String saleHours) {
        this.saleHours = saleHours;
    }

    public int getIsMultiSpec() {
        return isMultiSpec;
    }

    public void setIsMultiSpec(int isMultiSpec) {
        this.isMultiSpec = isMultiSpec;
    }

    public int getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(int limitedNumber) {
        this.limitedNumber = limitedNumber;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsFacia() {
        return isFacia;
    }

    public void setIsFacia(int isFacia) {
        this.isFacia = isFacia;
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public List<LableBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LableBean> labelList) {
        this.labelList = labelList;
    }

    /**
     * Holds Android styled text. The annotations below keep fastjson from writing or reading it.
     */
    private SpannableString spanPrice;

    /**
     * serialize = false drops this getter from fastjson output, so JSON made from this bean never
     * contains spanPrice.
     */
    @JSONField(serialize = false)
    public SpannableString getSpanPrice() {
        return spanPrice;
    }

    /**
     * deserialize = false stops fastjson from calling this setter, so incoming JSON with a
     * spanPrice key leaves the field null.
     */
    @JSONField(deserialize = false)
    public void setSpanPrice(SpannableString spanPrice) {
        this.spanPrice = spanPrice;
    }

    /**
     * Label entry holding one name string, null until set.
     */
    public static class LableBean {
        private String labelName;

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
