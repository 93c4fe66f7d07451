/*
 * Carries one coupon's details as twelve stored properties: eleven strings and one list of reasons
 * the coupon cannot be used. It implements Serializable but declares no serialVersionUID, so the
 * runtime derives one from the class shape. Adding, removing or retyping a field therefore makes
 * earlier serialized forms fail to read back.
 */
package com.norsalia.users.beans;

import java.io.Serializable;
import java.util.List;

public class UserCouponBo implements Serializable {
    private String userGetId;
    private String couponId;
    /**
     * amount and thresholdAmount are held as text. Comparing either one against a total needs
     * parsing by the caller, and nothing here ensures either is numeric or non-null.
     */
    private String amount;
    private String couponName;
    private String limitPhone;
    private String thresholdAmount;
    /**
     * available is a String rather than a boolean, so an unset value reads as null, not false.
     * Nothing here ties it to whether unavailableReasons is empty.
     */
    private String available;
    private String limitCategory;
    private String couponType;
    private String timeDesc;
    private String shopName;
    /**
     * Serializing this bean also serializes the list it holds, so the concrete List stored here
     * must itself be serializable or writeObject throws NotSerializableException.
     */
    private List<String> unavailableReasons;

    public String getUserGetId() {
        return userGetId;
    }

    public void setUserGetId(String userGetId) {
        this.userGetId = userGetId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getLimitPhone() {
        return limitPhone;
    }

    public void setLimitPhone(String limitPhone) {
        this.limitPhone = limitPhone;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public void setThresholdAmount(String thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getLimitCategory() {
        return limitCategory;
    }

    public void setLimitCategory(String limitCategory) {
        this.limitCategory = limitCategory;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<String> getUnavailableReasons() {
        return unavailableReasons;
    }

    public void setUnavailableReasons(List<String> unavailableReasons) {
        this.unavailableReasons = unavailableReasons;
    }
}
