/*
 * Serializable address entry with contact, place and area fields plus coordinates, exposed through
 * plain getters and setters so it can travel in a Bundle or Intent extra. address, latitude and
 * longitude are public and can also be written directly, and the getters return whatever was last
 * stored by either route.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

public class AddressItemBean implements Serializable {
    private String addressId;
    private String phoneAccount;
    private String name;
    private String sex;
    private String phone;
    private String lbsName;
    private String houseNum;
    private String provinceName;
    private String city;
    private String areaName;
    /**
     * Kept as a String, so any unit or formatting comes from whoever sets it.
     */
    private String distance;
    /**
     * Public, unlike the other fields, so direct writes skip setAddress.
     */
    public String address;
    /**
     * Defaults to 0.0 until set, which cannot be told apart from a real zero coordinate.
     */
    public double latitude;
    public double longitude;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPhoneAccount() {
        return phoneAccount;
    }

    public void setPhoneAccount(String phoneAccount) {
        this.phoneAccount = phoneAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLbsName() {
        return lbsName;
    }

    public void setLbsName(String lbsName) {
        this.lbsName = lbsName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
