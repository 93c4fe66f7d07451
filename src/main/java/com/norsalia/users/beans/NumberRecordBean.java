/*
 * Holds one invite record as five text fields, each read and written through a plain getter and
 * setter with no checks or conversion; NumberRecordResultBean.ResultBean keeps a list of these.
 */
package com.norsalia.users.beans;

public class NumberRecordBean {
    private String userPic;
    private String userNickName;
    private String addTime;
    private String memberCardType;
    /**
     * Kept as a String like the other fields, so any arithmetic on it needs parsing by the caller
     * first; an unset value reads back as null.
     */
    private String rebateAmount;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getMemberCardType() {
        return memberCardType;
    }

    public void setMemberCardType(String memberCardType) {
        this.memberCardType = memberCardType;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }
}
